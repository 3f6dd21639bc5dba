/*
 * A producer that always returns the fragment it was given.
 */
package com.pelmelio.currencyconverter.ui.main.home

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
