/*
 * Shows an entry screen whose back button closes it and whose main button opens TrdeC4b through
 * Func.startNewActivity. onCreate sets the layout, logs, runs Func.backgroundFinishCheck with the
 * saved state, and then calls init. init registers this screen's loading bar layout with Glba
 * before wiring the two click listeners. The OkHttp callback object sends transport failures to
 * Func.callbackFail and received responses to Okhp.onModeResponse, with this activity as the
 * context.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TrdeC4a: SubActivity(TransitionMode.HORIZON) {

    // class TAG
    val classTag = "TrdeC4a"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_c_4_a)

        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    /* ============================================================================================================ *\
     *
     *  - main init
     *
    \* ============================================================================================================ */
    private fun init() {

        // The loading bar layout is handed to Glba before any listener exists, so no click can
        // start work before the loading bar is set.
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
    }


    /* ============================================================================================================ *\
     *
     *  - button click
     *
    \* ============================================================================================================ */
    private fun initButtonClick() {

        // COMMON click
        findViewById<RelativeLayout>(R.id.trdeC4BackButton).setOnClickListener {
            finish()
        }

        // BIZ button click
        findViewById<LinearLayout>(R.id.trdeC4Button).setOnClickListener {

            // No extras are put on the intent, so TrdeC4b builds all of its state in its own
            // onCreate.
            Func.startNewActivity(this, Intent(this, TrdeC4b::class.java))
        }
    }






    /* ============================================================================================================ *\
     *
     *      - OkHttp callback action
     *
    \* ============================================================================================================ */
    private val callback = object : Callback {

        // 네트워크 통신 실패 시
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeC4a, classTag, e)
        }

        // 네트워크 통신 성공 후, 서버에서 데이터를 성공적으로 받았을 경우
        override fun onResponse(call: Call, response: Response) {
            // When the call is enqueued, OkHttp runs this off the main thread; the callback passes
            // itself as the last argument.
            Okhp.onModeResponse(this@TrdeC4a, null, response, this)
        }
    }

}
