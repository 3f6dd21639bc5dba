/*
 * Declares the Remote Config parameter keys and an extension on FirebaseRemoteConfig that
 * registers a default for each of them, along with the two version keys owned by UpdateChecker.
 * The defaults are first gathered in the shared PelsaNexConfig.remoteConfigDefaults map and then
 * passed to Remote Config in one setDefaultsAsync call. Calling setDefaults on the Remote Config
 * instance early lets readers of these keys get a value before any fetch has completed.
 */
package com.pelsanex.framework.app

import com.pelsanex.framework.firebase.UpdateChecker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object PelsaNexConsts {

    /**
     * Values are written into the shared PelsaNexConfig.remoteConfigDefaults map before
     * setDefaultsAsync, so other readers of that map see the same defaults Remote Config falls
     * back to.
     */
    inline fun FirebaseRemoteConfig.setDefaults() {
        // Both version keys default to the installed app's own version code, so
        // UpdateChecker.checkForNewVersion finds no update until fetched values are larger, e.g.
        // installed 20 against defaults 20 and 20 takes the onLatestVersion branch. Reading
        // UpdateChecker.appVersion here also triggers UpdateChecker's one-time initialisation.
        PelsaNexConfig.remoteConfigDefaults[UpdateChecker.KEY_REQUIRED_VERSION] = UpdateChecker.appVersion
        PelsaNexConfig.remoteConfigDefaults[UpdateChecker.KEY_NEWEST_VERSION] = UpdateChecker.appVersion
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_AD_FIRST_OPEN] = false
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_INTERSTITIAL_PER_DAY] = 3
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_SKIP_FIRST_INTERSTITIAL_PER_DAY] = 0
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_INTERSTITIAL_COOLDOWN] = 35
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_RATE_APP_ON_SESSION] = 5
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_RATE_APP_ON_DAY] = 3
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_RESUME_AD_FREQ_MINS] = 10
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_SMART_BANNERS] = true
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_SHOW_BANNER] = true
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_SHOW_ICON_AD] = true
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_PROMOTE_PREMIUM] = false
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_REFERRER_SURVEY] = false
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_PEOPLE_SUBSCRIBED] = "4,258"
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_SPLASH_SKIP_IF_NO_AD] = true
        PelsaNexConfig.remoteConfigDefaults[REMOTE_PARAM_PREMIUM_OFFERING] = "default"
        // Runs after all the writes above, so the map handed to Remote Config already holds every
        // default set in this function.
        setDefaultsAsync(PelsaNexConfig.remoteConfigDefaults)
    }

    /**
     * Every key declared below is given a default in setDefaults, so a key added here needs a
     * matching entry there to have a fallback value.
     */
    @Deprecated("Not used after we switched to AppOpen Ads")
    const val REMOTE_PARAM_AD_FIRST_OPEN = "interstitial_at_startup_on_first_open"
    const val REMOTE_PARAM_INTERSTITIAL_PER_DAY = "interstitial_at_startup_per_day"
    const val REMOTE_PARAM_SKIP_FIRST_INTERSTITIAL_PER_DAY = "skip_interstitials_at_startup_per_day"
    const val REMOTE_PARAM_INTERSTITIAL_COOLDOWN = "interstitial_cooldown"
    const val REMOTE_PARAM_RATE_APP_ON_SESSION = "rate_app_on_session"
    const val REMOTE_PARAM_RATE_APP_ON_DAY = "rate_app_on_day"
    const val REMOTE_PARAM_RESUME_AD_FREQ_MINS = "resume_dialog_freq_mins"
    const val REMOTE_PARAM_PREMIUM_OFFERING = "premium_offering"
    const val REMOTE_PARAM_SMART_BANNERS = "smart_banners"
    const val REMOTE_PARAM_SHOW_BANNER = "show_banner"
    const val REMOTE_PARAM_SHOW_ICON_AD = "icon_ad"
    const val REMOTE_PARAM_PROMOTE_PREMIUM = "promote_premium"
    const val REMOTE_PARAM_REFERRER_SURVEY = "install_source_survey"
    const val REMOTE_PARAM_PEOPLE_SUBSCRIBED = "people_joined_subscription"
    const val REMOTE_PARAM_SPLASH_SKIP_IF_NO_AD = "splash_skip_if_no_ad"
}
