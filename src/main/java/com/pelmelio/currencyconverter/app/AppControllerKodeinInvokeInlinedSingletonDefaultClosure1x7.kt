package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.DataSourceImpl
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedSingletonDefaultClosure1x7 : TypeReference<DataSourceImpl>()
