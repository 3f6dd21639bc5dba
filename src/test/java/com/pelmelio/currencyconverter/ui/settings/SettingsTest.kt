/*
 * Drives the settings screen under Robolectric and checks that each control changes app-wide
 * behaviour and keeps it. Decimal places are set through a seek bar and read back through the
 * shared number formatter and a freshly loaded Settings. The vibration switch is checked through
 * VibrateUtils and the shadowed system vibrator. The about entry is followed into AboutUsActivity
 * and then its feedback button. Each test builds its own SettingsActivity, and idle() flushes the
 * main looper so that posted listener work has run before anything is asserted.
 */
package com.pelmelio.currencyconverter.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.utils.Settings
import com.pelmelio.currencyconverter.utils.Utils
import com.pelmelio.currencyconverter.utils.VibrateUtils
import com.pelmelio.currencyconverter.utils.VibrateUtils.playVibration
import com.pelsanex.framework.ui.activities.AboutUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so work posted by a control's listener has
     * finished before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSettings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun decimalPlacesChangeTheFormatterAndAreStored() {
        val activity = openSettings()
        // With the default of two places, 1234.567 rounds to 1 234.57, grouped with a space.
        assertEquals("1 234.57", Utils.getFormatter().format(1234.567))

        activity.findViewById<SeekBar>(R.id.decimal_seekbar).progress = 4
        idle()

        assertEquals("4", activity.findViewById<TextView>(R.id.input_decimal).text.toString())
        // Four places pad the same value to 1 234.5670, which shows the shared formatter was
        // rebuilt from the seek bar.
        assertEquals("1 234.5670", Utils.getFormatter().format(1234.567))
        // What a restart reads back
        assertEquals(4, Settings().apply { loadSettings(app) }.decimalPlaces)

        // At zero places 1234.567 rounds up to 1 235, and the formatter follows the bar without an
        // idle.
        activity.findViewById<SeekBar>(R.id.decimal_seekbar).progress = 0
        assertEquals("1 235", Utils.getFormatter().format(1234.567))
    }

    @Test
    fun vibrationSwitchIsStoredAndObeyed() {
        val activity = openSettings()
        val switch = activity.findViewById<SwitchCompat>(R.id.vibrate_switch)
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // Vibration starts enabled, so the first click turns it off and the second turns it back
        // on.
        assertTrue(switch.isChecked)

        switch.performClick()
        idle()
        assertFalse(VibrateUtils.getEnabled(app))
        app.playVibration()
        assertFalse(vibrator.isVibrating)
        // the reopened screen shows the stored value
        assertFalse(openSettings().findViewById<SwitchCompat>(R.id.vibrate_switch).isChecked)

        // The switch still belongs to the first activity, so this click toggles that screen, not
        // the reopened one.
        switch.performClick()
        idle()
        assertTrue(VibrateUtils.getEnabled(app))
        app.playVibration()
        assertTrue(vibrator.isVibrating)
    }

    @Test
    fun aboutScreenShowsVersionAndSendsFeedbackThroughAChooser() {
        val settings = openSettings()
        settings.findViewById<TextView>(com.pelsanex.framework.R.id.about_us_label).performClick()
        val aboutIntent = shadowOf(settings).nextStartedActivity
        assertEquals(AboutUsActivity::class.java.name, aboutIntent.component!!.className)

        val about = Robolectric.buildActivity(AboutUsActivity::class.java, aboutIntent).setup().get()
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertFalse(versionName.isNullOrEmpty())
        assertEquals(versionName,
            about.findViewById<TextView>(com.pelsanex.framework.R.id.input_release_version).text.toString())

        about.findViewById<TextView>(com.pelsanex.framework.R.id.send_feedback).performClick()
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated; the chooser carries the mail
        // intent under EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Feedback goes out as a mailto address through ACTION_SENDTO, wrapped in a chooser rather
        // than sent directly.
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("support@example.com", mail.data!!.schemeSpecificPart)
    }
}
