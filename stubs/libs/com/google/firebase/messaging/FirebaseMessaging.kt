// Stand-in for the push SDK's client classes (com.google.firebase.messaging), not usable here: only the members this app calls, written from the app's callers.
// The real token comes from Firebase's servers, which cannot be reached here: this one is made on the
// device (a random UUID kept in SharedPreferences "push_token"), and a new one is handed to the app's
// FirebaseMessagingService.onNewToken as the real SDK does.
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.util.UUID

class FirebaseMessaging private constructor() {

    // 앱이 쓰는 것: token.addOnCompleteListener { task -> task.isSuccessful / task.exception / task.result }
    val token: TokenTask
        get() = try {
            TokenTask(deviceToken(), null)
        } catch (e: Exception) {
            TokenTask(null, e)
        }

    private fun deviceToken(): String {
        val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        val preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)
        preferences.getString("token", null)?.let { return it }
        val token = UUID.randomUUID().toString()
        preferences.edit().putString("token", token).apply()
        val service = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.packageName)
        context.packageManager.resolveService(service, 0)?.serviceInfo?.let {
            context.startService(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).setClassName(it.packageName, it.name).putExtra("token", token))
        }
        return token
    }

    /**
     * The finished token request; listeners are called on the main thread.
     */
    class TokenTask(val result: String?, val exception: Exception?) {
        val isSuccessful: Boolean
            get() = exception == null

        fun addOnCompleteListener(listener: (TokenTask) -> Unit): TokenTask {
            Handler(Looper.getMainLooper()).post { listener(this) }
            return this
        }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
