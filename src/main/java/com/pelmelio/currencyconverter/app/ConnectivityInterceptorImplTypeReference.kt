/*
 * Carries the type ConnectivityInterceptorImpl as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptorImpl
import org.kodein.di.TypeReference

class ConnectivityInterceptorImplTypeReference : TypeReference<ConnectivityInterceptorImpl>()
