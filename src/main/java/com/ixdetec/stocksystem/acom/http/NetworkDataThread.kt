/*
 * On start, passes the mode, the Para array and the callback to Okhp.requestWebServer from a
 * background thread.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity

import com.ixdetec.stocksystem.acom.http.gson.Para

import okhttp3.Callback

class NetworkDataThread(private val act: Activity, private val mode: String, private val result: Array<Para>, private val callback: Callback) : Thread() {

    override fun run() {
        Okhp.requestWebServer(act, mode, result, callback)
    }
}
