package kotlinx.android.synthetic.main.logn_a_p_1

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixdetec.stocksystem.R

// logn_a_p_1 레이아웃의 뷰 (LognA_P1 에서 사용): kotlinx.android.synthetic 대신 id 별 확장 프로퍼티
val Activity.lognAP1TextView: TextView get() = findViewById(R.id.lognAP1TextView)
val Activity.lognAP1NewPwA: EditText get() = findViewById(R.id.lognAP1NewPwA)
val Activity.lognAP1NewPwB: EditText get() = findViewById(R.id.lognAP1NewPwB)
val Activity.lognAP1YesButton: Button get() = findViewById(R.id.lognAP1YesButton)
