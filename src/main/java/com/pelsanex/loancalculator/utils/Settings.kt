/*
 * Persists the selected currency index in the private "settings" shared preferences, reached
 * through the application instance.
 */
package com.pelsanex.loancalculator.utils

import android.content.Context
import com.pelsanex.framework.app.PelsaNexApplication

object Settings {
    private const val PREF_CURRENCY = "currency"

    /**
     * Reads fall back to index 172 when nothing is stored. Writes use apply, so the value is
     * visible at once but saved to disk asynchronously.
     */
    var currency: Int
        get() {
            val preferences = PelsaNexApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)
            // Default index into the registered currency list
            return preferences.getInt(PREF_CURRENCY, 172)
        }
        set(currency) {
            val preferences = PelsaNexApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putInt(PREF_CURRENCY, currency)
            editor.apply()
        }
}
