/*
 * Keeps the decimal count in a private shared-preferences file reached through the application
 * singleton; every read and write opens that file again.
 */
package com.pelsanex.percentagecalculator.utils

import android.content.Context
import com.pelsanex.framework.app.PelsaNexApplication

object Settings {
    private const val NAME = "settings"
    private const val DECIMALS = "decimals"

    /**
     * Reads 2 until a value is stored; writes use apply, so they save asynchronously.
     */
    var decimals: Int
        get() = PelsaNexApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(DECIMALS, 2)
        set(value) {
            with(PelsaNexApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()) {
                putInt(DECIMALS, value)
                apply()
            }
        }
}
