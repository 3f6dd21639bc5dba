/*
 * Main screen of the percentage calculator: a ViewPager of four calculator pages kept in step with
 * a bottom navigation bar, plus a toolbar menu. onViewCreated builds the page list and wires both
 * directions of sync. Page swipes check the matching menu item, and menu taps set the pager
 * position. When the fragment is selected, it installs its toolbar as the host activity's action
 * bar and routes the navigation icon to the drawer through DrawerPercentageInterface. The menu
 * either clears the current page or opens SettingsActivity.
 */
package com.pelsanex.percentagecalculator.ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.percentagecalculator.R
import com.pelsanex.percentagecalculator.ui.fragment.BarFragment
import com.pelsanex.percentagecalculator.ui.fragment.ClearableFragment
import com.pelsanex.percentagecalculator.ui.fragment.DiagramFragment
import com.pelsanex.percentagecalculator.ui.fragment.PercentFragment
import com.pelsanex.percentagecalculator.ui.fragment.PieFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class PercentageMainFragment : PelsaNexFragment(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Pages come from the fragments list by position, so its order must match the bottom
     * navigation items and the indices in onNavigationItemSelected.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * Assigned in setupUI. Reading it earlier, for example from the adapter, throws because it is
     * lateinit.
     */
    private lateinit var fragments: List<PelsaNexFragment>

    /**
     * setHasOptionsMenu makes the host route onCreateOptionsMenu and onOptionsItemSelected to this
     * fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set menu
        setHasOptionsMenu(true)
        // Inflate layout
        return inflater.inflate(R.layout.fragment_percentage_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup
        setupUI()
        // Log select
        logSelect()
    }

    /**
     * The toolbar lives in this fragment's view, so this must run only after the view exists.
     */
    override fun onFragmentSelected() {
        super.onFragmentSelected()
        // Set support action bar
        (activity as? PelsaNexActivity)?.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        // Handle navigation bar
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Toolbar exposes no getter for its navigation button, so getNavigationIconView finds it
        // by content description. The click reaches the drawer only if the activity implements
        // DrawerPercentageInterface; otherwise nothing happens.
        getNavigationIconView(toolbar)?.setOnClickListener {
            (requireActivity() as? DrawerPercentageInterface)?.openPercentageDrawer()
        }
    }

    private fun setupUI() {
        // Define fragments
        fragments = listOf(
            PieFragment(),
            BarFragment(),
            PercentFragment(),
            DiagramFragment()
        )

        // The adapter is set before the listener is added. onPageSelected then logs the newly
        // shown page and checks the menu item at the same position, so swiping to position 2
        // checks the third item.
        requireView().findViewById<ViewPager>(R.id.viewpager)
            .also { it.adapter = ViewPagerAdapter(childFragmentManager) }
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Do nothing
                }

                override fun onPageSelected(position: Int) {
                    fragments[position].logSelect()
                    requireView().findViewById<BottomNavigationView>(R.id.navigation).menu
                        .getItem(position)
                        .isChecked = true
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Do nothing
                }
            })

        // Menu taps come back to onNavigationItemSelected on this fragment, which moves the pager.
        requireView().findViewById<BottomNavigationView>(R.id.navigation)
            .setOnNavigationItemSelectedListener(this)
        requireView().findViewById<BottomNavigationView>(R.id.navigation)
            .performClick()

        requireView().findViewById<IconAd>(R.id.icon_ad)
            .setAnimations(
                listOf(
                    com.pelsanex.framework.R.raw.ads_gift_box,
                    com.pelsanex.framework.R.raw.ads_three,
                    com.pelsanex.framework.R.raw.ads_four,
                    com.pelsanex.framework.R.raw.ads_five
                )
            )
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Maps menu ids to page indices. Any id other than the first three goes to page 3.
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = when (item.itemId) {
            R.id.navigation_pie_chart -> 0
            R.id.navigation_chart -> 1
            R.id.navigation_percent -> 2
            else -> 3
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_percentage, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Reset takes the page at the current pager position, treats it as a ClearableFragment
            // and clears it.
            R.id.action_percentage_reset -> (fragments[requireView().findViewById<ViewPager>(R.id.viewpager).currentItem] as ClearableFragment).clearFragment()
            R.id.action_percentage_settings -> startActivity(
                Intent(
                    requireContext(),
                    SettingsActivity::class.java
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When the toolbar has no content description, this sets "navigationIcon" temporarily so
     * findViewsWithText can locate the navigation button, then clears it again. It returns null if
     * no view matches, for example when no navigation icon is shown.
     */
    private fun getNavigationIconView(toolbar: Toolbar): View? {
        val hasContentDescription = !TextUtils.isEmpty(toolbar.navigationContentDescription)
        val label = if (hasContentDescription) toolbar.navigationContentDescription else "navigationIcon"
        toolbar.navigationContentDescription = label
        val potentialViews: ArrayList<View> = arrayListOf()
        toolbar.findViewsWithText(potentialViews, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)

        if (!hasContentDescription) {
            toolbar.navigationContentDescription = null
        }

        return potentialViews.firstOrNull()
    }

}
