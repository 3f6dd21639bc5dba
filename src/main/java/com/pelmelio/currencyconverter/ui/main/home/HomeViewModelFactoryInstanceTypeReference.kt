package com.pelmelio.currencyconverter.ui.main.home

import org.kodein.di.TypeReference

class HomeViewModelFactoryInstanceTypeReference : TypeReference<HomeViewModelFactory>()
