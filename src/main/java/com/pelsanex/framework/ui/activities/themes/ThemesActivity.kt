package com.pelsanex.framework.ui.activities.themes

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.ui.widget.theme.ThemeWidget
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.ui.PelsaNexActivity

/**
 * Lists the app's themes; choosing one makes it the current theme and recreates the screens.
 */
class ThemesActivity : PelsaNexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_themes)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = "Themes"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = ThemesAdapter(this, themes) { selected ->
            PelsaNexApplication.instance.currentTheme = selected
            // The theme is applied in onCreate, so the main screen and this one are started again
            // in a new task that replaces the old one.
            TaskStackBuilder.create(this)
                .addNextIntent(Intent(this, PelsaNexConfig.firstActivity))
                .addNextIntent(Intent(this, ThemesActivity::class.java))
                .startActivities()
        }
    }

    /**
     * Up closes this screen rather than recreating a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        /**
         * The app's themes; ids run 0 to 7 and match list positions, as in the widget theme list.
         */
        val themes = listOf(
            ThemeWidget(0, com.pelmelio.currencyconverter.R.drawable.blue, com.pelmelio.currencyconverter.R.style.AppTheme_BLUE),
            ThemeWidget(1, com.pelmelio.currencyconverter.R.drawable.light, com.pelmelio.currencyconverter.R.style.AppTheme_WHITE),
            ThemeWidget(2, com.pelmelio.currencyconverter.R.drawable.grey, com.pelmelio.currencyconverter.R.style.AppTheme_GREY),
            ThemeWidget(3, com.pelmelio.currencyconverter.R.drawable.black, com.pelmelio.currencyconverter.R.style.AppTheme_BLACK),
            ThemeWidget(4, com.pelmelio.currencyconverter.R.drawable.red, com.pelmelio.currencyconverter.R.style.AppTheme_RED),
            ThemeWidget(5, com.pelmelio.currencyconverter.R.drawable.green, com.pelmelio.currencyconverter.R.style.AppTheme_GREEN),
            ThemeWidget(6, com.pelmelio.currencyconverter.R.drawable.gold, com.pelmelio.currencyconverter.R.style.AppTheme_GOLD),
            ThemeWidget(7, com.pelmelio.currencyconverter.R.drawable.wood, com.pelmelio.currencyconverter.R.style.AppTheme_WOOD)
        )
    }
}
