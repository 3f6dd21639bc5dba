/*
 * Hosts the percentage calculator's preference screen, where the number of decimals is set with a
 * seek bar and saved in Settings. The activity places SettingsFragment into its container,
 * installs the toolbar as the action bar and makes the up arrow act as back.
 */
package com.pelsanex.percentagecalculator.ui.activities

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.percentagecalculator.R
import com.pelsanex.percentagecalculator.utils.Settings

class SettingsActivity : PelsaNexActivity() {
    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.root_percentage_preferences, rootKey)

            findPreference<SeekBarPreference>("decimals")?.apply {
                // Starts the seek bar at the stored Settings.decimals, overriding any default from
                // the XML.
                value = Settings.decimals

                // A SeekBarPreference passes its new value as an Int, which is written straight to
                // Settings. Returning true lets the preference keep it.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    Settings.decimals = newValue as Int
                    true
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_percentage_settings)

        // replace puts a fresh fragment into the container each time onCreate runs.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_percentage_calculator, SettingsFragment())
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
