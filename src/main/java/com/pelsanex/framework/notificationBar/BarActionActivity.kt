/*
 * Acts as a brief trampoline for the notification bar's buttons, with no content view. Each
 * button's PendingIntent starts this activity with one Constants.Actions string. onCreate maps
 * that action to an app launch with a web fallback, the still-image camera, a web search or the
 * settings screen, then finishes at once. Each launch step sits in try/catch, so a missing handler
 * prints a stack trace instead of crashing. parseIntent can also switch the bar on, from both
 * onCreate and onNewIntent.
 */
package com.pelsanex.framework.notificationBar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.pelsanex.framework.notificationBar.Constants.Actions

class BarActionActivity : AppCompatActivity() {
    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.action
        // A null action, or any action without a branch below, skips dispatch and goes straight to
        // parseIntent and finish.
        if (action != null) {
            when (action) {
                Actions.CC_ACTION -> {
                    // openAction launches the installed app when there is one and otherwise opens
                    // the given web link.
                    openAction("com.pelmelio.currencyconverter", "https://currencyconverter.example/open")
                }
                Actions.SC_ACTION -> {
                    openAction("com.pelsanex.scientificcalculator", "https://scientificcalculator.example/open")
                }
                Actions.WT_ACTION -> {
                    openAction("com.pelsanex.bmiweighttracker", "https://bmiweighttracker.example/open")
                }
                Actions.PDF_ACTION -> {
                    openAction("com.pelmelio.imagetopdf", "https://imagetopdf.example/open")
                }
                Actions.CAMERA_ACTION -> {
                    try {
                        val cameraIntent = Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                        // NEW_TASK puts the camera in its own task, apart from this activity,
                        // which finishes right after.
                        cameraIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(cameraIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Actions.SEARCH_ACTION -> {
                    try {
                        // The search intent carries no query extra, so the handling app opens with
                        // an empty search.
                        val search = Intent(Intent.ACTION_WEB_SEARCH)
                        val uri = "https://www.google.com/"
                        val builtUri = Uri.parse(uri)
                        search.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(search)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Actions.SETTINGS_ACTION -> {
                    try {
                        // No new-task flag is set here, so the settings screen joins this
                        // activity's task.
                        val intent = Intent(this, SettingsPreferences::class.java)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // The data check runs for every launch, whatever the action was.
        parseIntent(intent)
        // Finishing straight after dispatch keeps this activity from staying on screen or in
        // recents behind the launched app.
        finish()
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry. In that case the link is opened with ACTION_VIEW. For example, CC_ACTION with the
     * converter absent opens its web page. A failure, such as having no app for either intent, is
     * only printed.
     */
    private fun openAction(packageName: String, uriLink: String) {
        try {
            val intent = this.packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                startActivity(intent)
            } else {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(uriLink)
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(browserIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An intent delivered to an existing instance is only checked for the enable marker; the
     * action is not dispatched again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    /**
     * A null intent or null data string is ignored, and a match only ever enables the bar, never
     * disables it.
     */
    private fun parseIntent(intent: Intent?) {
        intent?.let {
            val dataString = it.dataString
            if (dataString != null && dataString.endsWith("calconbar")) {
                PelsaNexBar.setEnabled(this, true)
            }
        }
    }
}
