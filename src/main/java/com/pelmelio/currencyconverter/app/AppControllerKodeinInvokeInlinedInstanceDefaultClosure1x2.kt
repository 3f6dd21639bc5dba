package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedInstanceDefaultClosure1x2 : TypeReference<TimeseriesRepository>()
