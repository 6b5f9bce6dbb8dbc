/*
 * Runs on a background thread: calls Sson.mode with a fixed mode name first, then
 * Okhp.requestWebServer with CeOden, Sson.CustNm and callback.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity

import com.ixdetec.stocksystem.acom.Sson

import okhttp3.Callback

class GetLinkThread(private val act: Activity,
                    private val CeOden: Int,
                    private val callback: Callback) : Thread() {

    override fun run() {
        Sson.mode(act, "DynamicLinkNetwork")
        Okhp.requestWebServer(act, CeOden, Sson.CustNm(act), callback)
    }
}
