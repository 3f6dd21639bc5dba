/*
 * Opens DiagramActivity for the EUR/USD pair over timeseries rows written through the app's DAO.
 * It checks the chart points and the figures for the month and week periods, the subscription
 * screen that the longer periods open, and the swap. Every EUR row is 1, so each point equals the
 * USD rate of its date. setUp waits until the chart has data because Room delivers the rows off
 * the main thread.
 */
package com.pelmelio.currencyconverter.ui.diagram

import android.content.Intent
import android.os.Looper
import android.text.format.DateFormat
import android.widget.Button
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.TimeseriesDao
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DiagramActivityTest {

    private val day = 24 * 60 * 60 * 1000L
    /**
     * Taken once per test instance, so all dates are offsets from the same moment.
     */
    private val now = System.currentTimeMillis()
    /**
     * Sixty days back is outside the default month, so its 2.00 must never appear.
     */
    private val d60 = Date(now - 60 * day)
    private val d20 = Date(now - 20 * day)
    private val d15 = Date(now - 15 * day)
    private val d10 = Date(now - 10 * day)
    private val d3 = Date(now - 3 * day)
    private val d2 = Date(now - 2 * day)
    private val d1 = Date(now - 1 * day)

    private lateinit var activity: DiagramActivity

    @Before
    fun setUp() {
        // Rows as the repository stores them (rates against EUR), through the app's own DAO.
        // USD has no row for d15, so that date is left out of the ratio; d60 is older than a month.
        val kodein = (RuntimeEnvironment.getApplication() as AppController).kodein
        // The app's database object is a process-wide singleton that outlives each test's application.
        kodein.direct.instance<AppDatabase>().clearAllTables()
        val dao = kodein.direct.instance<TimeseriesDao>()
        dao.upsert(
            listOf(d60, d20, d15, d10, d3, d2, d1).map { TimeseriesRate("EUR", 1f, it) } +
                listOf(
                    TimeseriesRate("USD", 2.00f, d60),
                    TimeseriesRate("USD", 1.10f, d20),
                    TimeseriesRate("USD", 1.40f, d10),
                    TimeseriesRate("USD", 1.20f, d3),
                    TimeseriesRate("USD", 1.10f, d2),
                    TimeseriesRate("USD", 1.30f, d1)
                )
        )
        // The extras the home screen's history buttons put into the intent.
        val intent = Intent(RuntimeEnvironment.getApplication(), DiagramActivity::class.java)
            .putExtra("leftCurrencyName", "EUR")
            .putExtra("rightCurrencyName", "USD")
        // setup() drives the activity through create, start, resume and visible before the wait
        // begins.
        activity = Robolectric.buildActivity(DiagramActivity::class.java, intent).setup().get()
        // Room delivers the rows from its own threads.
        var tries = 0
        // Up to 200 tries of 50 ms; if data never arrives, the tests fail when ys() reads
        // chart().data.
        while (chart().data == null && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun chart() = activity.findViewById<LineChart>(R.id.chart)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Values of the first data set, in entry order.
     */
    private fun ys() = (chart().data.dataSets[0] as ILineDataSet).let { set ->
        (0 until set.entryCount).map { set.getEntryForIndex(it).y }
    }

    /**
     * Idles after the click so that work posted to the main looper finishes before the assertions.
     */
    private fun click(id: Int) {
        activity.findViewById<Button>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensPairWithLastMonthAsChartFiguresAndLegendFromNewestPoint() {
        // The month keeps d20, d10, d3, d2 and d1 in date order; d60 is too old and d15 has no USD
        // row.
        assertEquals(listOf(1.10f, 1.40f, 1.20f, 1.10f, 1.30f), ys())
        assertEquals("EUR", text(R.id.left_currency))
        assertEquals("USD", text(R.id.right_currency))
        // The head figure shows two places and the legend six, both taken from the newest point,
        // 1.30.
        assertEquals("1 EUR = 1.30 USD", text(R.id.value_view))
        assertEquals("1.10", text(R.id.value_low))
        assertEquals("1.40", text(R.id.value_high))
        // (1.10+1.40+1.20+1.10+1.30)/5 = 6.10/5 = 1.22.
        assertEquals("1.22", text(R.id.value_average))
        assertEquals("1 EUR = 1.300000 USD", text(R.id.legend_currency_view))
        // The change from the oldest to the newest point is 1.30 − 1.10 = 0.20, and 0.20/1.30 =
        // 15.38%, so the percentage is taken against the newest value, not the oldest (which would
        // give 18.18%).
        assertEquals("+0.2000(15.38%)", text(R.id.percent_result))
        assertEquals(DateFormat.format("yyyy-MM-dd", d1).toString(), text(R.id.label_date_result))
    }

    @Test
    fun weekAndMonthChangeThePeriod() {
        click(R.id.weekButton)
        // The week keeps only d3, d2 and d1; d10 is older than seven days.
        assertEquals(listOf(1.20f, 1.10f, 1.30f), ys())
        assertEquals("1.10", text(R.id.value_low))
        assertEquals("1.30", text(R.id.value_high))
        // (1.20+1.10+1.30)/3 = 1.20.
        assertEquals("1.20", text(R.id.value_average))

        click(R.id.monthButton)
        // Back to five points, and the high is again 1.40 from d10.
        assertEquals(5, ys().size)
        assertEquals("1.40", text(R.id.value_high))
    }

    @Test
    fun threeMonthsAndYearOpenSubscriptionWithoutPremium() {
        // Without premium, each longer period starts SubscriptionActivity and leaves the month's
        // five points in place.
        for (id in listOf(R.id.threeMonthsButton, R.id.yearButton)) {
            click(id)
            assertEquals(
                SubscriptionActivity::class.java.name,
                shadowOf(activity).nextStartedActivity.component!!.className
            )
            assertEquals(5, ys().size)
        }
        // Each click started exactly one activity, so none is left queued.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun swapFlipsThePairAndItsRatio() {
        click(R.id.swap_button)
        assertEquals("USD", text(R.id.left_currency))
        assertEquals("EUR", text(R.id.right_currency))
        // Swapped points are reciprocals: 1/1.30 = 0.769231, shown as 0.77 in the head figure.
        assertEquals("1 USD = 0.77 EUR", text(R.id.value_view))
        // 1/1.40 ≈ 0.714 becomes the low and 1/1.10 ≈ 0.909 the high, so low and high trade
        // places.
        assertEquals("0.71", text(R.id.value_low))
        assertEquals("0.91", text(R.id.value_high))
        assertEquals("1 USD = 0.769231 EUR", text(R.id.legend_currency_view))
    }
}
