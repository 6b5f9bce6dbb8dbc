// Stand-in for the push SDK's client classes (com.google.firebase.messaging), not usable here: only the members this app calls, written from the app's callers.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The app's push service. Whoever delivers a push (the push stand-in, a test) starts it with an intent of
 * action ACTION_MESSAGING_EVENT whose extras make the RemoteMessage; action ACTION_NEW_TOKEN with extra
 * "token" hands over a new token (FirebaseMessaging sends it when it makes one).
 */
abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    open fun onNewToken(token: String) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = intent?.getStringExtra("token")
        if (intent?.action == ACTION_NEW_TOKEN && token != null) {
            onNewToken(token)
        } else if (intent?.action == ACTION_MESSAGING_EVENT) {
            onMessageReceived(RemoteMessage(intent.extras ?: android.os.Bundle()))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
