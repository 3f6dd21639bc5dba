/*
 * Contract for fetching currency data. Each suspend fetch loads one response and publishes it
 * through the matching LiveData, so callers observe results there rather than getting them from a
 * return value.
 */
package com.pelmelio.currencyconverter.data.network

import androidx.lifecycle.LiveData
import com.pelmelio.currencyconverter.data.response.CurrencyResponse
import com.pelmelio.currencyconverter.data.response.SymbolsResponse
import com.pelmelio.currencyconverter.data.response.TimeseriesResponse

interface DataSource {
    val downloadedCurrencies: LiveData<CurrencyResponse>
    val downloadedSymbols: LiveData<SymbolsResponse>
    val downloadedTimeseries: LiveData<TimeseriesResponse>

    suspend fun fetchCurrencies()
    suspend fun fetchSymbols()
    suspend fun fetchTimeseries(
        startDate: String,
        endDate: String
    )
}
