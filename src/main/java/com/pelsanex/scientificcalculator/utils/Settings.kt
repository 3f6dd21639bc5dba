/*
 * Stores the font choice as an int under "font" in the app's private "settings" preferences, and
 * getFont returns 0 when nothing is saved.
 */
package com.pelsanex.scientificcalculator.utils

import android.content.Context.MODE_PRIVATE
import com.pelsanex.framework.app.PelsaNexApplication

object Settings {
    fun getFont(): Int {
        val sp = PelsaNexApplication.instance.getSharedPreferences("settings", MODE_PRIVATE)
        return sp.getInt(
                "font",
                0
        )
    }

    fun setFont(value: Int) {
        val sp = PelsaNexApplication.instance.getSharedPreferences("settings", MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("font", value)
        // apply commits the change in memory at once and writes it to disk in the background.
        editor.apply()
    }

}
