package com.pelmelio.currencyconverter.ui.widget.theme

/**
 * Holds one widget theme: its id, preview drawable and style resource.
 */
class ThemeWidget(val id: Int, val themeImage: Int, val themeStyle: Int)
