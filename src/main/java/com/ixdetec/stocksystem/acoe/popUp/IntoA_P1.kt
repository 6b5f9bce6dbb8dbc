/*
 * Shows a two-choice server selector and returns the choice to the caller. Tapping either option
 * stores 0 or 1 in selectNum and moves the highlight between the two text views. The confirm
 * button returns selectNum under the extra "selectNum" with RESULT_OK, then finishes with a fade.
 * Back presses are ignored, so confirming is the only exit shown.
 */
package com.ixdetec.stocksystem.acoe.popUp

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import kotlinx.android.synthetic.main.acom_server_selector.*

class IntoA_P1 : AppCompatActivity() {

    private val classTag = "IntoA_P1"

    // 서버선택 값을 저장하는곳
    private var selectNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 상단에 붙어있는 Title 표시줄 제거한다
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.acom_server_selector)

        Func.log(classTag, "onCreate()")

        init()
    }

    private fun init() {
        buttonClickListener()
        radioButtonClickListener()
    }


    // Each listener sets selectNum and repaints both views: the chosen one dark gray with white
    // text, the other very light gray. After any tap exactly one option looks selected. If neither
    // is tapped, 0 is returned.
    private fun radioButtonClickListener() {
        saleBP1Text1.setOnClickListener {
            selectNum = 0
            saleBP1Text1.background = ContextCompat.getDrawable(this, R.color.dark_gray)
            saleBP1Text1.setTextColor(ContextCompat.getColor(this, R.color.white))

            saleBP1Text2.background = ContextCompat.getDrawable(this, R.color.very_very_light_gray)
            saleBP1Text2.setTextColor(ContextCompat.getColor(this, R.color.menuForegroundColor))

        }

        saleBP1Text2.setOnClickListener {
            selectNum = 1
            saleBP1Text2.background = ContextCompat.getDrawable(this, R.color.dark_gray)
            saleBP1Text2.setTextColor(ContextCompat.getColor(this, R.color.white))

            saleBP1Text1.background = ContextCompat.getDrawable(this, R.color.very_very_light_gray)
            saleBP1Text1.setTextColor(ContextCompat.getColor(this, R.color.menuForegroundColor))

        }
    }

    private fun buttonClickListener() {
        lognSelectorYesButton.setOnClickListener { clickListener(1) }
    }

    // 버튼을 눌렀을 때 팝업창 종료
    private fun clickListener(btnNum: Int) {
        // Only 1 is handled, and the only caller passes 1.
        if (btnNum == 1) {
            val intent = Intent()

            // 값을 저장한다
            intent.putExtra("selectNum", selectNum)
            setResult(RESULT_OK, intent)

            // 현재 액티비티 종료
            finish()

            // 연속으로 팝업을 시동할때, 부드럽게 연결하도록하는 메소드
            overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
        }
    }

    // 뒤로가기, 바깥레이어 클릭시 레이어팝업이 종료되지 않도록 설정한다.
    override fun onBackPressed() {
    }


    // Consumes all touches except ACTION_OUTSIDE, for which it returns false.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 터치이벤트를 막아버린다, 해당 이벤트는 ACTION_DOWN, ACTION_UP 전부를 막는다.
        return if (event.action == MotionEvent.ACTION_OUTSIDE) { false } else true
    }
}
