package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptor
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedBindDefaultClosure1x1 : TypeReference<ConnectivityInterceptor>()
