// Stand-in for Google Mobile Ads' native ad loader: no ad server here, so loadAd fills
// nothing and the native-ad listener is never called.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adUnitId: String) {

    fun loadAd(request: AdRequest) {
        Log.d("Ads", "no native ad for $adUnitId: no fill")
    }

    class Builder(context: Context, private val adUnitId: String) {
        // Nothing is ever loaded, so the listener is never called.
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun build(): AdLoader = AdLoader(adUnitId)
    }
}
