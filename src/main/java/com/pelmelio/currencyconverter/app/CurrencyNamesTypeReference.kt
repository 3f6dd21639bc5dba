/*
 * Carries List<String>, the argument type of DiagramViewModelFactoryCreator, as a TypeReference.
 */
package com.pelmelio.currencyconverter.app

import org.kodein.di.TypeReference

class CurrencyNamesTypeReference : TypeReference<List<String>>()
