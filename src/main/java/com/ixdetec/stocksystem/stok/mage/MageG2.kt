/*
 * An activity, opened with the horizontal transition mode, that reads the "CeCom" extra into
 * mCeCom and then sends the "J02" request through Okhp. It passes a null view, since content here
 * comes from setContentView rather than a fragment view. Failures and responses are routed through
 * one callback to Func.callbackFail and Okhp.onModeResponse. The back button closes the activity.
 */
package com.ixdetec.stocksystem.stok.mage

import android.os.Bundle
import android.widget.RelativeLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MageG2 : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag : String = "MageG"

    var mCeCom = ""

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@MageG2, classTag, e)
        }

        // UI 수정이 필요한 경우 여기서 모두 처리해야한다. 일반 스레드에서 진행된다.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageG2, null, response, this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before init, because clickListener looks up mageG2BackButton in
        // it.
        setContentView(R.layout.mage_g_2)

        Func.log(classTag, "onCreateView()")

        init()
    }

    private fun init() {
        recyclerViewInit()

        clickListener()
    }

    private fun recyclerViewInit() {
        // A missing extra leaves mCeCom as the empty string rather than null.
        mCeCom = intent.getStringExtra("CeCom") ?: ""
        // 업데이트 서버 데이터 요청
        Okhp.networkData(this, null, callback, "J02")
    }

    private fun clickListener() {
        findViewById<RelativeLayout>(R.id.mageG2BackButton).setOnClickListener {
            finish()
        }
    }
}
