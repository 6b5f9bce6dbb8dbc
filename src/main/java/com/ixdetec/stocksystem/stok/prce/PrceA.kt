/*
 * Fragment that inflates the prce_a layout and, while creating its view, requests data through
 * Okhp.networkData with the code "C01" and a shared OkHttp callback. It also clears the global
 * Glba.doPopUpMenuClick flag. A network failure is passed to Func.callbackFail; a response is
 * passed to Okhp.onModeResponse together with the fragment and its view.
 */
package com.ixdetec.stocksystem.stok.prce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.prce.gson.PrceA_V1
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PrceA: Fragment() {

    val classTag = "PrceA"
    var listA = arrayListOf<PrceA_V1>()

    // view Init
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // init runs inside apply, on the freshly inflated view, before it is returned.
        return inflater.inflate(R.layout.prce_a, container, false).apply {
            Func.log(classTag, "onCreateView()")
            init(this)
        }
    }

    private fun init (v: View) {
        recyclerViewInit(v)
        doPopUpClick(v)
    }

    private fun doPopUpClick(v: View) {
        // Here the global flag is only ever reset, never set.
        if (Glba.doPopUpMenuClick) {
            Glba.doPopUpMenuClick = false
        }
    }

    //***************************************
    // OkHttp (Server get Json Data)
    //***************************************

    private fun recyclerViewInit(view: View){
        Okhp.networkData(this, view, callback, "C01")
    }

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }
        override fun onResponse(call: Call, response: Response){
            // The fragment's view is read when the response arrives, not when the request was
            // sent, and the inner `this` passes this Callback object along.
            Okhp.onModeResponse(this@PrceA, this@PrceA.view, response, this)
        }
    }

}
