/*
 * Shared helpers for entering and checking a birth date. They read and write the date through
 * three EditTexts or a picker dialog, and clamp the date into a valid calendar day. They persist
 * the last date under "birthDay", "birthMonth" and "birthYear" in the "prefs" preferences file.
 * They also look up Western and Chinese zodiac names. Day names come from the shared US-locale
 * weekday formatter.
 */
package com.pelsanex.agecalculator.helper

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {
    var simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
    var dayNameFormat = SimpleDateFormat("EEEE", Locale.US)

    fun daysOfMonth(year: Int, month: Int): Int {
        // Joda months run 1..12, and day 14 at noon exists in every month. The maximum of
        // dayOfMonth is therefore the month's length, e.g. (2024, 2) gives 29.
        val dt = DateTime(year, month, 14, 12, 0, 0, 0)
        return dt.dayOfMonth().maximumValue
    }

    fun getChineseZodiac(birthDayValue: Int, birthMonthValue: Int, birthYearValue: Int): String {
        // Entries are read by fixed character positions: start day, month and year, then end day,
        // month and year, with the zodiac name from index 22. The first entry in list order that
        // matches wins.
        for (entry in Data.chineseZodiacList) {
            val sday = entry.substring(0, 2).toInt()
            val sMonth = entry.substring(3, 5).toInt()
            val sYear = entry.substring(6, 10).toInt()
            val eday = entry.substring(11, 13).toInt()
            val eMonth = entry.substring(14, 16).toInt()
            val eYear = entry.substring(17, 21).toInt()
            // A birth date matches if it falls on or after the start within the start year, or on
            // or before the end within the end year. For example, with a start of day 5 month 2 of
            // 2000 and an end of day 23 month 1 of 2001, a birth on 10 Jan 2001 matches through
            // the end-year test.
            if (birthYearValue == sYear && (birthMonthValue > sMonth || birthMonthValue == sMonth && birthDayValue >= sday) ||
                birthYearValue == eYear && (birthMonthValue < eMonth || birthMonthValue == eMonth && birthDayValue <= eday)
            ) {
                return entry.substring(22)
            }
        }
        return "-"
    }

    fun getRecentDate(context: Context, recentDate: (Int, Int, Int) -> Unit) {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // The callback runs only when all three keys exist, so the fallback values passed to
        // getInt are never returned here. Nothing happens when no date has been saved.
        if (prefs.contains("birthDay") &&
            prefs.contains("birthMonth") &&
            prefs.contains("birthYear")
        ) {
            recentDate(
                prefs.getInt("birthDay", 1),
                prefs.getInt("birthMonth", 1),
                prefs.getInt("birthYear", 1990)
            )
        }
    }

    fun saveRecentDate(context: Context, day: Int, month: Int, year: Int) {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("birthDay", day)
        editor.putInt("birthMonth", month)
        editor.putInt("birthYear", year)
        // apply() commits in the background. The keys match those read by getRecentDate.
        editor.apply()
    }

    fun setNextFocusCondition(editText: EditText, next: View, condition: (Editable) -> Boolean) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // The condition is checked after every edit. Anything it throws is printed and
                    // swallowed, so typing keeps working and focus simply stays put.
                    if (condition(editable)) {
                        next.requestFocus()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun pickADate(
        activity: Activity,
        dayView: EditText,
        monthView: EditText,
        yearView: EditText,
        dayName: TextView
    ) {
        var year = 1990
        var day = 1
        var month = 0
        // Parsing stops at the first field that fails. Fields parsed earlier keep their values,
        // e.g. a valid day with a blank month keeps that day but uses month 0 and year 1990.
        try {
            day = dayView.text.toString().toInt()
            // The picker takes zero-based months, so 1..12 from the field becomes 0..11.
            month = monthView.text.toString().toInt() - 1
            year = yearView.text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val datePickerDialog = DatePickerDialog.newInstance({ dialog, pickedYear, monthOfYear, dayOfMonth ->
            dayView.setText(dayOfMonth.toString())
            val month = monthOfYear + 1
            // The field shows the month as 1..12 again.
            monthView.setText(month.toString())
            yearView.setText(pickedYear.toString())
            val pickedDate = Calendar.getInstance()
            pickedDate.set(Calendar.YEAR, pickedYear)
            // Calendar months are zero-based, like the picker's monthOfYear
            pickedDate.set(Calendar.MONTH, monthOfYear)
            pickedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            dayName.text = dayNameFormat.format(pickedDate.time)
        }, year, month, day)
        // The activity must be a FragmentActivity, or this cast throws.
        datePickerDialog.show((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager, "")
    }

    fun validateDate(
        dayView: EditText,
        monthView: EditText,
        yearView: EditText,
        dayName: TextView? = null
    ): LocalDate {
        val parsedYear = try {
            val yearText = yearView.text.toString()
            if (yearText.isNotEmpty()) yearText.toInt() else 1990
        } catch (e: NumberFormatException) {
            1990
        }
        // An empty or non-numeric year becomes 1990, and any year is then held within 1000..3000.
        val year = parsedYear.coerceAtLeast(1000).coerceAtMost(3000)
        val parsedMonth = try {
            val monthText = monthView.text.toString()
            if (monthText.isNotEmpty()) monthText.toInt() else 1
        } catch (e: NumberFormatException) {
            1
        }
        // For example, a month of 0 becomes 1 and a month of 13 becomes 12.
        val month = parsedMonth.coerceAtMost(12).coerceAtLeast(1)
        val parsedDay = try {
            val dayText = dayView.text.toString()
            if (dayText.isNotEmpty()) dayText.toInt() else 1
        } catch (e: NumberFormatException) {
            1
        }
        // The day is clamped only after year and month are final, e.g. day 31 in month 2 of 2023
        // becomes 28, and 0 or a negative day becomes 1.
        val day = parsedDay.coerceAtMost(daysOfMonth(year, month)).coerceAtLeast(1)
        // Writing the clamped values back makes the fields show the date that is actually
        // returned.
        dayView.setText(day.toString())
        monthView.setText(month.toString())
        yearView.setText(year.toString())
        // The date is built from today and the three values set in turn. Joda adjusts any
        // in-between day that would be invalid, and the final withDayOfMonth sets the clamped day.
        val date = LocalDate().withYear(year).withMonthOfYear(month).withDayOfMonth(day)
        dayName?.text = dayNameFormat.format(date.toDate())
        return date
    }

    fun getWesternZodiac(birthDayValue: Int, birthMonthValue: Int): String {
        // Each branch pairs a cutoff day in one month with one in the next. Day 20 of month 4
        // fails the first branch (it needs 19 or less) and gives Taurus. Anything unmatched,
        // including a month outside 1..12, falls through to Pisces.
        return if (birthDayValue >= 21 && birthMonthValue == 3 || birthDayValue <= 19 && birthMonthValue == 4) {
            "Aries"
        } else if (birthDayValue >= 20 && birthMonthValue == 4 || birthDayValue <= 20 && birthMonthValue == 5) {
            "Taurus"
        } else if (birthDayValue >= 21 && birthMonthValue == 5 || birthDayValue <= 20 && birthMonthValue == 6) {
            "Gemini"
        } else if (birthDayValue >= 21 && birthMonthValue == 6 || birthDayValue <= 22 && birthMonthValue == 7) {
            "Cancer"
        } else if (birthDayValue >= 23 && birthMonthValue == 7 || birthDayValue <= 22 && birthMonthValue == 8) {
            "Leo"
        } else if (birthDayValue >= 23 && birthMonthValue == 8 || birthDayValue <= 22 && birthMonthValue == 9) {
            "Virgo"
        } else if (birthDayValue >= 23 && birthMonthValue == 9 || birthDayValue <= 22 && birthMonthValue == 10) {
            "Libra"
        } else if (birthDayValue >= 23 && birthMonthValue == 10 || birthDayValue <= 21 && birthMonthValue == 11) {
            "Scorpio"
        } else if (birthDayValue >= 22 && birthMonthValue == 11 || birthDayValue <= 21 && birthMonthValue == 12) {
            "Sagittarius"
        } else if (birthDayValue >= 22 && birthMonthValue == 12 || birthDayValue <= 19 && birthMonthValue == 1) {
            "Capricorn"
        } else if (birthDayValue >= 20 && birthMonthValue == 1 || birthDayValue <= 18 && birthMonthValue == 2) {
            "Aquarius"
        } else {
            "Pisces"
        }
    }
}
