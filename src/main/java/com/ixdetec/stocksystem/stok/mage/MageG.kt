/*
 * A fragment that sends the "J01" request through Okhp when its view is created and again on every
 * later resume. onResume also runs right after the first view creation, so the firstCheck flag
 * skips that first resume to avoid a duplicate request. Responses and failures go through a shared
 * callback to Okhp.onModeResponse and Func.callbackFail.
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

class MageG : Fragment() {

    val classTag : String = "MageG"

    /**
     * Starts true and is cleared by the first onResume. Every resume after that re-sends the
     * request.
     */
    private var firstCheck = true

    var mCeCom = ""

    lateinit var itemListA : ArrayList<String>

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }


        // Passes the fragment's current view, which is null once the view has been destroyed.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageG, view, response, this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.mage_g, container, false)

        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }


    private fun init(view: View) {
        recyclerViewInit(view)

        clickListener(view)
    }

    private fun recyclerViewInit(view : View) {
        // 업데이트 서버 데이터 요청
        Okhp.networkData(this, view, callback, "J01")
    }

    override fun onResume() {
        super.onResume()

        // 첫 표시 때는 onCreateView에서 이미 요청했으므로 건너뛴다.
        if (firstCheck) {
            firstCheck = false
        } else {
            // 업데이트 서버 데이터 요청
            Okhp.networkData(this, view, callback, "J01")
        }
    }

    private fun clickListener(view: View) {

    }


}
