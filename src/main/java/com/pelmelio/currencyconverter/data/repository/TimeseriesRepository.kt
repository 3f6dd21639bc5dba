/*
 * Contract for refreshing and observing stored rate history, per currency name.
 */
package com.pelmelio.currencyconverter.data.repository

import androidx.lifecycle.LiveData

import com.pelmelio.currencyconverter.data.model.TimeseriesRate

interface TimeseriesRepository {
    suspend fun updateData()
    fun getTimeseries(currencyName: String): LiveData<List<TimeseriesRate>>
}
