package com.pelmelio.currencyconverter.utils

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar

/**
 * Long press drags a row to a new place, a swipe removes it with an undo offer; each change is
 * saved through the adapter's saveCurrencies. Only rows of view type 0 move: other types (the
 * home list's placeholders for the chosen pair) are neither dragged, swiped nor passed over.
 */
open class SimpleItemTouchHelperCallback<T>(
    private val adapter: ItemTouchAdapterHelper<T>,
    protected val context: Context
) : ItemTouchHelper.Callback() {

    private var moved = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (viewHolder.itemViewType != 0) return makeMovementFlags(0, 0)
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.START or ItemTouchHelper.END
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (target.itemViewType != 0) return false
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Made while the row is still in the list, so the snackbar finds the screen's layout
        val snackbar = Snackbar.make(viewHolder.itemView, "Currency removed", Snackbar.LENGTH_LONG)
        val item = adapter.onItemDismiss(position) ?: return
        adapter.saveCurrencies()
        snackbar.setAction("Undo") {
            adapter.onItemRestore(item, position)
            adapter.saveCurrencies()
        }.show()
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A drag is saved once, when the row is dropped
        if (moved) {
            moved = false
            adapter.saveCurrencies()
        }
    }
}
