/*
 * Loads two data sets with the "B07" and "B08" requests when the view is created, and sends both
 * responses through one shared callback to Okhp.onModeResponse. On every resume after the first,
 * it sends both requests again. firstCheck skips the first resume, so the load from onCreateView
 * is not repeated. The two requests are sent one after the other without waiting, so their
 * responses may arrive in either order.
 */
package com.ixdetec.stocksystem.stok.myas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MyasD : Fragment(){
    val classTag = this::class.java.simpleName
    /**
     * Not read or written anywhere in this class.
     */
    var mYear = ""
    private var firstCheck = true
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MyasD, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.myas_d, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view : View?){
        recyclerViewInit(view)
    }

    private fun recyclerViewInit(view: View?) {
        Okhp.networkData(this, view, callback, "B07")
        Okhp.networkData(this, view, callback, "B08")
    }

    override fun onResume() {
        super.onResume()
        if (firstCheck) {
            firstCheck = false
        } else {
            Okhp.networkData(this, view, callback, "B07")
            Okhp.networkData(this, view, callback, "B08")
        }
    }
}
