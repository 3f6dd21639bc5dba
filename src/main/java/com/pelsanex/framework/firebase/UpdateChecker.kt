/*
 * Compares the installed app's version code with two version codes held in Remote Config and
 * prompts the user to update. showUpdateDialogIfNeeded hands its callback to checkForNewVersion,
 * which calls onDone directly when the app is at least as new as both values, and otherwise
 * reports whether the update is required. A required update shows a dialog that never calls
 * onDone, while an optional one calls onDone after either button. The values come from whatever
 * Remote Config currently holds, so they depend on PelsaNexConsts.setDefaults or an activated
 * fetch being in place.
 */
package com.pelsanex.framework.firebase

import android.app.AlertDialog
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.utils.IntentHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object UpdateChecker {

    const val KEY_REQUIRED_VERSION = "required_version"
    const val KEY_NEWEST_VERSION = "newest_version"

    fun showUpdateDialogIfNeeded(
            context: Context,
            onDone: () -> Unit
    ) {

        checkForNewVersion(onDone) { isRequiredUpdate ->

            if (isRequiredUpdate) {
                // Neither back nor a touch outside closes this dialog, and onDone is never called
                // on this path, so the caller's flow does not continue past it.
                AlertDialog.Builder(context)
                        .setTitle(R.string.update_required)
                        .setMessage(R.string.update_required_text)
                        .setPositiveButton(R.string.update) { _, _ ->
                            context.startActivity(IntentHelper.createIntentForGooglePlay(context))
                        }
                        .create().apply {
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            show()
                        }

            } else {
                AlertDialog.Builder(context)
                        .setTitle(R.string.update_available)
                        .setMessage(R.string.update_available_text)
                        .setPositiveButton(R.string.update) { _, _ ->
                            context.startActivity(IntentHelper.createIntentForGooglePlay(context))
                            onDone()
                        }
                        .setNegativeButton(R.string.update_not_now) { di, _ ->
                            di.dismiss()
                            onDone()
                        }
                        .create().show()
            }
        }
    }

    private fun checkForNewVersion(
            onLatestVersion: () -> Unit,
            onUpdateNeeded: (required: Boolean) -> Unit
    ) {
        with(FirebaseRemoteConfig.getInstance()) {
            val newestAppVersion = getLong(KEY_NEWEST_VERSION)
            val requiredAppVersion = getLong(KEY_REQUIRED_VERSION)
            val appVersion = UpdateChecker.appVersion
            // Required is tested first so that a version below both counts as required. With
            // appVersion 12, required 14 and newest 15, this passes true. With required 10 and
            // newest 15, it passes false. With both values at 12 or below, onLatestVersion runs.
            when {
                appVersion < requiredAppVersion -> {
                    onUpdateNeeded(true)
                }
                appVersion < newestAppVersion -> {
                    onUpdateNeeded(false)
                }
                else -> onLatestVersion()
            }
        }
    }

    /**
     * Read once when the object initialises, so PelsaNexApplication.instance must already be set
     * before UpdateChecker is first touched.
     */
    val appVersion: Long = PackageInfoCompat.getLongVersionCode(
        PelsaNexApplication.instance.packageManager.getPackageInfo(
            PelsaNexApplication.instance.packageName,
            0
        )
    )
}
