/*
 * Shows an amortization schedule in a RecyclerView, one row per AmortizationScheduleItem. Rows
 * flagged as sum get a separate layout through the view type. Every row shows the date plus
 * interest, principal and balance formatted as money. The currency comes from the index stored in
 * Settings and is resolved once when the adapter is built, so a currency change shows only in a
 * new adapter.
 */
package com.pelsanex.loancalculator.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelsanex.loancalculator.R
import com.pelsanex.loancalculator.model.AmortizationScheduleItem
import com.pelsanex.loancalculator.utils.Settings
import com.google.android.material.textview.MaterialTextView
import java.math.RoundingMode
import java.util.Locale
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.money.format.MoneyFormatter
import org.joda.money.format.MoneyFormatterBuilder

class LoanAdapter(
    private val context: Context,
    private val items: List<AmortizationScheduleItem>
) : RecyclerView.Adapter<LoanAdapter.LoanViewHolder>() {

    /**
     * Settings.currency is a position in registeredCurrencies, the same list the settings screen
     * offers.
     */
    private val currencyUnit: CurrencyUnit = CurrencyUnit.registeredCurrencies()[Settings.currency]
    /**
     * Prints the localized currency symbol followed by the amount, using the device's default
     * locale.
     */
    private val formatter: MoneyFormatter = MoneyFormatterBuilder()
        .appendCurrencySymbolLocalized()
        .appendAmount()
        .toFormatter(Locale.getDefault())

    override fun getItemCount(): Int = items.size

    /**
     * View type 1 marks a sum row and 0 a regular row. onCreateViewHolder maps them to
     * item_loan_sum and item_loan.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].sum) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanViewHolder {
        val layout = if (viewType == 0) R.layout.item_loan else R.layout.item_loan_sum
        return LoanViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    /**
     * Both layouts need date, interest, principal and balance views, since each is looked up by id
     * on every bind. Amounts are rounded half-up to the currency's scale, so 12.345 shows as 12.35
     * in a two-decimal currency.
     */
    override fun onBindViewHolder(holder: LoanViewHolder, position: Int) {
        val item = items[position]

        // Set date
        holder.itemView.findViewById<MaterialTextView>(R.id.date).text = item.date
        // Set interest
        holder.itemView.findViewById<MaterialTextView>(R.id.interest).text = formatter
            .print(Money.of(currencyUnit, item.interest, RoundingMode.HALF_UP))
        // Set principal
        holder.itemView.findViewById<MaterialTextView>(R.id.principal).text = formatter
            .print(Money.of(currencyUnit, item.principal, RoundingMode.HALF_UP))
        // Set balance
        holder.itemView.findViewById<MaterialTextView>(R.id.balance).text = formatter
            .print(Money.of(currencyUnit, item.balance, RoundingMode.HALF_UP))
    }

    inner class LoanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
