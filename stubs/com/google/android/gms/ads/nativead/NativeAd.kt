// Stand-in for Google Mobile Ads' native ad: no ad server here, so none is ever made by the
// stand-in; the type and its listener exist for the code that would receive one.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract fun destroy()

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
