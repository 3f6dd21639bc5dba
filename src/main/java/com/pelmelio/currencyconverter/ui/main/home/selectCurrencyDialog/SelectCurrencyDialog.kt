package com.pelmelio.currencyconverter.ui.main.home.selectCurrencyDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.utils.Utils
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lists the given currencies; tapping one passes its position in that list to onSelected and
 * closes the dialog.
 */
class SelectCurrencyDialog(
    private val currencies: List<Currency>,
    private val onSelected: (Int) -> Unit
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_select_currency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.currencies_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_select_currency, parent, false)
                ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val currency = currencies[position]
                holder.itemView.findViewById<CircleImageView>(R.id.currency_flag)
                    .setImageDrawable(Utils.getFlag(requireContext(), currency.name))
                holder.itemView.findViewById<MaterialTextView>(R.id.currency_name).text = currency.name
                holder.itemView.findViewById<MaterialTextView>(R.id.currency_full_name).text = currency.fullName
                holder.itemView.setOnClickListener {
                    onSelected(holder.adapterPosition)
                    dismiss()
                }
            }

            override fun getItemCount() = currencies.size
        }
    }
}
