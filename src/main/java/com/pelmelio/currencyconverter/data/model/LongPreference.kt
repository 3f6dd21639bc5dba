/*
 * One row of long_preferences: a Long value stored under a unique key.
 */
package com.pelmelio.currencyconverter.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "long_preferences")
data class LongPreference(
    @PrimaryKey
    var key: String,
    var value: Long
)
