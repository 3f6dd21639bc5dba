package com.pelsanex.percentagecalculator.utils

import java.text.DecimalFormat

/**
 * Formats with the stored decimal count: 2 gives pattern "#0.00", so 1234567.5 becomes "1 234
 * 567.50"; 0 gives "#0" with no decimal point.
 */
fun Float.toDecimalString(): String {
    val decimals = Settings.decimals
    val pattern = StringBuilder("#0").apply {
        if (decimals > 0) append(".")
        repeat(decimals) { append("0") }
    }
    val formatter = DecimalFormat(pattern.toString()).apply {
        // The symbols getter hands back a copy, so the changed separator counts only because it is
        // assigned back.
        decimalFormatSymbols = decimalFormatSymbols.apply {
            groupingSeparator = ' '
        }
        groupingSize = 3
        isGroupingUsed = true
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
        decimalFormatSymbols = decimalFormatSymbols.apply {
            groupingSeparator = ' '
        }
        groupingSize = 3
        isGroupingUsed = true
    }
    return formatter.format(this)
}
