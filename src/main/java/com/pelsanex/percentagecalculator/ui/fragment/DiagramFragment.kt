/*
 * Computes one of four linked values of compound growth (start value, per-period percent, number
 * of periods and end value) from the other three, and plots the value after each period as a line.
 * A radio group picks the computed field, which calculate() disables and fills in; edits to any
 * field, radio changes and the +/- toggle all rerun calculate(). The sign of the percent lives in
 * addOperation, mirrored by the selected state of the percent icon. Each branch applies that sign
 * as pValue before its formula. calculateLock keeps the setText and callOnClick calls made inside
 * calculate() from starting nested recalculations.
 */
package com.pelsanex.percentagecalculator.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.percentagecalculator.R
import com.pelsanex.percentagecalculator.ui.RadioGroup
import com.pelsanex.percentagecalculator.utils.toDecimalString
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.textfield.TextInputEditText

import kotlin.math.abs
import kotlin.math.log
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sign

class DiagramFragment : PelsaNexFragment(), TextWatcher, ClearableFragment {

    /**
     * Set for the duration of calculate(), so listener callbacks triggered by its own writes
     * return immediately.
     */
    private var calculateLock = false
    /**
     * True grows the value by the percent each period and false shrinks it; the branches turn this
     * into the signed pValue.
     */
    private var addOperation = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_diagram, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Display-only styling: no zoom or scaling, grid lines, legend or description. The x
        // labels sit at the bottom, with a label count of 11.
        requireView().findViewById<LineChart>(R.id.line_chart).apply {
            description.isEnabled = false
            legend.isEnabled = false
            setPinchZoom(false)
            xAxis.setDrawGridLines(false)
            axisLeft.setDrawGridLines(false)
            axisRight.setDrawGridLines(false)
            description.isEnabled = false
            animateY(1000)
            setDrawGridBackground(false)
            xAxis.setLabelCount(11)
            isScaleEnabled = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
        }
        // All four inputs feed calculate() through this one watcher.
        requireView().findViewById<TextInputEditText>(R.id.input_percent).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_period).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_from).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_result).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_percent).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_from).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_result).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_period).setSelectAllOnFocus(true)
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ -> calculate() }
        requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.result_lock_button)
        // Selected means plus, matching addOperation's start value.
        requireView().findViewById<ImageView>(R.id.icon_percent).isSelected = true
        // Flips the sign, swaps the plus and minus drawables, then recomputes. When this is
        // reached through callOnClick from calculate(), the recompute returns at once because
        // calculateLock is set.
        requireView().findViewById<ImageView>(R.id.icon_percent).setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                addOperation = true
                requireView().findViewById<ImageView>(R.id.active_operation).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
                requireView().findViewById<ImageView>(R.id.inactive_operation).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus)
                calculate()
            } else {
                requireView().findViewById<ImageView>(R.id.active_operation).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus)
                requireView().findViewById<ImageView>(R.id.inactive_operation).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
                addOperation = false
                calculate()
            }
        }
    }

    /**
     * Builds period + 1 points at x = 0..period, each one the previous value times (1 +
     * increasePercent/100). For example, period 2 and value 100 give 100, 110, 121 at 10% and 100,
     * 90, 81 at -10%. A negative period gives an empty range and so no points. The line uses
     * unlock_color, the circles use lock_color, and highlighting is off.
     */
    private fun setupLineChartData(period: Int, value: Double, increasePercent: Double): LineData {
        val values: ArrayList<Entry> = ArrayList()
        var pointValue = value
        // One point per period, compounding the value by the given percent each step
        for (i in 0..period) {
            values.add(Entry(i.toFloat(), pointValue.toFloat()))
            pointValue *= (1 + (increasePercent / 100))
        }
        val dataSet = LineDataSet(values, "")
        dataSet.setFillAlpha(110)
        dataSet.color = ContextCompat.getColor(requireContext(),R.color.unlock_color)
        dataSet.setCircleColor(ContextCompat.getColor(requireContext(),R.color.lock_color))
        dataSet.lineWidth = 1f
        dataSet.circleRadius = 3f
        dataSet.setDrawCircleHole(false)
        dataSet.valueTextSize = 0f
        dataSet.setDrawFilled(false)
        dataSet.disableDashedLine()
        dataSet.isHighlightEnabled = false
        dataSet.setDrawHighlightIndicators(false)
        return LineData(dataSet)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        calculate()
    }

    private fun calculate() {
        if (!calculateLock) {
            // Catching IllegalArgumentException also takes NumberFormatException from empty or
            // malformed fields, as well as failures of require. Any of these skips the rest of the
            // update and leaves the fields and chart as they were.
            try {
                calculateLock = true
                // Only the locked field is disabled. These lines run before any parsing, so the
                // disabled state follows the radio group even when the inputs cannot be parsed.
                requireView().findViewById<TextInputEditText>(R.id.input_percent).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.percent_lock_button
                requireView().findViewById<TextInputEditText>(R.id.input_period).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.period_lock_button
                requireView().findViewById<TextInputEditText>(R.id.input_from).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.from_lock_button
                requireView().findViewById<TextInputEditText>(R.id.input_result).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.result_lock_button
                when (requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                    R.id.percent_lock_button -> {
                        // The period passes through toFloat here, so a decimal such as 2.7 becomes
                        // 2. The other branches parse the period with toInt, which throws on
                        // decimals, and the catch takes that.
                        val periodValue = requireView().findViewById<TextInputEditText>(R.id.input_period).text.toString().toFloat().toInt()
                        val fromValue = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toDouble()
                        // The result is parsed through Float, so it carries only Float precision
                        // before widening to Double.
                        val resultValue = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat().toDouble()
                        // Inverts the growth formula. For example, a start of 100, a result of 121
                        // and a period of 2 give sqrt(1.21) - 1 = 0.1, which is 10%; a result of
                        // 81 gives -10%.
                        val percentValue = ((resultValue / fromValue).pow((1 / periodValue.toDouble())) - 1) * 100
                        requireView().findViewById<TextInputEditText>(R.id.input_percent).setText(abs(percentValue).toDecimalString())
                        // Flip the +/- toggle so it matches the sign of the computed percent
                        if ((sign(percentValue) > 0 && !addOperation) || (sign(percentValue) < 0 && addOperation)) {
                            // Its click handler sets addOperation to match the new sign. The
                            // nested calculate() returns at once because calculateLock is set.
                            requireView().findViewById<ImageView>(R.id.icon_percent).callOnClick()
                        }
                        // The chart gets the signed percent directly, so a decline plots downward
                        // even before the toggle has flipped.
                        requireView().findViewById<LineChart>(R.id.line_chart).data = setupLineChartData(periodValue, fromValue, percentValue)
                    }
                    R.id.period_lock_button -> {
                        val percentValue = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toDouble()
                        val fromValue = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toDouble()
                        val resultValue = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat().toDouble()
                        // Minus mode makes the typed percent negative, and the period formula
                        // below uses this signed rate.
                        val pValue = if (!addOperation) {((-1) * percentValue)} else {(percentValue)}
                        // Number of periods = log base (1+p) of result/from, rounded to the
                        // nearest whole period. For example, 121/100 at 10% gives 2. A NaN or
                        // infinite log (at 0%) throws IllegalArgumentException, which the catch
                        // below takes, leaving the fields as they were.
                        val periodValue = (log(resultValue / fromValue, 1.0 + (pValue / 100))).also { require(it.isFinite()) }.roundToInt()
                        requireView().findViewById<TextInputEditText>(R.id.input_period).setText(periodValue.toString())
                        requireView().findViewById<LineChart>(R.id.line_chart).data = setupLineChartData(periodValue, fromValue, pValue)
                    }
                    R.id.from_lock_button -> {
                        val percentValue = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toDouble()
                        val periodValue = requireView().findViewById<TextInputEditText>(R.id.input_period).text.toString().toInt()
                        val resultValue = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat().toDouble()
                        val pValue = if (!addOperation) {((-1) * percentValue)} else {(percentValue)}
                        // Divides out the growth. For example, a result of 121 at +10% over 2
                        // periods gives 121 / 1.21 = 100, and a result of 81 at -10% gives 81 /
                        // 0.81 = 100.
                        val fromValue = resultValue / ((1 + pValue / 100).pow(periodValue))
                        requireView().findViewById<TextInputEditText>(R.id.input_from).setText(fromValue.toDecimalString())
                        requireView().findViewById<LineChart>(R.id.line_chart).data = setupLineChartData(periodValue, fromValue, pValue)
                    }
                    else -> {
                        val percentValue = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toDouble()
                        val periodValue = requireView().findViewById<TextInputEditText>(R.id.input_period).text.toString().toInt()
                        val fromValue = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toDouble()
                        val pValue = if (!addOperation) {((-1) * percentValue)} else {(percentValue)}
                        // For example, a start of 100 at -10% over 2 periods gives 100 * 0.81 =
                        // 81, and at +10% gives 121.
                        val resultValue = ((1 + pValue / 100).pow(periodValue)) * fromValue
                        requireView().findViewById<TextInputEditText>(R.id.input_result).setText(resultValue.toDecimalString())
                        requireView().findViewById<LineChart>(R.id.line_chart).data = setupLineChartData(periodValue, fromValue, pValue)
                    }
                }
                // Redraws the chart so the data set assigned in the chosen branch shows.
                requireView().findViewById<LineChart>(R.id.line_chart).invalidate()
            } catch (e: IllegalArgumentException) {
            } finally { calculateLock = false }
        }
    }

    /**
     * Clearing each field fires afterTextChanged. calculate() then fails on the empty field's
     * parse, and the catch leaves the chart as it was.
     */
    override fun clearFragment() {
        requireView().findViewById<TextInputEditText>(R.id.input_percent).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_period).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_from).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_result).text?.clear()
    }
}
