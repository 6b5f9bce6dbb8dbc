package kotlinx.android.synthetic.main.acom_server_selector

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.ixdetec.stocksystem.R

// acom_server_selector 레이아웃의 뷰 (IntoA_P1 에서 사용): kotlinx.android.synthetic 대신 id 별 확장 프로퍼티
val Activity.saleBP1Text1: TextView get() = findViewById(R.id.saleBP1Text1)
val Activity.saleBP1Text2: TextView get() = findViewById(R.id.saleBP1Text2)
val Activity.lognSelectorYesButton: Button get() = findViewById(R.id.lognSelectorYesButton)
