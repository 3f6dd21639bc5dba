/*
 * Calculates one of three linked values (a percent, a base value, and the result of adding or
 * subtracting that percent of the base) from the other two, and draws the base and result as two
 * bars. A radio group picks which field is computed; calculate() disables that field and fills it
 * in. Every text change, radio change or +/- toggle reruns calculate(). The addOperation flag and
 * the selected state of the percent icon hold the same sign, and the icon's click listener keeps
 * them in step. calculate() writes back into the watched text fields and can click the icon, so
 * calculateLock turns those nested calls into no-ops.
 */
package com.pelsanex.percentagecalculator.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.percentagecalculator.R
import com.pelsanex.percentagecalculator.ui.RadioGroup
import com.pelsanex.percentagecalculator.utils.toDecimalString
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.textfield.TextInputEditText

import kotlin.math.abs
import kotlin.math.sign

class BarFragment : PelsaNexFragment(), TextWatcher, ClearableFragment {

    /**
     * Set while calculate() runs. The setText and callOnClick calls inside it fire listeners that
     * call calculate() again, and this flag makes those calls return at once instead of recursing.
     */
    private var calculateLock = false
    /**
     * True adds the percent to the base and false subtracts it. The percent-lock branch of
     * calculate() can flip it, through the icon click listener, to match the sign it computed.
     */
    private var addOperation = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Display-only styling: no x axis, grid lines, legend or description, and scaling is off,
        // so only the bar heights show.
        requireView().findViewById<BarChart>(R.id.bar_chart).apply {
            xAxis.isEnabled = false
            isScaleEnabled = false
            axisLeft.setDrawGridLines(false)
            axisRight.setDrawGridLines(false)
            description.isEnabled = false
            animateY(1000)
            legend.isEnabled = false
        }
        // All three inputs share this fragment as their watcher, so any edit recomputes whichever
        // field is locked.
        requireView().findViewById<TextInputEditText>(R.id.input_percent).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_from).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_result).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_percent).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_from).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_result).setSelectAllOnFocus(true)
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ -> calculate() }
        // The result is the computed field at start.
        requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.result_lock_button)
        // Selected means plus, matching addOperation's start value.
        requireView().findViewById<ImageButton>(R.id.icon_percent).isSelected = true
        requireView().findViewById<ImageButton>(R.id.icon_percent).setOnClickListener {
            // Flips the sign, swaps the plus and minus drawables between the active and inactive
            // slots, then recomputes. When this is reached from calculate() through callOnClick,
            // the recompute is a no-op because calculateLock is still set.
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
     * Wraps the entries in one unlabeled data set with value labels off. The colors array holds
     * color resource ids, which setColors resolves through the context.
     */
    private fun setupBarChartData(barEntries: ArrayList<BarEntry> , colors: IntArray): BarData {
        return BarDataSet(barEntries, "").apply { setColors(colors, requireContext()); setDrawValues(false) }.let { BarData(it) }
    }

    override fun afterTextChanged(s: Editable?) {
        calculate()
    }

    private fun calculate() {
        if (!calculateLock) {
            // An empty or non-numeric field makes toFloat throw NumberFormatException. The empty
            // catch below then drops the rest of the update, so the fields and chart keep their
            // previous content.
            try {
                calculateLock = true
                // Only the locked field is disabled. These lines run before any parsing, so a
                // radio change updates them even when the inputs cannot be parsed yet.
                requireView().findViewById<TextInputEditText>(R.id.input_percent).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.percent_lock_button
                requireView().findViewById<TextInputEditText>(R.id.input_from).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.from_lock_button
                requireView().findViewById<TextInputEditText>(R.id.input_result).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.result_lock_button
                when (requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                    R.id.percent_lock_button -> {
                        val fromValue = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                        val resultValue = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                        // The change is taken relative to the base: for example, a base of 100 and
                        // a result of 80 give -20. The field shows 20, and the sign goes to the
                        // toggle below.
                        val percentValue = (100 * (resultValue - fromValue) / fromValue)
                        requireView().findViewById<TextInputEditText>(R.id.input_percent).setText(abs(percentValue).toDecimalString())
                        // Flip the +/- toggle so it matches the sign of the computed percent
                        if ((sign(percentValue) > 0 && !addOperation) || (sign(percentValue) < 0 && addOperation)) {
                            // The click handler flips addOperation. Its nested calculate() is
                            // blocked by calculateLock, so this pass only updates the toggle.
                            requireView().findViewById<ImageButton>(R.id.icon_percent).callOnClick()
                        }
                        // The base bar sits at x 0 and the result bar at x 1.5. Both use
                        // unlock_color in this mode, while in the other two branches the computed
                        // bar gets lock_color.
                        requireView().findViewById<BarChart>(R.id.bar_chart).data =  setupBarChartData(arrayListOf(BarEntry(0f, fromValue), BarEntry(1.5f, resultValue), BarEntry(0f, 0f)), intArrayOf(R.color.unlock_color, R.color.unlock_color))
                    }
                    R.id.from_lock_button -> {
                        val percentValue = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                        val resultValue = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                        // Inverts result = from * (1 ± percent/100). For example, a result of 120
                        // at +20% gives 12000 / 120 = 100, and a result of 80 at -20% gives 8000 /
                        // -80 * -1 = 100.
                        val fromValue = if (!addOperation ) {
                            (resultValue * 100) / (percentValue - 100) * (-1)}
                        else {(resultValue * 100) / (percentValue + 100)}
                        requireView().findViewById<TextInputEditText>(R.id.input_from).setText(fromValue.toDecimalString())
                        requireView().findViewById<BarChart>(R.id.bar_chart).data =  setupBarChartData(arrayListOf(BarEntry(0f, fromValue), BarEntry(1.5f, resultValue), BarEntry(0f, 0f)), intArrayOf(R.color.lock_color, R.color.unlock_color))
                    }
                    else -> {
                        val percentValue = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                        val fromValue = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                        // For example, a base of 50 at 20% gives 60 when adding and 40 when
                        // subtracting.
                        val resultValue = if (!addOperation) {fromValue - ((fromValue * percentValue) / 100)} else {fromValue + ((fromValue * percentValue) / 100)}
                        requireView().findViewById<TextInputEditText>(R.id.input_result).setText(resultValue.toDecimalString())
                        requireView().findViewById<BarChart>(R.id.bar_chart).data =  setupBarChartData(arrayListOf(BarEntry(0f, fromValue), BarEntry(1.5f, resultValue), BarEntry(0f, 0f)), intArrayOf(R.color.unlock_color, R.color.lock_color))
                    }
                }
                // Redraws the chart so the data set assigned in the chosen branch shows.
                requireView().findViewById<BarChart>(R.id.bar_chart).invalidate()
            } catch (nfe: NumberFormatException) {
            } finally {
                calculateLock = false
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Clearing each field fires afterTextChanged. calculate() then stops when it tries to parse
     * the empty field, so nothing is computed from the cleared inputs.
     */
    override fun clearFragment() {
        requireView().findViewById<TextInputEditText>(R.id.input_percent).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_from).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_result).text?.clear()
    }
}
