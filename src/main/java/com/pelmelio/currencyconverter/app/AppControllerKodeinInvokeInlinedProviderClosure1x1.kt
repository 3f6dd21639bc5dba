package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.widget.WidgetCurrenciesViewModelFactory
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedProviderClosure1x1 : TypeReference<WidgetCurrenciesViewModelFactory>()
