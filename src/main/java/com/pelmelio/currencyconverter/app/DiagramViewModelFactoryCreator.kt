/*
 * Builds a diagram view model factory from the timeseries repository and a list of currency names.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModelFactory
import org.kodein.di.bindings.BindingKodein
import org.kodein.di.generic.instance

internal object DiagramViewModelFactoryCreator : (BindingKodein<*>, List<String>) -> DiagramViewModelFactory {

    /**
     * currencyNames is the argument the caller passes at lookup; only the repository comes from
     * the graph.
     */
    override fun invoke(contextKodein: BindingKodein<*>, currencyNames: List<String>): DiagramViewModelFactory =
            DiagramViewModelFactory(contextKodein.instance<TimeseriesRepository>(), currencyNames)

}
