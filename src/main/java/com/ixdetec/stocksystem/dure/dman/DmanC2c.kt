/*
 * Edits one saved record: initTitle finds it in SaveData.tableDListB by the "Seq" extra and fills
 * the amount, date and two spinner fields from it, then initButtonClick wires the buttons. Saving
 * takes two steps: button A opens a yes/no popup tagged with Glba.requestCode_dmanC2cButtonA, and
 * only a RESULT_OK reply for that code in onActivityResult sends the "N13" form request. The reply
 * to that request goes to the callback field.
 */
package com.ixdetec.stocksystem.dure.dman

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V4

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

class DmanC2c : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag = "DmanC2c"

    var mCeUser = "0"
    var mCeCom = "0"

    /**
     * Set only by the search loop in initTitle, so every later read there depends on that loop
     * having matched.
     */
    lateinit var detail : Trde_V4
    lateinit var dmanC2cPayAListener : Func.EditTextAutoComma
    lateinit var dmanC2cPayBListener : Func.EditTextAutoComma

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_c_2_c)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)

        // init must come after setContentView because every step in it looks up views in that
        // layout.
        init()
    }


    private fun init(){
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))

        initTitle()
        initButtonClick()
    }

    private fun initButtonClick(){

        //뒤로가기 버튼
        findViewById<RelativeLayout>(R.id.dmanC2cBackButton).setOnClickListener {
            finish()
        }

        // Nothing is sent here; the popup's answer comes back through onActivityResult under this
        // request code.
        findViewById<LinearLayout>(R.id.dmanC2cButtonA).setOnClickListener {
            //확인창
            Func.startPopupYesNoDialog(this@DmanC2c, Glba.requestCode_dmanC2cButtonA, "수정하시겠습니까?")
        }
    }


    private fun initTitle(){

        // The last record whose seq equals the "Seq" extra wins, and a missing extra compares as
        // 0. If nothing matches, detail is never set and the first read below throws.
        for(v in SaveData.tableDListB) {
            if(v.seq == intent.getIntExtra("Seq", 0)) {
                detail = v
            }
        }

        //입출금내역
        findViewById<EditText>(R.id.dmanC2cPayA).setText(Func.numberCommaConverter(detail.payA))
        findViewById<EditText>(R.id.dmanC2cPayB).setText(Func.numberCommaConverter(detail.payB))
        // dateA is shown as stored here, while the date picker below receives it passed through
        // Func.getDate with the two patterns.
        findViewById<EditText>(R.id.dmanC2cDateA).setText(detail.dateA)

        //입출금내역 콤마
        dmanC2cPayAListener = Func.EditTextAutoComma(this, findViewById(R.id.dmanC2cPayA))
        dmanC2cPayAListener.setEditTextListener()

        dmanC2cPayBListener = Func.EditTextAutoComma(this, findViewById(R.id.dmanC2cPayB))
        dmanC2cPayBListener.setEditTextListener()

        //항목
        findViewById<NiceSpinner>(R.id.dmanC2cProcA).attachDataSource(Glba.procList)
        // Stored codes count from 1 and spinner indexes from 0, so procA 1 selects index 0 and
        // procA 3 selects index 2.
        findViewById<NiceSpinner>(R.id.dmanC2cProcA).setSelectedIndex(detail.procA-1)

        findViewById<NiceSpinner>(R.id.dmanC2cDSecA).attachDataSource(arrayListOf("일반상환", "중도상환"))
        // The same shift applies to the two-entry list above: dSecA 1 picks the first entry and
        // dSecA 2 the second.
        findViewById<NiceSpinner>(R.id.dmanC2cDSecA).setSelectedIndex(detail.dSecA-1)

        //날자
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanC2cDateA), findViewById<LinearLayout>(R.id.dmanC2cDateALayout)).init(Func.getDate(detail.dateA, "yyyy-MM-dd", "yyyy.MM.dd"))

    }


    private val callback = object : Callback {
        //실패
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanC2c, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            // Hands the response on together with this callback object itself.
            Okhp.onModeResponse(this@DmanC2c, null, response, this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the edit popup's request code is acted on; any other result reaches only the
        // superclass call above.
        if (requestCode == Glba.requestCode_dmanC2cButtonA) {
            if (resultCode == Activity.RESULT_OK) {
                //수정
                Okhp.networkFormData(this, null, callback, "N13")
            }
        }
    }

}
