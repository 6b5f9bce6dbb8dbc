/*
 * Shows a popup activity with a title and a single confirm button, both filled from the starting
 * intent's extras. onCreate requests a title-less window, loads acom_yes_dialog and calls init,
 * which registers the click handler and then sets the texts. Pressing the button finishes with
 * RESULT_OK and an empty intent. Back presses are ignored and only touches outside the window go
 * unhandled, so the button is the way to close it.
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

/*************************************************************************
 * 팝업창 (yes 버튼만 있는 팝업)
 ***************************************************************************/

class CommonYesDialog : AppCompatActivity() {

    private val classTag = "CommonYesDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, since the window rejects feature requests after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.acom_yes_dialog)
        Func.log(classTag, "onCreate()")

        // Runs after setContentView because both steps find views in the loaded layout.
        init()
    }

    /**
     * 초기화
     */
    private fun init(){
        // 이벤트 초기화
        yesClickListener()

        // 팝업 초기화
        popUpInit()
    }


    /**
     * 처음 팝업 나왔을때 설정
     */
    private fun popUpInit(){

        // 팝업 타이틀
        findViewById<TextView>(R.id.popUpTitle).text = intent.getStringExtra("titleText")


        // 팝업 버튼 타이틀
        if(intent.getStringExtra("yesButtonText") != "" && intent.getStringExtra("yesButtonText") != null){
            // Replaces the layout's default label only when yesButtonText is non-null and
            // non-empty, so "" keeps the default.
            findViewById<TextView>(R.id.yesButton).text = intent.getStringExtra("yesButtonText")
        }
    }

    /**************************************************************************************************
    Click 이벤트 초기화
     ***************************************************************************************************/
    private fun yesClickListener(){
        findViewById<TextView>(R.id.yesButton).setOnClickListener {
            yesListener()
        }
    }


    /**************************************************************************************************
    yes 버튼 클릭
     ***************************************************************************************************/
    private fun yesListener(){
        // The result is set before finish so the caller's result callback gets RESULT_OK. The
        // override after finish applies the fade animations to the closing transition.
        setResult(Activity.RESULT_OK, Intent())
        finish()
        overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    }

    /**************************************************************************************************
    화면 터치막기 (팝업 이 떠있을 경우)
     ***************************************************************************************************/
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_OUTSIDE returns false and stays unhandled, while all other actions return true
        // and count as handled.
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
