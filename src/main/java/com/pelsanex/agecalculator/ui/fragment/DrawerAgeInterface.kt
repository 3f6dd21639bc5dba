/*
 * Declares one callback that implementers use to open the age drawer.
 */
package com.pelsanex.agecalculator.ui.fragment

interface DrawerAgeInterface {
    fun openAgeDrawer()
}
