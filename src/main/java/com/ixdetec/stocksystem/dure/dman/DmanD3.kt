/*
 * Shows a read-only summary of one entry in which only date A can be changed, and on confirm sends
 * that date back with the entry's Seq. Names, amount and rate come from the launching intent into
 * plain TextViews. datePickerInit seeds the picker from the DateA extra and listens for the
 * picker's first-click callback. When the chosen date string differs from the starting one, the
 * amount text is replaced with a notice, and when it matches, the incoming amount is written back.
 * Back finishes without a result, and the callback object passes network outcomes to Func and
 * Okhp.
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
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DmanD3 : SubActivity(SubActivity.TransitionMode.HORIZON){

    val classTag = "DmanD3"

    /* ***************************************************************************
     * onCreate
     * **************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_d_3)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    /* ***************************************************************************
     * init
     * **************************************************************************/
    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initText()
        initButtonClick()
        datePickerInit()
    }

    /* ***************************************************************************
     * datePickerInit
     * **************************************************************************/
    private fun datePickerInit(){
        // DateA is required, and the !! throws if it is missing. The converted value stays in
        // date, and the listener below captures it as the reference for every later pick.
        var date = intent.getStringExtra("DateA")!!
        date = Func.getDate(date, "yyyy-MM-dd", "yyyy.MM.dd")
        val editTextDmanD3DateA = findViewById<EditText>(R.id.dmanD3DateA)
        val layoutDmanD3DateA = findViewById<LinearLayout>(R.id.dmanD3DateALayout)
        val datePickerA = Func.DatePickerCustom(this, editTextDmanD3DateA, layoutDmanD3DateA)
        datePickerA.init(date)
        datePickerA.setOnFirstClickListener(object :Func.DatePickerCustom.firstClickListener{
            override fun onFirstClickListener(selectedDate:String) {
                // This is a plain string comparison, so a date counts as equal only if the picker
                // returns the same yyyy.MM.dd text. Choosing another date and then the original
                // one again restores the amount.
                if(date != selectedDate) {
                    findViewById<TextView>(R.id.dmanD3PrceA).text = "해지일이 달라 계산할 수 없습니다."
                }else{
                    // The amount shown is always the incoming PrceA. This screen works out no new
                    // amount for a different date.
                    findViewById<TextView>(R.id.dmanD3PrceA).text = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
                }
            }
        })
    }

    /* ***************************************************************************
     * initButtonClick
     * **************************************************************************/
    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.dmanD3BackButton).setOnClickListener {
            // Finishing without setResult leaves the caller with the default canceled result.
            finish()
        }
        findViewById<LinearLayout>(R.id.dmanD3Button).setOnClickListener { // 확인!
            val r_intent = Intent()
            // Only Seq and the date text go back. Amount and rate are shown for display and are
            // not returned. Seq falls back to 0 if the launching intent lacked it.
            r_intent.putExtra("Seq", intent.getIntExtra("Seq", 0))
            // The date is returned as the field text in the picker's yyyy.MM.dd form, with no
            // conversion back to yyyy-MM-dd.
            r_intent.putExtra("DateA", findViewById<EditText>(R.id.dmanD3DateA).text.toString())
            setResult(Activity.RESULT_OK, r_intent)
            finish()
        }
    }

    /* ***************************************************************************
     * initText
     * **************************************************************************/
    private fun initText() {
        findViewById<TextView>(R.id.dmanD3AmbNm).text = intent.getStringExtra("AmbNm") ?: ""
        findViewById<TextView>(R.id.dmanD3UserNm).text = intent.getStringExtra("UserNm") ?: ""
        findViewById<TextView>(R.id.dmanD3PrceA).text = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
        // The rate goes through Float.toString, so 2.5f appears as 2.5 and a missing extra appears
        // as 0.0.
        findViewById<TextView>(R.id.dmanD3RateA).text = intent.getFloatExtra("RateA", 0f).toString()
    }


/* ***************************************************************************
 * Server Response Callback
 * **************************************************************************/

    private val callback = object : Callback {
        // Failures are handed to Func.callbackFail with this screen's tag. Responses go to
        // Okhp.onModeResponse with this Callback object as the last argument.
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanD3, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanD3, null, response, this)
        }
    }

}
