// Stand-in for Google Mobile Ads' banner size: the anchored adaptive banner takes the given
// width and the standard banner height (50 dp).
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, 50)
    }
}
