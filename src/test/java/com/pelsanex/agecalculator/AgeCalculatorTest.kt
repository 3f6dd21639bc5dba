/*
 * Checks the age calculator screen opened from the drawer. It covers the results for a fixed pair
 * of dates, the correction of impossible or empty date boxes, and how the boxes are filled under
 * the month-first date format. calculate writes six boxes and taps calculate, and text reads a
 * result view back as a string.
 */
package com.pelsanex.agecalculator

import com.pelsanex.DrawerScreenTest
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.pelsanex.agecalculator.helper.DateFormat
import com.pelsanex.agecalculator.helper.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AgeCalculatorTest : DrawerScreenTest(com.pelmelio.currencyconverter.R.id.nav_age_calculator) {

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Types a date into a row of boxes (day, month, year in the default order) and taps calculate. */
    private fun calculate(today: List<String>, birth: List<String>) {
        // Ids and values are zipped in order, so the first three values go to the today boxes and
        // the last three to the birth boxes.
        listOf(R.id.today1, R.id.today2, R.id.today3, R.id.birth1, R.id.birth2, R.id.birth3)
            .zip(today + birth)
            .forEach { (id, value) -> activity.findViewById<TextView>(id).text = value }
        activity.findViewById<View>(R.id.calculate_button).performClick()
        idle()
    }

    @Test
    fun ageTotalsZodiacsAndBirthdays() {
        // From 15 Jun 1990 to 1 Mar 2024 is 33 years, 8 months and 15 days, since February 2024
        // has 29 days.
        calculate(listOf("01", "03", "2024"), listOf("15", "06", "1990"))

        assertEquals(listOf("33", "8", "15"), listOf(R.id.age_years, R.id.age_months, R.id.age_days).map(::text))
        // Every total comes from 12313 days: that is exactly 1759 weeks, 12313 × 24 = 295512
        // hours, then × 60 for minutes and × 60 again for seconds; months are 33 × 12 + 8 = 404.
        assertEquals(
            listOf("33", "404", "1759", "12313", "295512", "17730720", "1063843200"),
            listOf(R.id.total_years, R.id.total_months, R.id.total_weeks, R.id.total_days,
                R.id.total_hours, R.id.total_minutes, R.id.total_seconds).map(::text)
        )
        assertEquals("Gemini", text(R.id.western_zodiac))
        assertEquals("Horse", text(R.id.chinese_zodiac))
        assertEquals("Friday", text(R.id.today_date_name))

        // next birthday 15 Jun 2024: 3 months 14 days, no whole year
        assertEquals(View.GONE, activity.findViewById<View>(R.id.years_next_birth).visibility)
        assertEquals(listOf("3", "14"), listOf(R.id.months_next_birth, R.id.days_next_birth).map(::text))

        val list = activity.findViewById<ListView>(R.id.list)
        // Builds each row straight from the adapter without laying out the list, joining the date
        // and the weekday with a space.
        val rows = (0 until list.adapter.count).map { i ->
            list.adapter.getView(i, null, list).let {
                it.findViewById<TextView>(R.id.upcoming_date).text.toString() + " " +
                    it.findViewById<TextView>(R.id.upcoming_day).text
            }
        }
        // The ten upcoming birthdays run from 2024 to 2033, so the fifth one falls in 2028.
        assertEquals(10, rows.size)
        assertEquals("15 Jun 2024 Saturday", rows.first())
        assertEquals("15 Jun 2028 Thursday", rows[4])
        assertEquals("15 Jun 2033 Wednesday", rows.last())
    }

    @Test
    fun impossibleAndEmptyBoxesAreCorrected() {
        // The 31st of February is clamped to that month's last day: 28 in 2023 and 29 in the leap
        // year 2020.
        calculate(listOf("01", "03", "2024"), listOf("31", "02", "2023"))
        assertEquals(listOf("28", "2", "2023"), listOf(R.id.birth1, R.id.birth2, R.id.birth3).map(::text))

        calculate(listOf("01", "03", "2024"), listOf("31", "02", "2020"))
        assertEquals("29", text(R.id.birth1))

        // empty day and month fall back to 1, an empty year to 1990
        calculate(listOf("01", "03", "2024"), listOf("", "", ""))
        assertEquals(listOf("1", "1", "1990"), listOf(R.id.birth1, R.id.birth2, R.id.birth3).map(::text))
        // 1 January falls under Capricorn, which confirms that the corrected date is the one that
        // was calculated.
        assertEquals("Capricorn", text(R.id.western_zodiac))
    }

    @Test
    fun monthFirstFormatFillsEachPartIntoItsBox() {
        // the saved format is read once a process; month-first, as if chosen before this start
        val saved = DateFormat::class.java.getDeclaredField("defaultDateFormat").apply { isAccessible = true }
        saved.set(null, DateFormat.formats[1])
        try {
            // Saves the birth date, so reopening the entry restores it into the boxes in the
            // current format.
            Utils.saveRecentDate(activity, 15, 6, 1990)
            val menu = activity.findViewById<NavigationView>(com.pelmelio.currencyconverter.R.id.nav_view).menu
            menu.performIdentifierAction(com.pelmelio.currencyconverter.R.id.nav_age_calculator, 0)
            idle()
            val today = Calendar.getInstance()
            // Today's values appear as unpadded numbers, with the month in box one and the day in
            // box two.
            assertEquals("${today.get(Calendar.MONTH) + 1}", text(R.id.today1))
            assertEquals("${today.get(Calendar.DAY_OF_MONTH)}", text(R.id.today2))
            assertEquals(listOf("6", "15", "1990"), listOf(R.id.birth1, R.id.birth2, R.id.birth3).map(::text))
            assertEquals("Gemini", text(R.id.western_zodiac))
        } finally {
            saved.set(null, null)
        }
    }
}
