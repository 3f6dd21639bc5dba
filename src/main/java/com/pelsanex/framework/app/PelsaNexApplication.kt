package com.pelsanex.framework.app

import android.app.Application
import com.pelmelio.currencyconverter.ui.widget.theme.ThemeWidget
import com.pelsanex.framework.app.PelsaNexConsts.setDefaults
import com.pelsanex.framework.notificationBar.PelsaNexBar
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.themes.ThemesActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Base Application of the apps on this framework. The app's own Application sets PelsaNexConfig
 * first and then calls super.onCreate.
 */
open class PelsaNexApplication : Application() {

    /**
     * The theme every PelsaNexActivity applies; null keeps the manifest's theme. Setting it keeps
     * the theme's id, so the next start restores it from ThemesActivity.themes.
     */
    var currentTheme: ThemeWidget? = null
        set(value) {
            field = value
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(KEY_THEME, value?.id ?: -1).apply()
        }

    override fun onCreate() {
        super.onCreate()
        instance = this

        val themeId = getSharedPreferences(PREFS, MODE_PRIVATE).getInt(KEY_THEME, -1)
        currentTheme = ThemesActivity.themes.firstOrNull { it.id == themeId }

        FirebaseRemoteConfig.getInstance().setDefaults()
        SubscriptionHelper.setupBilling()
        PelsaNexBar.initialize(this)
    }

    companion object {
        private const val PREFS = "prefs"
        private const val KEY_THEME = "theme"

        lateinit var instance: PelsaNexApplication
    }
}
