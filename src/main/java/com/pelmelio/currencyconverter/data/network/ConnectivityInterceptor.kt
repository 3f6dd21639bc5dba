/*
 * Marker type, so the access-key interceptor can be supplied by its own type.
 */
package com.pelmelio.currencyconverter.data.network

import okhttp3.Interceptor

interface ConnectivityInterceptor : Interceptor
