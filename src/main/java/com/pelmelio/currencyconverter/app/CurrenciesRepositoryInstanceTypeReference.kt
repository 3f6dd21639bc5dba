/*
 * Carries the type CurrenciesRepository as a TypeReference, the same type as
 * CurrenciesRepositoryTypeReference.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import org.kodein.di.TypeReference

class CurrenciesRepositoryInstanceTypeReference : TypeReference<CurrenciesRepository>()
