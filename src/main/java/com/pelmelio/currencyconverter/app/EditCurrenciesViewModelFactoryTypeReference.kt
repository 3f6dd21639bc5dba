/*
 * Carries the type EditCurrenciesViewModelFactory as a Kodein TypeReference for typed lookups in
 * the graph.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.editCurrency.EditCurrenciesViewModelFactory
import org.kodein.di.TypeReference

class EditCurrenciesViewModelFactoryTypeReference : TypeReference<EditCurrenciesViewModelFactory>()
