/*
 * Activity that edits one table row. The current values arrive as intent extras: two names shown
 * read-only, a price with comma formatting as the user types, two rates, a process choice from a
 * spinner, and two dates with pickers. Saving first shows a yes/no dialog. The N09 form request is
 * sent only when that dialog comes back with RESULT_OK under the matching request code. Its
 * response goes to Okhp.onModeResponse with a null view. Missing string extras become empty
 * strings, and missing number extras become zero.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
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

import org.angmarch.views.NiceSpinner

class DmanB3 : SubActivity(TransitionMode.HORIZON)
{
    val classTag = "DmanB3"
    /**
     * Both start as the string "0", and no code in this class changes them.
     */
    var mCeUser:String = "0"
    var mCeCom = "0"
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanB3, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanB3,null,response,this)
        }
    }
    lateinit var dmanB3PrceAListener: Func.EditTextAutoComma
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_b_3)
        Func.log(classTag,"onCreate()")
        Func.backgroundFinishCheck(
            this,
            savedInstanceState
        )
        init()
    }

    private fun init() {
        // Passes this screen's loading layout to Glba before the other setup steps run.
        Glba.setLoadingBarLayout(findViewById<FrameLayout>(R.id.loadingLayout))
        initTitle()
        initButtonClick()
        datePickerInit()
    }
    private fun datePickerInit()
    {
        val datePickerA = Func.DatePickerCustom(this,
            findViewById<EditText>(R.id.dmanB3DateA),
            findViewById<LinearLayout>(R.id.DmanB3DateALayout))
        // The extra is expected in yyyy-MM-dd form and is converted to yyyy.MM.dd before it
        // reaches the picker. A missing extra becomes an empty string.
        datePickerA.init(Func.getDate(intent.getStringExtra("DateA") ?: "","yyyy-MM-dd","yyyy.MM.dd"))
        val datePickerB = Func.DatePickerCustom(this,
            findViewById<EditText>(R.id.dmanB3DateB),
            findViewById<LinearLayout>(R.id.DmanB3DateBLayout))
        datePickerB.init(Func.getDate(intent.getStringExtra("DateB") ?: "","yyyy-MM-dd","yyyy.MM.dd"))
    }

    private fun initButtonClick()
    {
        findViewById<RelativeLayout>(R.id.dmanB3BackButton).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.DmanB3ButtonA).setOnClickListener {
            // The request code must match the check in onActivityResult, or confirming will send
            // nothing.
            Func.startPopupYesNoDialog(this,Glba.requestCode_DmanB3ButtonA,"수정하시겠습니까?")
        }
    }

    private fun initTitle()
    {
        findViewById<TextView>(R.id.dmanB3AmbNm).text = intent.getStringExtra("AmbNm") ?: ""
        findViewById<TextView>(R.id.dmanB3UserNm).text = intent.getStringExtra("UserNm") ?: ""
        // PrceA is read as an Int extra and formatted by Func.numberCommaConverter. If the extra
        // is missing, the field shows 0.
        findViewById<EditText>(R.id.dmanB3PrceA).setText(Func.numberCommaConverter(intent.getIntExtra("PrceA",0)))
        // Rates are Float extras shown with Float.toString, so a rate of 3 appears as 3.0.
        findViewById<EditText>(R.id.dmanB3RateA).setText(intent.getFloatExtra("RateA",0.0F).toString())
        findViewById<EditText>(R.id.dmanB3RateB).setText(intent.getFloatExtra("RateB",0.0F).toString())
        // At this point the date fields hold the raw yyyy-MM-dd extras. datePickerInit runs after
        // initTitle and passes the same dates to the pickers in yyyy.MM.dd form.
        findViewById<EditText>(R.id.dmanB3DateA).setText(intent.getStringExtra("DateA") ?: "")
        findViewById<EditText>(R.id.dmanB3DateB).setText(intent.getStringExtra("DateB") ?: "")

        dmanB3PrceAListener =
            Func.EditTextAutoComma(
                this,
                findViewById<EditText>(R.id.dmanB3PrceA)
            )
        // The listener is attached only after the price text is set, so whatever it installs does
        // not see that first value.
        dmanB3PrceAListener.setEditTextListener()

        findViewById<NiceSpinner>(R.id.dmanB3ProcA).attachDataSource(Glba.procList)
        // ProcA counts from one and the spinner index from zero, so ProcA 2 selects the second
        // entry. A missing extra gives 0, which becomes index -1.
        findViewById<NiceSpinner>(R.id.dmanB3ProcA).selectedIndex = intent.getIntExtra("ProcA",0) - 1

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Glba.requestCode_DmanB3ButtonA && resultCode == RESULT_OK)
        {
            // N09 is sent only after the confirmation dialog returns RESULT_OK. It is called with a null
            // view because this is an activity.
            Okhp.networkFormData(this, null,callback,"N09")
        }
    }
}
