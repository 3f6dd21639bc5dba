/*
 * Builds chart points for the exchange rate between two currencies from two rate time series held
 * by a repository. Both series are observed until onCleared, and a change to either one reruns
 * updateValues with the last period, so nothing is posted until a period has been requested once.
 */
package com.pelmelio.currencyconverter.ui.diagram

import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import com.github.mikephil.charting.data.Entry
import java.util.Date

class DiagramViewModel(
    private val timeseriesRepository: TimeseriesRepository,
    currencyNames: List<String>
) : ViewModel() {
    /**
     * currencyNames needs at least two entries.
     */
    var leftCurrencyName = currencyNames[0]
        private set
    var rightCurrencyName = currencyNames[1]
        private set
    private val leftCurrencyValues =
        timeseriesRepository.getTimeseries(leftCurrencyName)
    private val rightCurrencyValues =
        timeseriesRepository.getTimeseries(rightCurrencyName)
    private var lastPeriod: Long? = null
    private var swapped = false
    private val _values: MutableLiveData<List<Entry>> = MutableLiveData(ArrayList())
    val values: LiveData<List<Entry>> = _values

    private val seriesObserver = Observer<List<TimeseriesRate>> {
        lastPeriod?.also { updateValues(it) }
    }

    init {
        leftCurrencyValues.observeForever(seriesObserver)
        rightCurrencyValues.observeForever(seriesObserver)
    }

    override fun onCleared() {
        leftCurrencyValues.removeObserver(seriesObserver)
        rightCurrencyValues.removeObserver(seriesObserver)
    }

    fun updateValues(period: Long) {
        lastPeriod = period
        val timeFrom = Date(System.currentTimeMillis() - period)
        // Returns without posting while either series has no value; lastPeriod is already set, so
        // the observer retries when the data arrives.
        val firstValues = (if (swapped) rightCurrencyValues else leftCurrencyValues)
            .value?:return
        val secondValues = (if (swapped) leftCurrencyValues else rightCurrencyValues)
            .value?:return
        // Keeps first-series rates dated on or after the cutoff, pairs each with the second-series
        // rate of the same date and drops dates with no match; x is the running index, so dropped
        // dates leave no gap, and y is second over first, e.g. 5.0 over 2.0 gives 2.5.
        _values.postValue(
            firstValues
            .filter { it.date >= timeFrom }
            .map { firstValue -> firstValue to secondValues.find { it.date == firstValue.date } }
            .filter{ it.second!=null}
            .mapIndexed { i: Int, pair: Pair<TimeseriesRate, TimeseriesRate?> ->
                val value: Float = pair.second!!.value / pair.first.value
                Entry(
                    i.toFloat(),
                    value,
                    null,
                    DateFormat.format("yyyy-MM-dd", pair.first.date).toString()
                )
            })
    }

    fun swapCurrencies() {
        val tmp = leftCurrencyName
        leftCurrencyName = rightCurrencyName
        rightCurrencyName = tmp
        // Flipping swapped changes which series is the divisor, so the re-posted rates are
        // inverted.
        swapped = !swapped
        lastPeriod?.also { updateValues(it) }
    }
}
