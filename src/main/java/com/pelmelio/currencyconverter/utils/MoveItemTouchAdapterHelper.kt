package com.pelmelio.currencyconverter.utils

/**
 * Adapter callbacks for reordering only, with a tracked selection count.
 */
public interface MoveItemTouchAdapterHelper {

    /**
     * Drag and drop the callback
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    var selectedCount: Int

    fun saveCurrencies()
}
