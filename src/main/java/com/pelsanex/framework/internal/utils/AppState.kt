package com.pelsanex.framework.internal.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * True when this app's process is no longer in the foreground, i.e. the user left the app rather
 * than moving to another of its screens.
 */
fun isApplicationInBackground(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processes = activityManager.runningAppProcesses ?: return true
    return processes.none {
        it.pid == Process.myPid() &&
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
