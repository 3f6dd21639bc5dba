/*
 * Opens the widget settings screen and shows eight fixed theme choices as previews in a two-column
 * grid. Each choice pairs a preview drawable with a style resource, and the list is handed
 * unchanged to ThemeWidgetAdapter, which draws one cell per entry.
 */
package com.pelmelio.currencyconverter.ui.widget.theme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R

class WidgetSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_settings)

        // Ids run 0 to 7 in list order, so each id equals the entry's position in the grid.
        val themes = listOf(
            ThemeWidget(0, R.drawable.blue, R.style.AppTheme_BLUE),
            ThemeWidget(1, R.drawable.light, R.style.AppTheme_WHITE),
            ThemeWidget(2, R.drawable.grey, R.style.AppTheme_GREY),
            ThemeWidget(3, R.drawable.black, R.style.AppTheme_BLACK),
            ThemeWidget(4, R.drawable.red, R.style.AppTheme_RED),
            ThemeWidget(5, R.drawable.green, R.style.AppTheme_GREEN),
            ThemeWidget(6, R.drawable.gold, R.style.AppTheme_GOLD),
            ThemeWidget(7, R.drawable.wood, R.style.AppTheme_WOOD)
        )

        // A span count of 2 lays the eight themes out as four rows of two.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = ThemeWidgetAdapter(
            this,
            themes
        )
    }
}
