package com.ixdetec.stocksystem.dure.trde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CustomToast
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * @property
 * classTag : 현재 액티비티 클래스명(String)
 * callback : 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
 */

class TrdeD4b : SubActivity(TransitionMode.HORIZON) {
    /**
     * Tag passed to Func.log and to Func.callbackFail, so it should match the class name.
     */
    val classTag: String = "TrdeD4b"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_b)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        initEditText()
        initDatePicker()
    }

    private fun initDatePicker() {
        Func.DatePickerCustom(
            this, findViewById(R.id.tireD4bDateB), findViewById<LinearLayout>(R.id.tireD4bDateBLayout)
        ).init("")
    }

    private fun initEditText() {
        Func.EditTextAutoComma(this, findViewById(R.id.tireC4bCostA)).setEditTextListener()

        findViewById<EditText>(R.id.tireC4bCostA).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done on the keyboard only clears focus and consumes the event; any other action
                // returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v!!.clearFocus()
                    return true
                }
                return false
            }
        })
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.trdeD4bBackButton).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.trdeD4bButtonA).setOnClickListener {
            // 신청한 값을 N10 으로 보낸다. 성공하면 응답에서 완료 팝업이 뜬다 (OkhpTrde)
            Okhp.networkFormData(this, null, callback, "N10")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a confirmed popup continues: a toast is shown and IncdC is brought back with
        // CLEAR_TOP, removing the activities above it, and the extras tell it which menu to open.
        if(requestCode == Glba.requestCode_TrdeD4b && resultCode == Activity.RESULT_OK) {
            CustomToast.initView(this, "신청이 완료되었습니다.", Toast.LENGTH_SHORT)
            Intent(this, IncdC::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("moveFragment", true)
                putExtra("linkedMenu", "Proc")
                startActivity(this)
            }
        }
    }

    /**
     * 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
     */
    private val callback = object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // Hands the response to Okhp together with this same callback object.
            Okhp.onModeResponse(this@TrdeD4b, null, response, this)
        }

        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD4b, classTag, e)
        }
    }
}
