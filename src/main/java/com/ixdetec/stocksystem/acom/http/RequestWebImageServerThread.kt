/*
 * Enqueues a prebuilt request on the shared Okhp.client, so the thread ends at once and callback
 * gets the response or failure.
 */
package com.ixdetec.stocksystem.acom.http

import okhttp3.Callback
import okhttp3.Request

class RequestWebImageServerThread(private val request: Request, private val callback: Callback) : Thread() {

    override fun run() {
        val client = Okhp.client
        client.newCall(request).enqueue(callback)
    }
}
