/*
 * Refreshes stored exchange rates when started, for example from the widget's update area. It
 * fetches rates on an IO coroutine and carries over the full names already stored. It then saves
 * the rates and the formatted timestamp and redraws every widget.
 */
package com.pelmelio.currencyconverter.ui.widget

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.pelmelio.currencyconverter.app.AppController
import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.StringPreference
import com.pelmelio.currencyconverter.data.network.API
import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptorImpl
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepositoryImpl

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateCurrenciesService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val db = AppDatabase(this)
        val dao = db.currencyDao()
        val preferenceDao = db.preferencesDao()

        // A failed fetch, offline for one, is logged; the service stops itself when the work ends.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            // await suspends the coroutine until the network response arrives, so the steps below
            // run only after the fetch.
            val data = API(ConnectivityInterceptorImpl()).getCurrenciesAsync().await()

            val currencies: List<Currency> = dao.allCurrencies() //Get old currencies for fullnames

            data.rates?.rates?.let {
                for (currency in it) {
                    // Full names come from the currencies already stored, matched by name, and
                    // fetched currencies with no match keep their own value.
                    currencies.forEach { storedCurrency ->
                        if (currency.name == storedCurrency.name) {
                            currency.fullName = storedCurrency.fullName
                        }
                    }
                }

                // The merged list is upserted, so existing rows are updated and new currencies are
                // added.
                dao.upsert(it)
            }
            data.timestamp?.let {
                // The timestamp is stored under "lastUpdate" after formatting with the
                // repository's formatter.
                preferenceDao.upsert(StringPreference("lastUpdate",
                    CurrenciesRepositoryImpl.formatter.format(it)))
            }

            CurrencyWidget.updateAllWidgets(AppController.instance)
        }.invokeOnCompletion { stopSelf(startId) }

        // The service is not restarted if the system kills it.
        return Service.START_NOT_STICKY
    }
}
