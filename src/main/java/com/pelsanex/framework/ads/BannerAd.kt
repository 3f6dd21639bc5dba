/*
 * Hosts one AdView inside a LinearLayout built from XML, starts a banner load through AdsHelper
 * when constructed, and shows the banner only while the observed premium status is false.
 */
package com.pelsanex.framework.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.utils.Utils.getActivity
import com.google.android.gms.ads.AdView

class BannerAd(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        // Inflation throws unless the banner unit id was configured first.
        if (PelsaNexConfig.bannerAdUnitId == null) {
            throw Exception("Banner ID missing")
        }
        val adView = AdView(context).also {
            addView(it)
        }

        with(AdsHelper) { adView.loadBanner(context.getActivity()!!) }
        SubscriptionHelper.premiumStatus.observe(context.getActivity()!! as AppCompatActivity) {
            adView.visibility = if (!it) View.VISIBLE else View.GONE
        }
    }
}
