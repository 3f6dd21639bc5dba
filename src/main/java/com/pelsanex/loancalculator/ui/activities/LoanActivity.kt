/*
 * Builds an amortization schedule from intent extras and shows it in a RecyclerView through
 * LoanAdapter. Each payment splits into interest on the running balance and principal. A subtotal
 * row follows every December and the final partial year. Any non-finite result aborts the screen
 * before the list is shown.
 */
package com.pelsanex.loancalculator.ui.activities

import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.loancalculator.R
import com.pelsanex.loancalculator.model.AmortizationScheduleItem
import com.pelsanex.loancalculator.ui.adapter.LoanAdapter

import java.text.SimpleDateFormat

import org.joda.time.DurationFieldType
import org.joda.time.LocalDate

class LoanActivity : PelsaNexActivity(true) {
    /**
     * No locale is given, so month names follow the device default, for example "Mar, 2021".
     */
    val simpleDateFormat = SimpleDateFormat("MMM, yyyy")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Loan Calculator"

        // Missing extras default to zero. Zero payments leave the schedule empty, and the screen
        // shows an empty list.
        var balance = intent.getFloatExtra("loan", 0f).toDouble()
        val monthly = intent.getFloatExtra("monthly", 0f).toDouble()
        val numberOfPayments = intent.getIntExtra("numberOfPayments", 0)
        // r is applied once per payment, so it acts as the per-period rate. For example, balance
        // 1000, r 0.01 and monthly 100 give interest 10, principal 90 and a new balance of 910.
        val r = intent.getFloatExtra("r", 0f)
        val year = intent.getIntExtra("year", 0)
        val month = intent.getIntExtra("month", 0)
        // The month extra is zero-based, hence +1 for Joda's 1-based months. Every row falls on
        // day 1.
        val loanStartingDate = LocalDate(year, month + 1, 1)
        val list = arrayListOf<AmortizationScheduleItem>()
        for (i in 0 until numberOfPayments) {
            val interest = balance * r
            val principal = monthly - interest
            val date = loanStartingDate.withFieldAdded(DurationFieldType.months(), i)
            val simpleDate = simpleDateFormat.format(date.toDate())
            // The raw balance carries forward, so the next row's interest uses the unclamped
            // value.
            balance -= principal
            // only the displayed balance is clamped at zero
            val scheduleItem = AmortizationScheduleItem(simpleDate, interest, principal, balance.coerceAtLeast(0.0), false)
            list.add(scheduleItem)
            // December closes a calendar year. In the first year fewer than 12 rows may exist, and
            // takeLast then sums only those.
            if (date.monthOfYear == 12) {
                val last12 = list.takeLast(12)
                val yearLabel = date.year.toString()
                val sumInterest: Double = last12.sumOf { it.interest }
                val sumPrincipal: Double = last12.sumOf { it.principal }
                val yearEndBalance = last12.last().balance
                list.add(AmortizationScheduleItem(yearLabel, sumInterest, sumPrincipal, yearEndBalance, true))
            }
        }
        // This collects the month rows after the last year total. It is empty when the final
        // payment falls in December, which avoids a duplicate total.
        val lastYearRows = list.takeLastWhile { !it.sum }
        if (lastYearRows.isNotEmpty()) {
            // The label comes from the year of the last payment, at index numberOfPayments - 1.
            val yearLabel = loanStartingDate.withFieldAdded(DurationFieldType.months(), numberOfPayments - 1).year.toString()
            val sumInterest: Double = lastYearRows.sumOf { it.interest }
            val sumPrincipal: Double = lastYearRows.sumOf { it.principal }
            val yearEndBalance = lastYearRows.last().balance
            list.add(AmortizationScheduleItem(yearLabel, sumInterest, sumPrincipal, yearEndBalance, true))
        }

        // The fold yields 1 if any row, totals included, holds a NaN or infinite value. In that
        // case the screen toasts and closes, and the early return skips the adapter setup.
        if (list.fold(0) { x, item -> if (item.interest.isInfinite() || item.interest.isNaN() ||
                item.principal.isInfinite()|| item.principal.isNaN() ||
                item.balance.isInfinite() || item.balance.isNaN()) 1 else x} != 0) {
            Toast.makeText(this, "Error in calculating", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        val adapter = LoanAdapter(this, list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.notifyDataSetChanged()
    }
    /**
     * The toolbar up arrow behaves like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
