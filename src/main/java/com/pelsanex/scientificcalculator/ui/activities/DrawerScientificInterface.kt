package com.pelsanex.scientificcalculator.ui.activities

/**
 * Implemented by the screen that owns the scientific drawer menu.
 */
interface DrawerScientificInterface {
    /**
     * Метод для открытия бокового меню (Drawer Menu)
     */
    fun openScientificDrawer()
}
