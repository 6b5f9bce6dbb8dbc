/*
 * Shows one trade request from intent extras, loads its orders with H05, and approves or rejects
 * it after a yes/no popup. mCeTrde holds the request key from the extras. The chosen outcome goes
 * into mProcA before H06 is sent, and all three requests share one callback.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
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

// 거래요청 상세: 요청에 들어온 주문 목록, 승인(A) / 미승인(B)
class MageB2 : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag = "MageB2"

    var mCeTrde = ""
    var mProcA = ""

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@MageB2, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageB2, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mage_b_2)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        // Registers this screen's loading overlay before any request is made.
        Glba.setLoadingBarLayout(findViewById<FrameLayout>(R.id.loadingLayout))

        // MageB_AdptA 가 넘겨준 값
        mCeTrde = intent.getStringExtra("CeTrde") ?: ""
        findViewById<TextView>(R.id.mageB2DateR).text = intent.getStringExtra("DateR") ?: ""
        findViewById<TextView>(R.id.mageB2UserNm).text = intent.getStringExtra("UserNm") ?: ""
        findViewById<TextView>(R.id.mageB2ComNm).text = intent.getStringExtra("ComNm") ?: ""
        findViewById<TextView>(R.id.mageB2CostSockA).text = intent.getStringExtra("CostSockA") ?: ""
        findViewById<TextView>(R.id.mageB2CostA).text = intent.getStringExtra("CostA") ?: ""

        clickListener()

        // Sent after the buttons get their listeners, so they already respond while the orders
        // load.
        Okhp.networkData(this, null, callback, "H05")
    }

    private fun clickListener() {
        findViewById<RelativeLayout>(R.id.mageB2BackButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.mageB2ButtonA).setOnClickListener {
            // The popup's result comes back through onActivityResult with this request code.
            Func.startPopupYesNoDialog(this, Glba.requestCode_mageB2ButtonA, "승인하시겠습니까?")
        }
        findViewById<Button>(R.id.mageB2ButtonB).setOnClickListener {
            Func.startPopupYesNoDialog(this, Glba.requestCode_mageB2ButtonB, "미승인 처리하시겠습니까?")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a declined popup, sends nothing.
        if (resultCode != RESULT_OK) return
        // 이사회 승인 2, 미승인 7 (OrdeD 의 ProcA)
        when (requestCode) {
            // mProcA must be set before H06 is sent; an unrelated request code returns without
            // sending.
            Glba.requestCode_mageB2ButtonA -> mProcA = "2"
            Glba.requestCode_mageB2ButtonB -> mProcA = "7"
            else -> return
        }
        Okhp.networkData(this, null, callback, "H06")
    }
}
