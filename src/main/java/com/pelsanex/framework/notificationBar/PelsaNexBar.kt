/*
 * Keeps the on/off flag for the notification bar in private SharedPreferences and starts or stops
 * PelsaNexBarService to match it. initialize replays the stored flag. setEnabled writes the flag,
 * applies it at once and logs an analytics event. The service re-reads isEnabled on start, so the
 * flag is written before the service is started.
 */
package com.pelsanex.framework.notificationBar

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics

object PelsaNexBar {
    fun initialize(context: Context) {
        updateVisibility(context, isEnabled(context))
    }

    fun isEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences("calconbar", Context.MODE_PRIVATE)
        // The bar counts as off until the flag has been stored once.
        return prefs.getBoolean("isEnabled", false)
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences("calconbar", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("isEnabled", enabled)
            .apply()
        
        // apply() updates the in-memory preferences immediately, so the service's isEnabled check
        // already sees the new value even though the disk write is asynchronous.
        updateVisibility(context, enabled)
        
        // Log event to Firebase
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Each toggle logs exactly one event, with no parameters.
        val eventName = if (enabled) "calconbar_enabled" else "calconbar_disabled"
        firebaseAnalytics.logEvent(eventName, null)
    }

    /**
     * Enabling uses startForegroundService, after which the service is expected to call
     * startForeground promptly. Disabling calls stopService, which does nothing when the service
     * is not running.
     */
    private fun updateVisibility(context: Context, enabled: Boolean) {
        if (enabled) {
            val startIntent = Intent(context, PelsaNexBarService::class.java)
            startIntent.action = "com.pelsanex.framework.notificationBar.action.startforeground"
            ContextCompat.startForegroundService(context, startIntent)
        } else {
            val stopIntent = Intent(context, PelsaNexBarService::class.java)
            context.stopService(stopIntent)
        }
    }
}
