package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.CurrencyDao
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedSingletonDefaultClosure1x2 : TypeReference<CurrencyDao>()
