/*
 * Posts jsonObj as a JSON body to BuildConfig.PUSH_SEND_URL with Content-Type and Authorization
 * headers, on the shared Okhp.client.
 */
package com.ixdetec.stocksystem.acom.http

import com.ixdetec.stocksystem.BuildConfig
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class SendNotiThread(private val JSON: MediaType, private val jsonObj: JSONObject, private val callback: Callback) : Thread() {

    override fun run() {
        val request = Request.Builder().url(BuildConfig.PUSH_SEND_URL)
                .addHeader("Content-Type", "application/json; UTF-8")
                .addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .post(RequestBody.create(JSON, jsonObj.toString())).build()
        // Enqueue is asynchronous, so run returns at once and the reply goes only to callback.
        Okhp.client.newCall(request).enqueue(callback)
    }
}
