package com.pelsanex.framework.app

import android.app.Activity

/**
 * What the framework needs to know about the app it runs in. The app's Application sets these
 * before calling PelsaNexApplication.onCreate. An ad unit ID or SDK key left null turns that
 * feature off.
 */
object PelsaNexConfig {
    /** The screen the splash hands on to; it also runs the start-up flow of PelsaNexActivity. */
    lateinit var firstActivity: Class<out Activity>
    var appName: String? = null
    var skipSplashWhenDebug = false

    var appOpenAdUnitId: String? = null
    var bannerAdUnitId: String? = null
    var interstitialAdUnitId: String? = null
    var nativeAdUnitId: String? = null
    var rewardedAdUnitId: String? = null
    var revenueCatSDKKey: String? = null

    /** Scheme of the app's own links, e.g. the terms and privacy links of the subscription screen. */
    var appScheme: String? = null
    var termsOfUseLink: String? = null
    var privacyPolicyLink: String? = null
    var SUPPORT_EMAIL: String? = null

    /** Remote Config defaults; the app may add its own keys, PelsaNexConsts.setDefaults adds the framework's. */
    var remoteConfigDefaults: MutableMap<String, Any> = HashMap()
}
