/*
 * Shows an editable detail screen for one entry: names, an amount, a rate, three notes and two
 * dates from the launching intent. On confirm, the edited values, Seq and mCeLPod go back to the
 * caller with RESULT_OK. init first sends an N05 request through Okhp.networkData, then fills the
 * views, wires the buttons and seeds both date pickers. The request's outcome comes back later
 * through callback, which sends failures to Func.callbackFail and responses to
 * Okhp.onModeResponse. The amount field is handled by a Func.EditTextAutoComma helper kept in
 * costAEditListener, and the confirm handler reads the amount from it.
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

class DmanD2b : SubActivity(SubActivity.TransitionMode.HORIZON){

    val classTag = "DmanD2b"

    /* ***************************************************************************
     * onCreate
     * **************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_d_2_b)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    /* ***************************************************************************
     * init
     * **************************************************************************/
    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        // The request goes out before the views are filled. Because it runs through an OkHttp
        // Callback, its answer arrives on the callback after the request completes, not inline
        // here.
        getPodList()
        initText()
        initButtonClick()
        datePickerInit()
    }

    /* ***************************************************************************
     * getPodList
     * **************************************************************************/
    var mCeLPod = ""
    private fun getPodList() {
        // N05 is the request code passed to Okhp.networkData. Passing callback ties the answer to
        // this screen's failure and response handlers.
        Okhp.networkData(this, null, callback, "N05")
    }

    /* ***************************************************************************
     * datePickerInit
     * **************************************************************************/
    private fun datePickerInit(){
        val editTextDmanD2DateA = findViewById<EditText>(R.id.dmanD2DateA)
        val layoutDmanD2DateA = findViewById<LinearLayout>(R.id.dmanD2DateALayout)
        val datePickerA = Func.DatePickerCustom(this, editTextDmanD2DateA, layoutDmanD2DateA)
        // DateA and DateB are required, and the !! throws NullPointerException if either extra is
        // missing. Each value is converted from yyyy-MM-dd to the yyyy.MM.dd pattern before it
        // seeds its picker.
        var date = intent.getStringExtra("DateA")!!
        date = Func.getDate(date, "yyyy-MM-dd", "yyyy.MM.dd")
        datePickerA.init(date)
        val editTextDmanD2DateB = findViewById<EditText>(R.id.dmanD2DateB)
        val layoutDmanD2DateB = findViewById<LinearLayout>(R.id.dmanD2DateBLayout)
        val datePickerB = Func.DatePickerCustom(this, editTextDmanD2DateB, layoutDmanD2DateB)
        date = intent.getStringExtra("DateB")!!
        date = Func.getDate(date, "yyyy-MM-dd", "yyyy.MM.dd")
        datePickerB.init(date)
    }

    /* ***************************************************************************
     * initButtonClick
     * **************************************************************************/
    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.dmanD2BackButton).setOnClickListener {
            // Finishing without setResult leaves the caller with the default canceled result, so
            // none of the edits are returned.
            finish()
        }
        findViewById<LinearLayout>(R.id.dmanD2Button).setOnClickListener { // 확인!
            val r_intent = Intent()
            // Seq is copied back from the launching intent, or 0 if it was absent, so the result
            // is keyed the same way the screen was opened.
            r_intent.putExtra("Seq", intent.getIntExtra("Seq", 0))
            // The amount comes from the comma helper set up in initText, not from the field text,
            // which was filled via numberCommaConverter.
            r_intent.putExtra("PrceA", costAEditListener.value())
            // An empty or unparsable rate field goes back as 0, as the other rate screens send it.
            r_intent.putExtra("RateA", findViewById<EditText>(R.id.dmanD2RateA).text.toString().toFloatOrNull() ?: 0f)
            // The three notes go back exactly as typed, including empty strings.
            r_intent.putExtra("NoteA", findViewById<EditText>(R.id.dmanD2NoteA).text.toString())
            r_intent.putExtra("NoteB", findViewById<EditText>(R.id.dmanD2NoteB).text.toString())
            r_intent.putExtra("NoteC", findViewById<EditText>(R.id.dmanD2NoteC).text.toString())
            // The dates are returned as the field text, and this handler does not convert them
            // back to yyyy-MM-dd.
            r_intent.putExtra("DateA", findViewById<EditText>(R.id.dmanD2DateA).text.toString())
            r_intent.putExtra("DateB", findViewById<EditText>(R.id.dmanD2DateB).text.toString())
            // CeLPod carries whatever mCeLPod holds when confirm is pressed. The field starts as
            // an empty string, so that is what goes back unless it is changed first.
            r_intent.putExtra("CeLPod", mCeLPod)
            setResult(Activity.RESULT_OK, r_intent)
            finish()
        }
    }

    /* ***************************************************************************
     * initText
     * **************************************************************************/
    private fun initText() {
        findViewById<TextView>(R.id.dmanD2AmbNm).text = intent.getStringExtra("AmbNm") ?: ""
        findViewById<TextView>(R.id.dmanD2UserNm).text = intent.getStringExtra("UserNm") ?: ""
        findViewById<EditText>(R.id.dmanD2PrceA).setText(Func.numberCommaConverter(intent.getIntExtra("PrceA", 0)))
        // Float.toString formats the rate, so 3.5f shows as 3.5 and an absent extra shows as 0.0.
        findViewById<EditText>(R.id.dmanD2RateA).setText(intent.getFloatExtra("RateA", 0f).toString())

        val editTextDmanD2PrceA = findViewById<EditText>(R.id.dmanD2PrceA)
        // costAEditListener is lateinit and assigned only here. If confirm read it before this
        // line ran, it would throw UninitializedPropertyAccessException.
        costAEditListener = Func.EditTextAutoComma(this, editTextDmanD2PrceA)
        costAEditListener.setEditTextListener()

        // Missing note extras fall back to empty text, so the notes returned on confirm are never
        // null.
        findViewById<EditText>(R.id.dmanD2NoteA).setText(intent.getStringExtra("NoteA") ?: "")
        findViewById<EditText>(R.id.dmanD2NoteB).setText(intent.getStringExtra("NoteB") ?: "")
        findViewById<EditText>(R.id.dmanD2NoteC).setText(intent.getStringExtra("NoteC") ?: "")

    }

    lateinit var costAEditListener: Func.EditTextAutoComma

/* ***************************************************************************
 * Server Response Callback
 * **************************************************************************/

    private val callback = object : Callback {
        // An IOException from the N05 request is passed to Func.callbackFail with this screen's
        // tag.
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanD2b, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // The response goes to Okhp.onModeResponse together with this Callback object, because
            // inside the object this means the callback, not the activity.
            Okhp.onModeResponse(this@DmanD2b, null, response, this)
        }
    }

}
