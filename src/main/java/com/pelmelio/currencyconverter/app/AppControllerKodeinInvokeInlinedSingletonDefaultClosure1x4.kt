package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.PreferencesDao
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedSingletonDefaultClosure1x4 : TypeReference<PreferencesDao>()
