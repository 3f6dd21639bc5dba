package com.pelmelio.currencyconverter.ui.main.home

import androidx.recyclerview.widget.DiffUtil

import com.pelmelio.currencyconverter.data.model.Currency

class SelectedCurrenciesDiffCallback internal constructor(
    private val fragment: HomeFragment,
    private val list: List<Currency>
) : DiffUtil.Callback() {
    override fun getOldListSize() = fragment.adapter.items.size

    override fun getNewListSize() = list.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ) = fragment.adapter.items[oldItemPosition].name == list[newItemPosition].name

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ) = fragment.adapter.items[oldItemPosition].value == list[newItemPosition].value
}
