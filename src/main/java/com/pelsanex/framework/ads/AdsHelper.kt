/*
 * Loads and serves banner, interstitial, native and rewarded ads. Creating the object starts
 * repeating main-thread loops that keep small queues of loaded interstitial, native and rewarded
 * ads topped up, and the show and get calls take ads from the front of those queues. Interstitial
 * and rewarded ads share one timestamp of the last full-screen show, and the remote-config
 * cooldown checks it before a non-forced interstitial. Registered listeners are told whether an
 * interstitial is available after each load and each show.
 */
package com.pelsanex.framework.ads

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

object AdsHelper {
    /**
     * Gate used by the banner, non-forced interstitial and native paths; forceShowInterstitial and
     * showRewardedAd do not check it.
     */
    fun shouldShow() = SubscriptionHelper.hasPremium().not()

    //--
    // Banner

    fun AdView.loadBanner(activity: Activity) {
        // Without a configured banner unit the view is left untouched; otherwise the unit ID is
        // set even when the remote flag is off or the user is premium, and in that case no ad is
        // requested.
        val bannerId = PelsaNexConfig.bannerAdUnitId ?: return
        this.adUnitId = bannerId
        if (FirebaseRemoteConfig.getInstance()["show_banner"].asBoolean() && shouldShow()) {
            adSize = activity.adaptiveAdSize()
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
    }

    private fun Activity.adaptiveAdSize(): AdSize {
        // Determine the screen width to use for the ad width.
        val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.windowManager.currentWindowMetrics.bounds.width()
        } else {
            this.windowManager.defaultDisplay.width
        }

        // Converts the window width from pixels to dp, truncating: 1080 px at density 2.75 gives
        // 392 dp, which sizes an anchored adaptive banner for the current orientation.
        val adWidth = (adWidthPixels / this.resources.displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    //--
    // Interstitial & Rewarded
    private var interstitialAds = ArrayList<InterstitialAd>()
    private var rewardedAds = ArrayList<RewardedAd>()
    private val interstitialCallbacks: ArrayList<(Boolean) -> Unit> = ArrayList()
    /**
     * Time of the last interstitial or rewarded show; starting at 0 means the first cooldown check
     * measures from the epoch and passes.
     */
    private var lastInterstitialAdShowedMillis: Long = 0

    fun canShowInterstitial() = interstitialAds.isNotEmpty()

    fun addInterstitialCallback(callback: (Boolean) -> Unit) = interstitialCallbacks.add(callback)
    fun removeInterstitialCallback(callback: (Boolean) -> Unit) = interstitialCallbacks.remove(callback)
    /**
     * Sends the current availability to every registered listener; it runs after a load adds an ad
     * and after a show removes one.
     */
    private fun runInterstitialCallbacks() {
        val canShow = canShowInterstitial()
        interstitialCallbacks.forEach {
            it.invoke(canShow)
        }
    }

    private var interstitialsLoading = 0

    private fun preloadInterstitials(id: String) {
        // Keeps loaded plus in-flight interstitials below 2: with one loaded and one loading,
        // nothing new is requested.
        if (interstitialAds.size + interstitialsLoading < 2) {
            InterstitialAd.load(
                PelsaNexApplication.instance,
                id,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        interstitialAds.add(interstitialAd)
                        runInterstitialCallbacks()
                        interstitialsLoading--
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // Records when an interstitial appears so shouldShowInterstitial
                                // can enforce the cooldown.
                                lastInterstitialAdShowedMillis = System.currentTimeMillis()
                            }
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        interstitialsLoading--
                    }
                },
            )
            interstitialsLoading++
        }
        // Reschedules itself every 500 ms on the main looper with no stop condition, so the queue
        // refills after each show or failed load.
        Handler(Looper.getMainLooper()).postDelayed({
            preloadInterstitials(id)
        }, 500)
    }

    /**
     *
     * Shows an interstitial ad with an optional ID to decide whether to show it based on a boolean value
     * set in remote config.
     *
     * @param activity - Activity where we show the ad
     * @param placementId - an optional ID to decide whether to show the interstitial ad or not
     * it should represent a key for a boolean value set in remote config
     *
     * @return a boolean showing whether the ad was shown
     *
     */
    fun showInterstitial(activity: Activity, placementId: String? = null): Boolean {
        // Premium, placement flag and cooldown are checked before an ad is taken, so a refusal
        // leaves the queue untouched.
        if (shouldShowInterstitial(placementId).not()) return false

        // Removes the oldest ad so it is never shown twice; the preload loop replaces it.
        val interstitialAd = interstitialAds.removeFirstOrNull()
        if (interstitialAd != null) {
            interstitialAd.show(activity)
            runInterstitialCallbacks()
            return true
        }
        return false
    }

    /**
     *
     * Forces an interstitial ad to be shown
     *
     * @param activity - Activity where we show the ad
     * @return a boolean showing whether the ad was shown
     */
    fun forceShowInterstitial(activity: Activity): Boolean {
        // Skips the premium, placement and cooldown checks of showInterstitial and needs only a
        // queued ad.
        val interstitialAd = interstitialAds.removeFirstOrNull()
        if (interstitialAd != null) {
            interstitialAd.show(activity)
            runInterstitialCallbacks()
            return true
        }
        return false
    }

    private fun shouldShowInterstitial(placementId: String? = null): Boolean {
        if (shouldShow().not()) return false
        if (placementId != null) {
            // The placement key names a remote-config boolean; when that value is false the
            // interstitial is refused.
            if (FirebaseRemoteConfig.getInstance()[placementId].asBoolean().not()) {
                return false
            }
        }
        val millisAdShowed = System.currentTimeMillis() - lastInterstitialAdShowedMillis
        // The remote cooldown is in seconds: with interstitial_cooldown 60 and a show 45 s ago,
        // 45000 > 60000 is false, so no ad is shown.
        val remoteCooldownMillis = FirebaseRemoteConfig.getInstance()["interstitial_cooldown"].asLong() * 1000
        return millisAdShowed > remoteCooldownMillis
    }

    //--
    // Natives
    private var nativeAds = ArrayList<NativeAd>()
    private var nativesLoading = 0

    private fun preloadNatives(id: String) {
        // Allows up to 4 native ads loaded or loading, twice the cap used for full-screen ads.
        if (nativeAds.size + nativesLoading < 4) {
            AdLoader.Builder(PelsaNexApplication.instance, id).forNativeAd {
                nativesLoading--
                if (nativeAds.size < 2) {
                    nativeAds.add(it)
                } else {
                    for (adapter in NativeAdsWrapperAdapter.allAdapters) {
                        if (adapter.fillListWithAd(it)) return@forNativeAd
                    }
                    nativeAds.add(it)
                }
            }.withAdListener(object : AdListener() {
                // A failed request no longer counts as loading, so later ones are made
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    nativesLoading--
                }
            }).build().loadAd(AdRequest.Builder().build())
            nativesLoading++
        }
        Handler(Looper.getMainLooper()).postDelayed({
            preloadNatives(id)
        }, 500)
    }

    @Synchronized
    fun fillNativeAdAdapters() {
        // Acts only while at least two ads are queued, so at least one remains for getNativeAd;
        // the oldest ad goes to the first adapter that accepts it and then leaves the queue.
        if (nativeAds.size >= 2) {
            val ad = nativeAds.getOrNull(0) ?: return
            for (adapter in NativeAdsWrapperAdapter.allAdapters) {
                if (adapter.fillListWithAd(ad)) {
                    nativeAds.remove(ad)
                    return
                }
            }
        }
    }

    fun getNativeAd(): NativeAd? {
        // Returns null for premium users or an empty queue; a returned ad is removed, so no two
        // callers get the same one.
        if (AdsHelper.shouldShow().not()) return null
        return nativeAds.removeFirstOrNull()
    }

    //--
    // Rewarded
    private var rewardedLoading = 0

    private fun preloadRewarded(id: String) {
        // Same cap of 2 as interstitials, but the retry loop below runs every 1000 ms.
        if (rewardedAds.size + rewardedLoading < 2) {
            RewardedAd.load(
                PelsaNexApplication.instance,
                id,
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        super.onAdLoaded(rewardedAd)
                        rewardedAds.add(rewardedAd)
                        rewardedLoading--
                        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // Rewarded shows also update the interstitial timestamp, so
                                // watching one starts the interstitial cooldown.
                                lastInterstitialAdShowedMillis = System.currentTimeMillis()
                            }
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        rewardedLoading--
                    }
                },
            )
            rewardedLoading++
        }
        Handler(Looper.getMainLooper()).postDelayed({
            preloadRewarded(id)
        }, 1000)
    }

    /**
     * Checks neither premium nor cooldown, and returns true as soon as the show is requested,
     * before anything is earned.
     */
    fun showRewardedAd(activity: Activity, onRewardEarned: () -> Unit): Boolean {
        val rewardedAd = rewardedAds.removeFirstOrNull()
        if (rewardedAd != null) {
            var earned = false
            // Callback set when the ad was loaded; it records when the ad was shown
            val previousCallback = rewardedAd.fullScreenContentCallback
            rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    previousCallback?.onAdShowedFullScreenContent()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The reward is granted only when the ad is dismissed, and only if the earn
                    // callback below fired first.
                    if (earned) onRewardEarned()
                }
            }
            rewardedAd.show(activity) {
                earned = true
            }
            return true
        }
        return false
    }

    init {
        // Preload loops start on first access to AdsHelper, only for unit IDs present in the
        // config; nothing here checks premium before loading.
        PelsaNexConfig.interstitialAdUnitId?.let { id -> preloadInterstitials(id) }
        PelsaNexConfig.nativeAdUnitId?.let { id -> preloadNatives(id) }
        PelsaNexConfig.rewardedAdUnitId?.let { id -> preloadRewarded(id) }
    }
}
