/*
 * Contract for asking an implementer to open its drawer.
 */
package com.pelsanex.loancalculator.ui.activities

interface DrawerInterface {
    fun openDrawer()
}
