package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.editCurrency.EditCurrenciesViewModelFactory
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedProviderClosure1x3 : TypeReference<EditCurrenciesViewModelFactory>()
