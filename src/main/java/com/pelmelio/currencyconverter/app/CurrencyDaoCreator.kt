/*
 * Supplies the currency DAO by asking the graph's AppDatabase for it.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.CurrencyDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object CurrencyDaoCreator : (NoArgSimpleBindingKodein<*>) -> CurrencyDao {

    /**
     * The DAO belongs to the bound database, so it shares that database's single instance.
     */
    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): CurrencyDao =
            contextKodein.instance<AppDatabase>().currencyDao()

}
