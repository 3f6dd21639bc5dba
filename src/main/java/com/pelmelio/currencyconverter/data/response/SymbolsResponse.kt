/*
 * Holds a symbols response, with its Currency list nested in a holder that defaults to empty.
 */
package com.pelmelio.currencyconverter.data.response

import com.pelmelio.currencyconverter.data.model.Currency
import java.util.ArrayList

class SymbolsResponse : Response() {
    var symbols: Symbols? = null

    class Symbols {
        var symbols: ArrayList<Currency> = ArrayList()
    }
}
