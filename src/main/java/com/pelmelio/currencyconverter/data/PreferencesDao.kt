/*
 * Stores key-value preferences in three tables, one per value type. Each upsert replaces the row
 * with the same key, and each read selects the value for one key.
 */
package com.pelmelio.currencyconverter.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelmelio.currencyconverter.data.model.DoublePreference
import com.pelmelio.currencyconverter.data.model.LongPreference
import com.pelmelio.currencyconverter.data.model.StringPreference

@Dao
interface PreferencesDao {
    /**
     * With REPLACE, saving an existing key overwrites its value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(preference: StringPreference)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(preference: DoublePreference)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(preference: LongPreference)

    /**
     * key is quoted with backticks because KEY is an SQLite keyword. The LiveData emits again
     * whenever the table changes.
     */
    @Query("SELECT value FROM string_preferences WHERE `key` = :key")
    fun getStringPreferenceAsync(key: String): LiveData<String>

    /**
     * Returns null when the key has no row.
     */
    @Query("SELECT value FROM string_preferences WHERE `key` = :key")
    fun getStringPreference(key: String): String?

    @Query("SELECT value FROM double_preferences WHERE `key` = :key")
    fun getDoublePreference(key: String): Double

    @Query("SELECT value FROM long_preferences WHERE `key` = :key")
    fun getLongPreference(key: String): Long
}
