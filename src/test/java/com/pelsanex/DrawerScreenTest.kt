/*
 * Base for tests of screens reached from MainActivity's navigation drawer. Before each test it
 * starts a local rates server, points the app at it through a system property, opens MainActivity
 * and selects the given drawer entry, idling the main looper after each step. After each test it
 * stops the server.
 */
package com.pelsanex

import android.os.Looper
import com.google.android.material.navigation.NavigationView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.ui.main.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.fixer.RatesServer

/** Opens MainActivity, with the rates stand-in running, and picks a calculator's drawer entry as the user does. */
abstract class DrawerScreenTest(private val drawerEntry: Int) {

    private lateinit var server: RatesServer
    protected lateinit var activity: MainActivity

    @Before
    fun openDrawerEntry() {
        server = RatesServer().start()
        System.setProperty("fixer.base.url", server.baseUrl)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // performIdentifierAction runs the entry's menu handler the same way a tap would.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(drawerEntry, 0)
        idle()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
