/*
 * Shows a grid of widget theme previews, one cell per ThemeWidget, with each cell's image taken
 * from its themeImage resource. The theme list is fixed when the adapter is built, so the cell
 * count is always its size.
 */
package com.pelmelio.currencyconverter.ui.widget.theme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R

class ThemeWidgetAdapter(
    private val context: Context,
    private val themes: List<ThemeWidget>
) : RecyclerView.Adapter<ThemeWidgetAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_theme, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // position indexes themes directly, so a cell at position 3 shows the fourth theme in the
        // list.
        val theme = themes[position]
        // theme_photo is looked up again on the next line rather than reused from here.
        viewHolder.itemView.findViewById<ImageView>(R.id.theme_photo).setImageResource(theme.themeImage)
        viewHolder.itemView.findViewById<ImageView>(R.id.theme_photo).setOnClickListener {
        }
    }

    override fun getItemCount(): Int = themes.size
}
