/*
 * Reads and writes the currencies table: an upsert that replaces on conflict, name-ordered reads
 * as LiveData or as a blocking list, and a lookup by code.
 */
package com.pelmelio.currencyconverter.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelmelio.currencyconverter.data.model.Currency

@Dao
interface CurrencyDao {
    /**
     * REPLACE overwrites the whole row with the same name, so saving Currency("USD", 1.1f) sets
     * fullName to null.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(currencies: List<Currency>)

    @Query("SELECT * FROM currencies ORDER BY name")
    fun getAllCurrenciesAsync(): LiveData<List<Currency>>

    @Query("SELECT * FROM currencies ORDER BY name")
    fun allCurrencies(): List<Currency>

    /**
     * Returns null when no row has that code.
     */
    @Query("SELECT * FROM currencies WHERE name = :name")
    fun getCurrency(name: String): Currency?
}
