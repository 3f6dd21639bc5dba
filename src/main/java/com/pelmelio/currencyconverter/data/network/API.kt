/*
 * Declares the Retrofit endpoints for latest rates, currency symbols and a date-range timeseries,
 * and builds the client that serves them. Calling API(interceptor) runs the companion invoke. It
 * joins an OkHttp client, a lenient Gson with custom adapters and a coroutine call adapter, so
 * each endpoint returns a Deferred to await.
 */
package com.pelmelio.currencyconverter.data.network

import com.pelmelio.currencyconverter.data.response.CurrencyResponse
import com.pelmelio.currencyconverter.data.response.SymbolsResponse
import com.pelmelio.currencyconverter.data.response.TimeseriesResponse
import com.pelmelio.currencyconverter.utils.Utils
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Date

/**
 * Retrofit rejects a base URL without the trailing slash, and the relative endpoint paths resolve
 * against it. The fixer.base.url system property overrides it.
 */
const val baseUrl = "https://data.fixer.io/api/"

interface API {

    @GET("latest")
    fun getCurrenciesAsync(): Deferred<CurrencyResponse>

    @GET("symbols")
    fun getSymbolsAsync(): Deferred<SymbolsResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so either date may be omitted
     * from the request.
     */
    @GET("timeseries")
    fun getTimeseriesAsync(
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): Deferred<TimeseriesResponse>

    companion object {
        operator fun invoke(
            connectivityInterceptor: ConnectivityInterceptor
        ): API {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            // Application interceptors run in the order they are added, so the logger sees the
            // request before the access_key parameter is appended and logs the URL without it.
            val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(connectivityInterceptor)
                .build()

            // Lenient parsing lets Gson accept loosely formed JSON, and the Utils adapters take
            // over parsing of the three nested response types and of every Date field.
            val gson = GsonBuilder()
                .setLenient()
                .registerTypeAdapter(
                    CurrencyResponse.Rates::class.java,
                    Utils.RatesDeserializer()
                )
                .registerTypeAdapter(
                    SymbolsResponse.Symbols::class.java,
                    Utils.SymbolsDeserializer()
                )
                .registerTypeAdapter(
                    TimeseriesResponse.TimeseriesRates::class.java,
                    Utils.TimeseriesRatesDeserializer()
                )
                .registerTypeAdapter(Date::class.java, Utils.TimestampTypeAdapter())
                .create()

            return Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("fixer.base.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(API::class.java)
        }
    }
}
