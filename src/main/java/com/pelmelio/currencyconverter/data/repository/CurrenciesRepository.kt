/*
 * Declares the currency data contract: refreshing from the network, plus observable and one-shot
 * reads.
 */
package com.pelmelio.currencyconverter.data.repository

import androidx.lifecycle.LiveData

import com.pelmelio.currencyconverter.data.model.Currency

interface CurrenciesRepository {
    suspend fun updateData()
    fun getCurrenciesAsync(): LiveData<List<Currency>>
    suspend fun getCurrencies(): List<Currency>
}
