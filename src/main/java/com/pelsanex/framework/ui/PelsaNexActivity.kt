/*
 * Base activity that applies the app's current theme, logs an open event on each resume, and, in
 * the configured first activity only, chains update, survey and rate dialogs, each started from
 * the previous one's callback. A flag set in onPause, only when the app is in background, lets
 * onResume show a resume dialog and then an interstitial to non-premium users, rate-limited by a
 * remote-config interval.
 */
package com.pelsanex.framework.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelsanex.framework.ads.AdsHelper
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.firebase.UpdateChecker
import com.pelsanex.framework.internal.utils.isApplicationInBackground
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.dialogs.ExitDialog
import com.pelsanex.framework.ui.dialogs.ResumeDialog
import com.pelsanex.framework.ui.dialogs.SurveyDialog
import com.pelsanex.framework.ui.dialogs.ratedialog.RateDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

/**
 * This is the root level Activity for all PelsaNex Android apps.
 * It hosts functionality needed in all screens.
 *
 * @param resumeDialogEnabled The flag if show ResumeDialog on [onResume] result
 * @param exitDialogEnabled The flag if show ExitDialog on [onBackPressed] result
 */
open class PelsaNexActivity(
    private val resumeDialogEnabled: Boolean = false,
    private val exitDialogEnabled: Boolean = false
) : AppCompatActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Starts at 0, so the first eligible resume passes the interval check.
     */
    private var lastInterstitialAdShowedMillis: Long = 0
    /**
     * Background pauses only, so moving between screens inside the app never counts.
     */
    private var wasPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // With no current theme, the manifest theme stays in effect.
        PelsaNexApplication.instance.currentTheme?.apply { setTheme(themeStyle) }

        // Exact class match, so a subclass of the configured first activity does not start the
        // dialog chain.
        if (PelsaNexConfig.firstActivity == this.javaClass) {
            startMainActivityFlow()
        }
    }

    private fun startMainActivityFlow() {
        UpdateChecker.showUpdateDialogIfNeeded(this) {
            SurveyDialog(this).show {
                RateDialog(this).showIfMeetsConditions {
                    logMainScreenOpened()
                }
            }
        }
    }

    /**
     * Wrapper for logging Analytics events.
     */
    open fun logEvent(eventName: String, data: Bundle = Bundle()) = firebaseAnalytics?.logEvent(eventName, data)

    override fun onBackPressed() {
        if (exitDialogEnabled) {
            ExitDialog(this, AdsHelper.getNativeAd()) {
                // Default back handling runs only from the exit dialog's callback, not right away.
                super.onBackPressed()
            }.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isApplicationInBackground(this)) {
            wasPaused = true
        }
    }

    override fun onResume() {
        super.onResume()

        logEvent("${this.javaClass.simpleName}Opened")

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // For example, 5 minutes gives 5 * 60 * 1000 = 300000 ms in the check below.
        val resumeDialogFreqMins = remoteConfig["resume_dialog_freq_mins"].asLong().toInt()

        if (resumeDialogEnabled && wasPaused && !SubscriptionHelper.hasPremium() &&
            System.currentTimeMillis() - lastInterstitialAdShowedMillis > resumeDialogFreqMins * 60 * 1000
        ) {
            // Stamped when the dialog is shown, so the next interval counts from here.
            lastInterstitialAdShowedMillis = System.currentTimeMillis()
            ResumeDialog(this).show {
                AdsHelper.showInterstitial(this)
            }
        }
        // Cleared on every resume so a later in-app return does not reuse an old background pause.
        wasPaused = false

        // Writes false to this flag on every resume, in private preferences.
        this.getSharedPreferences("shared_pelsanex_bar", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("pelsanex_active", false)
            .apply()
    }

    /**
     * Wrapper for logging the main screen open events.
     */
    open fun logMainScreenOpened() = logEvent("main_screen_opened")
}
