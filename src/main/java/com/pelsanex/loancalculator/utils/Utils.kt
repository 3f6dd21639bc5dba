/*
 * Small numeric helpers for formatting floats and stepping through double ranges.
 */
package com.pelsanex.loancalculator.utils

import java.text.DecimalFormat

/**
 * Formats to one decimal with at least one integer digit and forces a dot separator, so 3.14f
 * gives "3.1" in any locale.
 */
fun Float.toDecimalString(): String {
    return DecimalFormat("#0.0")
        .format(this).replace(" ", "")
        .replace(",", ".")
}

/**
 * Yields start, then adds step while the result stays within endInclusive. For example, 0.0..1.0
 * step 0.25 gives 0.0, 0.25, 0.5, 0.75, 1.0.
 */
infix fun ClosedRange<Double>.step(step: Double): Iterable<Double> {
    require(start.isFinite())
    require(endInclusive.isFinite())
    require(step > 0.0) { "Step must be positive, was: $step." }
    val sequence = generateSequence(start) { previous ->
        if (previous == Double.POSITIVE_INFINITY) return@generateSequence null
        val next = previous + step
        if (next > endInclusive) null else next
    }
    return sequence.asIterable()
}
