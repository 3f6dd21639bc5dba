/*
 * Builds the timeseries repository from the timeseries DAO and the data source, both resolved from
 * the calling graph.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.TimeseriesDao
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepositoryImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object TimeseriesRepositoryCreator : (NoArgSimpleBindingKodein<*>) -> TimeseriesRepositoryImpl {

    /**
     * The arguments follow the constructor order: the DAO first, then the data source.
     */
    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): TimeseriesRepositoryImpl =
            TimeseriesRepositoryImpl(
                    contextKodein.instance<TimeseriesDao>(),
                    contextKodein.instance<DataSource>())

}
