/*
 * Carries TimeseriesRepository as a TypeReference, the same type as
 * TimeseriesRepositoryTypeReference.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import org.kodein.di.TypeReference

class TimeseriesRepositoryInstanceTypeReference : TypeReference<TimeseriesRepository>()
