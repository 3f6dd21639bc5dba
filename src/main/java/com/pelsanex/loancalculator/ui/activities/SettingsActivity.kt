/*
 * Hosts a preference screen where the loan calculator's currency is chosen and stored through
 * Settings. The activity inflates its layout, swaps SettingsFragment into the settings_loan
 * container, and sets up the toolbar with an up arrow that acts as back. The fragment fills the
 * currency list from Joda-Money's registered currencies and writes the picked position back to
 * Settings.currency as an integer index.
 */
package com.pelsanex.loancalculator.ui.activities

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.loancalculator.R
import com.pelsanex.loancalculator.utils.Settings
import org.joda.money.CurrencyUnit

class SettingsActivity : PelsaNexActivity() {

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.root_preferences_loan, rootKey)

            findPreference<ListPreference>("currency")?.apply {
                val currencies = CurrencyUnit.registeredCurrencies()

                // Entries show currency codes, while entry values are list positions as strings
                // ("0", "1", ...). The stored setting is therefore an index into
                // registeredCurrencies, not a code, and LoanAdapter resolves it through the same
                // list.
                entries = currencies.map { it.code }.toTypedArray()
                entryValues = currencies.indices.map { it.toString() }.toTypedArray()
                // Selects the row matching the stored index so the list opens on the current
                // choice.
                setValueIndex(Settings.currency)
                // The listener gets the chosen entry value string and parses it back to the index.
                // Returning true lets the preference keep the new value.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    Settings.currency = (newValue as String).toInt()
                    true
                }
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_settings)

        // replace puts a fresh fragment into the container each time onCreate runs.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_loan, SettingsFragment())
            .commit()

        setSupportActionBar(findViewById(R.id.toolbar))
        title = "Settings"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
