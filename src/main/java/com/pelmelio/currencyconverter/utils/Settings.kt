/*
 * Keeps the app-wide decimal-places setting in one shared instance, backed by the private
 * preferences file named by kSettings. The value is 2 until loadSettings reads the stored one.
 * Utils.getFormatter reads it on every call.
 */
package com.pelmelio.currencyconverter.utils

import android.content.Context
import com.pelmelio.currencyconverter.utils.SettingsConstants.Companion.kDecimalPlaces
import com.pelmelio.currencyconverter.utils.SettingsConstants.Companion.kSettings

class Settings: SettingsConstants {
    companion object {
        @JvmField
        val instance = Settings()
    }

    var decimalPlaces: Int = 2
        private set

    fun loadSettings(context: Context) {
        decimalPlaces = context
            .getSharedPreferences(kSettings, Context.MODE_PRIVATE)
            .getInt(kDecimalPlaces, 2)
    }

    /**
     * apply() writes in the background, so the field is set directly and later reads see the new
     * value at once.
     */
    fun setDecimalPlaces(context: Context, decimalPlaces: Int) {
        with(context.getSharedPreferences(kSettings, Context.MODE_PRIVATE).edit()) {
            putInt(kDecimalPlaces, decimalPlaces)
            apply()
        }

        this.decimalPlaces = decimalPlaces
    }
}
