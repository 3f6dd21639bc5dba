package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.main.home.HomeViewModelFactory
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedProviderClosure1x2 : TypeReference<HomeViewModelFactory>()
