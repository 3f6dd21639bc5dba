/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * takes the title and body from the data payload when it has entries, or from the notification
 * payload otherwise. It then hands them to the showNotification extension, which makes sure the
 * channel exists, builds a notification that opens the app's launch activity and posts it. Because
 * showNotification is a Context extension in the companion, other code holding a Context can post
 * the same kind of notification.
 */
package com.pelsanex.framework.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            // A message with any data entries is read only through its "title" and "body" keys. A
            // missing key or missing notification field throws NullPointerException through !! and
            // is caught below, so nothing is shown.
            if (remoteMessage.data.isEmpty()) {
                showNotification(
                    remoteMessage.notification!!.title!!,
                    remoteMessage.notification!!.body!!
                )
            } else {
                showNotification(
                    remoteMessage.data["title"]!!,
                    remoteMessage.data["body"]!!
                )
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    companion object {
        fun Context.showNotification(title: String, body: String) {
            var notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // create channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the one given to the builder below, since on API 26
                // and later a notification is posted to that channel. Creating it again on each
                // call keeps the user's existing settings for the channel.
                val channel = NotificationChannel(
                    "firebaseNotifications",
                    "Push notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "Our news"
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                notificationManager.createNotificationChannel(channel)
            }

            // show notification
            val notBuilder = NotificationCompat.Builder(
                this, "firebaseNotifications"
            )
            // The small icon is the application's own icon resource, read from its
            // ApplicationInfo.
            notBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("Info")

            val resultIntent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)

            // FLAG_IMMUTABLE is required when targeting Android 12 and later. With request code 0
            // and the same launch intent, every notification resolves to an equal PendingIntent.
            val resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE)
            notBuilder.setContentIntent(resultPendingIntent)

            // A fresh random id for each call adds a new notification instead of replacing the
            // previous one.
            notificationManager.notify(Random().nextInt(), notBuilder.build())
        }
    }
}
