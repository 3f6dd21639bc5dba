/*
 * Carries the type AppDatabase as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.AppDatabase
import org.kodein.di.TypeReference

class AppDatabaseTypeReference : TypeReference<AppDatabase>()
