/*
 * Shows a popup activity with a title and yes/no buttons filled from the starting intent's extras.
 * onCreate requests a title-less window, loads acom_confirm_dialog and calls init, which registers
 * both click handlers before setting the texts. Yes echoes the CeOrde extra back in a RESULT_OK
 * intent, and no returns RESULT_CANCELED with an empty intent. Back presses are ignored and only
 * outside touches go unhandled, so the buttons are the way out.
 */
package com.ixdetec.stocksystem.acom.wige

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func

class CommonYesNoDialog : AppCompatActivity() {

    private val classTag = "CommonYesNoDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be requested before setContentView, since the window refuses features after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.acom_confirm_dialog)
        Func.log(classTag, "onCreate()")

        // Runs after setContentView because its steps look up views in the loaded layout.
        init()

    }

    /**
     * 초기화
     */
    private fun init(){
        // 이벤트 초기화
        buttonClickListener()

        // 화면 초기화
        pageInit()
    }

    /**
     * 화면 초기화
     */
    private fun pageInit(){

        // 팝업 타이틀
        findViewById<TextView>(R.id.popUpTitle).text = intent.getStringExtra("titleText")
        // 팝업 버튼 타이틀
        if(intent.getStringExtra("yesButtonText") != "" && intent.getStringExtra("yesButtonText") != null){
            // Replaces the default label only for a non-null, non-empty yesButtonText.
            findViewById<TextView>(R.id.yesButton).text = intent.getStringExtra("yesButtonText")
        }
    }

    /**
     * Click 이벤트 초기화
     */
    private fun buttonClickListener(){
        findViewById<TextView>(R.id.yesButton).setOnClickListener {
            // buttonListener treats 1 as yes and 2 as no, and other values do nothing.
            buttonListener(1)
        }

        findViewById<TextView>(R.id.noButton).setOnClickListener {
            buttonListener(2)
        }
    }

    /**
     * yes / no 버튼 클릭
     */
    private fun buttonListener(kind : Int){
        when(kind){
            1 -> {
                var intentData = Intent()
                // CeOrde is passed back unchanged, and it is null when the starting intent did not
                // carry it.
                intentData.putExtra("CeOrde", intent.getStringExtra("CeOrde"))
                setResult(Activity.RESULT_OK, intentData)
                finish()
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
            2 -> {
                // setResult comes before finish so the caller sees the cancellation, and the
                // override after finish fades the close.
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
        }
    }

    /**************************************************************************************************
    화면 터치막기 (팝업 이 떠있을 경우)
     ***************************************************************************************************/
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_OUTSIDE returns false and stays unhandled, while all other actions return true.
        val whereTouchAction : Int = event.action

        when(whereTouchAction){
            MotionEvent.ACTION_OUTSIDE -> {
                return false
            } else -> return true
        }
    }

    /**************************************************************************************************
    백버튼 막기 (팝업 이 떠있을 경우)
     ***************************************************************************************************/
    override fun onBackPressed() {

    }
}
