package com.pelsanex.percentagecalculator.ui

/**
 * The percentage calculator's lock group is the loan calculator's radio group.
 */
typealias RadioGroup = com.pelsanex.loancalculator.RadioGroup
