/*
 * Implements DataSource over API: each fetch awaits one network call and posts the body into a
 * private MutableLiveData that is exposed read-only. A failed call throws out of the fetch before
 * posting, so observers keep the last value and callers must handle the exception.
 */
package com.pelmelio.currencyconverter.data.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmelio.currencyconverter.data.response.CurrencyResponse
import com.pelmelio.currencyconverter.data.response.SymbolsResponse
import com.pelmelio.currencyconverter.data.response.TimeseriesResponse

class DataSourceImpl(
    private val api: API
) : DataSource {

    private val _downloadedCurrencies = MutableLiveData<CurrencyResponse>()
    private val _downloadedSymbols = MutableLiveData<SymbolsResponse>()
    private val _downloadedTimeseries = MutableLiveData<TimeseriesResponse>()

    override val downloadedCurrencies: LiveData<CurrencyResponse>
        get() = _downloadedCurrencies

    override val downloadedSymbols: LiveData<SymbolsResponse>
        get() = _downloadedSymbols

    override val downloadedTimeseries: LiveData<TimeseriesResponse>
        get() = _downloadedTimeseries

    override suspend fun fetchCurrencies() {
        val fetchedCurrencies =
            api.getCurrenciesAsync().await()
        // postValue works off the main thread. Values posted again before the main thread delivers
        // them replace the earlier ones, so observers may see only the latest.
        _downloadedCurrencies.postValue(fetchedCurrencies)
    }

    override suspend fun fetchSymbols() {
        val fetchedSymbols =
            api.getSymbolsAsync().await()
        _downloadedSymbols.postValue(fetchedSymbols)
    }

    override suspend fun fetchTimeseries(
        startDate: String,
        endDate: String
    ) {
        // Because both dates are non-null here, both query parameters are always sent.
        val fetchedTimeseries =
            api.getTimeseriesAsync(
                startDate,
                endDate
            ).await()
        _downloadedTimeseries.postValue(fetchedTimeseries)
    }
}
