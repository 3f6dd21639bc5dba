/*
 * Robolectric tests of the percentage calculator, opened through the drawer. The tests work on
 * PercentageMainFragment, found as the navigation host's primary fragment. Its ViewPager holds
 * four pages, pie, bar, percent and compound, selected through the bottom navigation bar. The
 * helpers find a page's fragment by type and type into or press its views, idling the looper after
 * each step. Most tests follow the lock buttons, where the locked field is disabled and solved
 * from the others and results show two decimals by default. The last tests check that the bar and
 * the pager follow each other, that reset clears only the page shown, and that the decimals
 * setting changes how results are written.
 */
package com.pelsanex.percentagecalculator

import com.pelsanex.DrawerScreenTest
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsanex.percentagecalculator.ui.activities.PercentageMainFragment
import com.pelsanex.percentagecalculator.ui.activities.SettingsActivity
import com.pelsanex.percentagecalculator.ui.fragment.BarFragment
import com.pelsanex.percentagecalculator.ui.fragment.DiagramFragment
import com.pelsanex.percentagecalculator.ui.fragment.PercentFragment
import com.pelsanex.percentagecalculator.ui.fragment.PieFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PercentageCalculatorTest : DrawerScreenTest(com.pelmelio.currencyconverter.R.id.nav_percentage_calculator) {

    /**
     * Set before each test from the fragment manager.
     */
    private lateinit var main: PercentageMainFragment

    @Before
    fun openPercentageCalculator() {
        // The calculator is the primary navigation fragment in the NavHostFragment's child
        // manager. The cast fails if any other destination is on top.
        main = (activity.supportFragmentManager.findFragmentById(com.pelmelio.currencyconverter.R.id.nav_host_fragment)
                as NavHostFragment).childFragmentManager.primaryNavigationFragment as PercentageMainFragment
    }

    private fun pager() = main.requireView().findViewById<ViewPager>(R.id.viewpager)

    private fun navigation() = main.requireView().findViewById<BottomNavigationView>(R.id.navigation)

    /** Taps the bottom bar's item at this position. */
    private fun tab(position: Int) {
        (navigation().getChildAt(0) as ViewGroup).getChildAt(position).performClick()
        idle()
    }

    /**
     * single() requires exactly one fragment of that type among the calculator's children, so the
     * call fails if there is none or more than one.
     */
    private inline fun <reified T : Fragment> page(): View =
        main.childFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun View.type(id: Int, value: String) {
        findViewById<TextView>(id).text = value
        idle()
    }

    private fun View.press(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun menuAction(id: Int) {
        // the toolbar's overflow item, as tapped
        val menu = main.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // The item must be in the toolbar's menu. performIdentifierAction then runs it as a tap
        // would.
        assertNotNull(menu.findItem(id))
        menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun piePageSolvesEachLock() {
        // The pie page is shown first, and 15% of 200 is 30. With percent locked, 50 of 200 is
        // 25%. With from locked, 50 being 10% gives 500.
        val pie = page<PieFragment>()
        pie.type(R.id.input_from, "200")
        pie.type(R.id.input_percent, "15")
        assertEquals("30.00", pie.text(R.id.input_result))
        assertFalse(pie.findViewById<View>(R.id.input_result).isEnabled)

        pie.press(R.id.percent_lock_button)
        pie.type(R.id.input_result, "50")
        assertEquals("25.00", pie.text(R.id.input_percent))
        assertFalse(pie.findViewById<View>(R.id.input_percent).isEnabled)

        pie.press(R.id.from_lock_button)
        pie.type(R.id.input_percent, "10")
        assertEquals("500.00", pie.text(R.id.input_from))
    }

    @Test
    fun barPageAddsSubtractsAndFindsTheSignedPercent() {
        // On the bar page, 200 plus 25% is 250. The icon switches to minus, giving 150, and back
        // again.
        tab(1)
        val bar = page<BarFragment>()
        bar.type(R.id.input_from, "200")
        bar.type(R.id.input_percent, "25")
        assertEquals("250.00", bar.text(R.id.input_result))
        bar.press(R.id.icon_percent)
        assertEquals("150.00", bar.text(R.id.input_result))
        bar.press(R.id.icon_percent)
        assertEquals("250.00", bar.text(R.id.input_result))

        // percent locked: 200 to 150 is 25 down, and the toggle turns to minus
        bar.press(R.id.percent_lock_button)
        bar.type(R.id.input_result, "150")
        assertEquals("25.00", bar.text(R.id.input_percent))
        assertFalse(bar.findViewById<View>(R.id.icon_percent).isSelected)

        // from locked, on minus: 300 after 25 off was 400
        bar.press(R.id.from_lock_button)
        bar.type(R.id.input_result, "300")
        assertEquals("400.00", bar.text(R.id.input_from))

        // a result of a thousand or more reads back once it is an input
        bar.press(R.id.result_lock_button)
        bar.type(R.id.input_from, "2000")
        assertEquals("1500.00", bar.text(R.id.input_result))
        // The 1500.00 from the previous step is now read as an input, so from 3000 it is a 50%
        // fall.
        bar.press(R.id.percent_lock_button)
        bar.type(R.id.input_from, "3000")
        assertEquals("50.00", bar.text(R.id.input_percent))
    }

    @Test
    fun percentPageGivesWhatPercentOneIsOfTheOther() {
        // On the percent page, 30 out of 120 is 25%.
        tab(2)
        val percent = page<PercentFragment>()
        percent.type(R.id.input_percent, "30")
        percent.type(R.id.input_from, "120")
        assertEquals("25.00", percent.text(R.id.input_result))
    }

    @Test
    fun compoundPageSolvesEachLock() {
        tab(3)
        val diagram = page<DiagramFragment>()
        // On the compound page, 100 grown by 10% over 2 periods is 100 × 1.1² = 121.
        diagram.type(R.id.input_from, "100")
        diagram.type(R.id.input_percent, "10")
        diagram.type(R.id.input_period, "2")
        assertEquals("121.00", diagram.text(R.id.input_result))

        diagram.press(R.id.period_lock_button)
        // With the period locked, 133.1 = 100 × 1.1³, so the period is 3.
        diagram.type(R.id.input_result, "133.1")
        assertEquals("3", diagram.text(R.id.input_period))
        // no whole number of periods turns 100 into -133.1: the period is left as it was
        diagram.type(R.id.input_result, "-133.1")
        assertEquals("3", diagram.text(R.id.input_period))
        diagram.type(R.id.input_result, "133.1")

        // With from locked, 121 after 2 periods at 10% gives 100.
        diagram.press(R.id.from_lock_button)
        diagram.type(R.id.input_result, "121")
        diagram.type(R.id.input_period, "2")
        assertEquals("100.00", diagram.text(R.id.input_from))

        // With percent locked, 100 to 81 over 2 periods is 0.9², a 10% fall each period. The
        // toggle therefore reads not selected, as the bar page does for a fall.
        diagram.press(R.id.percent_lock_button)
        diagram.type(R.id.input_result, "81")
        assertEquals("10.00", diagram.text(R.id.input_percent))
        assertFalse(diagram.findViewById<View>(R.id.icon_percent).isSelected)
    }

    @Test
    fun bottomBarAndPagerStayInStep() {
        // Tabs move the pager, and setting the pager's item, as a finished swipe does, moves the
        // bar's selection.
        tab(3)
        assertEquals(3, pager().currentItem)
        tab(1)
        assertEquals(1, pager().currentItem)
        // a swipe
        pager().currentItem = 2
        idle()
        assertEquals(R.id.navigation_percent, navigation().selectedItemId)
        pager().currentItem = 0
        idle()
        assertEquals(R.id.navigation_pie_chart, navigation().selectedItemId)
    }

    @Test
    fun resetClearsOnlyThePageShown() {
        val pie = page<PieFragment>()
        pie.type(R.id.input_from, "200")
        pie.type(R.id.input_percent, "15")
        tab(1)
        val bar = page<BarFragment>()
        bar.type(R.id.input_from, "200")
        bar.type(R.id.input_percent, "25")

        // Reset with the bar page shown empties that page's three fields, while the pie page keeps
        // 30.00.
        menuAction(R.id.action_percentage_reset)
        assertEquals(listOf("", "", ""), listOf(R.id.input_from, R.id.input_percent, R.id.input_result).map { bar.text(it) })
        assertEquals("30.00", pie.text(R.id.input_result))
    }

    @Test
    fun decimalsSettingChangesHowResultsAreWritten() {
        menuAction(R.id.action_percentage_settings)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val settings: FragmentActivity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        // two steps left on the decimals seek bar: 2 to 0
        val seekBar = settings.findViewById<SeekBar>(androidx.preference.R.id.seekbar)
        repeat(2) {
            seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        }
        idle()
        // Finishing settings returns to the calculator. Its pie page then writes 15% of 200000
        // with no decimals and no grouping, as 30000.
        settings.finish()

        val pie = page<PieFragment>()
        pie.type(R.id.input_from, "200000")
        pie.type(R.id.input_percent, "15")
        assertEquals("30000", pie.text(R.id.input_result))
    }
}
