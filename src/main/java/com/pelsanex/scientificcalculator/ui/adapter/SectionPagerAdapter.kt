/*
 * Adapts a list of fragments to a ViewPager, with one page per entry in list order.
 */
package com.pelsanex.scientificcalculator.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behavior only the current page is resumed, and the other pages stop at STARTED.
 */
class SectionPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var fragments = fragments
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
