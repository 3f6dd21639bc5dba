// Stand-in for Google Mobile Ads' ad listener: AdLoader tells it that a request failed.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
