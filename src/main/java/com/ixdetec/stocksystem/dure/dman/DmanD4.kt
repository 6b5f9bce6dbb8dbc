/*
 * Edit screen for a repayment application. It shows the names and rate as text and lets the user
 * change PayA, PayB and DateA. The confirm button sends no request: it returns the edited values
 * to the caller through setResult and finishes.
 */
package com.ixdetec.stocksystem.dure.dman

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity

/**
 * 지금 갚기(DSecA 4) 신청의 수정 화면 (DmanD 가 연다). Seq, AmbNm, UserNm, PayA, PayB, RateA, DateA 를
 * 받아 확인하면 Seq, PayA, PayB, DateA 를 RESULT_OK 로 돌려준다.
 */
class DmanD4 : SubActivity(SubActivity.TransitionMode.HORIZON){

    val classTag = "DmanD4"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_d_4)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initText()
        initButtonClick()
    }

    private fun initText() {
        findViewById<TextView>(R.id.dmanD4AmbNm).text = intent.getStringExtra("AmbNm") ?: ""
        findViewById<TextView>(R.id.dmanD4UserNm).text = intent.getStringExtra("UserNm") ?: ""
        // RateA is display-only and is not included in the result.
        findViewById<TextView>(R.id.dmanD4RateA).text = intent.getFloatExtra("RateA", 0f).toString()
        findViewById<EditText>(R.id.dmanD4PayA).setText(Func.numberCommaConverter(intent.getIntExtra("PayA", 0)))
        findViewById<EditText>(R.id.dmanD4PayB).setText(Func.numberCommaConverter(intent.getIntExtra("PayB", 0)))
        // Comma listeners are attached after the initial values are set.
        Func.EditTextAutoComma(this, findViewById(R.id.dmanD4PayA)).setEditTextListener()
        Func.EditTextAutoComma(this, findViewById(R.id.dmanD4PayB)).setEditTextListener()
        // DateA 는 yyyy-MM-dd 로 와서 yyyy.MM.dd 로 보여준다
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanD4DateA), findViewById<LinearLayout>(R.id.dmanD4DateALayout))
            .init(Func.getDate(intent.getStringExtra("DateA") ?: "", "yyyy-MM-dd", "yyyy.MM.dd"))
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.dmanD4BackButton).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.dmanD4Button).setOnClickListener { // 확인!
            // Seq is passed straight through and defaults to 0. PayA and PayB are parsed back from
            // comma text, so "1,200,000" becomes 1200000. DateA is returned as shown, in
            // yyyy.MM.dd form, not converted back.
            val r_intent = Intent()
            r_intent.putExtra("Seq", intent.getIntExtra("Seq", 0))
            r_intent.putExtra("PayA", Func.replaceTextToInt(findViewById<EditText>(R.id.dmanD4PayA).text.toString()))
            r_intent.putExtra("PayB", Func.replaceTextToInt(findViewById<EditText>(R.id.dmanD4PayB).text.toString()))
            r_intent.putExtra("DateA", findViewById<EditText>(R.id.dmanD4DateA).text.toString())
            // RESULT_OK is set only here; leaving by the back button or the system back key gives
            // the default cancelled result.
            setResult(Activity.RESULT_OK, r_intent)
            finish()
        }
    }
}
