/*
 * Carries the type HomeViewModelFactory as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.main.home.HomeViewModelFactory
import org.kodein.di.TypeReference

class HomeViewModelFactoryTypeReference : TypeReference<HomeViewModelFactory>()
