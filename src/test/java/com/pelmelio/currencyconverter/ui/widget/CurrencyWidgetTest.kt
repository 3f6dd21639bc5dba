/*
 * Exercises the currency home-screen widget end to end under Robolectric. It covers drawing the
 * widget with and without a premium entitlement, choosing its pair in WidgetConfigureActivity,
 * refreshing rates through UpdateCurrenciesService against a local rates server, and listing
 * widget themes. Each test seeds the Room database, creates a widget through the shadowed
 * AppWidgetManager and stores the widget's pair under a per-widget preference key. Widget drawing
 * and database writes finish on other threads, so assertions on them go through waitFor, which
 * polls while idling the main looper. setPremium pushes an active entitlement through the
 * Purchases listener before any step that depends on premium.
 */
package com.pelmelio.currencyconverter.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.ui.widget.theme.WidgetSettingsActivity
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.fixer.RatesServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CurrencyWidgetTest {

    private val app = RuntimeEnvironment.getApplication() as AppController
    /**
     * A getter, so each use opens a new AppDatabase on the current application; setUp clears its
     * tables so that no rows carry over between tests.
     */
    private val db get() = AppDatabase(app)
    /**
     * Shadow of the widget manager, used to create widgets and to read the views they were drawn
     * into.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        // the database object outlives each test's application
        db.clearAllTables()
    }

    @Test
    fun withoutPremium_widgetAsksToSubscribe_andConfigureOpensSubscription() {
        db.currencyDao().upsert(listOf(Currency("EUR", 1f, "Euro"), Currency("USD", 1.2f, "US Dollar")))
        val id = widgets.createWidget(CurrencyWidget::class.java, R.layout.currency_widget)
        // The pair is stored as from,to codes under a key built from the widget id; here USD
        // converts to EUR.
        db.preferencesDao().upsert(StringPreference("widget${id}selectedCurrencies", "USD,EUR"))
        CurrencyWidget.updateAllWidgets(app)

        // Drawing is asynchronous, so the from label is polled for before the rest of the widget
        // is read.
        waitFor("widget drawn") { widgetText(id, R.id.currency_name_from) == "USD" }
        assertEquals("Only for subscribers", widgetText(id, R.id.result_view))
        assertEquals("", widgetText(id, R.id.result_view2))
        // For a non-subscriber, tapping the widget root opens SubscriptionActivity instead of
        // configuration.
        widgets.getViewFor(id).findViewById<View>(R.id.widget).performClick()
        idle()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Opening configuration without premium also redirects to subscription and finishes at
        // once.
        val activity = Robolectric.buildActivity(WidgetConfigureActivity::class.java, configureIntent(id)).setup().get()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withPremium_configurePicksPair_savesIt_andDrawsCrossRate() {
        // Premium must be set before the configure activity starts, because that activity
        // redirects non-subscribers when it is created.
        setPremium()
        db.currencyDao().upsert(listOf(Currency("EUR", 1f, "Euro"), Currency("GBP", 0.8f, "British Pound"), Currency("USD", 1.2f, "US Dollar")))
        val id = widgets.createWidget(CurrencyWidget::class.java, R.layout.currency_widget)
        val activity = Robolectric.buildActivity(WidgetConfigureActivity::class.java, configureIntent(id)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_widget)
        val search = activity.findViewById<SearchView>(R.id.search_view)
        val fab = activity.findViewById<View>(R.id.fab)
        val from = activity.findViewById<View>(R.id.from_currency)
        val to = activity.findViewById<View>(R.id.to_currency)
        waitFor("stored currencies listed") { list.adapter!!.itemCount == 3 }
        // Filters the list down to one currency by the query, lays the list out so a view holder
        // exists at position 0, taps it, and lets the click's work run.
        fun pick(query: String) {
            search.setQuery(query, false)
            layOut(list)
            assertEquals(1, list.adapter!!.itemCount)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
        }

        // The first pick fills the from slot and removes USD from the list, leaving 3 − 1 = 2
        // rows.
        pick("usd")
        assertEquals(2, list.adapter!!.itemCount) // the picked one leaves the list
        pick("pound") // found by its full name
        // The save button shows only once both slots are filled.
        assertEquals(View.VISIBLE, fab.visibility)
        to.findViewById<View>(R.id.clear_button).performClick()
        idle()
        assertEquals(View.GONE, fab.visibility)
        assertEquals("Select", to.findViewById<TextView>(R.id.currency_name).text.toString())
        // Clearing the to slot makes GBP available again, so it can be picked back before the
        // swap.
        pick("gbp")
        activity.findViewById<View>(R.id.swap_button).performClick()
        idle()
        assertEquals("GBP", from.findViewById<TextView>(R.id.currency_name).text.toString())
        assertEquals("USD", to.findViewById<TextView>(R.id.currency_name).text.toString())

        fab.performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertTrue(activity.isFinishing)
        // The widget is redrawn before the activity finishes: with EUR at 1, GBP at 0.8 and USD at
        // 1.2, one GBP is 1.2 / 0.8 = 1.50 USD.
        assertEquals("1 GBP = ", widgetText(id, R.id.result_view))
        assertEquals("1.50 USD", widgetText(id, R.id.result_view2))
        // Saving the pair runs off the main thread, so it is polled for; the stored order follows
        // the swap, from first.
        waitFor("pair saved") { db.preferencesDao().getStringPreference("widget${id}selectedCurrencies") == "GBP,USD" }
    }

    @Test
    fun updateArea_runsServiceThatStoresFetchedRates_andRedrawsWidget() {
        // The service reads its base URL from this system property, so the local server is set
        // before anything fetches; the finally block undoes both.
        val server = RatesServer().start()
        System.setProperty("fixer.base.url", server.baseUrl)
        try {
            setPremium()
            // Both rates start at 1, so the first drawing shows 1.00 USD and any later change must
            // come from the fetch.
            db.currencyDao().upsert(listOf(Currency("GBP", 1f, "Pound"), Currency("USD", 1f, "Dollar")))
            val id = widgets.createWidget(CurrencyWidget::class.java, R.layout.currency_widget)
            db.preferencesDao().upsert(StringPreference("widget${id}selectedCurrencies", "GBP,USD"))
            CurrencyWidget.updateAllWidgets(app)
            waitFor("widget drawn with stored rates") { widgetText(id, R.id.result_view2) == "1.00 USD" }

            widgets.getViewFor(id).findViewById<View>(R.id.layout_update_info).performClick()
            idle()
            val started = shadowOf(app).nextStartedService
            assertEquals(UpdateCurrenciesService::class.java.name, started.component!!.className)
            // Robolectric only records the start request, so the service is built from that intent
            // and started by hand.
            Robolectric.buildService(UpdateCurrenciesService::class.java, started).create().startCommand(0, 1)

            waitFor("rates stored") { db.currencyDao().getCurrency("GBP")!!.value != 1f }
            val gbp = db.currencyDao().getCurrency("GBP")!!
            val usd = db.currencyDao().getCurrency("USD")!!
            assertEquals("Pound", gbp.fullName) // stored full name kept
            // The widget divides the to rate by the from rate and shows two decimals;
            // assertNotEquals makes sure the served rates really change the text.
            val expected = String.format(Locale.US, "%.2f USD", usd.value / gbp.value)
            assertNotEquals("1.00 USD", expected)
            waitFor("widget redrawn with fetched rates") { widgetText(id, R.id.result_view2) == expected }
            // The fetch adds currencies beyond the two seeded ones and records when the update
            // happened.
            assertTrue(db.currencyDao().allCurrencies().size > 2)
            assertTrue(db.preferencesDao().getStringPreference("lastUpdate") != null)
        } finally {
            server.stop()
            System.clearProperty("fixer.base.url")
        }
    }

    @Test
    fun updateService_withTheServerDown_stopsWithoutCrashing() {
        val server = RatesServer().start()
        System.setProperty("fixer.base.url", server.baseUrl)
        // Stopping the server straight after starting it leaves a base URL on which nothing
        // answers.
        server.stop() // nothing answers
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on background threads are collected instead of ending the run, and the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val service = Robolectric.buildService(UpdateCurrenciesService::class.java).create().startCommand(0, 1).get()
            // Waits until the service stops itself, or gives up early once a crash has been
            // collected.
            waitFor("service stopped") { shadowOf(service).isStoppedBySelf || crashes.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            System.clearProperty("fixer.base.url")
        }
    }

    @Test
    fun themeScreen_listsEightThemes() {
        val activity = Robolectric.buildActivity(WidgetSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        layOut(list)
        assertEquals(8, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.theme_photo)
        assertEquals(R.drawable.blue, shadowOf(first.drawable).createdFromResId)
    }

    private fun setPremium() {
        // Idling first lets the earlier non-premium customer info arrive, so it cannot overwrite
        // the premium info sent below.
        idle() // let the billing stand-in's unpaid answer land first
        // An active pro entitlement is delivered as fresh customer info, and the last assertion
        // checks that SubscriptionHelper now reports premium.
        Purchases.sharedInstance.updatedCustomerInfoListener!!.onReceived(
            CustomerInfo(EntitlementInfos(mapOf("pro" to EntitlementInfo("pro", true, "monthly_subscription_trial"))))
        )
        idle()
        assertTrue(SubscriptionHelper.getLastPremium())
    }

    private fun configureIntent(id: Int) =
        Intent(app, WidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)

    private fun widgetText(id: Int, viewId: Int) =
        widgets.getViewFor(id).findViewById<TextView>(viewId).text.toString()

    /**
     * Measures and lays out the view at a fixed 1080 × 1920, so a RecyclerView binds its visible
     * rows and findViewHolderForAdapterPosition can return them.
     */
    private fun layOut(view: View) {
        idle()
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms, which gives a
     * condition about 10 seconds to become true before the test fails and names what it was
     * waiting for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out: $what")
    }
}
