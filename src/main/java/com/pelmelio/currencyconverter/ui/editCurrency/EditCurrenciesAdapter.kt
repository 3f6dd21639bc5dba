/*
 * Shows an editable currency list in which the first selectedCount items are the selected
 * currencies and the rest are unselected, with a separator on the first unselected row. Tapping an
 * unselected row moves it to the end of the selected block, and the delete icon moves a selected
 * row back among the unselected ones, placed by name. Each change updates items, selectedCount and
 * the notify calls together, then reports the currency through the matching callback.
 */
package com.pelmelio.currencyconverter.ui.editCurrency

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.utils.MoveItemTouchAdapterHelper
import com.pelmelio.currencyconverter.utils.Utils
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Collections

class EditCurrenciesAdapter(
    private val activity: Activity,
    private val saveSelectedCurrencies: () -> Unit,
    private val removeCurrency: (String) -> Unit,
    private val addCurrency: (String) -> Unit,
    private val canDelete: () -> Boolean
) :
    RecyclerView.Adapter<EditCurrenciesAdapter.ViewHolder>(),
    MoveItemTouchAdapterHelper {

    var items: ArrayList<Currency> = ArrayList()

    /**
     * Length of the selected prefix of items; it is also exposed through
     * MoveItemTouchAdapterHelper.
     */
    override var selectedCount: Int = 0
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.item_edit_currency,
                parent,
                false
            ),
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The row at index selectedCount is the boundary and shows the separator, while rows
        // before it show the check and delete icons.
        holder.itemView.findViewById<View>(R.id.separator).isVisible = selectedCount == position
        holder.itemView.findViewById<ImageView>(R.id.checkView).isVisible = position < selectedCount
        holder.itemView.findViewById<ImageView>(R.id.deleteCurrency).isVisible = position < selectedCount
        holder.itemView.findViewById<CircleImageView>(R.id.currency_flag)
            .setImageDrawable(Utils.getFlag(activity, item.name))
        holder.itemView.findViewById<MaterialTextView>(R.id.currency_name).text = item.name
        holder.itemView.findViewById<MaterialTextView>(R.id.currency_full_name).text =
            item.fullName
        holder.itemView.findViewById<ImageView>(R.id.deleteCurrency).setOnClickListener {
            if (!canDelete()) {
                Toast.makeText(
                    activity,
                    "There must be at least 2 currencies selected",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // Place the removed currency among the unselected ones by name; the item itself
            // leaves the selected block, so that block shrinks by one
            val currencyIndex = items.drop(selectedCount).count { it.name < item.name } + selectedCount - 1
            // E.g. with selected [GBP, EUR, CHF] and unselected [AUD, JPY, USD], deleting EUR at
            // position 1: one unselected name sorts before it, so the target is 1 + 3 - 1 = 3,
            // giving [GBP, CHF, AUD, EUR, JPY, USD] with two selected.
            onItemMove(
                holder.adapterPosition,
                currencyIndex
            )
            notifyItemChanged(holder.adapterPosition)
            selectedCount--
            // The last selected row, the first unselected one and the row after it, which may
            // still show the old separator
            notifyItemRangeChanged(selectedCount - 1, 3)
            removeCurrency(item.name)
        }
        holder.itemView.setOnClickListener {
            // Taps on selected rows are ignored; any other row moves to the slot just after the
            // selected block, e.g. position 4 with two selected goes to 2 and the count becomes 3.
            if(holder.adapterPosition<selectedCount) return@setOnClickListener
            onItemMove(holder.adapterPosition, selectedCount)
            selectedCount ++
            // The added row and the row that is now the first unselected one
            notifyItemRangeChanged(selectedCount - 1, 2)
            addCurrency(item.name)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The boundary row gets type 1; onCreateViewHolder inflates the same layout for both
        // types.
        return if (position == selectedCount) 1 else 0
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            // The adjacent swaps shift each item in between by one place, as a remove and insert
            // would; an out-of-range position is caught and logged, and then no move is notified.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun saveCurrencies() {
        saveSelectedCurrencies()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
