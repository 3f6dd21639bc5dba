/*
 * Starts MainActivity against a local RatesServer, with preferences seeded through DAOs from the
 * app's Kodein graph, and drives it as a user would. It covers the pair and list figures computed
 * from the fetched rates, expression entry on the keypad, swapping the pair, the edit screen
 * opened when nothing is selected, the drawer entries, and the back presses that lead to the exit
 * dialog. Each test seeds its data before calling start(), so the first screen sees it. Waits poll
 * the main looper with 50 ms sleeps for up to 200 tries.
 */
package com.pelmelio.currencyconverter.ui.main

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.CurrencyDao
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.model.DoublePreference
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.ui.editCurrency.EditCurrenciesActivity
import com.pelmelio.currencyconverter.ui.main.home.HomeFragment
import com.pelmelio.currencyconverter.ui.settings.SettingsActivity
import com.pelsanex.framework.ui.activities.WebViewActivity
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.pelsanex.framework.ui.activities.themes.ThemesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.fixer.RatesServer

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var server: RatesServer
    private lateinit var prefs: PreferencesDao
    private lateinit var currencies: CurrencyDao
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = RatesServer().start()
        // Points the fetches at this server before MainActivity is built.
        System.setProperty("fixer.base.url", server.baseUrl)
        val kodein = (RuntimeEnvironment.getApplication() as AppController).kodein
        // The app's database is a process-wide singleton that outlives each test's application.
        kodein.direct.instance<AppDatabase>().clearAllTables()
        // The type is inferred from the field, so the graph is asked for a PreferencesDao.
        prefs = kodein.direct.instance()
        currencies = kodein.direct.instance()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns nothing: if the condition never holds within 200 tries, about 10 s, the next
     * assertion reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        var tries = 0
        while (!condition() && tries++ < 200) {
            idle()
            Thread.sleep(50)
        }
        // A final idle runs work posted after the last check.
        idle()
    }

    private fun start() {
        // setup() takes the activity through create, start, resume and visible in one call.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * The current home destination is the nav host's primary navigation fragment, which changes as
     * the drawer navigates.
     */
    private fun home() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment

    // two places, '.' as the separator
    private fun money(value: Double) = java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_EVEN).toPlainString()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun press(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun rows(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter!!
        // the first two (the pair) show in the header; the list rows start after them
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            // Each row is bound into a fresh view holder off screen, so rows are read whether or
            // not they are laid out.
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.currency_value).text.toString()
        }
    }

    @Test
    fun homeListsSelectionKeypadConvertsAndSwapExchangesThePair() {
        // Three selected: EUR and USD form the pair, and GBP is the only list row.
        prefs.upsert(StringPreference("selectedCurrencies", "EUR,USD,GBP"))
        prefs.upsert(DoublePreference("convertingAmount", 100.0))
        start()
        // Both the three items and a result naming USD need the fetched rates, so the test waits
        // for both.
        waitFor { (home() as HomeFragment).adapter.itemCount == 3 && text(R.id.result_view).contains("USD") }
        // the stand-in's rates against EUR, as fetched into the database
        val usd = currencies.getCurrency("USD")!!.value.toDouble()
        val gbp = currencies.getCurrency("GBP")!!.value.toDouble()
        assertEquals("EUR", activity.findViewById<View>(R.id.from_currency).findViewById<TextView>(R.id.currency_name).text)
        assertEquals("USD", activity.findViewById<View>(R.id.to_currency).findViewById<TextView>(R.id.currency_name).text)
        assertEquals("1 EUR = ${money(usd)} USD", text(R.id.from_rate_view))
        // 100 EUR at GBP's rate; for example, a rate of 0.8512 gives 85.12 GBP.
        assertEquals(listOf("${money(100 * gbp)} GBP"), rows())
        assertEquals("100.00 EUR =", text(R.id.result_from_view))
        assertEquals("${money(100 * usd)} USD", text(R.id.result_view))

        press(R.id.input_view)
        // Clear empties the field before the keys are typed.
        press(R.id.clear_button)
        listOf(R.id.button_1, R.id.button_2, R.id.button_addition, R.id.button_3,
            R.id.button_multiplication, R.id.button_2).forEach { press(it) }
        assertEquals("12+3*2", text(R.id.input_view))
        press(R.id.button_done)
        // 12+3*2 evaluates as 12+6 = 18, so multiplication binds before addition.
        assertEquals("18.00 EUR =", text(R.id.result_from_view))
        assertEquals("${money(18 * usd)} USD", text(R.id.result_view))

        press(R.id.swap_button)
        // Swap exchanges the pair's order in the saved selection, while GBP keeps its place.
        waitFor { prefs.getStringPreference("selectedCurrencies") == "USD,EUR,GBP" && text(R.id.result_from_view).endsWith("USD =") }
        assertEquals("USD,EUR,GBP", prefs.getStringPreference("selectedCurrencies"))
        assertEquals("USD", activity.findViewById<View>(R.id.from_currency).findViewById<TextView>(R.id.currency_name).text)
        // After the swap, the converted result (18 times the USD rate) becomes the amount in USD.
        assertEquals("${money(18 * usd)} USD =", text(R.id.result_from_view))
    }

    @Test
    fun noSelectionOpensEditScreenWhereAnAddedCurrencyIsSaved() {
        // No selection is stored, so starting leads to the edit screen.
        start()
        var next: android.content.Intent? = null
        // Polled, since the start may come only after stored data is read.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(EditCurrenciesActivity::class.java.name, next!!.component!!.className)

        // Built from the captured intent, so it gets exactly the extras the home screen sent.
        val edit = Robolectric.buildActivity(EditCurrenciesActivity::class.java, next).setup().get()
        val list = edit.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = row.findViewById<TextView>(R.id.currency_name).text.toString()
        // Clicking the first row should save that currency alone as the selection.
        row.performClick()
        waitFor { prefs.getStringPreference("selectedCurrencies") != null }
        assertEquals(name, prefs.getStringPreference("selectedCurrencies"))
    }

    @Test
    fun drawerEntriesOpenTheirScreensAndBackLeadsHomeThenToExitDialog() {
        // Twelve currencies leave ten list rows below the pair, enough for the scroll further
        // down.
        prefs.upsert(StringPreference("selectedCurrencies", "EUR,USD,GBP,JPY,CHF,PLN,CZK,HUF,SEK,NOK,DKK,RON"))
        start()
        // Drops any start made during launch, so each nextStartedActivity below belongs to one
        // drawer entry.
        shadowOf(activity).clearNextStartedActivities()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        mapOf(
            R.id.nav_themes to ThemesActivity::class.java,
            R.id.nav_settings to SettingsActivity::class.java,
            R.id.nav_get_premium to SubscriptionActivity::class.java,
            R.id.nav_terms to WebViewActivity::class.java
        ).forEach { (id, screen) ->
            menu.performIdentifierAction(id, 0)
            idle()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // The calculator replaces the home fragment inside this activity; no new activity is
        // started for it.
        menu.performIdentifierAction(R.id.nav_scientific_calculator, 0)
        idle()
        assertFalse(home() is HomeFragment)
        // The first back press returns from the calculator to home.
        activity.onBackPressed()
        idle()
        assertTrue(home() is HomeFragment)

        // as a user sees it: the list laid out with its rows, then scrolled down
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.scrollBy(0, 300)
        idle()
        // With the list scrolled, this back press shows no dialog.
        activity.onBackPressed()
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        // The next back press opens the exit dialog but does not finish the activity.
        activity.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // The quit button comes from the framework's resources, and clicking it finishes the
        // activity.
        dialog.findViewById<View>(com.pelsanex.framework.R.id.quit_button).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
