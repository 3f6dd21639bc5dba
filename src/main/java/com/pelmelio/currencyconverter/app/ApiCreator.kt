/*
 * Builds the network API for the dependency graph, passing in the connectivity interceptor that
 * the graph binds.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.API
import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptor
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ApiCreator : (NoArgSimpleBindingKodein<*>) -> API {

    /**
     * Each call looks the interceptor up in the same graph that asked for the API.
     */
    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): API =
            API(contextKodein.instance<ConnectivityInterceptor>())

}
