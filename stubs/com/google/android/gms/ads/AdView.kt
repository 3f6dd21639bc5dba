// Stand-in for Google Mobile Ads' banner view: a plain empty view; loadAd fills nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adUnitId: String = ""
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        Log.d("Ads", "no banner for $adUnitId: no fill")
    }
}
