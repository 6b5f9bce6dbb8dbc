/*
 * Like NetworkDataThread, but also passes the formResult list of Para pairs to the form-taking
 * Okhp.requestWebServer overload on a background thread.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity

import com.ixdetec.stocksystem.acom.http.gson.Para

import okhttp3.Callback

class NetworkFormDataThread(private val act: Activity, private val mode: String, private val result: Array<Para>, private val formResult: ArrayList<Para>, private val callback: Callback) : Thread() {

    override fun run() {
        Okhp.requestWebServer(act, mode, result, formResult, callback)
    }
}
