/*
 * Holds a time-series response; the repository stores rates.timeseries and skips the response when
 * rates is null.
 */
package com.pelmelio.currencyconverter.data.response

import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import java.util.ArrayList

class TimeseriesResponse : Response() {
    var rates: TimeseriesRates? = null

    class TimeseriesRates {
        var timeseries: ArrayList<TimeseriesRate> = ArrayList()
    }
}
