/*
 * Carries the type CurrencyDao as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.CurrencyDao
import org.kodein.di.TypeReference

class CurrencyDaoTypeReference : TypeReference<CurrencyDao>()
