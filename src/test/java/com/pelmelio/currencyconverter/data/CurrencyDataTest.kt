/*
 * Runs HomeViewModel.updateData against a local RatesServer, whose address reaches the app through
 * the "fixer.base.url" system property, and checks what ends up in the Room database taken from
 * the app's Kodein graph. setUp starts the server, sets the property and clears all tables.
 * tearDown stops the server and removes the property. Values are posted to the main looper and
 * written from other threads, so the helpers idle the Robolectric main looper and sleep in rounds
 * until a condition holds or the rounds run out.
 */
package com.pelmelio.currencyconverter.data

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModel
import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModelFactory
import com.pelmelio.currencyconverter.ui.main.home.HomeViewModel
import com.pelmelio.currencyconverter.ui.main.home.HomeViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.fixer.RatesServer
import java.util.Date

/** updateData as the home screen runs it, through the app's Kodein graph, against the rates stand-in. */
@RunWith(RobolectricTestRunner::class)
class CurrencyDataTest {

    private lateinit var server: RatesServer
    /**
     * A getter, read on each access, so it always reaches the application Robolectric made for the
     * current test.
     */
    private val kodein get() = (RuntimeEnvironment.getApplication() as AppController).kodein
    private val db get() = kodein.direct.instance<AppDatabase>()

    @Before
    fun setUp() {
        server = RatesServer().start()
        // Points the app's fetches at this server; tearDown clears it so a later test does not
        // inherit the address.
        System.setProperty("fixer.base.url", server.baseUrl)
        // Without this, rows left by an earlier test could satisfy the waits below.
        db.clearAllTables() // the database object is one per process
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("fixer.base.url")
    }

    /**
     * Each call creates a new HomeViewModel through the factory held in the graph.
     */
    private fun viewModel(): HomeViewModel =
        kodein.direct.instance<HomeViewModelFactory>().create(HomeViewModel::class.java)

    /**
     * runBlocking waits only for updateData itself; storing that continues afterwards is awaited
     * with waitFor or settle.
     */
    private fun update(vm: HomeViewModel) = runBlocking { vm.updateData() }

    /**
     * Polls up to 200 times, idling the main looper before each check and sleeping 50 ms after a
     * miss, so it gives up after about 10 seconds and returns false instead of throwing.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Lets posted values and the persisting coroutines run. */
    private fun settle() = repeat(10) {
        // Ten rounds of idling and 50 ms sleeps, about half a second, with no early stop; used
        // where the expected outcome is that nothing changes.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /**
     * An empty observer keeps the LiveData active, so it loads, until a value arrives or waitFor
     * gives up; it is then removed so nothing stays subscribed.
     */
    private fun <T> LiveData<T>.read(): T? {
        val observer = Observer<T> {}
        observeForever(observer)
        waitFor { value != null }
        removeObserver(observer)
        // Null when no value arrived within the wait.
        return value
    }

    /**
     * A missing value reads as an empty list.
     */
    private fun timeseries(name: String) = db.timeseriesDao().getTimeseries(name).read().orEmpty()

    @Test
    fun updateDataStoresRatesNamesLastUpdateAndAYearOfTimeseries() {
        update(viewModel())

        val currencyDao = db.currencyDao()
        // rates and full names merged, whichever answer came first
        assertTrue(waitFor { currencyDao.allCurrencies().let { all -> all.size > 30 && all.all { it.fullName != null && it.value > 0f } } })
        val usd = currencyDao.getCurrency("USD")!!
        assertEquals("United States Dollar", usd.fullName)
        // Accepts any USD value within 0.04 of 1.0845.
        assertEquals(1.0845f, usd.value, 0.04f)
        assertNotNull(db.preferencesDao().getStringPreference("lastUpdate"))
        // At least 360 daily GBP rows means roughly a year of history.
        assertTrue(waitFor { timeseries("GBP").size >= 360 })
        // The newest stored date must be less than 24 hours, 86,400,000 ms, old.
        assertTrue(Date().time - db.timeseriesDao().getLastDate()!!.time < 24 * 60 * 60 * 1000L)
    }

    @Test
    fun timeseriesFetchStartsAtNewestStoredDateAndIsSkippedWithinADay() {
        val day = 24 * 60 * 60 * 1000L
        // A single USD row from three days ago becomes the newest stored date.
        db.timeseriesDao().upsert(listOf(TimeseriesRate("USD", 1f, Date(System.currentTimeMillis() - 3 * day))))
        val vm = viewModel()
        val dataSource = kodein.direct.instance<DataSource>()

        update(vm)
        assertTrue(waitFor { timeseries("USD").size > 1 })
        assertTrue(timeseries("USD").size in 4..6) // the seeded row plus 3 days ago .. today
        // Both objects are kept so the second update can be compared by reference.
        val fetched = dataSource.downloadedTimeseries.value
        val currencies = dataSource.downloadedCurrencies.value

        update(vm) // newest stored date is now today
        // A new currencies object shows that the second update ran; the timeseries object that
        // stays the same shows that no new timeseries fetch was made.
        assertTrue(waitFor { dataSource.downloadedCurrencies.value !== currencies })
        assertSame(fetched, dataSource.downloadedTimeseries.value)
    }

    @Test
    fun refusedOrFailedFetchLeavesTheDatabaseAsItWas() {
        System.setProperty("fixer.base.url", server.baseUrl + "none/") // refused: success false, no data
        val old = Date(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L)
        // Known old values in all three tables; each must come through both failed updates
        // unchanged.
        db.currencyDao().upsert(listOf(Currency("USD", 2f, "Old Dollar")))
        db.preferencesDao().upsert(StringPreference("lastUpdate", "2020-01-01 00:00:00"))
        db.timeseriesDao().upsert(listOf(TimeseriesRate("USD", 1f, old)))
        val vm = viewModel()
        val dataSource = kodein.direct.instance<DataSource>()

        update(vm)
        // The first update gets an answer with success false, which must not be written.
        assertTrue(waitFor { dataSource.downloadedTimeseries.value?.success == false })
        settle()
        server.stop() // no answer at all: updateData throws, as the home screen expects
        // runCatching swallows the throw so the assertions below still run.
        runCatching { update(vm) }
        settle()

        assertEquals(listOf(Currency("USD", 2f, "Old Dollar")), db.currencyDao().allCurrencies())
        assertEquals("2020-01-01 00:00:00", db.preferencesDao().getStringPreference("lastUpdate"))
        assertEquals(listOf(TimeseriesRate("USD", 1f, old)), timeseries("USD"))
    }

    @Test
    fun clearedViewModelsStopObservingTheStoredData() {
        // A store of its own, so clear() clears exactly these two view models.
        val store = ViewModelStore()
        val home = ViewModelProvider(store, kodein.direct.instance<HomeViewModelFactory>())[HomeViewModel::class.java]
        val diagram = ViewModelProvider(store, DiagramViewModelFactory(kodein.direct.instance(), listOf("EUR", "USD")))[DiagramViewModel::class.java]
        // Reads private LiveData fields of DiagramViewModel by reflection, so renaming those
        // fields breaks this test.
        fun series(name: String) = DiagramViewModel::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(diagram) as LiveData<*>
        // Both view models must observe on creation, or the checks after clear() would pass
        // trivially.
        assertTrue(home.currencies.hasObservers() && series("leftCurrencyValues").hasObservers())

        store.clear()
        assertFalse(home.currencies.hasObservers())
        assertFalse(series("leftCurrencyValues").hasObservers() || series("rightCurrencyValues").hasObservers())
    }
}
