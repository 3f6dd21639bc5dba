/*
 * Holds a rate response: a timestamp, the base currency name and a nested Currency list that
 * starts empty.
 */
package com.pelmelio.currencyconverter.data.response

import com.pelmelio.currencyconverter.data.model.Currency
import java.sql.Timestamp
import java.util.ArrayList

class CurrencyResponse : Response() {
    var timestamp: Timestamp? = null

    var base: String? = null
    var rates: Rates? = null

    class Rates {
        var rates: ArrayList<Currency> = ArrayList()
    }
}
