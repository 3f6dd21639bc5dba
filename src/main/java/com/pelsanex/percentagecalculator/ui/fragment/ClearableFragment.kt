/*
 * Declares clearFragment(), which the calculator fragments implement to reset their inputs.
 */
package com.pelsanex.percentagecalculator.ui.fragment

interface ClearableFragment  {
    fun clearFragment()
}
