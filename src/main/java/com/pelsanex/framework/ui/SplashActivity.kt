package com.pelsanex.framework.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pelsanex.framework.BuildConfig
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.textview.MaterialTextView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned only in the branch of onCreate that loads an ad. handleAd and onAdLoaded run only
     * from that branch, after the assignment.
     */
    lateinit var timer: CountDownTimer
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * True when no lastOpenDate has been stored yet. It is set by loadPreferencesData, and
     * resolveUserConsent then skips the consent request.
     */
    private var firstOpen = false

    private var startupTime = 0L

    /**
     * These daily counters are read back from preferences on a repeat open the same day and reset
     * to 0 on the first open of a new day.
     */
    private var interstitialToday: Long = 0
    private var openToday: Long = 0

    /**
     * Attached to the app open ad in onAdLoaded. A dismissed ad enters the app with adShowed true,
     * and a failed show enters with false.
     */
    private val fullScreenContentCallback = object: FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            startTheApp(false)
            firebaseAnalytics.logEvent("startup_interstitial_not_showed", null)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            firebaseAnalytics.logEvent("startup_interstitial_showed", null)
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            startTheApp(true)
            firebaseAnalytics.logEvent("startup_interstitial_closed", null)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            firebaseAnalytics.logEvent("startup_interstitial_impression", null)
        }
    }

    /**
     * Set once by startTheApp. Whichever of the timer, the load failure or the ad callbacks
     * finishes first is the only one that opens the first activity.
     */
    var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<MaterialTextView>(R.id.splash_app_name).text = PelsaNexConfig.appName

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.logEvent("app_open", null)

        loadPreferencesData()
        // Debug builds with skipSplashWhenDebug go straight in. Otherwise the splash is skipped
        // when interstitialToday has reached interstitial_at_startup_per_day and
        // splash_skip_if_no_ad is on.
        if (PelsaNexConfig.skipSplashWhenDebug && BuildConfig.DEBUG) {
            startTheApp(false)
        } else if (interstitialToday >= FirebaseRemoteConfig.getInstance()
                .get("interstitial_at_startup_per_day").asLong()
            && FirebaseRemoteConfig.getInstance()
                .get("splash_skip_if_no_ad").asBoolean()) {
            startTheApp(false)
        } else {
            // An ad is tried only when openToday has reached skip_interstitials_at_startup_per_day
            // and the last known state is not premium. For example, with a value of 2 the first
            // two opens of a day (openToday 0 and 1) go straight in, and the third tries an ad.
            if (openToday >= FirebaseRemoteConfig.getInstance()
                    .get("skip_interstitials_at_startup_per_day").asLong()
                && !SubscriptionHelper.getLastPremium()){
                startupTime = System.currentTimeMillis()
                // Fallback: if nothing has opened the app within 8000 ms, onFinish proceeds
                // without an ad. The 10 ms tick does nothing.
                timer = object : CountDownTimer(8000, 10) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        startTheApp(false)
                    }
                }
                // The timer starts only after consent is resolved, so time spent on the consent
                // form does not count toward the 8 seconds.
                resolveUserConsent {
                    timer.start()
                    handleAd()
                }
            }
            else startTheApp(false)
        }

    }

    private fun loadPreferencesData(){
        val pref = getSharedPreferences("prefs", MODE_PRIVATE)
        val editor = pref.edit()
        firstOpen = !pref.contains("lastOpenDate")
        // Counts whole days since the epoch by integer division. For example, 1_700_000_000_000 ms
        // gives day 19675.
        val today = (System.currentTimeMillis()/(1000*60*60*24))
        var appInstallDay = pref.getLong("installDate", 0)
        // A value of 0 means no install day is stored, so the current day is saved as the install
        // day and installDaysBefore is 0 on that first run.
        if (appInstallDay == 0L) {
            appInstallDay = today
            editor.putLong("installDate", appInstallDay)
        }
        val installDaysBefore = today - appInstallDay
        val lastOpenDay = pref.getLong("lastOpenDate", 0)
        // On a repeat open the same day, the counters are read back and openToday is incremented
        // and saved.
        if (lastOpenDay == today) {
            interstitialToday = pref.getLong("interstitialToday", 0)
            openToday = pref.getLong("openToday", 0)
            openToday++
            editor.putLong("openToday", openToday)
        }
        else{
            // This covers an open on the next day or a first open ever. A continuous_use_day_N
            // event is logged only while continuousStart is still true and the install was 1 to 4
            // days ago; for example, installed 2 days ago logs continuous_use_day_3.
            if (lastOpenDay == today - 1 || lastOpenDay == 0L){
                if (pref.getBoolean("continuousStart", true) && installDaysBefore >= 1 && installDaysBefore < 5){
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    firebaseAnalytics.logEvent("continuous_use_day_${installDaysBefore + 1}", null)
                    interstitialToday = 0
                    openToday = 0
                }
            }
            else{
                // A gap of more than one day clears continuousStart for good, so no later
                // continuous_use_day events are logged.
                editor.putBoolean("continuousStart", false)
                interstitialToday = 0
                openToday = 0
            }
            // On a new day both counters are written as 0, since the fields start at 0 and no
            // branch here raises them.
            editor.putLong("interstitialToday", interstitialToday)
            editor.putLong("openToday", openToday)
        }
        editor.putLong("lastOpenDate", today)
        var openCount = pref.getInt("globalOpenCount", 0)
        openCount++
        if (openCount < 6) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.logEvent("app_open_$openCount", null)
        }
        editor.putInt("globalOpenCount", openCount)
        // All edits, including lastOpenDate, are committed together asynchronously.
        editor.apply()
    }

    private fun startTheApp(adShowed: Boolean){
        // Later calls return here without navigating or logging again.
        if (this.started) return
        this.started = true
        Log.d("Splash screen", "Proceeded")
        startActivity(Intent(this, PelsaNexConfig.firstActivity))
        firebaseAnalytics.logEvent("splash_screen_ended", Bundle().apply {
            putBoolean("ad_showed", adShowed)
        })
        finish()
    }

    private fun handleAd(){
        // Without an ad unit id the splash ends at once. The timer already started keeps running,
        // but its onFinish stops at the started guard.
        if (PelsaNexConfig.appOpenAdUnitId == null){
            startTheApp(false)
            return
        }
        AppOpenAd.load(this,
            PelsaNexConfig.appOpenAdUnitId!!, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    // The timer may already have opened the app, in which case the loaded ad is
                    // dropped without being shown.
                    if (this@SplashActivity.started) return
                    // Cancelling stops the fallback from leaving the splash while the ad is on
                    // screen; the ad callbacks then decide when to proceed.
                    timer.cancel()
                    ad.fullScreenContentCallback = fullScreenContentCallback
                    ad.show(this@SplashActivity)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    startTheApp(false)
                }
            })
    }

    private fun resolveUserConsent(onConsentGet: () -> Unit) {
        // A first open skips the consent request and continues directly.
        if (firstOpen) onConsentGet()
        else {
            // Configure the UMP request parameters
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            // Obtain an instance of the ConsentInformation
            val consentInformation = UserMessagingPlatform.getConsentInformation(this)

            // Request consent information update
            consentInformation.requestConsentInfoUpdate(
                this,
                params,
                {
                    // Consent information update successful
                    if (consentInformation.isConsentFormAvailable) {
                        // Showing the form calls onConsentGet when it is done. An update error or
                        // a missing form also continues directly.
                        showConsentForm(consentInformation, onConsentGet)
                        firebaseAnalytics.logEvent("showed_consent_form", null)
                    }
                    else onConsentGet()
                },
                { formError ->
                    // Handle the error scenario
                    onConsentGet()
                }
            )
        }
    }

    private fun showConsentForm(consentInformation: ConsentInformation, onConsentGet: () -> Unit) {
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm ->
                when (consentInformation.consentStatus) {
                    ConsentInformation.ConsentStatus.REQUIRED -> {
                        // When the activity is finishing, the form is not shown and onConsentGet
                        // is not called, so neither the timer nor the ad load starts.
                        if (!isFinishing) {
                            // The dismiss callback continues whether or not formError is set.
                            consentForm.show(this) { formError ->
                                onConsentGet()
                            }
                        }
                    }
                    else -> onConsentGet()
                }
            },
            { formError ->
                Toast.makeText(this, "Consent form error: ${formError.message}", Toast.LENGTH_SHORT).show()
                // A failed form load shows a short toast with the error and then continues.
                onConsentGet()
            }
        )
    }
}
