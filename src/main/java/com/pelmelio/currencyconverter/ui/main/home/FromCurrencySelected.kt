/*
 * Handles a chosen position by selecting the adapter item one further on, then saving.
 */
package com.pelmelio.currencyconverter.ui.main.home

internal class FromCurrencySelected(
    private val fragment: HomeFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position 0 selects item 1.
        fragment.adapter.selectItem(position + 1)
        fragment.adapter.saveCurrencies()
    }
}
