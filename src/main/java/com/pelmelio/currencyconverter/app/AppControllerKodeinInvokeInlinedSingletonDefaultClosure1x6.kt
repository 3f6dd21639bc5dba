package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.API
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedSingletonDefaultClosure1x6 : TypeReference<API>()
