package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModelFactory
import org.kodein.di.TypeReference

class AppControllerKodeinInvokeInlinedFactoryClosure1x2 : TypeReference<DiagramViewModelFactory>()
