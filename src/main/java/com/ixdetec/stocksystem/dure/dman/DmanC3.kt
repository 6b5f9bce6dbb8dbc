/*
 * Screen for editing a loan. Fields are filled from the launching intent's extras: amounts are
 * shown with commas, and dates are converted from yyyy-MM-dd to the yyyy.MM.dd display format. The
 * confirm button opens a yes/no popup, and only a yes result sends the N10 form request, whose
 * reply goes through Okhp.onModeResponse.
 */
package com.ixdetec.stocksystem.dure.dman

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

import org.angmarch.views.NiceSpinner

/**
 * 빌린돈 수정. DmanC2 가 넘긴 16개 extras 로 채우고, 확인 후 N10 을 보낸다.
 */
class DmanC3 : SubActivity(TransitionMode.HORIZON)
{
    val classTag = "DmanC3"

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanC3, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanC3, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_c_3)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init()
    {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initTitle()
        initButtonClick()
    }

    private fun initTitle()
    {
        // Missing name extras become empty text rather than null.
        findViewById<TextView>(R.id.dmanC3AmbNm).text = intent.getStringExtra("AmbNm") ?: ""
        findViewById<TextView>(R.id.dmanC3UserNm).text = intent.getStringExtra("UserNm") ?: ""
        // PrceB (remaining amount) is display-only; only PrceA is editable, with automatic comma
        // formatting.
        findViewById<TextView>(R.id.dmanC3PrceB).text = Func.numberCommaConverter(intent.getIntExtra("PrceB", 0))
        findViewById<EditText>(R.id.dmanC3PrceA).setText(Func.numberCommaConverter(intent.getIntExtra("PrceA", 0)))
        Func.EditTextAutoComma(this, findViewById(R.id.dmanC3PrceA)).setEditTextListener()
        findViewById<EditText>(R.id.dmanC3RateA).setText(intent.getFloatExtra("RateA", 0F).toString())
        findViewById<EditText>(R.id.dmanC3NoteA).setText(intent.getStringExtra("NoteA") ?: "")
        findViewById<EditText>(R.id.dmanC3NoteB).setText(intent.getStringExtra("NoteB") ?: "")
        findViewById<EditText>(R.id.dmanC3NoteC).setText(intent.getStringExtra("NoteC") ?: "")

        // The spinner is filled before the selection is set. A missing ProcA extra defaults to 0,
        // so the index passed becomes -1.
        findViewById<NiceSpinner>(R.id.dmanC3ProcA).attachDataSource(Glba.procList)
        // ProcA 는 1부터, 목록 index 는 0부터
        findViewById<NiceSpinner>(R.id.dmanC3ProcA).setSelectedIndex(intent.getIntExtra("ProcA", 0) - 1)

        // 날짜는 yyyy-MM-dd 로 와서 yyyy.MM.dd 로 보여준다
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanC3DateA), findViewById<LinearLayout>(R.id.DmanC3DateALayout))
            .init(Func.getDate(intent.getStringExtra("DateA") ?: "", "yyyy-MM-dd", "yyyy.MM.dd"))
        // A missing DateB extra passes an empty string to the date conversion, the same as DateA.
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanC3DateB), findViewById<LinearLayout>(R.id.DmanC3DateBLayout))
            .init(Func.getDate(intent.getStringExtra("DateB") ?: "", "yyyy-MM-dd", "yyyy.MM.dd"))
    }

    private fun initButtonClick()
    {
        findViewById<RelativeLayout>(R.id.dmanC3BackButton).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.DmanC3ButtonA).setOnClickListener {
            Func.startPopupYesNoDialog(this, Glba.requestCode_DmanC3ButtonA, "수정하시겠습니까?")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the yes result of this request code sends the update; a cancel leaves the screen
        // open.
        if (requestCode == Glba.requestCode_DmanC3ButtonA && resultCode == RESULT_OK)
        {
            Okhp.networkFormData(this, null, callback, "N10")
        }
    }
}
