/*
 * Robolectric tests of the loan calculator screen, opened through DrawerScreenTest's drawer item,
 * which supplies activity and idle. The helpers set a field's text, press a view or read a field,
 * idling after each input so that the screen's recomputation has run before anything is read. The
 * tests follow the lock buttons: the locked field is disabled and solved from the other three.
 * Most tests start from a loan of 10000 at 5% over 2 years. The schedule test also goes through
 * the settings screen and a date picker before opening the schedule activity.
 */
package com.pelsanex.loancalculator

import com.pelsanex.DrawerScreenTest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.textfield.TextInputLayout
import com.pelsanex.loancalculator.ui.activities.LoanActivity
import com.pelsanex.loancalculator.ui.activities.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class LoanCalculatorTest : DrawerScreenTest(com.pelmelio.currencyconverter.R.id.nav_loan_calculator) {

    @Before
    fun openLoanCalculator() {
        // Clears activities started earlier, so each test's nextStartedActivity returns only what
        // that test started.
        shadowOf(activity).clearNextStartedActivities()
    }

    private fun type(id: Int, value: String) {
        activity.findViewById<TextView>(id).text = value
        idle()
    }

    private fun press(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Reads the entry values in order from the chart's data set. With the common input the order
     * is interest, then loan.
     */
    private fun pieValues() = activity.findViewById<PieChart>(R.id.pie_chart).data.dataSet
        .let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).value } }

    private fun enterLoan() {
        type(R.id.input_loan, "10000")
        type(R.id.input_interest_rate, "5")
        type(R.id.input_term, "2")
    }

    @Test
    fun monthlyLockGivesThePayment() {
        // The monthly field is locked by default here. 10000 at 5% a year over 24 months gives a
        // payment of about 438.71, shown rounded to one decimal. Total interest is about 529 of
        // roughly 10529 paid, which the pie shows as 5 and 95.
        enterLoan()
        assertEquals("438.7", text(R.id.input_monthly))
        assertFalse(activity.findViewById<View>(R.id.input_monthly).isEnabled)
        // interest against loan, in whole percent
        assertEquals(listOf(5f, 95f), pieValues())

        // at 0% the loan is split evenly, and the loan is the payments' sum
        type(R.id.input_interest_rate, "0")
        // At 0% the payment is 10000 / 24 = 416.67, shown as 416.7. With the loan locked instead,
        // 500 a month for 24 months gives 12000.
        assertEquals("416.7", text(R.id.input_monthly))
        press(R.id.loan_lock_button)
        type(R.id.input_monthly, "500")
        assertEquals("12000.0", text(R.id.input_loan))
    }

    @Test
    fun eachLockSolvesItsField() {
        enterLoan()
        press(R.id.rate_lock_button)
        // Locking the rate solves it back from the payment, to within 0.05 of 5.
        assertEquals(5.0, text(R.id.input_interest_rate).toDouble(), 0.05)
        assertFalse(activity.findViewById<View>(R.id.input_interest_rate).isEnabled)

        // Locking the term keeps "2 Years" until the payment changes. At 500 a month the loan
        // takes about 20.9 months, shown as 21, and the unit label switches to months.
        press(R.id.term_lock_button)
        assertEquals("2", text(R.id.input_term))
        assertEquals("Years", text(R.id.type_term))
        type(R.id.input_monthly, "500")
        assertEquals("21", text(R.id.input_term))
        assertEquals("Months", text(R.id.type_term))

        // With the loan locked and the term now in months, 438.71 a month at 5% over 24 months
        // solves the loan back to 10000 within 0.5.
        press(R.id.loan_lock_button)
        type(R.id.input_monthly, "438.71")
        type(R.id.input_interest_rate, "5")
        type(R.id.input_term, "24")
        assertEquals(10000.0, text(R.id.input_loan).toDouble(), 0.5)
    }

    @Test
    fun emptyOrWrongFieldLeavesTheResults() {
        enterLoan()
        // An empty term, or a rate that does not parse, shows N/A in the locked field, while the
        // pie keeps its last values.
        type(R.id.input_term, "")
        assertEquals("N/A", text(R.id.input_monthly))
        assertEquals(listOf(5f, 95f), pieValues())
        type(R.id.input_term, "2")
        type(R.id.input_interest_rate, "abc")
        assertEquals("N/A", text(R.id.input_monthly))
        assertEquals(listOf(5f, 95f), pieValues())
        type(R.id.input_interest_rate, "5")
        assertEquals("438.7", text(R.id.input_monthly))
    }

    @Test
    fun scheduleHasARowAMonthAndASumRowAYearInTheChosenCurrency() {
        // The currency as chosen on the loan settings screen
        shadowOf(activity).clickMenuItem(R.id.action_loan_settings)
        // The menu item starts SettingsActivity. That activity is built from the intent, and its
        // currency preference is set to the entry value labelled EUR, going through
        // callChangeListener first as a user's choice would.
        val settingsIntent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settingsIntent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup().get()
        idle()
        val preference = (settings.supportFragmentManager.findFragmentById(R.id.settings_loan)
                as SettingsActivity.SettingsFragment).findPreference<ListPreference>("currency")!!
        val euro = preference.entryValues[preference.entries.indexOfFirst { it == "EUR" }].toString()
        if (preference.callChangeListener(euro)) preference.value = euro

        enterLoan()
        press(R.id.amortization_schedule)
        // With valid fields, the schedule button opens a date picker on the current month. Month
        // index 2 then picks March 2024.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // it opens on this month
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.datePicker.month)
        picker.updateDate(2024, 2, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoanActivity::class.java.name, intent.component!!.className)

        val schedule = Robolectric.buildActivity(LoanActivity::class.java, intent).setup().get()
        idle()
        val list = schedule.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter!!
        // March 2024 to February 2026: 24 months, sums for 2024, 2025 and 2026
        assertEquals(27, adapter.itemCount)
        // View type 1 marks the yearly sum rows. They sit at 10, after March to December 2024 in
        // rows 0 to 9; at 23, after the twelve months of 2025 in rows 11 to 22; and at 26, after
        // January and February 2026 in rows 24 and 25.
        val sumRows = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 1 }
        assertEquals(listOf(10, 23, 26), sumRows)

        fun row(position: Int): List<String> {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            return listOf(R.id.date, R.id.interest, R.id.principal, R.id.balance)
                .map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
        // The first month's interest is 10000 × 5% / 12 = 41.67, and the balance is 10000 − 397.03
        // = 9602.97, all in euros.
        assertEquals(listOf("Mar, 2024", "€41.67", "€397.03", "€9,602.97"), row(0))
        assertEquals("2024", row(10)[0])
        // The last sum row holds the year label and amounts in euros.
        assertTrue(row(26).all { it == "2026" || it.startsWith("€") })
    }

    @Test
    fun missingAmountShowsInvalidAmount() {
        // Without a loan amount, the schedule button sets an error on the amount field and opens
        // no date picker.
        type(R.id.input_interest_rate, "5")
        type(R.id.input_term, "2")
        press(R.id.amortization_schedule)
        assertEquals("Invalid amount", activity.findViewById<TextInputLayout>(R.id.loan_text_input).error)
        assertFalse(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }

    @Test
    fun resetClearsTheFields() {
        enterLoan()
        // Reset empties all three input fields.
        shadowOf(activity).clickMenuItem(R.id.action_loan_reset)
        idle()
        assertEquals("", text(R.id.input_loan))
        assertEquals("", text(R.id.input_interest_rate))
        assertEquals("", text(R.id.input_term))
        // the locked field shows that nothing can be worked out
        assertEquals("N/A", text(R.id.input_monthly))
    }
}
