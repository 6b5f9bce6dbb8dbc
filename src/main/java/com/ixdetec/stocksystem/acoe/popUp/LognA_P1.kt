/*
 * Asks for a new password twice and returns it once it passes checks. On confirm, three checks run
 * in order: the fields are empty or unequal, the password is longer than 30 characters, or it
 * equals the "oldLogPw" value passed in. The first failing check opens a CommonYesDialog with a
 * message and keeps this screen open. When all pass, the password goes back under "newLogPw" with
 * RESULT_OK, and the activity finishes with a fade.
 */
package com.ixdetec.stocksystem.acoe.popUp

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import kotlinx.android.synthetic.main.logn_a_p_1.*

class LognA_P1 : AppCompatActivity() {

    private val classTag = "LognA_P1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 상단에 붙어있는 Title 표시줄 제거한다
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.logn_a_p_1)

        Func.log(classTag, "onCreate()")

        init()
    }

    private fun init() {
        buttonClickListener()
        textInit()

    }

    private fun textInit() {
        // The cast needs the TextView's text to be Spannable, and the text needs at least 8
        // characters for these spans. Characters 0–3 get the plus colour and bold, and characters
        // 6–7 get bold.
        val str1 = (lognAP1TextView.text as Spannable)
        str1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.plusColor)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str1.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        str1.setSpan(StyleSpan(Typeface.BOLD), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        lognAP1TextView.text = str1
    }

    private fun buttonClickListener() {
        lognAP1YesButton.setOnClickListener {
            // 값을 입력하지 않았거나 두 값이 다를 경우
            if(lognAP1NewPwA.text.toString() == "" || lognAP1NewPwA.text.toString() != lognAP1NewPwB.text.toString()) {
                var intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "입력하신 비밀번호로 변경할 수 없습니다.\n\n비밀번호를 확인해주세요.")
                Func.startPopupActivity(this, intent)
            } else if (lognAP1NewPwB.text.toString().length > 30) {
                var intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "비밀번호는 30자리 미만으로 해주세요.")
                Func.startPopupActivity(this, intent)
            } else if (intent.getStringExtra("oldLogPw") == lognAP1NewPwB.text.toString()) {
                var intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "최근에 사용한 비밀번호입니다. 다른 비밀번호를 선택해주세요.")
                Func.startPopupActivity(this, intent)
            } else {
                val intent = Intent()
                intent.putExtra("newLogPw", lognAP1NewPwB.text.toString())
                setResult(RESULT_OK, intent)

                // 현재 액티비티 종료
                finish()
                // 연속으로 팝업을 시동할때, 부드럽게 연결하도록하는 메소드
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
        }
    }

    // 뒤로가기, 바깥레이어 클릭시 레이어팝업이 종료되지 않도록 설정한다.
    override fun onBackPressed() {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 터치이벤트를 막아버린다, 해당 이벤트는 ACTION_DOWN, ACTION_UP 전부를 막는다.
        return if (event.action == MotionEvent.ACTION_OUTSIDE) { false } else true
    }
}
