/*
 * Appends the API access key from Firebase Remote Config to every outgoing request as the
 * access_key query parameter, leaving the rest of the request as it was.
 */
package com.pelmelio.currencyconverter.data.network

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptorImpl :
    ConnectivityInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on each request, so an updated config value applies without rebuilding the client.
        val apiKey = FirebaseRemoteConfig.getInstance()["fixer_key"].asString()

        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url()

        val url = originalHttpUrl.newBuilder()
            .addQueryParameter("access_key", apiKey)
            .build()

        val requestBuilder = originalRequest.newBuilder().url(url)
        return chain.proceed(requestBuilder.build())
    }
}
