/*
 * Holds one schedule row: a monthly payment or, when sum is set, a year total.
 */
package com.pelsanex.loancalculator.model

class AmortizationScheduleItem(
    val date: String,
    var interest: Double,
    var principal: Double,
    var balance: Double,
    val sum: Boolean = false
)
