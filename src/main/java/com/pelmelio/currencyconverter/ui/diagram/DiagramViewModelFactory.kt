/*
 * Supplies DiagramViewModel instances built from the repository and currency names it was given;
 * create ignores the requested class and casts the result to it.
 */
package com.pelmelio.currencyconverter.ui.diagram

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository

class DiagramViewModelFactory(
    private val timeseriesRepository: TimeseriesRepository,
    private val currencyNames: List<String>
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DiagramViewModel(timeseriesRepository, currencyNames) as T
    }
}
