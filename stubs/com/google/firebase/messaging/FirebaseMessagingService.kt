// Stand-in for Firebase Cloud Messaging's service: no cloud delivers here; it is a plain
// Service, and a host or test hands a message in by calling onMessageReceived(RemoteMessage(...)).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
