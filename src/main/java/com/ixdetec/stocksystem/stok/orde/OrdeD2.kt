/*
 * Shows one order's details: onCreate loads them by sending D06, and every resume after the first
 * sends D06 again. The Intent extras DSecA, ProcA and DUseA set the badge background and decide
 * whether the cancel button is shown. Tapping that button opens a CommonYesNoDialog, and
 * confirming it sends D09. A RESULT_OK from the Proc3 or Proc4 request stores mProcA and mCeOrde,
 * then sends D08. Every request shares one callback, which passes failures to Func.callbackFail
 * and responses to Okhp.onModeResponse.
 */
package com.ixdetec.stocksystem.stok.orde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesNoDialog

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OrdeD2 : SubActivity(SubActivity.TransitionMode.HORIZON) {
    val classTag = "OrdeD2"

    var mProcA = ""
    var mCeOrde = ""

    /**
     * The D06, D08 and D09 requests all use this one object, so every reply goes through the same
     * handlers. onResponse also passes the callback itself on to Okhp.onModeResponse.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@OrdeD2, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@OrdeD2, null, response, this)
        }
    }

    /**
     * Stays true until the first onResume, which lets that call skip the D06 request that onCreate
     * has just sent.
     */
    private var firstCheck = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.orde_d_2)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        recyclerViewInit()
        buttonInit()
    }

    private fun buttonInit() {
        findViewById<ImageView>(R.id.ordeD2ButtonB).setOnClickListener {
            finish()
        }

        // A missing extra comes back as null and matches neither value, so the background set by
        // the layout is kept.
        if (intent.getStringExtra("DSecA") == "매도") {
            findViewById<TextView>(R.id.ordeD2DSecA).background =
                ContextCompat.getDrawable(this, R.drawable.circle_text_view_orange)
        } else if (intent.getStringExtra("DSecA") == "매수") {
            findViewById<TextView>(R.id.ordeD2DSecA).background =
                ContextCompat.getDrawable(this, R.drawable.circle_text_view_pink)
        }

        // This check runs after the DSecA check, so a ProcA match replaces that color: DSecA "매도"
        // with ProcA "5" ends up blue, not orange. ProcA "6" and "7" both give gray.
        if (intent.getStringExtra("ProcA") == "5"){
            findViewById<TextView>(R.id.ordeD2DSecA).background =
                ContextCompat.getDrawable(this, R.drawable.circle_text_view_blue)
        } else if (intent.getStringExtra("ProcA") == "6"){
            findViewById<TextView>(R.id.ordeD2DSecA).background =
                ContextCompat.getDrawable(this, R.drawable.circle_text_view_gray)
        } else if (intent.getStringExtra("ProcA") == "7"){
            findViewById<TextView>(R.id.ordeD2DSecA).background =
                ContextCompat.getDrawable(this, R.drawable.circle_text_view_gray)
        }

        // The button is shown only when DUseA is "1" and ProcA is neither "6" nor "7". Its label
        // is the DSecA value followed by "취소".
        if (intent.getStringExtra("DUseA") == "1" &&
            intent.getStringExtra("ProcA") != "6" &&
            intent.getStringExtra("ProcA") != "7") {
            findViewById<TextView>(R.id.ordeD2Button).text = intent.getStringExtra("DSecA") + "취소"
            findViewById<TextView>(R.id.ordeD2Button).visibility = View.VISIBLE
        }

        // The listener is attached whether or not the block above made the button visible.
        findViewById<TextView>(R.id.ordeD2Button).setOnClickListener {
            val popup = Intent(this, CommonYesNoDialog::class.java)
            popup.putExtra("titleText", intent.getStringExtra("DSecA") + "를 취소하시겠습니까?")
            popup.putExtra("yesButtonText", "확인")
            // The request code is answered in onActivityResult, which sends D09 only when the
            // dialog returns RESULT_OK.
            Func.startPopupActivityForResult(this, popup, Glba.requestCode_OrdeD2Button)
        }
    }

    private fun recyclerViewInit() {

        Okhp.networkData(this, null, callback, "D06")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Glba.requestCode_Proc3 -> if (resultCode == Activity.RESULT_OK) {
                // mProcA and mCeOrde are set before D08 is sent; the request receives no other
                // arguments. Proc3 uses "4" and Proc4 uses "5".
                mProcA = "4"
                // The !! throws NullPointerException, before D08 is sent, when the result carries
                // no Intent or an Intent without a CeOrde extra.
                mCeOrde = data?.getStringExtra("CeOrde")!!
                Okhp.networkData(this, null, callback, "D08")
            }
            Glba.requestCode_Proc4 -> if (resultCode == Activity.RESULT_OK) {
                mProcA = "5"
                mCeOrde = data?.getStringExtra("CeOrde")!!
                Okhp.networkData(this, null, callback, "D08")
            }
            Glba.requestCode_OrdeD2Button -> if (resultCode == Activity.RESULT_OK) {
                // D09 leaves mProcA and mCeOrde as they are, so they keep whatever an earlier
                // Proc3 or Proc4 result stored, or "" if there was none.
                Okhp.networkData(this, null, callback, "D09")
            }
        }
    }

    /**
     * Sends D06 each time the activity returns to the foreground, for example after one of the
     * popups above closes. The first call is skipped because init in onCreate has already
     * requested D06.
     */
    override fun onResume() {
        super.onResume()
        //  백그라운드에서 다시 살아났거나 첫 시작이라면
        if (firstCheck) firstCheck = false
        else Okhp.networkData(this, null, callback, "D06")
    }
}
