// Stand-in for Google Mobile Ads' full-screen ad callback; with no ad ever loaded here it is
// never called by the stand-in.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
}
