/*
 * Solves the relation "result is percent of from" across three fields and charts the part against
 * the rest. The field chosen by the radio group is disabled and recomputed from the other two on
 * every text or lock change. onViewCreated configures the chart and the watchers, and calculate
 * writes the derived value and rebuilds a two-slice chart. calculateLock stops the writes into
 * watched fields from recursing. The class is open, but calculate and the lock stay private to it.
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

open class PieFragment : PelsaNexFragment(), TextWatcher, ClearableFragment {

    // Prevents re-entry while calculate() writes into the watched inputs
    private var calculateLock = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_pie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same chart setup as the percent screen: no description, legend or hole.
        requireView().findViewById<PieChart>(R.id.pie_chart).apply {
            description.isEnabled = false
            legend.isEnabled = false
            setCenterTextRadiusPercent(0f)
            isDrawHoleEnabled = false
        }

        requireView().findViewById<TextInputEditText>(R.id.input_percent).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_from).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_result).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_percent).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_from).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_result).setSelectAllOnFocus(true)
        // The listener is attached before check(result_lock_button), so if the group reports the
        // default lock, the result field is disabled at once.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ -> calculate() }
        requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.result_lock_button)
    }

    /**
     * The two colors are fixed by position, whichever field is locked. The first entry, the part,
     * is drawn in unlock_color and the second, the remainder, in lock_color.
     */
    private fun generatePieData(entries: java.util.ArrayList<PieEntry>): PieData {
        val set = PieDataSet(entries, "")
        set.setColors(intArrayOf(R.color.unlock_color,R.color.lock_color), requireContext())
        set.sliceSpace = 2f
        set.setDrawValues(false)

        return PieData(set)
    }

    /**
     * calculateLock is set before any field is written, so the afterTextChanged that setText
     * triggers returns at once instead of recomputing.
     */
    private fun calculate() {
        if (calculateLock) {
            return
        }

        try {
            calculateLock = true
            requireView().findViewById<TextInputEditText>(R.id.input_percent).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.percent_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_from).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.from_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_result).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.result_lock_button

            when (requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                // Percent locked: percent = 100 * result / from, so result 50 of from 200 gives
                // 25. Only this branch charts percentages (25 and 75); the other two chart
                // amounts. The pie draws proportions, so both forms give the same picture.
                R.id.percent_lock_button -> {

                    val from =
                        requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                    val result =
                        requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_percent).setText(
                        (100 * (result / from)).toDecimalString()
                    )

                    val pValue = 100 * (result / from)
                    val qValue = 100 - (100 * (result / from))

                    requireView().findViewById<PieChart>(R.id.pie_chart).data = generatePieData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        )
                    )
                }
                // From locked: from = 100 * result / percent, so result 50 at percent 25 gives
                // 200. The slices are result and the derived from minus result, that is 50 and
                // 150.
                R.id.from_lock_button -> {

                    val percent =
                        requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                    val result =
                        requireView().findViewById<TextInputEditText>(R.id.input_result).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_from).setText(
                        ((100 * result) / percent).toDecimalString()
                    )

                    val pValue = result
                    val qValue = ((100 * result) / percent) - result

                    requireView().findViewById<PieChart>(R.id.pie_chart).data = generatePieData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        )
                    )
                }
                else -> {

                    // Result locked, which is also reached for any other checked id: result = from
                    // * percent / 100, so 200 at 25 gives 50, with slices 50 and 150.
                    val percent =
                        requireView().findViewById<TextInputEditText>(R.id.input_percent).text.toString().toFloat()
                    val from =
                        requireView().findViewById<TextInputEditText>(R.id.input_from).text.toString().toFloat()
                    requireView().findViewById<TextInputEditText>(R.id.input_result).setText(
                        ((from * percent) / 100).toDecimalString()
                    )

                    val pValue = ((from * percent) / 100)
                    val qValue = from - ((from * percent) / 100)

                    requireView().findViewById<PieChart>(R.id.pie_chart).data = generatePieData(
                        arrayListOf(
                            PieEntry(pValue, pValue.toDecimalString()),
                            PieEntry(qValue, qValue.toDecimalString())
                        )
                    )
                }
            }

            requireView().findViewById<PieChart>(R.id.pie_chart).invalidate()
        } catch (e: NumberFormatException) {
        } finally {
            // Reset in finally so that an empty or unparseable field does not leave calculate
            // locked. Its NumberFormatException skips the update and keeps the old chart.
            calculateLock = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
        calculate()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Clearing each field triggers calculate, which stops when parsing the empty text, so the
     * chart keeps its last slices.
     */
    override fun clearFragment() {
        requireView().findViewById<TextInputEditText>(R.id.input_percent).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_from).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_result).text?.clear()
    }


}
