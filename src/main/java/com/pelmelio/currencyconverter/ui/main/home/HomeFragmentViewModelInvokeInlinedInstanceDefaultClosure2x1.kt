package com.pelmelio.currencyconverter.ui.main.home

import org.kodein.di.TypeReference

class HomeFragmentViewModelInvokeInlinedInstanceDefaultClosure2x1 : TypeReference<HomeViewModelFactory>()
