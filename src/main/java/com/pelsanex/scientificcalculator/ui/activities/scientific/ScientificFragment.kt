package com.pelsanex.scientificcalculator.ui.activities.scientific

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.scientificcalculator.R
import com.pelsanex.scientificcalculator.ui.activities.DrawerScientificInterface
import com.pelsanex.scientificcalculator.ui.adapter.SectionPagerAdapter
import com.pelsanex.scientificcalculator.view.CalculatorEditText

/**
 * Scientific calculator screen: the formula and result fields above a pager holding the main
 * keyboard and the shift keyboard, which write into the formula through this fragment.
 */
class ScientificFragment : PelsaNexFragment() {

    /**
     * Implemented by each keyboard page that shows the angle mode on one of its keys.
     */
    interface DegRadFragment {
        fun setDegRadText(text: String)
    }

    /**
     * True while trigonometric functions take degrees, false for radians.
     */
    var degreeOn = true

    private lateinit var keyboards: List<Fragment>
    private var degreeMenuItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_scientific, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys type into the formula, so the system keyboard stays hidden.
        requireView().findViewById<CalculatorEditText>(R.id.text_input_formula).showSoftInputOnFocus = false
        requireView().findViewById<CalculatorEditText>(R.id.text_input_formula).requestFocus()

        keyboards = listOf(KeyboardFragment(this), KeyboardShiftFragment(this))
        requireView().findViewById<ViewPager>(R.id.keyboard_view).adapter =
            SectionPagerAdapter(childFragmentManager, keyboards)

        requireView().findViewById<IconAd>(R.id.icon_ad).setAnimations(
            listOf(
                com.pelsanex.framework.R.raw.ads_gift_box,
                com.pelsanex.framework.R.raw.ads_three,
                com.pelsanex.framework.R.raw.ads_four,
                com.pelsanex.framework.R.raw.ads_five
            )
        )

        logSelect()
    }

    override fun onFragmentSelected() {
        super.onFragmentSelected()
        (activity as? PelsaNexActivity)?.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        // Set after setSupportActionBar, which installs its own navigation click handler.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            (requireActivity() as? DrawerScientificInterface)?.openScientificDrawer()
        }
    }

    /**
     * Writes a key's text into the formula at the cursor; function keys also open their bracket.
     */
    fun handleNumberClick(text: String) {
        val formula = requireView().findViewById<CalculatorEditText>(R.id.text_input_formula)
        when (text) {
            "sin", "cos", "tan", "asin", "acos", "atan", "ln", "√" -> formula.insert("$text(")
            else -> formula.insert(text)
        }
    }

    fun onClickDegreeButton() {
        degreeOn = !degreeOn
        showDegRad()
    }

    private fun showDegRad() {
        val text = getString(if (degreeOn) R.string.deg else R.string.rad)
        // A page whose view is not made yet takes its label from its layout.
        keyboards.filter { it.view != null }.forEach { (it as DegRadFragment).setDegRadText(text) }
        degreeMenuItem?.title = text
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_scientific, menu)
        degreeMenuItem = menu.findItem(R.id.action_deg)
        degreeMenuItem?.title = getString(if (degreeOn) R.string.deg else R.string.rad)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_deg) {
            onClickDegreeButton()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
