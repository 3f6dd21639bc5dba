/*
 * One row of double_preferences: a Double value stored under a unique key.
 */
package com.pelmelio.currencyconverter.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "double_preferences")
data class DoublePreference(
    @PrimaryKey
    var key: String,
    var value: Double
)
