package com.pelmelio.currencyconverter.ui.main.home

internal class ToCurrencySelected(
    private val fragment: HomeFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.adapter.onItemMove(if (position == 0) 0 else position + 1, 1)
        fragment.adapter.saveCurrencies()
    }
}
