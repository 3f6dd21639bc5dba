/*
 * An item touch callback for the CurrenciesAdapter's Currency rows that adds nothing beyond fixing
 * the item type.
 */
package com.pelmelio.currencyconverter.ui.main.home

import android.content.Context

import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.utils.SimpleItemTouchHelperCallback

/**
 * The internal constructor limits creation to this module.
 */
class CurrencyTouchHelperCallback internal constructor(
    adapter: CurrenciesAdapter,
    context: Context
) : SimpleItemTouchHelperCallback<Currency>(adapter, context)
