/*
 * Creates the connectivity interceptor for its singleton binding. It needs nothing from the graph,
 * so contextKodein goes unused.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptorImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ConnectivityInterceptorCreator : (NoArgSimpleBindingKodein<*>) -> ConnectivityInterceptorImpl {

    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): ConnectivityInterceptorImpl =
            ConnectivityInterceptorImpl()

}
