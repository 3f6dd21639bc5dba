// Stand-in for Google Mobile Ads' load callbacks and load outcome: no ad server is reached
// here, so every load ends, on the main thread after the call, in onAdFailedToLoad (no fill).
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

// Not logged: the app retries its interstitial and rewarded loads every second or so.
internal object NoFill {
    private const val ERROR_CODE_NO_FILL = 3

    fun <AdT> failLater(callback: AdLoadCallback<AdT>) {
        Handler(Looper.getMainLooper()).post {
            callback.onAdFailedToLoad(
                LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"),
            )
        }
    }
}
