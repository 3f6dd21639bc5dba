/*
 * Carries the type PreferencesDao as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.PreferencesDao
import org.kodein.di.TypeReference

class PreferencesDaoTypeReference : TypeReference<PreferencesDao>()
