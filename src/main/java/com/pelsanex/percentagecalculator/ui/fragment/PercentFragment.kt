/*
 * Keeps three linked number fields consistent. The field marked as locked in the radio group is
 * disabled and recomputed from the other two whenever any text or the lock choice changes.
 * onViewCreated sets up the pie chart and registers this fragment as the watcher on all three
 * inputs. calculate then reads the two free values, writes the derived one and rebuilds a
 * two-slice chart. Writing the derived field fires the watcher again, so calculateLock is the
 * shared state that turns that nested call into a no-op.
 */
package com.pelsanex.percentagecalculator.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.percentagecalculator.R
import com.pelsanex.percentagecalculator.ui.RadioGroup
import com.pelsanex.percentagecalculator.utils.toDecimalString
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.textfield.TextInputEditText

class PercentFragment: PelsaNexFragment(), TextWatcher, ClearableFragment {

    // Prevents re-entry while calculate() writes into the watched inputs
    private var calculateLock = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_percent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the description, legend and center hole so only the two slices fill the circle.
        requireView().findViewById<PieChart>(R.id.percent_chart).apply {
            description.isEnabled = false
            legend.isEnabled = false
            setCenterTextRadiusPercent(0f)
            isDrawHoleEnabled = false
        }

        // One watcher serves all three fields and ignores which one changed, because calculate
        // always recomputes from the current lock.
        requireView().findViewById<TextInputEditText>(R.id.input_percent).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_from).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_result).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_percent).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_from).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_result).setSelectAllOnFocus(true)
        // The listener is set before check(). If the group reports that check, calculate runs once
        // and disables the result field as the default lock. With empty fields it stops at
        // parsing.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ -> calculate() }
        requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.result_lock_button)
    }

    /**
     * setColors receives color resource ids and resolves them through the context. Slice values
     * are not drawn, and 2f leaves a gap between the slices.
     */
    private fun generatePercentData(entries: java.util.ArrayList<PieEntry>, barColors: IntArray): PieData {
        var set = PieDataSet(entries, "")
        set.setColors(barColors, requireContext())
        set.sliceSpace = 2f
        set.setDrawValues(false)

        return PieData(set)
    }

    /**
     * The flag is raised before any setText because each write to a watched field calls
     * afterTextChanged, and so calculate, again. The early return keeps that nested call from
     * acting on half-updated fields.
     */
    private fun calculate() {
        if (calculateLock) {
            return
        }

        try {
            calculateLock = true
            // These run before parsing, so the field matching the checked lock button is disabled
            // even when the inputs are empty or invalid.
            requireView().findViewById<TextInputEditText>(R.id.input_percent).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.percent_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_from).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.from_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_result).isEnabled = requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.result_lock_button

            when (requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                // Percent locked: percent = from * result / 100, so from 200 and result 25 give
                // 50. The chart shows result against 100 - result, that is 25 and 75, both in
                // unlock_color.
                R.id.percent_lock_button -> {
                    val from = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                    val result = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_percent).setText(((from * result) / 100F).toDecimalString())

                    val pValue = result
                    val qValue = 100 - pValue

                    requireView().findViewById<PieChart>(R.id.percent_chart).data = generatePercentData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        ),
                        intArrayOf(
                            R.color.unlock_color,
                            R.color.unlock_color
                        )
                    )
                }
                // From locked: from = 100 * percent / result, so percent 50 and result 25 give
                // 200. A zero result gives Infinity or NaN because Float division does not throw,
                // so the catch below never sees it.
                R.id.from_lock_button -> {
                    val percent = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                    val result = requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_from).setText(((100 * percent) / result).toDecimalString())

                    val pValue = result
                    val qValue = 100 - pValue

                    requireView().findViewById<PieChart>(R.id.percent_chart).data = generatePercentData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        ),
                        intArrayOf(
                            R.color.unlock_color,
                            R.color.unlock_color
                        )
                    )
                }
                else -> {
                    // Result locked, which is also the branch for any other checked id: result =
                    // percent / from * 100, so 25 and 200 give 12.5. This is charted as 12.5
                    // against 87.5, with the first slice in lock_color.
                    val percent = requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                    val from = requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_result).setText(((percent / from) * 100F).toDecimalString())
                    val pValue = (percent / from) * 100F
                    val qValue = 100 - pValue

                    requireView().findViewById<PieChart>(R.id.percent_chart).data = generatePercentData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        ),
                        intArrayOf(
                            R.color.lock_color,
                            R.color.unlock_color
                        )
                    )
                }
            }

            // Assigning data does not redraw the chart; invalidate shows the new slices.
            requireView().findViewById<PieChart>(R.id.percent_chart).invalidate()
        } catch (e: NumberFormatException) { } finally {
            // Cleared in finally so that a NumberFormatException from an empty or non-numeric
            // field does not block later changes. That exception skips the chart update and leaves
            // the old chart in place.
            calculateLock = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
        calculate()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Each clear fires afterTextChanged, and calculate then fails to parse the empty text. The
     * chart keeps its last slices and the lock choice is unchanged.
     */
    override fun clearFragment() {
        requireView().findViewById<TextInputEditText>(R.id.input_percent).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_from).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_result).text?.clear()
    }
}
