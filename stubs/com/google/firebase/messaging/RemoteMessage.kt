// Stand-in for Firebase Cloud Messaging's message: a data map and an optional notification
// (title, body), made with public constructors so a host or test can hand one in.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null,
) {
    class Notification(val title: String?, val body: String?)
}
