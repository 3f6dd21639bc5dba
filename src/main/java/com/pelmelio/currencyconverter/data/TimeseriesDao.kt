/*
 * Stores daily rates keyed by currency and date, and reads back the newest stored date or one
 * currency's series in date order.
 */
package com.pelmelio.currencyconverter.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import java.util.Date

@Dao
interface TimeseriesDao {
    /**
     * The primary key is (name, date), so loading a day again replaces that day's rate instead of
     * adding a row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(timeseries: List<TimeseriesRate>)

    /**
     * Returns null while the table is empty.
     */
    @Query("SELECT MAX(date) FROM timeseries")
    fun getLastDate(): Date?

    @Query("SELECT * FROM timeseries WHERE name = :name ORDER BY date")
    fun getTimeseries(name: String): LiveData<List<TimeseriesRate>>
}
