// Stand-in for Google's native-ad template view: a plain empty view (no ad is ever served here).
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setNativeAd(nativeAd: NativeAd) {}
}
