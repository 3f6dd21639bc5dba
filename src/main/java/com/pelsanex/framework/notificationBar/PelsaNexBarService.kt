/*
 * Runs the notification bar as a foreground service whose ongoing notification uses a custom
 * RemoteViews layout with six buttons. onStartCommand creates the channel and shows the
 * notification only for the start action and only while PelsaNexBar.isEnabled holds; the stop
 * action removes it. Each button fires a PendingIntent to BarActionActivity carrying one Constants
 * action, and tapping the notification body opens PelsaNexActivity. When the app's task is
 * removed, an alarm is set to start the service again shortly afterwards.
 */
package com.pelsanex.framework.notificationBar

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.pelsanex.framework.R
import com.pelsanex.framework.notificationBar.Constants.Actions
import com.pelsanex.framework.notificationBar.Constants.NotificationId
import com.pelsanex.framework.ui.PelsaNexActivity

class PelsaNexBarService : Service() {
    private lateinit var status: Notification

    /**
     * Binding is refused; the service is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // START_STICKY asks the system to recreate the service after it is killed, while a
            // disabled bar returns START_NOT_STICKY without posting anything.
            Actions.STARTFOREGROUND_ACTION -> {
                if (PelsaNexBar.isEnabled(this)) {
                    createNotificationChannel()
                    showNotification()
                    return START_STICKY
                } else {
                    return START_NOT_STICKY
                }
            }
            // stopForeground(true) removes the notification before stopSelf ends the service, and
            // control then falls through to START_NOT_STICKY.
            Actions.STOPFOREGROUND_ACTION -> {
                stopForeground(true)
                stopSelf()
            }
        }
        // A null intent or any other action also ends up here.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val restartServiceIntent = Intent(applicationContext, javaClass)
        restartServiceIntent.setPackage(packageName)
        // The PendingIntent is one-shot and immutable, with request code 1.
        val restartServicePendingIntent = PendingIntent.getService(
            applicationContext,
            1,
            restartServiceIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake a sleeping device, so the restart, due 100 ms from now,
        // may wait until the device wakes.
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 100,
            restartServicePendingIntent
        )
    }

    private fun showNotification() {
        val remoteViews = RemoteViews(packageName, R.layout.notification_bar)

        val notificationIntent = Intent(this, PelsaNexActivity::class.java)
        notificationIntent.action = Actions.MAIN_ACTION
        // NEW_TASK with CLEAR_TASK makes a tap on the notification start PelsaNexActivity in a
        // fresh task, clearing whatever that task held.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        remoteViews.setOnClickPendingIntent(R.id.button1, getIntentForAction(Actions.CC_ACTION))
        remoteViews.setOnClickPendingIntent(R.id.button2, getIntentForAction(Actions.PDF_ACTION))
        remoteViews.setOnClickPendingIntent(R.id.button3, getIntentForAction(Actions.WT_ACTION))
        remoteViews.setOnClickPendingIntent(R.id.button4, getIntentForAction(Actions.CAMERA_ACTION))
        remoteViews.setOnClickPendingIntent(R.id.button5, getIntentForAction(Actions.SEARCH_ACTION))
        remoteViews.setOnClickPendingIntent(R.id.button6, getIntentForAction(Actions.SETTINGS_ACTION))

        // The builder sets only the channel and small icon. The content view, flags and content
        // intent are assigned on the built Notification afterwards.
        status = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_bar)
            .build()
        status.contentView = remoteViews
        // The ongoing flag keeps the user from swiping the notification away.
        status.flags = Notification.FLAG_ONGOING_EVENT
        status.contentIntent = pendingNotificationIntent

        // Reposting with the same id replaces the earlier notification, so repeated start actions
        // do not stack copies.
        startForeground(NotificationId.FOREGROUND_SERVICE, status)
    }

    /**
     * All buttons use request code 0, but PendingIntent identity also compares the intent's
     * action. Each action therefore yields its own PendingIntent instead of overwriting the
     * others.
     */
    private fun getIntentForAction(action: String): PendingIntent {
        val intent = Intent(this, BarActionActivity::class.java)
        intent.action = action
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Channels exist only from Android O. Creating one that already exists does not reset the
     * user's changes to its importance.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID, "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    companion object {
        /**
         * Shared by the channel and the notification builder, so the two must match.
         */
        const val CHANNEL_ID = "ForegroundServiceChannel" // The id of the channel.
    }
}
