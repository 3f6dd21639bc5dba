package com.pelsanex.framework.ui.activities.themes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.ui.widget.theme.ThemeWidget
import com.pelsanex.framework.R

class ThemesAdapter(
    private val context: Context,
    private val themes: List<ThemeWidget>,
    private val onThemeSelected: (ThemeWidget) -> Unit
) : RecyclerView.Adapter<ThemesAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_theme, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val theme = themes[position]
        viewHolder.itemView.findViewById<ImageView>(R.id.theme_photo).setImageResource(theme.themeImage)
        viewHolder.itemView.findViewById<ImageView>(R.id.theme_photo).setOnClickListener {
            onThemeSelected(theme)
        }
    }

    override fun getItemCount(): Int = themes.size
}
