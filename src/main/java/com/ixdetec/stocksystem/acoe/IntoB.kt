/*
 * Welcome screen shown after login that greets the user by the name held in Sson. Its button
 * returns RESULT_OK with an empty Intent, so the caller that started it for a result gets no
 * extras, and then it closes.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson

/**
 * 로그인 후 안내화면 (MyasB 에서 Glba.requestCode_PopUp 으로 시작), 확인 -> RESULT_OK (이벤트 팝업)
 */
class IntoB : AppCompatActivity() {

    val classTag = "IntoB"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.into_b)
        Func.log(classTag, "onCreate()")

        findViewById<TextView>(R.id.intoBTextView).text = "${Sson.UserNm(this)}님 환영합니다."
        findViewById<Button>(R.id.intoBButton).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
