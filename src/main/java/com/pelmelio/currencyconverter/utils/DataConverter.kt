/*
 * Room type converters map a nullable Date to its millisecond Long and back, and null stays null.
 */
package com.pelmelio.currencyconverter.utils

import androidx.room.TypeConverter
import java.util.Date

class DataConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
