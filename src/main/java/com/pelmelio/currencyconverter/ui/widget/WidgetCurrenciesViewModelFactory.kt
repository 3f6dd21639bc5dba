/*
 * Builds WidgetCurrenciesViewModel with the repository and preferences DAO handed in, for use with
 * a ViewModelProvider.
 */
package com.pelmelio.currencyconverter.ui.widget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository

class WidgetCurrenciesViewModelFactory(
    private val currenciesRepository: CurrenciesRepository,
    private val preferencesDao: PreferencesDao
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored and the result is cast to T, so this factory must only be asked for
     * WidgetCurrenciesViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WidgetCurrenciesViewModel(currenciesRepository,preferencesDao) as T
}
