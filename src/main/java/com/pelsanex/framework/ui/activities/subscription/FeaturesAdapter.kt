/*
 * Shows feature title/detail pairs as plain, non-interactive rows. There is a single view type,
 * and the holder keeps no view references, so each bind looks up both text views by id.
 */
package com.pelsanex.framework.ui.activities.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelsanex.framework.R
import com.google.android.material.textview.MaterialTextView

/**
 * The adapter is typed over the base ViewHolder, so onBindViewHolder gets the base type. It uses
 * only itemView, so it needs no cast.
 */
class FeaturesAdapter(private val listFeatures: List<Pair<String,String>>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ViewHolder -----------------------------------------------------------------------------

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return listFeatures.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_subscription_feature,
                                parent,
                                false))
    }

    /**
     * Each pair's first value goes to the title and its second to the details. An empty list
     * yields no rows.
     */
    override fun onBindViewHolder(itemHolder: RecyclerView.ViewHolder, position: Int) {

        val q = listFeatures[position]
        itemHolder.itemView.findViewById<MaterialTextView>(R.id.title).text = q.first
        itemHolder.itemView.findViewById<MaterialTextView>(R.id.details).text = q.second

    }
}
