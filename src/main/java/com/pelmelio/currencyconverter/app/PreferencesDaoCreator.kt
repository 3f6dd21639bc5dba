/*
 * Supplies the preferences DAO by asking the graph's AppDatabase for it.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.PreferencesDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object PreferencesDaoCreator : (NoArgSimpleBindingKodein<*>) -> PreferencesDao {

    /**
     * The DAO belongs to the bound database, so it shares that database's single instance.
     */
    override fun invoke(contextKodein: NoArgSimpleBindingKodein<*>): PreferencesDao =
            contextKodein.instance<AppDatabase>().preferencesDao()

}
