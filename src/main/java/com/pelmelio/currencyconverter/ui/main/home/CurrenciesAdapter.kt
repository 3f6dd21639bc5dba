/*
 * Shows a reorderable list of currencies in a RecyclerView, where the item at index 0 is the
 * selected base currency and every other row shows the converted amount and exchange rate against
 * it. Selecting, dragging or swiping rows changes the order of `items`. Whenever a row becomes
 * index 0, `convertingAmount` is rescaled so it stays the same value in the new base currency.
 * `onItemSelected` is then called, and every row is rebound. New orderings are reported through
 * `onItemsChanged` as a comma-joined string of names.
 */
package com.pelmelio.currencyconverter.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.ui.diagram.DiagramActivity
import com.pelmelio.currencyconverter.utils.ItemTouchAdapterHelper
import com.pelmelio.currencyconverter.utils.Utils
import com.pelsanex.framework.ads.AdsHelper
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Collections

class CurrenciesAdapter(
    private val activity: Activity,
    private val linearLayoutManager: CustomLayoutManager,
    private val onItemsChanged: ((String) -> Unit),
    val onItemSelected: () -> Unit
) : RecyclerView.Adapter<CurrenciesAdapter.ViewHolder>(), ItemTouchAdapterHelper<Currency> {

    /**
     * Order matters: index 0 is the base currency that every row's figures are computed against.
     */
    var items: ArrayList<Currency> = arrayListOf()
    /**
     * Amount expressed in the base currency at index 0; it starts at 1.0 and bound rows read it
     * with `!!`.
     */
    var convertingAmount: MutableLiveData<Double> = MutableLiveData(1.0)


    /**
     * The view type comes from `getItemViewType`: 0 inflates a currency row and any other type
     * inflates the empty layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity)
                .inflate(
                    if (viewType == 0) R.layout.item_currency else R.layout.empty, viewGroup, false
                )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {

        // Both lookups happen before the view-type check, so even placeholder rows need a valid
        // position and a non-empty list.
        val currentCurrency = items[position]
        val selectedCurrency = items[0]
        if (vh.itemViewType == 1) return

        vh.itemView.findViewById<MaterialTextView>(R.id.currency_name).text = currentCurrency.name
        vh.itemView.findViewById<MaterialTextView>(R.id.currency_full_name).text =
            currentCurrency.fullName
        // Shows amount × current.value / base.value, for example 10 × 3 / 2 = 15 when the base
        // value is 2 and the row value is 3.
        vh.itemView.findViewById<MaterialTextView>(R.id.currency_value).text =
            Utils.getFormatter()
                    .format(convertingAmount.value!! * currentCurrency.value / selectedCurrency.value) + ' ' + currentCurrency.name
        // Gives the inverse rate in base units, for example 2 / 3 ≈ 0.667 with the same values.
        vh.itemView.findViewById<MaterialTextView>(R.id.currency_rate).text =
            "1 ${currentCurrency.name}" + " = " + Utils.getFormatter()
                .format(selectedCurrency.value / currentCurrency.value) + ' ' + selectedCurrency.name
        vh.itemView.findViewById<CircleImageView>(R.id.currency_flag)
            .setImageDrawable(Utils.getFlag(activity, currentCurrency.name))

        vh.itemView.findViewById<ImageButton>(R.id.currency_history).setOnClickListener {
            // The extras are captured at bind time, so the chart opens for the base and row
            // currencies as they were when the row was bound.
            activity.startActivity(Intent(activity, DiagramActivity::class.java).apply {
                putExtra("leftCurrencyName", selectedCurrency.name)
                putExtra("rightCurrencyName", currentCurrency.name)
            })
            AdsHelper.showInterstitial(activity)
        }


        vh.itemView.setOnClickListener {
            // Reads `adapterPosition` at click time rather than the bound `position`, so moves
            // made after binding are taken into account.
            selectItem(vh.adapterPosition)
        }
    }

    override fun getItemCount() = items.size

    override fun onItemDismiss(position: Int): Currency {
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        return item
    }

    /**
     * Moving a row shifts every row between the two positions by one, rather than exchanging two
     * rows.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            if (toPosition == 0) {
                // The amount is rescaled before the list changes, while `items[0]` is still the
                // old base currency.
                convertingAmount.value =
                    convertingAmount.value!! * items[fromPosition].value / items[0].value
                onItemSelected()
            }
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                // For a move from 4 to 1, this swaps 4↔3, then 3↔2, then 2↔1.
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            if (toPosition == 0) {
                // Every other row's text depends on the base currency at index 0, so all of them
                // are rebound after a new base arrives.
                for (i in 1 until items.size) {
                    notifyItemChanged(i)
                }
                linearLayoutManager.scrollToPosition(0)
            }
        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
    }

    /**
     * Unlike `onItemMove`, this swaps only the chosen row with index 0 and leaves the others in
     * place.
     */
    fun selectItem(fromPosition: Int) {
        try {
            // The rescale keeps the same value in the new base currency: 10 at value 2, re-based
            // to value 3, becomes 15.
            convertingAmount.value =
                convertingAmount.value!! * items[fromPosition].value / items[0].value
            onItemSelected()
            val newList = ArrayList(items)
            Collections.swap(newList, fromPosition, 0)
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items.size
                }

                override fun getNewListSize(): Int {
                    return items.size
                }

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Rows are matched by `name`, so names are expected to be unique within the
                    // list.
                    return items[oldItemPosition].name == newList[newItemPosition].name
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Always returning false makes every matched row count as changed, so it is
                    // rebound against the new base currency.
                    return false
                }

            })
            diff.dispatchUpdatesTo(this)
            items = newList
            linearLayoutManager.scrollToPosition(0)
            val joinedPreferences = TextUtils.join(",", items.map { it.name })
            // The callback receives the names in order, for example "A,B,C".
            onItemsChanged(joinedPreferences)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Puts back an item previously returned by `onItemDismiss` at the index it was removed from.
     */
    override fun onItemRestore(item: Currency, position: Int) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    override fun saveCurrencies() {
        onItemsChanged(TextUtils.join(",", items.map { it.name }))
    }

    // The first two rows use the empty layout.
    override fun getItemViewType(position: Int): Int {
        return if (position < 2) 1 else 0
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A vertical LinearLayoutManager whose scrolling can be switched off through
     * `isScrollEnabled`.
     */
    class CustomLayoutManager(context: Context) : LinearLayoutManager(context) {

        var isScrollEnabled: Boolean = true

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                // An IndexOutOfBoundsException thrown during layout is logged and not rethrown.
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                Log.e("TAG", "meet a IOOBE in RecyclerView")
            }
        }

        override fun isAutoMeasureEnabled() = false
    }

}
