/*
 * Preferences file name and key for the stored decimal-places setting.
 */
package com.pelmelio.currencyconverter.utils

interface SettingsConstants {
    companion object {
        const val kSettings = "settings"
        const val kDecimalPlaces = "decimal_places"
    }
}
