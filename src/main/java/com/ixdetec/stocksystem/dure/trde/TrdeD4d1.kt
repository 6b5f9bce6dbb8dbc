/*
 * Shows a title received as the "Title" extra and has two actions: the back button closes the
 * screen, and ButtonA opens TrdeD4d2 with the same title and then closes this screen. classTag
 * tags the log, and callback routes any network response to Okhp.onModeResponse and any failure to
 * Func.callbackFail.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * @property
 * classTag : 현재 액티비티 클래스명(String)
 * callback : 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
 */

class TrdeD4d1 : SubActivity(TransitionMode.HORIZON) {
    val classTag: String = "TrdeD4d1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_d_1)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        initTitle()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.trdeD4d1Title).text = intent.getStringExtra("Title")
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.trdeD4d1BackButton).setOnClickListener {
            finish()
        }

        // TrdeD4d2 receives the same Title extra, and finish() right after launching it removes
        // this screen, so going back from TrdeD4d2 does not return here.
        findViewById<LinearLayout>(R.id.trdeD4d1ButtonA).setOnClickListener {
            Intent(this, TrdeD4d2::class.java).apply {
                putExtra("Title", intent.getStringExtra("Title"))
                Func.startNewActivity(this@TrdeD4d1, this)
                finish()
            }
        }
    }

    /**
     * Only forwards to the superclass; this screen handles no request code of its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
     */
    private val callback = object : Callback {
        // Passes the response on together with this callback, so the shared helper can keep using
        // the same object.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD4d1, null, response, this)
        }

        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD4d1, classTag, e)
        }
    }
}
