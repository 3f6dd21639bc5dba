/*
 * Carries the type WidgetCurrenciesViewModelFactory as a Kodein TypeReference for typed lookups in
 * the graph.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.widget.WidgetCurrenciesViewModelFactory
import org.kodein.di.TypeReference

class WidgetCurrenciesViewModelFactoryTypeReference : TypeReference<WidgetCurrenciesViewModelFactory>()
