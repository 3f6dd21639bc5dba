/*
 * Keeps stored daily rates in step with the remote source: updateData derives a date range from
 * the last stored date and asks the data source to fetch it, while an observer set up at
 * construction upserts each downloaded response into the DAO, whose LiveData serves readers.
 */
package com.pelmelio.currencyconverter.data.repository

import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import com.pelmelio.currencyconverter.data.TimeseriesDao
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.data.response.TimeseriesResponse
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimeseriesRepositoryImpl(
    private val timeseriesDao: TimeseriesDao,
    private val dataSource: DataSource
) : TimeseriesRepository {

    init {
        this.dataSource.downloadedTimeseries.observeForever {
            persistFetchedTimeseries(it)
        }
    }

    override suspend fun updateData() {
        var from = timeseriesDao.getLastDate()

        if (from == null) {
            val now = System.currentTimeMillis()
            // With nothing stored, the range starts 360 days back; the L suffix keeps
            // 31,104,000,000 ms from overflowing Int.
            val oneYearInMillis = 360 * 24 * 60 * 60 * 1000L
            from = Date(now - oneYearInMillis)
        }

        val to = Date()
        // No fetch when the start lies less than a day before now.
        if (from.time >= to.time - 24 * 60 * 60 * 1000) {
            return
        }

        val fromString = DateFormat.format("yyyy-MM-dd", from).toString()
        val toString = DateFormat.format("yyyy-MM-dd", to).toString()
        dataSource.fetchTimeseries(fromString, toString)
    }

    override fun getTimeseries(currencyName: String): LiveData<List<TimeseriesRate>> {
        return timeseriesDao.getTimeseries(currencyName)
    }

    private fun persistFetchedTimeseries(fetchedTimeseries: TimeseriesResponse) {
        // The upsert runs on the IO dispatcher because LiveData observers are called on the main
        // thread; a response without rates writes nothing.
        GlobalScope.launch(Dispatchers.IO) {
            val timeseries = fetchedTimeseries.rates?.timeseries
            if (timeseries != null) {
                timeseriesDao.upsert(timeseries)
            }
        }
    }
}
