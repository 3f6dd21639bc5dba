/*
 * Shows a clickable Lottie animation that leads to an interstitial ad, either as a standalone view
 * or as a menu item's action view. The view preloads its own interstitial when the remote config
 * flag "icon_ad" is on, an interstitial unit id is set and AdsHelper.shouldShow() allows it. The
 * interstitialAd setter ties visibility to whether an ad is ready and premium is absent. After
 * each dismissal or failed show the ad is dropped and another is loaded. The menu item path leaves
 * loading and showing to AdsHelper and follows readiness through a callback that is removed when
 * the activity is destroyed.
 */
package com.pelsanex.framework.ads

import android.app.Activity
import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.utils.Utils.getActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

class IconAd
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Every assignment runs this setter, so storing or clearing an ad also shows or hides the
    // view. For example, a loaded ad with premium false gives VISIBLE, while null gives GONE.
    private var interstitialAd: InterstitialAd? = null
        set(value) {
            field = value
            visibility =
                if (value != null && !SubscriptionHelper.hasPremium()) View.VISIBLE else View.GONE
        }

    init {
        // Attaching to this view puts ad_button and ad_label directly under it, where
        // initializeAnimation and setColor look them up.
        LayoutInflater.from(context).inflate(R.layout.view_ad_animation, this, true)
        orientation = VERTICAL
        initializeAnimation(this)


        // This is called to make sure the Firebase RemoteConfig is properly initialized.
        FirebaseRemoteConfig.getInstance().ensureInitialized()
        loadNextAd()

        // The view starts hidden and appears only when an ad is assigned through the setter.
        visibility = View.GONE
        // Hide on Premium
        SubscriptionHelper.premiumStatus.observe(context.getActivity()!! as AppCompatActivity) {
            // This branch only hides the view. When premium turns false, the view stays hidden
            // until the setter runs again on the next load.
            if (it) {
                visibility = View.GONE
            }
        }
        // Set Click Listener
        setOnClickListener {
            // Does nothing while no ad is loaded. The outcome of showing comes back through
            // fullScreenContentCallback.
            interstitialAd?.show(context.getActivity()!!)
        }
    }

    // Attached to each ad in onAdLoaded. Both outcomes clear the used ad and start a new load, so
    // another ad is requested after every show attempt.
    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            interstitialAd = null
            loadNextAd()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            interstitialAd = null
            loadNextAd()
        }
    }

    // Clearing first hides the view for the length of the load. If any of the three checks fails,
    // no request is made and the view stays hidden.
    private fun loadNextAd() {
        interstitialAd = null
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig["icon_ad"].asBoolean() && PelsaNexConfig.interstitialAdUnitId != null && AdsHelper.shouldShow()) {
            InterstitialAd.load(
                context,
                PelsaNexConfig.interstitialAdUnitId!!,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        interstitialAd = ad
                        // Without this, dismissing the ad would leave the spent ad stored and no
                        // reload would start.
                        interstitialAd!!.fullScreenContentCallback = fullScreenContentCallback
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        // A failed load leaves the view hidden, and no retry happens here.
                        interstitialAd = null
                    }
                }
            )
        }
    }

    // The "**" key path matches every layer, so the whole animation and the label take the same
    // color.
    fun setColor(color: Int) {
        val filter = SimpleColorFilter(color)
        val keyPath = KeyPath("**")
        val callback = LottieValueCallback<ColorFilter>(filter)
        findViewById<LottieAnimationView>(R.id.ad_button).addValueCallback(
            keyPath, LottieProperty.COLOR_FILTER, callback
        )
        findViewById<TextView>(R.id.ad_label).setTextColor(color)
    }

    // Swaps in a random pick from the given raw resource ids. An empty list throws, because
    // random() has nothing to choose from.
    fun setAnimations(animations: List<Int>) {
        initializeAnimation(this, animations)
    }

    companion object {
        /**
         * Visibility follows AdsHelper's interstitial readiness rather than a locally loaded ad,
         * and clicks ask AdsHelper to force a show.
         */
        fun setupWithMenuItem(activity: Activity, menuItem: MenuItem) {
            menuItem.actionView?.let {
                initializeAnimation(it)
            }
            // Sets the state for now. The callback below recomputes it whenever AdsHelper reports
            // readiness as the Boolean.
            menuItem.isVisible = FirebaseRemoteConfig.getInstance()["icon_ad"].asBoolean() && AdsHelper.canShowInterstitial() && AdsHelper.shouldShow()
            val interstitialCallback: (Boolean) -> Unit = {
                menuItem.isVisible = FirebaseRemoteConfig.getInstance()["icon_ad"].asBoolean() && it && AdsHelper.shouldShow()
            }
            AdsHelper.addInterstitialCallback(interstitialCallback)
            // The callback goes with the screen
            (activity as AppCompatActivity).lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    AdsHelper.removeInterstitialCallback(interstitialCallback)
                }
            })
            // As with the view, this only hides and never shows the item again.
            SubscriptionHelper.premiumStatus.observe(activity as AppCompatActivity) {
                if (it) {
                    menuItem.isVisible = false
                }
            }
            menuItem.actionView?.findViewById<LottieAnimationView>(R.id.ad_button)?.setOnClickListener {
                // A false return is reported to the user as a missing connection.
                if (!AdsHelper.forceShowInterstitial(activity)) {
                    Toast.makeText(activity, "No internet connection.", Toast.LENGTH_LONG).show()
                }
            }
        }

        private fun initializeAnimation(
            view: View,
            animations: List<Int> = listOf(
                R.raw.ads_gift_box,
                R.raw.ads_two,
                R.raw.ads_three,
                R.raw.ads_four,
                R.raw.ads_five,
            )
        ) {
            // Picks one id. An empty list throws NoSuchElementException.
            val randomAnimationId = animations.random()

            // Listeners, speed and repeat mode of an animation picked before are not carried over
            view.findViewById<LottieAnimationView>(R.id.ad_button).apply {
                removeAllUpdateListeners()
                speed = 1f
                repeatMode = LottieDrawable.RESTART
            }
            view.findViewById<LottieAnimationView>(R.id.ad_button).setAnimation(randomAnimationId)
            // Reset on every call because ads_two hides the label and the same view can be set up
            // again.
            view.findViewById<TextView>(R.id.ad_label).visibility = View.VISIBLE
            // REVERSE repeat negates the speed on each backward pass. The listener turns the speed
            // forward again once a backward pass reaches frame 32, so the animation bounces
            // between frame 32 and the end instead of returning to the start.
            if (randomAnimationId == R.raw.ads_gift_box) {
                view.findViewById<LottieAnimationView>(R.id.ad_button).addAnimatorUpdateListener {
                    if (view.findViewById<LottieAnimationView>(R.id.ad_button).frame == 32 &&
                        view.findViewById<LottieAnimationView>(R.id.ad_button).speed < 0
                    ) {
                        view.findViewById<LottieAnimationView>(R.id.ad_button)
                            .reverseAnimationSpeed()
                    }
                }
                view.findViewById<LottieAnimationView>(R.id.ad_button).repeatMode =
                    LottieDrawable.REVERSE
            } else if (randomAnimationId == R.raw.ads_two) {
                view.findViewById<LottieAnimationView>(R.id.ad_button).addAnimatorUpdateListener {
                    if (view.findViewById<LottieAnimationView>(R.id.ad_button).frame < 10) {
                        view.findViewById<LottieAnimationView>(R.id.ad_button).frame = 10
                    }
                }
                view.findViewById<LottieAnimationView>(R.id.ad_button).speed = 0.3F
                view.findViewById<TextView>(R.id.ad_label).visibility = View.GONE
            } else if (randomAnimationId == R.raw.ads_three) {
                view.findViewById<LottieAnimationView>(R.id.ad_button).repeatMode =
                    LottieDrawable.REVERSE
                view.findViewById<LottieAnimationView>(R.id.ad_button).speed = 0.6F
            } else if (randomAnimationId == R.raw.ads_four) {
                view.findViewById<LottieAnimationView>(R.id.ad_button).addAnimatorUpdateListener {
                    if (view.findViewById<LottieAnimationView>(R.id.ad_button).frame == 15 &&
                        view.findViewById<LottieAnimationView>(R.id.ad_button).speed < 0
                    ) {
                        view.findViewById<LottieAnimationView>(R.id.ad_button)
                            .reverseAnimationSpeed()
                    }
                }
                view.findViewById<LottieAnimationView>(R.id.ad_button).repeatMode =
                    LottieDrawable.REVERSE
            } else {
                view.findViewById<LottieAnimationView>(R.id.ad_button).speed = 0.6F
            }
            view.findViewById<LottieAnimationView>(R.id.ad_button).playAnimation()
        }
    }
}
