/*
 * Lists currencies in a RecyclerView, one row per currency with its flag, code name and full name,
 * and passes a tapped row's currency to onItemSelected. Rows are inflated from item_edit_currency
 * and filled on bind by looking up their child views each time. The adapter reads items by
 * position, so the list it holds decides both the row count and what each row shows.
 */
package com.pelmelio.currencyconverter.ui.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.utils.Utils
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView

class WidgetItemAdapter(
    private val activity: Activity,
    private val onItemSelected: (Currency) -> Unit
) : RecyclerView.Adapter<WidgetItemAdapter.ViewHolder>() {
    /**
     * Assigning or editing items does not notify the RecyclerView, so the caller must signal the
     * change itself or rows stay stale.
     */
    var items: ArrayList<Currency> = arrayListOf()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attaching to RecyclerView.
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_edit_currency, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The click listener captures this exact item, so a later change to items does not alter
        // what a bound row reports until it is rebound.
        val currency = items[position]
        // The flag is chosen from currency.name, the same value shown as the row's short name.
        vh.itemView.findViewById<CircleImageView>(R.id.currency_flag).setImageDrawable(
            Utils.getFlag(
                activity,
                currency.name
            )
        )
        vh.itemView.findViewById<MaterialTextView>(R.id.currency_name).text = currency.name
        vh.itemView.findViewById<MaterialTextView>(R.id.currency_full_name).text = currency.fullName
        vh.itemView.setOnClickListener { onItemSelected(currency) }
    }

    /**
     * An empty items list gives zero rows and onBindViewHolder is never called.
     */
    override fun getItemCount(): Int = items.size
}
