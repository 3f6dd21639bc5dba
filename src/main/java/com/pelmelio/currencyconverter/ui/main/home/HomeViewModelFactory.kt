/*
 * Builds HomeViewModel for ViewModelProvider, passing in the two repositories and the
 * PreferencesDao it needs.
 */
package com.pelmelio.currencyconverter.ui.main.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository

class HomeViewModelFactory(
    private val currenciesRepository: CurrenciesRepository,
    private val timeseriesRepository: TimeseriesRepository,
    private val preferencesDao: PreferencesDao,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a HomeViewModel whatever modelClass asks for; the cast is unchecked.
        return HomeViewModel(currenciesRepository, timeseriesRepository, preferencesDao) as T
    }
}
