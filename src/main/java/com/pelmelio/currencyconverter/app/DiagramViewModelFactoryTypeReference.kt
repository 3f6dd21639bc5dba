/*
 * Carries the type DiagramViewModelFactory as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModelFactory
import org.kodein.di.TypeReference

class DiagramViewModelFactoryTypeReference : TypeReference<DiagramViewModelFactory>()
