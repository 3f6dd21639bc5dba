/*
 * Keeps a currency list ordered by the user's saved selection. Two LiveData sources, the
 * repository's currencies and the "selectedCurrencies" comma-separated preference, share one
 * forever-observer, so each change rebuilds the list, recounts matches into selectedCount and
 * posts the result. Saving a selection writes the preference, whose change flows back through the
 * same observer.
 */
package com.pelmelio.currencyconverter.ui.editCurrency

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditCurrenciesViewModel(

    private val currenciesRepository: CurrenciesRepository,
    private val preferencesDao: PreferencesDao

) : ViewModel() {

    private val currencies: LiveData<List<Currency>>
    private val selectedPreferencesNames: LiveData<String>

    private val _sortedCurrencies : MutableLiveData<List<Currency>>
    val sortedCurrencies: LiveData<List<Currency>>

    /**
     * Set on each rebuild and read through getSelectedCount; it is plain state, not LiveData, so
     * readers see it only as fresh as the last rebuild.
     */
    private var selectedCount: Int = 0

    // One observer serves both sources, so the list is rebuilt whenever either the currencies
    // or the saved selection changes; onCleared removes it.
    private val observerMethod = Observer<Any?> { updateSelectedCurrencies() }

    init {

        currencies = currenciesRepository.getCurrenciesAsync()
        currencies.observeForever(observerMethod)

        selectedPreferencesNames = preferencesDao.getStringPreferenceAsync("selectedCurrencies")
        selectedPreferencesNames.observeForever(observerMethod)

        _sortedCurrencies = MutableLiveData()
        // Starts as an empty list so observers receive a non-null value before data loads.
        _sortedCurrencies.value = mutableListOf()
        sortedCurrencies = _sortedCurrencies

    }

    private fun updateSelectedCurrencies(){

        // Without currencies the previous list stays; without a saved selection the currencies
        // pass through unsorted.
        if(currencies.value == null){
            return
        }

        selectedCount = 0
        val sorted = currencies.value?.let {

            selectedPreferencesNames.value?.run {

                val names = this.split(",")

                selectedCount = it.count { names.contains(it.name) }

                // Selected currencies first, in their saved order; the rest keep their order at the end
                 it.sortedBy {
                    // Example: names [EUR, USD], currencies [GBP, USD, EUR] give keys MAX, 1, 0,
                    // so the result is [EUR, USD, GBP] with selectedCount 2.
                    names.indexOf(it.name).let {
                        if(it == -1) Int.MAX_VALUE else it
                    }
                }

            } ?: it

        } ?: mutableListOf<Currency>()

        _sortedCurrencies.postValue(sorted.toMutableList())

    }

    /**
     * observeForever has no lifecycle owner, so the observers stay attached until removed here.
     */
    override fun onCleared() {
        currencies.removeObserver(observerMethod)
        selectedPreferencesNames.removeObserver(observerMethod)
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }

    /**
     * GlobalScope is not tied to this ViewModel, so clearing it does not cancel the write; the Job
     * lets callers wait.
     */
    fun saveSelectedCurrencies(selectedCurrencies: String): Job{

        return GlobalScope.launch {
            preferencesDao.upsert(StringPreference("selectedCurrencies", selectedCurrencies))
        }

    }

}
