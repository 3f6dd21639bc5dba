package com.pelmelio.currencyconverter.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One currency by its code: value is its rate against the API's base currency, fullName its
 * display name. A latest-rates answer gives the rate only, a symbols answer the full name only.
 */
@Entity(tableName = "currencies")
data class Currency(
    @PrimaryKey
    var name: String,
    var value: Float,
    var fullName: String?
) {
    @Ignore
    constructor(name: String, value: Float) : this(name, value, null)

    @Ignore
    constructor(name: String, fullName: String) : this(name, 0f, fullName)
}
