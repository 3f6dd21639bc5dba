/*
 * Carries the type TimeseriesDao as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.TimeseriesDao
import org.kodein.di.TypeReference

class TimeseriesDaoTypeReference : TypeReference<TimeseriesDao>()
