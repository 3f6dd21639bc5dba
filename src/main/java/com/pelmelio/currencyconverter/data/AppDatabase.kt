/*
 * Declares the Room database over five tables: currencies, timeseries rates and three key-value
 * preference tables. It hands out one instance built on the application context, and the Kodein
 * creators take the DAOs from it.
 */
package com.pelmelio.currencyconverter.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.DoublePreference
import com.pelmelio.currencyconverter.data.model.LongPreference
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelmelio.currencyconverter.utils.DataConverter

/**
 * This is version 1 with export off, so no schema file is written. The builder sets no migration
 * or fallback, so changing an entity needs a new version and a migration.
 */
@Database(
    entities = [
        Currency::class,
        TimeseriesRate::class,
        StringPreference::class,
        DoublePreference::class,
        LongPreference::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The converters in DataConverter apply to every entity and DAO of this database.
 */
@TypeConverters(DataConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun currencyDao(): CurrencyDao
    abstract fun timeseriesDao(): TimeseriesDao
    abstract fun preferencesDao(): PreferencesDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The one database of the app; every caller gets the same instance.
         */
        operator fun invoke(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock means two threads that both missed the
                // first check still build only one database. Passing applicationContext keeps the
                // singleton from holding an activity.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "currencies.db"
                )
                    // The DAOs are blocking calls, and the view models' suspend functions make
                    // them from the screens' main-thread scopes.
                    .allowMainThreadQueries()
                    .build().also { instance = it }
            }
    }
}
