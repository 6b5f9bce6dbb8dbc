/*
 * Registers a new record with the same fields as the edit screen, but starts from defaults instead
 * of a saved record. initTitle attaches comma formatting to the two amount fields, gives both
 * spinners fixed starting picks and gives the date picker an empty starting value. Button A asks
 * for confirmation with Glba.requestCode_dmanC2dButtonA, and a RESULT_OK answer in
 * onActivityResult sends the "N13" form request, whose reply reaches the callback field.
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

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

class DmanC2d : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag = "DmanC2d"

    lateinit var dmanC2dPayAListener : Func.EditTextAutoComma
    lateinit var dmanC2dPayBListener : Func.EditTextAutoComma

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_c_2_d)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)

        // Must follow setContentView, since init and the methods it calls look up views in that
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
        findViewById<RelativeLayout>(R.id.dmanC2dBackButton).setOnClickListener {
            finish()
        }

        // The popup's answer comes back through onActivityResult under this request code; nothing
        // is sent yet.
        findViewById<LinearLayout>(R.id.dmanC2dButtonA).setOnClickListener {
            //확인창
            Func.startPopupYesNoDialog(this@DmanC2d, Glba.requestCode_dmanC2dButtonA, "등록하시겠습니까?")
        }
    }


    private fun initTitle(){
        //입출금내역 콤마
        dmanC2dPayAListener = Func.EditTextAutoComma(this, findViewById(R.id.dmanC2dPayA))
        dmanC2dPayAListener.setEditTextListener()

        dmanC2dPayBListener = Func.EditTextAutoComma(this, findViewById(R.id.dmanC2dPayB))
        dmanC2dPayBListener.setEditTextListener()

        //항목
        findViewById<NiceSpinner>(R.id.dmanC2dProcA).attachDataSource(Glba.procList)
        // Starts the item spinner on its second entry, index 1, not the first.
        findViewById<NiceSpinner>(R.id.dmanC2dProcA).setSelectedIndex(1)

        findViewById<NiceSpinner>(R.id.dmanC2dDSecA).attachDataSource(arrayListOf("일반상환", "중도상환"))
        // Index 0 picks the first of the two entries listed above.
        findViewById<NiceSpinner>(R.id.dmanC2dDSecA).setSelectedIndex(0)

        //날자
        Func.DatePickerCustom(this, findViewById<EditText>(R.id.dmanC2dDateA), findViewById<LinearLayout>(R.id.dmanC2dDateALayout)).init("")

    }


    private val callback = object : Callback {
        //실패
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@DmanC2d, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            // Passes this callback object itself along with the response.
            Okhp.onModeResponse(this@DmanC2d, null, response, this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes fall through after the superclass call, with nothing sent.
        if (requestCode == Glba.requestCode_dmanC2dButtonA) {
            if (resultCode == Activity.RESULT_OK) {
                //등록
                Okhp.networkFormData(this, null, callback, "N13")
            }
        }
    }

}
