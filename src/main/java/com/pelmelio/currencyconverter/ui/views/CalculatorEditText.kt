package com.pelmelio.currencyconverter.ui.views

/**
 * The converter's amount field is the same keypad-fed field as the scientific calculator's.
 */
typealias CalculatorEditText = com.pelsanex.scientificcalculator.view.CalculatorEditText
