/*
 * Exposes the home screen's currency list, stored settings and the user's selected currencies,
 * which are derived from the full list and a comma-separated name preference. Both source LiveData
 * feed one observer, so a change to either rebuilds the selected list, and onCleared detaches it
 * again. Suspend methods read and write the amount, the update timestamp and the selection through
 * PreferencesDao, and updateData refreshes both repositories.
 */
package com.pelmelio.currencyconverter.ui.main.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.DoublePreference
import com.pelmelio.currencyconverter.data.model.LongPreference
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository

class HomeViewModel(
    private val currenciesRepository: CurrenciesRepository,
    private val timeseriesRepository: TimeseriesRepository,
    private val preferencesDao: PreferencesDao,
) : ViewModel() {
    // Removed from both sources in onCleared
    private val updateObserver = Observer<Any?> { updateSelectedCurrencies() }

    val currencies : LiveData<List<Currency>> = currenciesRepository.getCurrenciesAsync().apply {
        observeForever(updateObserver)
    }

    private val selectedPreferencesNames : LiveData<String> = preferencesDao.getStringPreferenceAsync("selectedCurrencies").apply {
        observeForever(updateObserver)
    }

    override fun onCleared() {
        currencies.removeObserver(updateObserver)
        selectedPreferencesNames.removeObserver(updateObserver)
    }

    private val _selectedCurrencies = MutableLiveData<List<Currency>>().apply {
        value = arrayListOf()
    }
    val selectedCurrencies : LiveData<List<Currency>> = _selectedCurrencies

    private fun updateSelectedCurrencies() {
        // Until the currency list has loaded there is nothing to match names against, so no value
        // is posted.
        currencies.value ?: return
        val selectedCurrencies = mutableListOf<Currency>()
        // The result keeps the saved order and drops names with no matching currency: for
        // "USD,EUR" with only USD known, the list is [USD]. A missing preference yields an empty
        // list.
        selectedPreferencesNames.value?.split(",")?.forEach { name ->
            currencies.value!!.firstOrNull { currency -> currency.name == name }?.let {
                selectedCurrencies.add(it)
            }
        }
        // postValue hands the list to the main thread asynchronously.
        _selectedCurrencies.postValue(selectedCurrencies)
    }

    val lastUpdate : LiveData<String> = preferencesDao.getStringPreferenceAsync("lastUpdate")

    suspend fun getLastValue(): Double {
        return preferencesDao.getDoublePreference("convertingAmount")
    }

    suspend fun saveLastValue(value: Double) {
        preferencesDao.upsert(DoublePreference("convertingAmount", value))
    }

    suspend fun getLastUpdateTime(): Long {
        return preferencesDao.getLongPreference("lastUpdate")
    }

    suspend fun updateData() {
        // Stored in seconds since the epoch, not milliseconds.
        val currentTime = System.currentTimeMillis() / 1000
        // The timestamp is written before both refreshes run.
        preferencesDao.upsert(LongPreference("lastUpdate", currentTime))
        currenciesRepository.updateData()
        timeseriesRepository.updateData()
    }

    /**
     * Expects names joined by commas, the format updateSelectedCurrencies splits.
     */
    suspend fun saveSelectedCurrencies(selectedCurrencies: String) {
        preferencesDao.upsert(StringPreference("selectedCurrencies", selectedCurrencies))
    }
}
