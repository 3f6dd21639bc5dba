/*
 * Carries the interface type ConnectivityInterceptor as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptor
import org.kodein.di.TypeReference

class ConnectivityInterceptorTypeReference : TypeReference<ConnectivityInterceptor>()
