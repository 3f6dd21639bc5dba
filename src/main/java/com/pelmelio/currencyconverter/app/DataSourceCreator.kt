/*
 * Builds the data source over the graph's API, which also triggers building the interceptor the
 * first time.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.API
import com.pelmelio.currencyconverter.data.network.DataSourceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * Declared to return DataSourceImpl but bound under DataSource.
 */
internal object DataSourceCreator : (NoArgSimpleBindingKodein<*>) -> DataSourceImpl {

    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): DataSourceImpl =
            DataSourceImpl(contextKodein.instance<API>())

}
