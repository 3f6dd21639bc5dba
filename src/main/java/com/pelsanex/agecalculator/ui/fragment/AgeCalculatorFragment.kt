/*
 * Runs the age calculator screen, where two rows of three date boxes hold today's date and the
 * birth date, and the box order follows a DateFormat. calculate() turns the two dates into age,
 * totals in each time unit, zodiac signs, a countdown to the next birthday and a list of ten
 * upcoming birthdays. onViewCreated binds the boxes, applies the default format, pre-fills both
 * dates and calculates once. After that, the picker icons and the calculate button route through
 * onClick. setDateFormat rebinds the day/month/year fields, so calculate and the pickers read
 * through those fields and never through fixed ids. onDestroy stores the birth date for the next
 * visit.
 */
package com.pelsanex.agecalculator.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelsanex.agecalculator.R
import com.pelsanex.agecalculator.helper.DateFormat
import com.pelsanex.agecalculator.helper.DateFormat.OrderType
import com.pelsanex.agecalculator.helper.Utils
import com.pelsanex.agecalculator.ui.adapter.BirthAdapter
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.framework.utils.DateUtils
import com.google.android.material.button.MaterialButton
import java.util.ArrayList
import java.util.Calendar
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.LocalDate
import org.joda.time.Months
import org.joda.time.Weeks
import org.joda.time.Years

/**
 * Acts as the single click listener for both picker icons and the calculate button, and onClick
 * dispatches by view id.
 */
class AgeCalculatorFragment : PelsaNexFragment(), View.OnClickListener{
    private lateinit var birthAdapter: BirthAdapter

    /**
     * Each of these six fields points at whichever box holds that part in the current order, and
     * setDateFormat reassigns them.
     */
    private lateinit var todayDay: EditText
    private lateinit var todayMonth: EditText
    private lateinit var todayYear: EditText

    private lateinit var birthDay: EditText
    private lateinit var birthMonth: EditText
    private lateinit var birthYear: EditText

    /**
     * The focus predicates read orderType from this field each time they run, so a later
     * setDateFormat also changes when focus advances.
     */
    private lateinit var mDateFormat:DateFormat

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, onCreateOptionsMenu would not be invoked and age_menu would not
        // appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_age_calculator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        birthAdapter = BirthAdapter(requireContext(), ArrayList())
        requireView().findViewById<ListView>(R.id.list).adapter = birthAdapter
        for (button in listOf(requireView().findViewById<ImageView>(R.id.picker_date_button),requireView().findViewById<ImageView>(R.id.picker_date_birth_button), requireView().findViewById<MaterialButton>(R.id.calculate_button))) {
            button.setOnClickListener(this)
        }
        todayDay = view.findViewById(R.id.today1)
        todayMonth = view.findViewById(R.id.today2)
        todayYear = view.findViewById(R.id.today3)

        birthDay = view.findViewById(R.id.birth1)
        birthMonth = view.findViewById(R.id.birth2)
        birthYear = view.findViewById(R.id.birth3)

        // Must run after the six fields are bound, because it reads their text and rebinds them.
        // The boxes are still empty at this point.
        setDateFormat(DateFormat.getDefault(requireContext()))

        setFocusListeners()
        val calendar = Calendar.getInstance()
        // Writes through the bound fields, so each part lands in its box for the current order.
        // Calendar.MONTH is zero-based, so March comes back as 2 and is shown as 3.
        todayDay.setText("${calendar.get(Calendar.DAY_OF_MONTH)}")
        todayMonth.setText("${calendar.get(Calendar.MONTH) + 1}")
        todayYear.setText("${calendar.get(Calendar.YEAR)}")

        // The callback fills the birth boxes, also through the bound fields, with the stored day,
        // month and year.
        Utils.getRecentDate(requireContext()){day, month, year ->
            birthDay.setText("$day")
            birthMonth.setText("$month")
            birthYear.setText("$year")
        }

        // Runs once with the pre-filled values so results show before any tap.
        calculate()

        requireView().findViewById<IconAd>(R.id.icon_ad).setAnimations(listOf(com.pelsanex.framework.R.raw.ads_gift_box, com.pelsanex.framework.R.raw.ads_three, com.pelsanex.framework.R.raw.ads_four, com.pelsanex.framework.R.raw.ads_five))
        logSelect()
    }

    override fun onFragmentSelected() {
        super.onFragmentSelected()

        (activity as? PelsaNexActivity)?.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))

        // The icon is found through getNavigationIconView. If none is found, no listener is set,
        // and the drawer opens only when the activity implements DrawerAgeInterface.
        val drawerButton = getNavigationIconView(requireView().findViewById<Toolbar>(R.id.toolbar))
        drawerButton?.setOnClickListener { view: View? ->
            (requireActivity() as? DrawerAgeInterface)?.openAgeDrawer()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // An empty or non-numeric box makes toInt throw. The empty catch swallows that, so
            // nothing is saved in that case.
            Utils.saveRecentDate(requireContext(), birthDay.text.toString().toInt(),  birthMonth.text.toString().toInt(), birthYear.text.toString().toInt())
        } catch(e:Exception){ }
    }

    /**
     * Switches the box order and separators while keeping the entered values with their meaning,
     * then resets the hints per field.
     */
    fun setDateFormat(dateFormat:DateFormat){
        mDateFormat = dateFormat

        // Text is captured through the old bindings before rebinding. For example, going from
        // DayMonthYear to MonthDayYear with day 25 and month 12, the 25 is read from box 1 and
        // written back into box 2, and the 12 moves to box 1.
        val todayDayText = todayDay.text.toString()
        val todayMonthText = todayMonth.text.toString()
        val todayYearText = todayYear.text.toString()

        val birthDayText = birthDay.text.toString()
        val birthMonthText = birthMonth.text.toString()
        val birthYearText = birthYear.text.toString()

        listOf(requireView().findViewById<TextView>(R.id.separator1),requireView().findViewById<TextView>(R.id.separator2),requireView().findViewById<TextView>(R.id.separator3),requireView().findViewById<TextView>(R.id.separator4)).forEach { it.text = dateFormat.separator };

        when(dateFormat.orderType){
            OrderType.DayMonthYear -> {
                todayDay = requireView().findViewById(R.id.today1)
                todayMonth = requireView().findViewById(R.id.today2)
                todayYear = requireView().findViewById(R.id.today3)
                birthDay = requireView().findViewById(R.id.birth1)
                birthMonth = requireView().findViewById(R.id.birth2)
                birthYear = requireView().findViewById(R.id.birth3)
            }
            OrderType.MonthDayYear -> {
                todayMonth = requireView().findViewById(R.id.today1)
                todayDay = requireView().findViewById(R.id.today2)
                todayYear = requireView().findViewById(R.id.today3)
                birthMonth = requireView().findViewById(R.id.birth1)
                birthDay = requireView().findViewById(R.id.birth2)
                birthYear = requireView().findViewById(R.id.birth3)
            }
            else -> {
                todayYear = requireView().findViewById(R.id.today1)
                todayMonth = requireView().findViewById(R.id.today2)
                todayDay = requireView().findViewById(R.id.today3)
                birthYear = requireView().findViewById(R.id.birth1)
                birthMonth = requireView().findViewById(R.id.birth2)
                birthDay = requireView().findViewById(R.id.birth3)
            }
        }

        this.todayDay.setText(todayDayText)
        this.todayMonth.setText(todayMonthText)
        this.todayYear.setText(todayYearText)
        this.birthDay.setText(birthDayText)
        this.birthMonth.setText(birthMonthText)
        this.birthYear.setText(birthYearText)

        // Hints are set through the fields, so the placeholders follow the boxes into their new
        // positions.
        this.todayDay.hint = "dd"
        this.todayMonth.hint= "MM"
        this.todayYear.hint = "yyyy"
        this.birthDay.hint = "dd"
        this.birthMonth.hint= "MM"
        this.birthYear.hint = "yyyy"
    }

    /**
     * Validates both dates and fills every result view. Any exception is printed and stops the
     * remaining steps, so views after the failing step keep their old values.
     */
    fun calculate(){
        try {
            com.pelsanex.framework.utils.Utils.hideKeyboard(requireActivity())

            // Each date is built from its three bound boxes plus its date-name label. The result
            // is then used as a Joda date (dayOfMonth, monthOfYear, year, toDate).
            val today = Utils.validateDate(
                todayDay, todayMonth, todayYear,
                requireView().findViewById<TextView?>(R.id.today_date_name)
            )
            val birth = Utils.validateDate(
                birthDay,
                birthMonth,
                birthYear,
                requireView().findViewById<TextView?>(R.id.birth_date_name)
            )

            // zodiac
            requireView().findViewById<TextView>(R.id.western_zodiac).text = Utils.getWesternZodiac(birth.dayOfMonth, birth.monthOfYear)
            requireView().findViewById<TextView>(R.id.chinese_zodiac).text =  Utils.getChineseZodiac(birth.dayOfMonth, birth.monthOfYear, birth.year)

            //age
            val ages = DateUtils.differenceBetweenDates(birth.toDate(), today.toDate())
            // The difference array is read as index 2 for years, 1 for months and 0 for days.
            requireView().findViewById<TextView>(R.id.age_years).text =  "${ages[2]}"
            requireView().findViewById<TextView>(R.id.age_months).text = "${ages[1]}"
            requireView().findViewById<TextView>(R.id.age_days).text = "${ages[0]}"

            // Minutes and seconds are multiples of the hour count, kept as Long. For 70 years
            // (about 613,620 hours), seconds reach about 2,209,032,000, which is past Int's
            // 2,147,483,647.
            val hours = Hours.hoursBetween(birth, today).getHours().toLong()
            val minutes = hours * 60L
            val seconds = minutes * 60L
            // total in all time units
            requireView().findViewById<TextView>(R.id.total_seconds).text = "${seconds}"
            requireView().findViewById<TextView>(R.id.total_minutes).text = "${minutes}"
            requireView().findViewById<TextView>(R.id.total_hours).text = "${hours}"
            // Each remaining total is computed separately by Joda as a whole number of that unit.
            requireView().findViewById<TextView>(R.id.total_days).text = "${Days.daysBetween(birth, today).getDays()}"
            requireView().findViewById<TextView>(R.id.total_weeks).text = "${Weeks.weeksBetween(birth, today).getWeeks()}"
            requireView().findViewById<TextView>(R.id.total_months).text = "${Months.monthsBetween(birth, today).getMonths()}"
            requireView().findViewById<TextView>(R.id.total_years).text = "${Years.yearsBetween(birth, today).getYears()}"

            // next birth
            var nextBirth = LocalDate(birth);
            // moves to the birthday one year later, derived from the birth date itself
            val skipBirthday = {
                nextBirth = birth.withYear(nextBirth.year + 1)
            }
            // Steps a year at a time until the date is not before today. With a birth on 15 Jun
            // 1990 and today 1 Mar 2024, the loop stops at 15 Jun 2024. If today is the birthday,
            // isBefore is false and the countdown is zero. Because each step rebuilds from birth,
            // a 29 Feb birth shows 28 Feb in common years and 29 Feb again in leap years.
            while (nextBirth.isBefore(today)) {
                skipBirthday()
            }

            // The countdown runs from today to nextBirth and uses the same index layout as the age
            // array.
            val durationToNextBirth = DateUtils.differenceBetweenDates(today.toDate(), nextBirth.toDate())
            // The years label and value are hidden when the whole-year part is zero.
            requireView().findViewById<TextView>(R.id.label_years_next_birth).visibility =
                if (durationToNextBirth[2] == 0L) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.years_next_birth).visibility =
                if (durationToNextBirth[2] == 0L) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.years_next_birth).text =
                "${durationToNextBirth[2]}"
            requireView().findViewById<TextView>(R.id.months_next_birth).text =
                "${durationToNextBirth[1]}"
            requireView().findViewById<TextView>(R.id.days_next_birth).text =
                "${durationToNextBirth[0]}"

            // The list is cleared first so repeated calculations replace the entries instead of
            // adding to them.
            birthAdapter.items.clear()
            // Starts at nextBirth and advances after each entry, giving ten consecutive birthdays,
            // for example 2024 through 2033. nextBirth ends ten years past the countdown date.
            for(i in 0 until 10){
                // Each entry carries the same date formatted twice, once with simpleDateFormat and
                // once with dayNameFormat.
                birthAdapter.items.add(BirthAdapter.UpcomingBirthday(Utils.simpleDateFormat.format(nextBirth.toDate()), Utils.dayNameFormat.format(nextBirth.toDate())))
                skipBirthday()
            }
            birthAdapter.notifyDataSetChanged()
            // Called after the adapter is notified, so the list's new content exists when its
            // height is updated.
            com.pelsanex.framework.utils.Utils.updateListViewHeight(requireView().findViewById<ListView>(R.id.list))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both pickers get the bound fields of their row, so they follow the current box order.
     */
    override fun onClick(v:View){
        when(v.id){
            R.id.picker_date_button -> Utils.pickADate(requireActivity(), this.todayDay, this.todayMonth, this.todayYear, this.requireView().findViewById<TextView>(R.id.today_date_name))
            R.id.picker_date_birth_button -> Utils.pickADate(requireActivity(), this.birthDay, this.birthMonth, this.birthYear, this.requireView().findViewById<TextView>(R.id.birth_date_name))
            R.id.calculate_button -> calculate()
        }
    }

    /**
     * Each predicate receives the text of a box and returns true when that box counts as complete,
     * which the name ties to moving focus to the given next view.
     */
    private fun setFocusListeners(){
        // First box: complete at 4 characters when year-first, otherwise at 2. It also completes
        // early when the first digit cannot start a two-digit value: in MonthDayYear "2" can only
        // be month 2, and in DayMonthYear "4" can only be day 4.
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.today1), requireView().findViewById<EditText>(R.id.today2), { s: Editable ->  (this.mDateFormat.orderType == DateFormat.OrderType.YearMonthDay && s.length >= 4) || (this.mDateFormat.orderType != DateFormat.OrderType.YearMonthDay && s.length >= 2) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 1) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.DayMonthYear && s.subSequence(0, 1).toString().toInt() > 3)})
        // Middle box: complete at 2 characters. It also completes early when the first digit is
        // above 3 while it holds the day (MonthDayYear), or above 1 while it holds the month.
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.today2), requireView().findViewById<EditText>(R.id.today3), { s: Editable ->  s.length >= 2 || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 3) || (this@AgeCalculatorFragment.mDateFormat.orderType != OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 1)})
        // Third box: in YearMonthDay it holds the day, so it completes at 2 characters or on a
        // first digit above 3. Otherwise it holds the year and needs 4 characters. Its target is
        // birth1, so entry continues into the birth row.
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.today3), requireView().findViewById<EditText>(R.id.birth1), { s: Editable -> (this.mDateFormat.orderType == DateFormat.OrderType.YearMonthDay && s.length >= 2) || (this.mDateFormat.orderType != DateFormat.OrderType.YearMonthDay && s.length >= 4) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.YearMonthDay && s.subSequence(0, 1).toString().toInt() > 3) })

        // The birth row uses the same rules as the today row.
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.birth1), requireView().findViewById<EditText>(R.id.birth2), { s: Editable ->  (this.mDateFormat.orderType == DateFormat.OrderType.YearMonthDay && s.length >= 4) || (this.mDateFormat.orderType != DateFormat.OrderType.YearMonthDay && s.length >= 2) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 1) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.DayMonthYear && s.subSequence(0, 1).toString().toInt() > 3)})
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.birth2), requireView().findViewById<EditText>(R.id.birth3), { s: Editable ->  s.length >= 2 || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 3) || (this@AgeCalculatorFragment.mDateFormat.orderType != OrderType.MonthDayYear && s.subSequence(0, 1).toString().toInt() > 1)})
        // The last box is paired with a new View that is never added to the layout.
        Utils.setNextFocusCondition(requireView().findViewById<EditText>(R.id.birth3), View(requireContext()), { s: Editable ->  (this.mDateFormat.orderType == DateFormat.OrderType.YearMonthDay && s.length >= 2) || (this.mDateFormat.orderType != DateFormat.OrderType.YearMonthDay && s.length >= 4) || (this@AgeCalculatorFragment.mDateFormat.orderType == OrderType.YearMonthDay && s.subSequence(0, 1).toString().toInt() > 3)})
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.age_menu, menu)
    }

    /**
     * Gives the navigation button a content description if it has none, so findViewsWithText can
     * locate it, and afterwards clears only a description that was added here. The placeholder
     * text is "navigationIcon".
     */
    private fun getNavigationIconView(toolbar: Toolbar): View? {
        val hasContentDescription =
            !TextUtils.isEmpty(toolbar.navigationContentDescription)
        val navigationIconDescription: CharSequence = if (hasContentDescription)
            toolbar.navigationContentDescription!!
        else
            "navigationIcon"

        toolbar.navigationContentDescription = navigationIconDescription

        val originalViews = ArrayList<View>()
        toolbar.findViewsWithText(
            originalViews,
            navigationIconDescription,
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
        )
        if (!hasContentDescription) { // Set to null the content description when there was none before
            toolbar.navigationContentDescription = null
        }

        // Assuming first view is the icon
        return originalViews.firstOrNull()
    }
}
