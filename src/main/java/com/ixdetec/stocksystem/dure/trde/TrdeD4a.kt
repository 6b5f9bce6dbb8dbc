/*
 * Screen with a back button and a single action button. The action button opens TrdeD4b2 through
 * Func.startNewActivity and then finishes this screen, so going back from TrdeD4b2 skips it.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeD4a : SubActivity(TransitionMode.HORIZON) {
    val classTag = "TrdeD4a"

    /**
     * Same shared handling as the other screens: failures go to Func.callbackFail and responses to
     * Okhp.onModeResponse. Nothing in this screen starts a request that uses it.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD4a, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD4a, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_a)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }


    // 변수, 레이아웃 등 기본정보가 들어가는 곳
    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
    }
    private fun initButtonClick() {
        findViewById<View>(R.id.trdeD4aBackButton).setOnClickListener { finish() }
    findViewById<View>(R.id.trdeD4aButton).setOnClickListener {
            // finish is called right after the start, so this activity leaves the back stack as
            // the next one opens.
            Func.startNewActivity(this@TrdeD4a, Intent(this@TrdeD4a, TrdeD4b2::class.java))
            finish()
        }
    }
}
