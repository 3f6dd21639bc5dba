/*
 * One row of string_preferences: a String value stored under a unique key.
 */
package com.pelmelio.currencyconverter.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "string_preferences")
data class StringPreference(
    @PrimaryKey
    var key: String,
    var value: String
)
