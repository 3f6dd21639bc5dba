package com.pelmelio.currencyconverter.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.utils.Settings
import com.pelmelio.currencyconverter.utils.VibrateUtils
import com.pelsanex.framework.ads.AdsConsent
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.activities.AboutUsActivity

/**
 * Converter settings: decimal places, vibration, personalised-ads consent and the about screen.
 */
class SettingsActivity : PelsaNexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = "Settings"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)

        // The seek bar position is the number of decimal places. It is set before the listener is
        // attached, so showing the current value writes nothing.
        val decimalView = findViewById<TextView>(R.id.input_decimal)
        val decimalSeekBar = findViewById<SeekBar>(R.id.decimal_seekbar)
        decimalSeekBar.progress = Settings.instance.decimalPlaces
        decimalView.text = Settings.instance.decimalPlaces.toString()
        decimalSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                decimalView.text = progress.toString()
                Settings.instance.setDecimalPlaces(this@SettingsActivity, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        val vibrateSwitch = findViewById<SwitchCompat>(R.id.vibrate_switch)
        vibrateSwitch.isChecked = VibrateUtils.getEnabled(this)
        vibrateSwitch.setOnCheckedChangeListener { _, isChecked ->
            VibrateUtils.setEnabled(this, isChecked)
        }

        // The personalised-ads entry starts hidden and is shown only when a consent form exists.
        val adsConsentView = findViewById<View>(R.id.ads_consent_configure)
        AdsConsent.isConsentFormAvailable(this) { available ->
            adsConsentView.visibility = if (available) View.VISIBLE else View.GONE
        }
        adsConsentView.setOnClickListener {
            AdsConsent.openConsentForm(this)
        }

        findViewById<View>(com.pelsanex.framework.R.id.about_us_label).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
    }

    /**
     * Up closes this screen rather than recreating a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
