/*
 * Displays the historical exchange rate of one currency pair as a line chart, with period buttons,
 * summary figures and a legend for the selected point. The two currency names come from the
 * launching intent and go through Kodein into the view model factory. Each emission of the view
 * model's values rebuilds the chart data, the axis labels, the header and the low, high and
 * average fields. It then highlights the newest point, which fills the legend. The period buttons
 * call changePeriod, which requests new values or, for longer periods without premium, opens the
 * subscription screen.
 */
package com.pelmelio.currencyconverter.ui.diagram

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.utils.Utils
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.textview.MaterialTextView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class DiagramActivity : PelsaNexActivity(true), View.OnClickListener, KodeinAware {
    /**
     * The factory is looked up on first access to viewModel and receives both intent extras as a
     * list argument; either one is null if the intent lacks that extra.
     */
    private val viewModel by viewModels<DiagramViewModel>(
        factoryProducer = {
            val factory: DiagramViewModelFactory by instance(
                arg = listOf(
                    intent.getStringExtra("leftCurrencyName"),
                    intent.getStringExtra("rightCurrencyName")
                )
            )
            return@viewModels factory
        }
    )
    /**
     * Container used by the instance() lookup in the view model factory above.
     */
    override val kodein by closestKodein()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagram)
        title = "Historical Rate"
        // The four period buttons share this activity as their listener, and onClick maps their
        // ids to the period indexes 0 to 3.
        findViewById<Button>(R.id.weekButton).setOnClickListener(this)
        findViewById<Button>(R.id.monthButton).setOnClickListener(this)
        findViewById<Button>(R.id.threeMonthsButton).setOnClickListener(this)
        findViewById<Button>(R.id.yearButton).setOnClickListener(this)

        // The toolbar must become the support action bar before the two non-null assertions below
        // read it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)


        // The chart is stripped to the line itself, the left axis labels and the x labels, with no
        // grid, borders, legend or description.
        val chart = findViewById<LineChart>(R.id.chart)
        chart.description = Description().apply { text = "" }
        chart.xAxis.setDrawGridLines(false)
        chart.axisRight.setDrawGridLines(false)
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.axisRight.setDrawLabels(false)
        chart.setDrawBorders(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.axisLeft.setDrawAxisLine(false)
        chart.xAxis.setDrawAxisLine(false)
        chart.xAxis.labelCount = 0
        // The marker is drawn at the highlighted point, using the marker_currency layout.
        val marker = MarkerView(this, R.layout.marker_currency)
        marker.setOffset(-marker.width / 2f, -marker.height / 2f)
        chart.marker = marker
        chart.legend.isEnabled = false

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {

                // The selected rate is shown with six decimals; the non-null assertion assumes the
                // chart always passes an entry.
                findViewById<MaterialTextView>(R.id.legend_currency_view).text =
                    "1 ${viewModel.leftCurrencyName} = ${
                        String.format(
                            "%.6f",
                            e!!.y
                        )
                    } ${viewModel.rightCurrencyName}"

                // Change against the previous entry; the last entry is compared with the first one
                val result: Float =
                    when (findViewById<LineChart>(R.id.chart).data.dataSets[0].getEntryIndex(
                        e
                    )) {
                        0 -> {
                            0f
                        }
                        findViewById<LineChart>(R.id.chart).data.dataSets[0].entryCount - 1 -> {
                            // For rates 1.10, 1.12 and 1.15, selecting the last point gives 1.15 -
                            // 1.10 = 0.05, not 0.03, and the middle one gives 0.02. A single-entry
                            // set matches the index 0 branch first and yields 0.
                            e.y - findViewById<LineChart>(R.id.chart).data.dataSets[0].getEntryForIndex(
                                0
                            ).y
                        }
                        else -> {
                            e.y - findViewById<LineChart>(R.id.chart).data.dataSets[0].getEntryForIndex(
                                findViewById<LineChart>(R.id.chart).data.dataSets[0].getEntryIndex(
                                    e
                                ) - 1
                            ).y
                        }
                    }

                when {
                    // The legend icon follows the sign of the change, and an exact zero counts as
                    // neutral.
                    result > 0f -> findViewById<ImageView>(R.id.image_currency_legend).setImageResource(
                        R.drawable.round_positive_icon_entry
                    )
                    result < 0f -> findViewById<ImageView>(R.id.image_currency_legend).setImageResource(
                        R.drawable.round_negative_icon_entry
                    )
                    else -> findViewById<ImageView>(R.id.image_currency_legend).setImageResource(
                        R.drawable.round_neutral_icon_entry
                    )
                }
                // The percentage is taken against the selected value, not the previous one. A
                // change of 0.05 at 1.15 formats as "0.0500(4.35%)" and becomes "+0.0500(4.35%)";
                // zero gives "+0.0000(0.00%)".
                findViewById<MaterialTextView>(R.id.percent_result).text =
                    String.format("%.4f(%.2f%%)", result, result * 100 / e.y)
                        .let { if (!it.startsWith("-")) "+$it" else it }

                findViewById<MaterialTextView>(R.id.percent_result).setTextColor(
                    when {
                        // Rises, falls and flat changes take palette indexes 0, 2 and 3. Index 3
                        // is also the line colour.
                        result > 0f -> ColorTemplate.MATERIAL_COLORS[0]
                        result < 0f -> ColorTemplate.MATERIAL_COLORS[2]
                        else -> ColorTemplate.MATERIAL_COLORS[3]
                    }
                )
                // The date label reuses the x-axis formatter, so it shows the date string stored
                // in the entry whose index equals e.x.
                findViewById<MaterialTextView>(R.id.label_date_result).text =
                    findViewById<LineChart>(R.id.chart).let {
                        it.xAxis.valueFormatter.getFormattedValue(
                            e.x,
                            it.xAxis
                        )
                    }
            }

            override fun onNothingSelected() {}
        })

        chart.onChartGestureListener = ChartGestureListener(chart)

        // Every list from the view model goes through this block. An empty list keeps the previous
        // chart data but still refreshes the header.
        viewModel.values.observe(this) { entries ->
            val typedValue = TypedValue()
            // The theme attribute background_diagram is resolved with references followed, and its
            // data is used as the fill colour.
            theme.resolveAttribute(R.attr.background_diagram, typedValue, true)
            val color = typedValue.data

            // X axis labels are the date strings stored in each entry's data
            findViewById<LineChart>(R.id.chart).xAxis.valueFormatter =
                IAxisValueFormatter { index, _ ->
                    val i = index.toInt()
                    // The axis value is treated as an index into entries, so x 3.0 reads
                    // entries[3].data. An index out of range or data that is not a String shows
                    // "0".
                    try {
                        entries[i].data as? String ?: "0"
                    } catch (e: Exception) {
                        "0"
                    }
                }

            // This block is skipped for an empty list, so the chart keeps its last data set.
            if (entries.isNotEmpty()) {
                val lineDataSet = LineDataSet(entries, viewModel.rightCurrencyName).apply {
                    setDrawIcons(true)
                    setDrawCircles(false)
                    setDrawValues(false)
                    fillColor = color
                    highLightColor = Color.BLACK
                    this.lineWidth = 3f
                    highlightLineWidth = 0.2f
                    this.highLightColor = Color.GRAY
                    setDrawHorizontalHighlightIndicator(false)
                    // Horizontal bezier smooths the line between points without changing the
                    // stored values.
                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    setDrawFilled(false)
                    // The fill is anchored at the left axis minimum rather than at zero.
                    fillFormatter =
                        IFillFormatter { _, _ -> findViewById<LineChart>(R.id.chart).axisLeft.axisMinimum }
                }
                val dataSets = ArrayList<ILineDataSet>()
                lineDataSet.color = ColorTemplate.MATERIAL_COLORS[3]
                dataSets.add(lineDataSet)

                val lineData = LineData(dataSets)
                // The new data must be set before invalidate and highlightValue, because the
                // highlight looks the x value up in the current data.
                findViewById<LineChart>(R.id.chart).data = lineData
                findViewById<LineChart>(R.id.chart).invalidate()
                // This highlights the point with the largest x in data set 0. The chart's
                // selection listener then fills the legend without a tap.
                findViewById<LineChart>(R.id.chart).highlightValue(lineDataSet.xMax, 0)
            }

            findViewById<TextView>(R.id.left_currency).text = viewModel.leftCurrencyName
            findViewById<TextView>(R.id.right_currency).text = viewModel.rightCurrencyName

            findViewById<CircleImageView>(R.id.left_flag)
                .setImageDrawable(Utils.getFlag(this, viewModel.leftCurrencyName))

            findViewById<CircleImageView>(R.id.right_flag)
                .setImageDrawable(Utils.getFlag(this, viewModel.rightCurrencyName))

            // The headline shows the newest rate, or 1 when the list is empty, using the names
            // just written to the currency views.
            findViewById<MaterialTextView>(R.id.value_view).text =
                "1 ${findViewById<TextView>(R.id.left_currency).text} = ${Utils.getFormatter().format(
                    entries.lastOrNull()?.y ?: 1f
                )} ${findViewById<TextView>(R.id.right_currency).text}"

            if (entries.isNotEmpty()) {

                // Low, high and average are all computed over the same y values that the chart
                // plots.
                findViewById<MaterialTextView>(R.id.value_low).text =
                    Utils.getFormatter().format(
                        entries.map { it.y }.minOrNull() ?: 1f
                    )

                findViewById<MaterialTextView>(R.id.value_high).text = Utils.getFormatter().format(
                    entries.map { it.y }.maxOrNull() ?: 1f
                )
                findViewById<MaterialTextView>(R.id.value_average).text = Utils.getFormatter().format(
                    entries.map { it.y }.average().toFloat()
                )
            }
        }
        // The date shown is today's date, not the date of the newest entry.
        findViewById<MaterialTextView>(R.id.date_view).let {
            it.text = DateFormat.format("yyyy-MM-dd", Date()).toString()
        }

        // The first request asks for 2592000000 ms, which is 30 days and the same length as period
        // index 1.
        viewModel.updateValues(2592000000)
    }

    /**
     * Up navigation closes the activity instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun changePeriod(period: Int) {
        // Indexes 2 and 3, three months and a year, need premium. Without it the subscription
        // screen opens and neither the data nor the button styles change.
        if (period > 1 && !SubscriptionHelper.hasPremium()) {
            startActivity(
                Intent(
                    this,
                    SubscriptionActivity::class.java
                )
            )
            return
        }
        // Period lengths in milliseconds: 7, 30, 90 and 360 days
        viewModel.updateValues(
            listOf(604800000L, 2592000000L, 7776000000L, 31104000000L)[period]
        )

        // The list order matches the period indexes, so only the button at the chosen index gets
        // the circle background and white text.
        listOf(
            findViewById<Button>(R.id.weekButton),
            findViewById<Button>(R.id.monthButton),
            findViewById<Button>(R.id.threeMonthsButton),
            findViewById<Button>(R.id.yearButton)
        ).forEachIndexed { index, button ->
            if (index == period) {
                button.setBackgroundResource(R.drawable.button_circle)
                button.setTextColor(Color.WHITE)
            } else {
                button.background = null
                button.setTextColor(Color.BLACK)
            }
        }

    }

    /**
     * Button ids map to the indexes that changePeriod uses to pick a length, and swap_button asks
     * the view model to swap the pair.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.weekButton -> {
                changePeriod(0)
            }
            R.id.monthButton -> {
                changePeriod(1)
            }
            R.id.threeMonthsButton -> {
                changePeriod(2)
            }
            R.id.yearButton -> {
                changePeriod(3)
            }
            R.id.swap_button -> {
                viewModel.swapCurrencies()
            }
        }
    }


}
