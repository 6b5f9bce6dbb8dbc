/*
 * Shows an editable detail screen for one entry. Names, an amount, a rate and two dates arrive as
 * Intent extras and are put into the views. On confirm, the edited values go back to the caller
 * with RESULT_OK. onCreate sets the layout, then init fills the texts, wires the buttons and sets
 * up both date pickers, all from the launching intent. The amount field is handled by a
 * Func.EditTextAutoComma helper kept in costAEditListener, which the confirm handler reads. Back
 * closes the screen without a result, and the network callback hands its outcomes to shared Func
 * and Okhp handlers.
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

class DmanD2 : SubActivity(SubActivity.TransitionMode.HORIZON){

    val classTag = "DmanD2"

    /* ***************************************************************************
     * onCreate
     * **************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before init, because each step of init looks up views with
        // findViewById, and that finds nothing until a content view is set.
        setContentView(R.layout.dman_d_2)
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
        val editTextDmanD2DateA = findViewById<EditText>(R.id.dmanD2DateA)
        val layoutDmanD2DateA = findViewById<LinearLayout>(R.id.dmanD2DateALayout)
        val datePickerA = Func.DatePickerCustom(this, editTextDmanD2DateA, layoutDmanD2DateA)
        // DateA and DateB are required extras, and the !! throws NullPointerException if the
        // caller leaves either out. The incoming yyyy-MM-dd text is rewritten to the yyyy.MM.dd
        // pattern before it seeds the picker.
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
            // Finishing here sets no result, so the caller receives the default canceled result.
            finish()
        }
        findViewById<LinearLayout>(R.id.dmanD2Button).setOnClickListener { // 확인!
            val r_intent = Intent()
            // Seq is echoed back unchanged from the launching intent, or 0 if it was absent, so
            // the result carries the same key the screen was opened with.
            r_intent.putExtra("Seq", intent.getIntExtra("Seq", 0))
            // The amount is read through the helper attached in initText, not from the raw field
            // text, which was filled via numberCommaConverter.
            r_intent.putExtra("PrceA", costAEditListener.value())
            // An empty or unparsable rate field goes back as 0, as the other rate screens send it.
            r_intent.putExtra("RateA", findViewById<EditText>(R.id.dmanD2RateA).text.toString().toFloatOrNull() ?: 0f)
            // Both dates go back as the field text, and this handler does not convert them back to
            // yyyy-MM-dd.
            r_intent.putExtra("DateA", findViewById<EditText>(R.id.dmanD2DateA).text.toString())
            r_intent.putExtra("DateB", findViewById<EditText>(R.id.dmanD2DateB).text.toString())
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
        // The rate is shown through Float.toString, so 3.5f displays as 3.5 and a missing extra
        // displays as 0.0.
        findViewById<EditText>(R.id.dmanD2RateA).setText(intent.getFloatExtra("RateA", 0f).toString())

        val editTextDmanD2PrceA = findViewById<EditText>(R.id.dmanD2PrceA)
        // costAEditListener is lateinit and is assigned only here. The confirm handler reads it,
        // and any read before this line would throw UninitializedPropertyAccessException.
        costAEditListener = Func.EditTextAutoComma(this, editTextDmanD2PrceA)
        costAEditListener.setEditTextListener()

    }

    lateinit var costAEditListener: Func.EditTextAutoComma

    /**
     * Failures go to Func.callbackFail with this screen's tag. Responses go to Okhp.onModeResponse
     * along with this same Callback object, because inside the object this means the callback, not
     * the activity.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanD2, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanD2, null, response, this)
        }
    }

}
