/*
 * Login screen that drives a chain of requests through Okhp. The button sends A01, and acoeReply
 * answers each reply by calling back into this activity for the next step: networkData for A03,
 * then A04, then loginFinish. loginFinish saves the auto-login choice and either opens the
 * password-change popup or moves on. The popup's result fills newLogPw, which acoeParams reads
 * when building A06, and a successful A06 ends in moveIncdA.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.popUp.LognA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 로그인: A01 로그인 -> A03 권한 -> A04 메뉴 -> (ChanA 이면 LognA_P1 -> A06 비밀번호 변경) -> IncdA
 */
class LognA : AppCompatActivity() {

    val classTag = "LognA"

    // LognA_P1 에서 받은 새 비밀번호 (A06 전송값)
    var newLogPw = ""

    /**
     * One callback object serves every mode this screen sends. onModeResponse decides what to do
     * from the mode in the reply, not from which call sent it.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@LognA, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@LognA, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logn_a)
        Func.log(classTag, "onCreate()")

        init()
    }

    private fun init() {
        // Registered before the button can send anything, because every Okhp.networkData call
        // starts Glba's loading state and onModeResponse ends it.
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))

        findViewById<Button>(R.id.lognAButton).setOnClickListener {
            Func.hideKeyboard(this)
            networkData("A01")
        }
    }

    /**
     * Public so that acoeReply can send the next mode of the chain with this activity's shared
     * callback.
     */
    fun networkData(mode: String) {
        Okhp.networkData(this, null, callback, mode)
    }

    /**
     * A01 응답: 아이디, 비밀번호가 틀림
     */
    fun loginFail() {
        // Both a failure code and an empty Body from A01 end here, and nothing is stored in Sson.
        Func.startPopupYesDialog(this, 0, "아이디 또는 비밀번호를 확인해주세요.")
    }

    /**
     * A04 응답 후: 자동로그인 저장, 비밀번호 변경이 필요하면 LognA_P1, 아니면 IncdA
     */
    fun loginFinish() {
        Sson.isAutoLoginChecked(this, findViewById<CheckBox>(R.id.lognAAutoLoginCheckBox).isChecked)
        // Clearing the logout flag lets IntoA.moveNext log in automatically at the next start, but
        // only when the box was checked.
        Sson.isLogoutCheck(this, false)

        if (Sson.isPasswordChange(this)) {
            val intent = Intent(this, LognA_P1::class.java)
            // The typed password goes to the popup as the oldLogPw extra.
            intent.putExtra("oldLogPw", findViewById<EditText>(R.id.lognAPwEditText).text.toString())
            Func.startPopupActivityForResult(this, intent, Glba.requestCode_lognAP1)
        } else {
            moveIncdA()
        }
    }

    fun moveIncdA() {
        val intent = Intent(this, IncdA::class.java)
        // CLEAR_TASK together with NEW_TASK empties the task, so neither this screen nor earlier
        // ones remain under IncdA.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled popup sends no A06, so the user stays here with the password-change flag
        // still set in Sson.
        if (requestCode == Glba.requestCode_lognAP1 && resultCode == Activity.RESULT_OK) {
            // 새 비밀번호 전송
            newLogPw = data?.getStringExtra("newLogPw") ?: ""
            // newLogPw has to be assigned first, because acoeParams reads it synchronously while
            // building the A06 parameters.
            networkData("A06")
        }
    }
}
