/*
 * Start screen that either asks which server to use (when the build's SERVER_INFO is 0) or sends
 * the A05 request straight away. Once Okhp hands the A05 reply back through acoeReply, it shows
 * the version and notice and forwards to the next screen. A push launch first records its link in
 * Glba and Sson, so moveNext can pick the target activity from Glba.menuHashMap. The shared
 * callback routes every response into Okhp.onModeResponse with this activity as owner. That is how
 * textInit and then moveNext get called on the UI thread.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdetec.stocksystem.BuildConfig
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.popUp.IntoA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 시작화면: 버전, 공지 가져오기 -> 자동로그인이면 IncdA, 아니면 LognA
 */
class IntoA : AppCompatActivity() {

    val classTag = "IntoA"

    // 서버선택 팝업 requestCode
    private val requestCode_IntoAP1 = 1000

    /**
     * Failures go to Func.callbackFail. A response is passed to onModeResponse together with this
     * same callback object, which the Reply carries so that follow-up requests can reuse it.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@IntoA, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@IntoA, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.into_a)
        Func.log(classTag, "onCreate()")

        init()
    }

    private fun init() {
        // 푸시로 시작된 경우 연결할 화면 저장
        val link = intent.getStringExtra("Link")
        // Only a launch carrying a Link extra sets popUpLink and the doPopUpMenuClick flag. A
        // missing fragmentClassName extra is stored as an empty string.
        if (link != null) {
            Sson.fragmentClassName(this, intent.getStringExtra("fragmentClassName") ?: "")
            Glba.popUpLink = link
            Glba.doPopUpMenuClick = true
        }

        // 개발 서버 정보일 때 서버 선택
        if (BuildConfig.SERVER_INFO == 0) {
            // A05 waits until the server picker returns in onActivityResult. A cancelled picker
            // sends no request, so the screen stays here.
            Func.startPopupActivityForResult(this, Intent(this, IntoA_P1::class.java), requestCode_IntoAP1)
        } else {
            Okhp.networkData(this, null, callback, "A05")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCode_IntoAP1 && resultCode == Activity.RESULT_OK) {
            // selectNum is 0 when the data or the extra is absent. Okhp.serverUrl treats any value
            // other than 1 as the main server URL.
            Sson.ServerState(this, data?.getIntExtra("selectNum", 0) ?: 0)
            Okhp.networkData(this, null, callback, "A05")
        }
    }

    /**
     * A05 응답 후: 가져온 버전, 공지 표시
     */
    fun textInit() {
        findViewById<TextView>(R.id.intoATextView).text = "버전 ${Sson.versionName(this)}\n\n${Sson.textA(this)}"
    }

    /**
     * 자동로그인이면 링크된 메뉴(없으면 IncdA), 아니면 LognA 로 이동
     */
    fun moveNext() {
        // Auto-login is used only when the box was checked and no logout flag is set. Otherwise
        // the user always goes to LognA.
        val intent = if (Sson.isAutoLoginChecked(this) && !Sson.isLogoutCheck(this)) {
            // Picks the first menu whose key is a prefix of popUpLink. When several keys match,
            // the map's iteration order decides which one wins.
            val menu = Glba.menuHashMap.entries.firstOrNull { Glba.popUpLink.startsWith(it.key) }?.value
            when (menu) {
                Glba.PayMenu -> Intent(this, IncdB::class.java)
                Glba.DureMenu -> Intent(this, IncdC::class.java)
                else -> Intent(this, IncdA::class.java)
            }.apply {
                // moveFragment is true only when a menu key matched the link. With no match, the
                // user still lands on IncdA.
                putExtra(Glba.moveFragment, menu != null)
                putExtra(Glba.linkedMenu, Glba.popUpLink)
            }
        } else {
            Intent(this, LognA::class.java)
        }
        startActivity(intent)
        // finish drops the start screen so Back from the next screen does not return here.
        finish()
    }
}
