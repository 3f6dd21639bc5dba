package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedBindDefaultClosure1x4 : TypeReference<TimeseriesRepository>()
