package com.pelsanex.framework.ui.dialogs.ratedialog

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The rate prompt's tracking values, kept in their own preferences file so they survive between
 * launches.
 */
object Utils {
    private const val PREFS = "rate_dialog"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getBooleanSystemValue(key: String, context: Context): Boolean = prefs(context).getBoolean(key, false)

    fun setBooleanSystemValue(key: String, value: Boolean, context: Context) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun getIntSystemValue(key: String, context: Context): Int = prefs(context).getInt(key, 0)

    fun setIntSystemValue(key: String, value: Int, context: Context) =
        prefs(context).edit().putInt(key, value).apply()

    fun getLongSystemValue(key: String, context: Context): Long = prefs(context).getLong(key, 0L)

    fun setLongSystemValue(key: String, value: Long, context: Context) =
        prefs(context).edit().putLong(key, value).apply()

    /**
     * Whole days from one date to the other, e.g. 47 hours gives 1.
     */
    fun daysBetween(from: Date, to: Date): Int =
        TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt()
}
