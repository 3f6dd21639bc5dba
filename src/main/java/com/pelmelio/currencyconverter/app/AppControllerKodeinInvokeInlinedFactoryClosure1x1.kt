package com.pelmelio.currencyconverter.app

import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedFactoryClosure1x1 : TypeReference<List<String>>()
