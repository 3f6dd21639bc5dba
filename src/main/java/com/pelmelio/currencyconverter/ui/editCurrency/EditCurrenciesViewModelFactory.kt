/*
 * Builds EditCurrenciesViewModel with the repository and DAO given to this factory, since the
 * default factory only calls no-argument constructors.
 */
package com.pelmelio.currencyconverter.ui.editCurrency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository

class EditCurrenciesViewModelFactory(

    private val currenciesRepository: CurrenciesRepository,
    private val preferencesDao: PreferencesDao
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns this view model whatever modelClass is requested, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditCurrenciesViewModel(currenciesRepository, preferencesDao) as T
    }

}
