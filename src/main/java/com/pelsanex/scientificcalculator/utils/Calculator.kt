/*
 * Evaluates a calculator expression string with exp4j and returns the result formatted for
 * display. calculateOperation rewrites percent and root symbols into exp4j syntax and, when
 * degrees are on, renames trig calls to their degree variants. It then builds an expression with
 * the custom factorial operator and functions held by this singleton, evaluates it, and formats
 * the number.
 */
package com.pelsanex.scientificcalculator.utils

import android.content.Context
import com.pelsanex.scientificcalculator.R
import net.objecthunter.exp4j.ExpressionBuilder
import net.objecthunter.exp4j.function.Function
import net.objecthunter.exp4j.operator.Operator
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.tan

object Calculator {

    /**
     * Postfix unary factorial with precedence above power, so 2^3! evaluates as 2^6 = 64.
     */
    private var factorial: Operator = object : Operator("!", 1, true, Operator.PRECEDENCE_POWER + 1) {
        override fun apply(vararg args: Double): Double {
            val arg = args[0].toInt()
            // Rejects fractional operands: 2.5 truncates to 2, leaving 0.5, so it throws.
            if ((args[0] - arg) != 0.0)
                throw IllegalArgumentException("Operand for factorial has to be an integer")

            if (arg < 0)
                throw IllegalArgumentException("The operand of the factorial can not be less than zero")

            var result = 1.0
            // For 0 the range 1..0 is empty and the result stays 1.0; for 5 it gives 120.
            for (i in 1..arg) {
                result *= i.toDouble()
            }
            return result
        }


    }

    /**
     * Converts degrees to radians first, so 90 becomes PI/2 and sin gives 1.
     */
    private var sin_degree: Function = object : Function("sin_degree", 1) {
        override fun apply(vararg args: Double) = sin(args[0] / 180 * PI)
    }

    private var tan_degree: Function = object : Function("tan_degree", 1) {
        override fun apply(vararg args: Double) = tan(args[0] / 180 * PI)
    }

    private var cos_degree: Function = object : Function("cos_degree", 1) {
        override fun apply(vararg args: Double) = cos(args[0] / 180 * PI)
    }

    private var asin_degree: Function = object : Function("asin_degree", 1) {
        // Converts the radian result back to degrees, so asin(1) gives 90.
        override fun apply(vararg args: Double) = asin(args[0]) * 180 / PI
    }

    private var atan_degree: Function = object : Function("atan_degree", 1) {
        override fun apply(vararg args: Double) = atan(args[0]) * 180 / PI
    }

    private var acos_degree: Function = object : Function("acos_degree", 1) {
        override fun apply(vararg args: Double) = acos(args[0]) * 180 / PI
    }

    var log: Function = object : Function("log", 2) {
        // Change of base, with the base as the first argument: log(2, 8) = ln 8 / ln 2 = 3.
        override fun apply(vararg args: Double) = ln(args[1]) / ln(args[0])
    }

    var ln: Function = object : Function("ln", 1) {
        override fun apply(vararg args: Double) = ln(args[0])
    }

    fun calculateOperation(context : Context, operation: String, degreeOn : Boolean = false): String {
        var formula = operation
        // Input already containing "Infinity" is returned as-is without parsing.
        if (operation.contains("Infinity"))
            return "Infinity"

        // 50% becomes 50/(100), which evaluates to 0.5.
        formula = formula.replace("%", "/(100)")
        formula = formula.replace("√","sqrt")

        if (degreeOn) {
            // $0 appends to the whole match, so asin becomes asin_degree and cos becomes
            // cos_degree.
            formula = formula.replace(Regex("a?(sin|cos|tan)"), "$0_degree")
        }

        val expression = ExpressionBuilder(formula)
            .operator(factorial)
            .function(sin_degree)
            .function(tan_degree)
            .function(cos_degree)
            .function(asin_degree)
            .function(atan_degree)
            .function(acos_degree)
            .function(log)
            .function(ln)
            .build()

        val result = expression.evaluate()

        // Results above 9999999999 use scientific notation; smaller ones get grouping and up to 12
        // fraction digits, e.g. 1234.5 becomes "1,234.5".
        val decimalFormatter = DecimalFormat(if (result > 9999999999.0) "##0.######E0" else "#,###.############")
        decimalFormatter.isDecimalSeparatorAlwaysShown = false
        // Canadian symbols keep '.' as the decimal point and ',' for grouping, regardless of the
        // device locale.
        decimalFormatter.decimalFormatSymbols = DecimalFormatSymbols(Locale.CANADA)
        var stringResult = decimalFormatter.format(result)

        // check to see if the result equals Infinity from ExpressionBuilder
        if (result.isInfinite()) {
            // Both positive and negative infinity are replaced by the localized string.
            stringResult = context.getString(R.string.infinity)
        }
        return stringResult
    }

}
