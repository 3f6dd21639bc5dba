package com.pelmelio.currencyconverter.ui.main.home

import kotlinx.coroutines.CoroutineScope

internal class SaveSelectedCurrencies(
    private val fragment: HomeFragment,
    private val selected: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.saveSelectedCurrencies(selected)
    }
}
