/*
 * Gives a widget's setup screen the repository's currency list and stores the currencies picked
 * for one widget as a string preference. The currencies LiveData is fetched once, when the view
 * model is built. saveConfiguration writes in a coroutine and returns its Job, so a caller can
 * join it before finishing.
 */
package com.pelmelio.currencyconverter.ui.widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WidgetCurrenciesViewModel(
    private val currenciesRepository: CurrenciesRepository,
    private val preferencesDao: PreferencesDao
) : ViewModel() {
    val currencies: LiveData<List<Currency>> = currenciesRepository.getCurrenciesAsync()

    fun saveConfiguration(widgetId: Int, selectedCurrencies: String): Job = GlobalScope.launch {
        // The key carries the widget id, so widget 7 writes "widget7selectedCurrencies" and each
        // widget keeps its own choice; GlobalScope means clearing this view model does not cancel
        // the write.
        preferencesDao.upsert(StringPreference("widget${widgetId}selectedCurrencies", selectedCurrencies))
    }
}
