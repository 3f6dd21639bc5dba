/*
 * Defines the nine selectable date patterns: each of three day/month/year orders with a dash,
 * slash or dot separator. Each instance turns its order and separator into a SimpleDateFormat
 * pattern to render dates. The companion caches the user's choice, chosen by index from a shared
 * preference.
 */
package com.pelsanex.agecalculator.helper

import android.content.Context
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class DateFormat private constructor(
    val id: Int,
    val separator: String,
    val orderType: OrderType
) : Serializable {

    override fun toString(): String {
        // Swaps the dashes of the order's template for the separator, e.g. YearMonthDay with "/"
        // gives "yyyy/MM/dd".
        return orderType.getBlankFormat().replace("-", separator)
    }

    fun format(date: Date): String {
        return SimpleDateFormat(toString()).format(date)
    }

    enum class OrderType(private val blankFormat: String) {
        DayMonthYear("dd-MM-yyyy"),
        MonthDayYear("MM-dd-yyyy"),
        YearMonthDay("yyyy-MM-dd");

        fun getBlankFormat(): String {
            return blankFormat
        }
    }

    companion object {
        /**
         * Filled on the first getDefault call and then reused for the rest of the process.
         */
        private var defaultDateFormat: DateFormat? = null

        /**
         * The position in this array is the value stored under "dateFormat", so reordering entries
         * changes which pattern saved settings select.
         */
        val formats = arrayOf(
            DateFormat(0, "-", OrderType.DayMonthYear),
            DateFormat(0, "-", OrderType.MonthDayYear),
            DateFormat(0, "-", OrderType.YearMonthDay),
            DateFormat(0, "/", OrderType.DayMonthYear),
            DateFormat(0, "/", OrderType.MonthDayYear),
            DateFormat(0, "/", OrderType.YearMonthDay),
            DateFormat(0, ".", OrderType.DayMonthYear),
            DateFormat(0, ".", OrderType.MonthDayYear),
            DateFormat(0, ".", OrderType.YearMonthDay)
        )

        fun getDefault(context: Context): DateFormat {
            if (defaultDateFormat == null) {
                val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                // The stored index must lie in 0..8. A missing key falls back to entry 0, which is
                // day-month-year with dashes.
                defaultDateFormat = formats[prefs.getInt("dateFormat", 0)]
            }
            return defaultDateFormat!!
        }
    }
}
