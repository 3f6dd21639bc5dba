package com.pelsanex.percentagecalculator.ui.activities

/**
 * Lets a fragment ask its host activity to open the percentage drawer.
 */
interface DrawerPercentageInterface {
    fun openPercentageDrawer()
}
