/*
 * Implements a four-field loan calculator in which the radio group picks one field (loan, annual
 * rate, term or monthly payment) to derive from the other three. Every edit to a field and every
 * radio change calls calculate(), which writes the derived value back into its field and redraws a
 * pie chart of principal versus interest. Because those writes fire the same text watcher, the
 * calculateLock flag makes nested calls return at once. The term button switches between years and
 * months, and the schedule button checks all four values, asks for a start date and passes
 * everything to LoanActivity.
 */
package com.pelsanex.loancalculator.ui.activities

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.loancalculator.R
import com.pelsanex.loancalculator.RadioGroup
import com.pelsanex.loancalculator.utils.step
import com.pelsanex.loancalculator.utils.toDecimalString
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.log
import kotlin.math.pow
import kotlin.math.roundToInt
import org.joda.time.LocalDate

/**
 * Acts as the text watcher for all four inputs and as the click listener for the term-unit and
 * schedule buttons.
 */
class MainLoanFragment : PelsaNexFragment(), TextWatcher, View.OnClickListener {
    /**
     * True when the term field holds years; each branch of calculate multiplies the entered term
     * by 12 before using it as a count of monthly payments.
     */
    private var stateYear = true
    /**
     * Set for the whole of calculate() so that the setText calls inside it, which fire
     * afterTextChanged, do not recurse into another calculation.
     */
    private var calculateLock = false

    /**
     * Keeps the flag and the button label in step; calculate's term branch also calls this, so a
     * derived term can change the unit on its own.
     */
    private fun setStateYear(value: Boolean) {
        stateYear = value
        requireView().findViewById<MaterialButton>(R.id.type_term).text = if (value) "Years" else "Months"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Needed for onCreateOptionsMenu and onOptionsItemSelected below to be called for this
        // fragment.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_main_loan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Loan Calculator"


        requireView().findViewById<MaterialButton>(R.id.type_term).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.amortization_schedule)
            .setOnClickListener(this)

        // Setup pie chart
        requireView().findViewById<PieChart>(R.id.pie_chart).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.pie_chart).legend.isEnabled = false
        requireView().findViewById<PieChart>(R.id.pie_chart).setCenterTextRadiusPercent(0f)
        requireView().findViewById<PieChart>(R.id.pie_chart).isDrawHoleEnabled = false

        // Registering the fragment on every field means any edit, including the ones calculate
        // makes itself, ends in afterTextChanged and so in calculate().
        requireView().findViewById<TextInputEditText>(R.id.input_loan).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate)
            .addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_term).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.input_monthly).addTextChangedListener(this)

        requireView().findViewById<TextInputEditText>(R.id.input_loan).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_term).setSelectAllOnFocus(true)
        requireView().findViewById<TextInputEditText>(R.id.input_monthly).setSelectAllOnFocus(true)

        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
                calculate()
            }
        })

        // By default the monthly payment is the derived field, so calculate disables its input.
        requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.monthly_lock_button)

        requireView().findViewById<MaterialButton>(R.id.type_term).text = "Years"


        logSelect()

        requireView().findViewById<IconAd>(R.id.icon_ad).setAnimations(
            listOf(
                com.pelsanex.framework.R.raw.ads_gift_box,
                com.pelsanex.framework.R.raw.ads_three,
                com.pelsanex.framework.R.raw.ads_four,
                com.pelsanex.framework.R.raw.ads_five
            )
        )


    }

    /**
     * Installs this fragment's toolbar as the action bar each time the fragment is selected; the
     * navigation icon then opens the drawer only if the host activity implements DrawerInterface.
     */
    override fun onFragmentSelected() {
        super.onFragmentSelected()


        (activity as? PelsaNexActivity)?.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))

        // Only the toolbar navigation icon gets a click listener; find its view by content description.
        val navIcon: View? =
            getNavigationIconView(requireView().findViewById<Toolbar>(R.id.toolbar))
        navIcon?.setOnClickListener {
            (requireActivity() as? DrawerInterface)?.openDrawer()
        }
    }


    /**
     * Total paid is monthly times the number of payments, and the loan's share of that becomes the
     * "Loan amount" slice. For example, loan 10000, monthly 888.49 and 12 payments give a total of
     * 10661.88; the loan share is 93.79%, rounded to 94, which leaves 6 for "Interest".
     */
    private fun setupPieChartData(loan: Float, monthly: Float, numberOfPayments: Int) {
        var loanPercent = (loan / (monthly * numberOfPayments)) * 100f
        // Math.rint rounds to the nearest whole percent, with halves going to the even neighbour.
        loanPercent = Math.rint(loanPercent.toDouble()).toFloat()

        requireView().findViewById<PieChart>(R.id.pie_chart).setData(
            PieData(
                PieDataSet(
                    arrayListOf(
                        PieEntry(100f - loanPercent, "Interest"),
                        PieEntry(loanPercent, "Loan amount")
                    ), ""
                ).apply {
                    // Set pie chart style
                    setColors(intArrayOf(R.color.unlock_color, R.color.lock_color), requireContext())
                    sliceSpace = 2f
                    setDrawValues(false)
                }
            )
        )

    }


    private fun calculate() {
        // A nested call, made while this method is writing into a field, returns here without
        // doing anything.
        if (calculateLock) return
        try {
            calculateLock = true


            // Set locked fields
            requireView().findViewById<TextInputEditText>(R.id.input_loan).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.loan_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.rate_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_term).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.term_lock_button
            requireView().findViewById<MaterialButton>(R.id.type_term).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.term_lock_button
            requireView().findViewById<TextInputEditText>(R.id.input_monthly).isEnabled =
                requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.monthly_lock_button

            // Reset error fields
            requireView().findViewById<TextInputLayout>(R.id.loan_text_input).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.interest_text_input).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.term_text_input_from).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.monthly_text_input_result).isErrorEnabled = false

            when (requireView().findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                R.id.loan_lock_button -> {
                    // The derived field gets "N/A" first. If a later parse of the other fields
                    // throws (for example on empty text), the field keeps "N/A" and the chart is
                    // not redrawn.
                    requireView().findViewById<TextInputEditText>(R.id.input_loan).setText("N/A")

                    val monthly =
                        requireView().findViewById<TextInputEditText>(R.id.input_monthly).text.toString().toFloat()
                    val r =
                        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).text.toString()
                            .toFloat() / 1200
                    var n =
                        requireView().findViewById<TextInputEditText>(R.id.input_term).text.toString().toInt()
                    // The years-to-months conversion; for example, 5 years becomes 60 payments.
                    if (stateYear) n *= 12

                    // Present value of an annuity: L = P * ((1+r)^n - 1) / (r * (1+r)^n), where r
                    // is the monthly rate. At 0% the loan is the payments' sum.
                    val loan = if (r == 0f) monthly * n else ((1 + r).pow(n) - 1) / (r * (1 + r).pow(n)) * monthly
                    requireView().findViewById<TextInputEditText>(R.id.input_loan)
                        .setText(loan.toDecimalString())
                    setupPieChartData(loan, monthly, n)
                }

                R.id.rate_lock_button -> {
                    requireView().findViewById<TextInputEditText>(R.id.input_interest_rate)
                        .setText("N/A")

                    val loan =
                        requireView().findViewById<TextInputEditText>(R.id.input_loan).text.toString().toFloat()
                    val monthly =
                        requireView().findViewById<TextInputEditText>(R.id.input_monthly).text.toString().toFloat()
                    var n =
                        requireView().findViewById<TextInputEditText>(R.id.input_term).text.toString().toInt()
                    if (stateYear) n *= 12

                    // Brute-force search: error holds the smallest gap found so far between the
                    // loan implied by a candidate rate and the entered loan.
                    var error = Double.MAX_VALUE
                    var errorTest: Double
                    var r = 0.0

                    val tolerance = 1e-5

                    // Search the monthly rate whose payment-based loan amount is closest to the entered loan
                    for (rTest in 0.0..1.0 / 12.0 step tolerance) {
                        // The candidate's annuity factor times the payment gives the loan that
                        // candidate would imply.
                        errorTest = Math.abs((monthly * (((1 + rTest).pow(n) - 1) / ((1 + rTest).pow(n) * rTest))) - loan)
                        if (errorTest < error) {
                            error = errorTest
                            r = rTest
                        }
                    }
                    // Converts the monthly rate to a yearly percent with two decimals; r = 0.01
                    // gives rint(1200) / 100 = 12.0. The search step limits precision to about
                    // 0.012% a year.
                    requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).setText(
                        (Math.rint(12 * r * 100 * 100) / 100).toString()
                    )
                    setupPieChartData(loan, monthly, n)

                }

                R.id.term_lock_button -> {
                    requireView().findViewById<TextInputEditText>(R.id.input_term).setText("N/A")

                    val loan =
                        requireView().findViewById<TextInputEditText>(R.id.input_loan).text.toString().toFloat()
                    val monthly =
                        requireView().findViewById<TextInputEditText>(R.id.input_monthly).text.toString().toFloat()
                    val r =
                        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).text.toString().toDouble() / 1200
                    // Solves P = L*r / (1 - (1+r)^-n) for n, giving n = log(P / (P - L*r)) base
                    // (1+r). When the payment does not exceed the monthly interest L*r, the log
                    // argument is negative or infinite and the result is NaN or infinite. NaN
                    // rounds to 0, and infinity throws from roundToInt, which the catch below
                    // absorbs. At 0% the term is the loan over the payment.
                    val n: Int = if (r == 0.0) (loan / monthly).roundToInt() else log((monthly / (monthly - loan * r)), (1 + r)).roundToInt()

                    // Years are shown only when the months divide by 12. For example, 36 becomes 3
                    // years, but 30 stays 30 months. The change also affects later calculations in
                    // the other modes.
                    setStateYear(n % 12 == 0)

                    // For a zero or negative term the return leaves "N/A" in the field and skips
                    // the chart redraw; the finally block still releases the lock.
                    if (n > 0) {
                        requireView().findViewById<TextInputEditText>(R.id.input_term)
                            .setText((if (stateYear) n / 12 else n).toString())
                        setupPieChartData(loan, monthly, n)
                    } else {
                        return
                    }
                }

                R.id.monthly_lock_button -> {
                    requireView().findViewById<TextInputEditText>(R.id.input_monthly)
                        .setText("N/A")

                    val loan =
                        requireView().findViewById<TextInputEditText>(R.id.input_loan).text.toString().toFloat()
                    val r =
                        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).text.toString()
                            .toFloat() / 1200
                    var n =
                        requireView().findViewById<TextInputEditText>(R.id.input_term).text.toString().toInt()
                    if (stateYear) n *= 12

                    // Inverse of the annuity formula. For example, L = 10000, 12% a year (r =
                    // 0.01), n = 12 gives a payment of about 888.49. At 0% the loan is split evenly.
                    val monthly = if (r == 0f) loan / n else loan / (((1 + r).pow(n) - 1) / (r * (1 + r).pow(n)))
                    requireView().findViewById<TextInputEditText>(R.id.input_monthly)
                        .setText(monthly.toDecimalString())
                    setupPieChartData(loan, monthly, n)
                }
            }

            // The chart needs invalidate() to redraw after setData. It is reached only when a
            // branch completes without an exception or an early return.
            requireView().findViewById<PieChart>(R.id.pie_chart).invalidate()
        } catch (e: Exception) {
            // Parse failures on empty text or "N/A" end up here, so incomplete input just leaves
            // the derived field unchanged from "N/A".
            e.printStackTrace()
        } finally {
            // Runs on normal completion, on the early return and after an exception, so the lock
            // can never stay set.
            calculateLock = false
        }
    }

    /**
     * Runs for any of the four fields, including the calculate method's own writes, which the lock
     * turns into no-ops.
     */
    override fun afterTextChanged(s: Editable?) {
        calculate()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Each clear fires afterTextChanged, so calculate runs four times. Each run writes "N/A" into
     * the derived field and then fails to parse the emptied inputs.
     */
    private fun clearTextData() {
        requireView().findViewById<TextInputEditText>(R.id.input_loan).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_term).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.input_monthly).text?.clear()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.type_term -> {
                // Only the unit changes; the number in the term field is reinterpreted, so 5 years
                // becomes 5 months, and then the other value is recomputed.
                setStateYear(!stateYear)
                calculate()
            }

            R.id.amortization_schedule -> {

                // toFloatOrNull returns null for empty text or "N/A", so the derived field must
                // hold a number before a schedule can be opened. Checks stop at the first invalid
                // field.
                val loan = requireView().findViewById<TextInputEditText>(R.id.input_loan).text.toString().toFloatOrNull()

                if (loan == null) {
                    requireView().findViewById<TextInputLayout>(R.id.loan_text_input).error = "Invalid amount"
                    return
                }

                val rate = requireView().findViewById<TextInputEditText>(R.id.input_interest_rate).text.toString().toFloatOrNull()

                if (rate == null) {
                    requireView().findViewById<TextInputLayout>(R.id.interest_text_input).error = "Invalid amount"
                    return
                }

                val n = requireView().findViewById<TextInputEditText>(R.id.input_term).text.toString().toIntOrNull()

                if (n == null) {
                    requireView().findViewById<TextInputLayout>(R.id.term_text_input_from).error = "Invalid amount"
                    return
                }

                val monthly = requireView().findViewById<TextInputEditText>(R.id.input_monthly).text.toString().toFloatOrNull()

                if (monthly == null) {
                    requireView().findViewById<TextInputLayout>(R.id.monthly_text_input_result).error = "Invalid amount"
                    return
                }

                val numberOfPayments = if (stateYear) n * 12 else n
                // Converts the yearly percent to a monthly decimal rate; 12 becomes 0.01.
                val r = rate / 1200

                // The picker opens on today's date. Only the chosen year and month are passed on,
                // and the day is ignored.
                DatePickerDialog(
                    requireContext(),
                    { _, year, monthOfYear, _ ->

                        val intent = Intent(requireContext(), LoanActivity::class.java)
                        intent.putExtra("loan", loan)
                        intent.putExtra("monthly", monthly)
                        intent.putExtra("numberOfPayments", numberOfPayments)
                        intent.putExtra("r", r)
                        intent.putExtra("year", year)
                        // This is the dialog's zero-based month, passed on unchanged.
                        intent.putExtra("month", monthOfYear)

                        startActivity(intent)
                    },
                    LocalDate().year,
                    // Joda's month is one-based, the dialog's zero-based
                    LocalDate().monthOfYear - 1,
                    LocalDate().dayOfMonth
                ).show()

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
    }


    /**
     * Reset only clears the inputs and keeps the current lock mode and term unit; the base class's
     * result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_loan_reset -> {
                clearTextData()
            }

            R.id.action_loan_settings -> {
                startActivity(Intent(requireContext(), SettingsActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Toolbar does not expose its navigation button. This finds it by searching the toolbar for
     * the view whose content description matches, temporarily setting a placeholder description
     * when none exists.
     */
    private fun getNavigationIconView(toolbar: Toolbar): View? {
        val hadContentDescription =
            !TextUtils.isEmpty(toolbar.navigationContentDescription)
        val contentDescription: CharSequence? =
            if (hadContentDescription) toolbar.navigationContentDescription else "navigationIcon"
        toolbar.navigationContentDescription = contentDescription
        val potentialViews: ArrayList<View> = ArrayList<View>()
        toolbar.findViewsWithText(
            potentialViews,
            contentDescription,
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
        )
        // Restores the empty description so the placeholder does not stay visible to accessibility
        // services; the result is the first match, or null if the toolbar has no navigation icon.
        if (!hadContentDescription) toolbar.navigationContentDescription = null
        return potentialViews.firstOrNull()
    }
}
