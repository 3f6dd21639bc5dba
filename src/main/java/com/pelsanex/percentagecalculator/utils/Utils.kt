package com.pelsanex.percentagecalculator.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats with the stored decimal count: 2 gives pattern "#0.00", so 1234567.5 becomes
 * "1234567.50"; 0 gives "#0" with no decimal point. No grouping and a dot in every locale, so a
 * result written to a field reads back as a number once that field is an input.
 */
fun Float.toDecimalString(): String {
    val decimals = Settings.decimals
    val pattern = StringBuilder("#0").apply {
        if (decimals > 0) append(".")
        repeat(decimals) { append("0") }
    }
    val formatter = DecimalFormat(pattern.toString()).apply {
        decimalFormatSymbols = DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ' '
        }
        groupingSize = 3
        isGroupingUsed = false
    }
    return formatter.format(this)
}

/**
 * Same formatting as the Float version; both must be changed together so the two types render
 * alike.
 */
fun Double.toDecimalString(): String {
    val decimals = Settings.decimals
    val pattern = StringBuilder("#0").apply {
        if (decimals > 0) append(".")
        repeat(decimals) { append("0") }
    }
    val formatter = DecimalFormat(pattern.toString()).apply {
        decimalFormatSymbols = DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ' '
        }
        groupingSize = 3
        isGroupingUsed = false
    }
    return formatter.format(this)
}
