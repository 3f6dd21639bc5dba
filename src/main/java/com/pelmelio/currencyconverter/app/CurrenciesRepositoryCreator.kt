/*
 * Builds the currencies repository from the currency DAO, the preferences DAO and the data source,
 * each resolved from the calling graph.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.CurrencyDao
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepositoryImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object CurrenciesRepositoryCreator : (NoArgSimpleBindingKodein<*>) -> CurrenciesRepositoryImpl {

    /**
     * Resolving the data source here can also build the API and the interceptor on first use,
     * because those creators are chained.
     */
    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): CurrenciesRepositoryImpl =
            CurrenciesRepositoryImpl(
                    contextKodein.instance<CurrencyDao>(),
                    contextKodein.instance<PreferencesDao>(),
                    contextKodein.instance<DataSource>())

}
