// Stand-in for the push SDK's client classes (com.google.firebase.messaging), not usable here: only the members this app calls, written from the app's callers.
package com.google.firebase.messaging

import android.os.Bundle

/**
 * One push message, read from the extras of the intent that delivers it to FirebaseMessagingService:
 * "from" is the sender, "gcm.notification.body" the notification's body, every other String extra
 * (except "google."/"gcm." keys) an entry of the data map.
 */
class RemoteMessage(extras: Bundle) {
    val from: String? = extras.getString("from")

    val data: Map<String, String> = extras.keySet()
        .filter { it != "from" && !it.startsWith("google.") && !it.startsWith("gcm.") }
        .mapNotNull { key -> extras.getString(key)?.let { key to it } }
        .toMap()

    val notification: Notification? = extras.getString("gcm.notification.body")?.let { Notification(it) }

    class Notification(val body: String?)
}
