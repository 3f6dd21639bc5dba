/*
 * Keeps stored currencies in step with the network source. updateData only asks the DataSource to
 * fetch; answers arrive through its two LiveData streams, whose observers launch coroutines that
 * merge each answer with the stored rows and upsert them. Rates carry over stored full names, and
 * symbols carry over stored rates, so neither answer wipes the other's fields. Reads go straight
 * to CurrencyDao.
 */
package com.pelmelio.currencyconverter.data.repository

import androidx.lifecycle.LiveData

import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.CurrencyDao
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.data.response.CurrencyResponse
import com.pelmelio.currencyconverter.data.response.SymbolsResponse
import com.pelmelio.currencyconverter.ui.widget.CurrencyWidget

import java.text.SimpleDateFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CurrenciesRepositoryImpl(
    private val currencyDao: CurrencyDao,
    private val preferencesDao: PreferencesDao,
    private val dataSource: DataSource
) : CurrenciesRepository {

    /**
     * observeForever has no lifecycle owner, so these handlers stay attached and persist every
     * emission for as long as the DataSource lives.
     */
    init {
        dataSource.downloadedCurrencies.observeForever { newCurrencies ->
            persistFetchedCurrencies(newCurrencies)
        }
        dataSource.downloadedSymbols.observeForever { newSymbols ->
            persistFetchedSymbols(newSymbols)
        }
    }

    /**
     * Returns once the fetches return; saving happens in coroutines launched by the observers,
     * which this call does not wait for.
     */
    override suspend fun updateData() {
        dataSource.fetchCurrencies()
        dataSource.fetchSymbols()
    }

    override fun getCurrenciesAsync(): LiveData<List<Currency>> {
        return currencyDao.getAllCurrenciesAsync()
    }

    override suspend fun getCurrencies(): List<Currency> {
        return currencyDao.allCurrencies()
    }

    /**
     * For example, a fetched USD rate matched by name to a stored USD row takes that row's full
     * name; a currency with no stored match keeps the full name it came with.
     */
    private fun persistFetchedCurrencies(fetchedCurrencies: CurrencyResponse) {
        GlobalScope.launch(persistDispatcher) {
            val oldCurrencies = currencyDao.allCurrencies()
            fetchedCurrencies.rates?.rates?.let { rates ->
                // Carry over the full names already stored for these currencies
                rates.forEach { currency ->
                    oldCurrencies.forEach {
                        if(currency.name == it.name){
                            currency.fullName = it.fullName
                        }
                    }
                }

                currencyDao.upsert(rates)
            }
            // With no timestamp the stored lastUpdate stays as it was, but widgets are still
            // refreshed.
            if (fetchedCurrencies.timestamp != null) {
                val lastUpdate = formatter.format(fetchedCurrencies.timestamp!!)
                preferencesDao.upsert(StringPreference("lastUpdate", lastUpdate))
            }

            CurrencyWidget.updateAllWidgets(AppController.instance)
        }
    }

    /**
     * Mirrors persistFetchedCurrencies, except that only the stored value is copied onto each
     * fetched symbol.
     */
    private fun persistFetchedSymbols(fetchedSymbols: SymbolsResponse) {
        GlobalScope.launch(persistDispatcher) {
            val oldCurrencies = currencyDao.allCurrencies()
            fetchedSymbols.symbols?.symbols?.let { symbols ->
                // Carry over the rates already stored for these currencies
                symbols.forEach { currency ->
                    oldCurrencies.forEach {
                        if(currency.name == it.name){
                            currency.value = it.value
                        }
                    }
                }

                currencyDao.upsert(symbols)
            }
        }
    }

    companion object {
        // One at a time, so each snapshot of stored rows sees the other answer's upsert
        private val persistDispatcher = Dispatchers.IO.limitedParallelism(1)

        /**
         * Uses the default locale and time zone, and writes values such as 2020-01-31 14:05:09.
         */
        val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
}
