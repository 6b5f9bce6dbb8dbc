/*
 * Shows a popup activity with a title, an editable text field and yes/no buttons, filling each
 * from the extras of the intent that started it. onCreate sets up the window and layout, then init
 * registers the click handlers before filling the views. Yes passes any edited text to
 * Sson.writeEmail, copies the incoming extras into a result intent with the field text as
 * recipientAddress, and finishes with RESULT_OK. No finishes with RESULT_CANCELED and an empty
 * intent. Back presses do nothing and only outside touches go unhandled, so the two buttons are
 * the way to close it.
 */
package com.ixdetec.stocksystem.acom.wige

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson

class CommonInputDialog : AppCompatActivity() {

    private val classTag = "CommonInputDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.acom_input_dialog)
        Func.log(classTag, "onCreate()")

        // Runs after setContentView because both steps look up views in the acom_input_dialog
        // layout.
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
            // The layout's own label stays unless yesButtonText is present and non-empty, so an
            // extra of "" keeps the default.
            findViewById<TextView>(R.id.yesButton).text = intent.getStringExtra("yesButtonText")
        }

        // 팝업 edittext 설정
        if(intent.getStringExtra("popUpEditText") != "" && intent.getStringExtra("popUpEditText") != null){
            // Same rule for the field: it is prefilled only when popUpEditText is non-null and
            // non-empty.
            findViewById<EditText>(R.id.popUpEditText).setText(intent.getStringExtra("popUpEditText"))
        }
    }

    /**
     * Click 이벤트 초기화
     */
    private fun buttonClickListener(){
        findViewById<TextView>(R.id.yesButton).setOnClickListener {
            // In buttonListener, 1 means yes and 2 means no, and any other value does nothing.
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
                // Compares the original extra with the current field text. If the extra was absent
                // (null), even an untouched empty field counts as changed, so writeEmail receives
                // "".
                if(intent.getStringExtra("popUpEditText") != findViewById<EditText>(R.id.popUpEditText).text.toString()){
                    Sson.writeEmail(this, findViewById<EditText>(R.id.popUpEditText).text.toString())
                }
                var intentData = Intent()
                // Each extra is copied unchanged, and a key missing from the starting intent is
                // put as null.
                intentData.putExtra("fileName", intent.getStringExtra("fileName"))
                intentData.putExtra("ComNm_B", intent.getStringExtra("ComNm_B"))
                intentData.putExtra("adminAddress", intent.getStringExtra("adminAddress"))
                intentData.putExtra("password", intent.getStringExtra("password"))
                // Unlike the other keys, recipientAddress takes the text as edited in the field
                // rather than the incoming extra.
                intentData.putExtra("recipientAddress", findViewById<EditText>(R.id.popUpEditText).text.toString())
                intentData.putExtra("fileExtension", intent.getStringExtra("fileExtension"))
                intentData.putExtra("UserNm_A", intent.getStringExtra("UserNm_A"))
                intentData.putExtra("PoneA", intent.getStringExtra("PoneA"))
                intentData.putExtra("ComNm_A", intent.getStringExtra("ComNm_A"))
                intentData.putExtra("type", intent.getStringExtra("type"))
                // The result is set before finish so the caller receives it, and the transition
                // override after finish makes the close use the fade animations.
                setResult(Activity.RESULT_OK, intentData)
                finish()
                overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
            }
            2 -> {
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
        // ACTION_OUTSIDE returns false and is left unhandled, while every other action returns
        // true and is reported as handled.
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
