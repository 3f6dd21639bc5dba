package com.pelmelio.currencyconverter.utils

/**
 * Adapter callbacks for dragging and swipe-to-dismiss rows of T.
 */
interface ItemTouchAdapterHelper<T> {
    /**
     * Drag and drop the callback
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * And slide to delete callback
     */
    fun onItemDismiss(position: Int): T?

    /**
     * Undo operation
     */
    fun onItemRestore(item: T, position: Int)

    fun getItemCount(): Int

    fun saveCurrencies()
}
