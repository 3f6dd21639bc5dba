package com.pelsanex.framework.notificationBar

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.pelsanex.framework.R

/**
 * Hosts the preference screen that toggles the notification bar.
 */
class SettingsPreferences : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_settings_preferences)

        supportFragmentManager.beginTransaction()
            .replace(R.id.pelsanex_settings, SettingsInnerFragment())
            .commit()
    }

    class SettingsInnerFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings_preferences, rootKey)
            
            val pelsanexBarPref: SwitchPreferenceCompat? = findPreference("pelsanex_bar")
            pelsanexBarPref?.apply {
                // The switch is initialised from PelsaNexBar rather than from its own stored key, so
                // the two stay in step.
                isChecked = PelsaNexBar.isEnabled(requireContext())
                // Returning true lets the switch persist its own value as well; the PelsaNexBar flag
                // is written separately.
                setOnPreferenceChangeListener { _, newValue ->
                    PelsaNexBar.setEnabled(requireContext(), newValue as Boolean)
                    true
                }
            }
        }
    }
}
