package com.pelmelio.currencyconverter.data.model

import androidx.room.Entity
import java.util.Date

/**
 * The rate of one currency on one day.
 */
@Entity(tableName = "timeseries", primaryKeys = ["name", "date"])
data class TimeseriesRate(
    var name: String,
    var value: Float,
    var date: Date
)
