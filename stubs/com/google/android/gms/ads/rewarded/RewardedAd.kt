// Stand-in for Google Mobile Ads' rewarded ad: no ad server here, so load always ends in
// onAdFailedToLoad (no fill) and no RewardedAd is ever made by the stand-in.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.NoFill
import com.google.android.gms.ads.OnUserEarnedRewardListener

abstract class RewardedAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?
    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            NoFill.failLater(callback)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
