// Stand-in for Google Mobile Ads' native ad loader: no ad server here, so loadAd fills
// nothing, the native-ad listener is never called and the ad listener hears of the failure.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adUnitId: String, private val adListener: AdListener?) {

    fun loadAd(request: AdRequest) {
        Log.d("Ads", "no native ad for $adUnitId: no fill")
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        // Nothing is ever loaded, so the listener is never called.
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        private var adListener: AdListener? = null

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adUnitId, adListener)
    }
}
