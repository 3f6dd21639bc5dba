package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptorImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object AppControllerKodeinClosure1x5 : (NoArgSimpleBindingKodein<*>) -> ConnectivityInterceptorImpl {

    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): ConnectivityInterceptorImpl =
            ConnectivityInterceptorImpl()

}
