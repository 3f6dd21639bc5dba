/*
 * Computes the calendar gap between two dates as whole years, then the remaining whole months,
 * then the remaining days, stepping the start date forward greedily. The absolute variant puts the
 * arguments in order first.
 */
package com.pelsanex.framework.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * The US locale keeps month names in English, such as 05 Mar 2021, whatever the device locale.
     */
    var simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    var dayNameFormat = SimpleDateFormat("EEEE", Locale.US)

    /**
     * Returns [days, months, years]. For example, 10 Jan 2020 to 25 Mar 2021 gives [15, 2, 1]. A
     * start after the end gives all zeros.
     */
    fun differenceBetweenDates(fromDate: Date, toDate: Date): LongArray {
        val fromCal = Calendar.getInstance()
        fromCal.time = fromDate
        val toCal = Calendar.getInstance()
        toCal.time = toDate

        val fromCalTemp = Calendar.getInstance()
        var years: Long = 0
        var months: Long = 0
        var days: Long = 0

        fromCalTemp.time = fromCal.time
        // The probe stays one unit ahead, so fromCal only advances by units that fit entirely
        // before toDate. Each later loop therefore counts only the remainder.
        fromCalTemp.add(Calendar.YEAR, 1)
        while (fromCalTemp <= toCal) {
            fromCal.add(Calendar.YEAR, 1)
            fromCalTemp.add(Calendar.YEAR, 1)
            years++
        }

        fromCalTemp.time = fromCal.time
        fromCalTemp.add(Calendar.MONTH, 1)
        while (fromCalTemp <= toCal) {
            fromCal.add(Calendar.MONTH, 1)
            fromCalTemp.add(Calendar.MONTH, 1)
            months++
        }

        fromCalTemp.time = fromCal.time
        fromCalTemp.add(Calendar.DAY_OF_MONTH, 1)
        while (fromCalTemp <= toCal) {
            fromCal.add(Calendar.DAY_OF_MONTH, 1)
            fromCalTemp.add(Calendar.DAY_OF_MONTH, 1)
            days++
        }
        return longArrayOf(days, months, years)
    }

    fun absoluteDifferenceBetweenDates(fromDate: Date, toDate: Date): LongArray {
        // Putting the dates in order makes the result the same whichever argument comes first.
        return when (fromDate <= toDate) {
            true -> differenceBetweenDates(fromDate, toDate)
            false -> differenceBetweenDates(toDate, fromDate)
        }
    }
}
