/*
 * Shows a popup activity with a title, a detail line and a single confirm button, filled from the
 * starting intent's extras. onCreate requests a title-less window, loads acom_yes_header_dialog
 * and calls init, which registers the click handler and then sets the texts. A redSign flag can
 * recolor the title. Pressing the button finishes with RESULT_OK and an empty intent, while back
 * presses are ignored and only outside touches go unhandled.
 */
package com.ixdetec.stocksystem.acom.wige

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func

/*************************************************************************
 * 제목 + 상세 + 확인버튼
 ***************************************************************************/

class CommonYesHeaderDialog : AppCompatActivity() {

    private val classTag = "CommonYesHeaderDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Has to precede setContentView, because feature requests fail once the window has
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.acom_yes_header_dialog)
        Func.log(classTag, "onCreate()")

        // Called after setContentView since every step looks up views in the loaded layout.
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

        // With redSign absent, the default of false keeps the layout's title color. Only an
        // explicit true switches the title to footerRed.
        if(intent.getBooleanExtra("redSign", false)){
            findViewById<TextView>(R.id.popUpTitle).setTextColor(ContextCompat.getColor(this, R.color.footerRed))
        }

        // 팝업 상세 타이틀
        findViewById<TextView>(R.id.popUpDetailTitle).text = intent.getStringExtra("detailText")

        // 팝업 버튼 타이틀
        if(intent.getStringExtra("yesButtonText") != "" && intent.getStringExtra("yesButtonText") != null){
            // The button label changes only for a non-null, non-empty yesButtonText, and otherwise
            // the layout text remains.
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
        // setResult precedes finish so the caller receives RESULT_OK. The transition override
        // after finish gives the close its fade animations.
        setResult(Activity.RESULT_OK, Intent())
        finish()
        overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    }

    /**************************************************************************************************
    화면 터치막기 (팝업 이 떠있을 경우)
     ***************************************************************************************************/
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Outside touches return false and are not consumed, while every other action returns true
        // and is consumed.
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
