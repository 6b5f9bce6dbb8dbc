/*
 * Shows the list of trade requests. It inflates only the layout and leaves request H04 to
 * onResume, whose response is handled by Okhp.onModeResponse with this fragment and its view, so
 * the list reloads each time the page becomes visible.
 */
package com.ixdetec.stocksystem.stok.mage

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

// 거래요청 목록 (행을 누르면 MageB2)
class MageB : Fragment() {

    val classTag = "MageB"

    /**
     * Failures go to Func.callbackFail with the host activity.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageB, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mage_b, container, false)
        Func.log(classTag, "onCreateView()")
        return view
    }

    // 보일 때마다 (MageB2 에서 돌아올 때 포함) 다시 요청
    override fun onResume() {
        super.onResume()
        Okhp.networkData(this, view, callback, "H04")
    }
}
