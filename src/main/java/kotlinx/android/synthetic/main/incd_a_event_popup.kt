/*
 * Each property calls findViewById on every read and caches nothing, returning the view as its
 * declared type. A property only works on an activity whose current layout contains that id.
 */
package kotlinx.android.synthetic.main.incd_a_event_popup

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.refactor.library.SmoothCheckBox
import com.zhpan.indicator.IndicatorView
import com.ixdetec.stocksystem.R

// incd_a_event_popup 레이아웃의 뷰 (IncdA_P1 에서 사용): kotlinx.android.synthetic 대신 id 별 확장 프로퍼티
val Activity.eventImageViewPager: ViewPager get() = findViewById(R.id.eventImageViewPager)
val Activity.indicatorView: IndicatorView get() = findViewById(R.id.indicatorView)
val Activity.eventPopupLayout: LinearLayout get() = findViewById(R.id.eventPopupLayout)
val Activity.yesButton: TextView get() = findViewById(R.id.yesButton)
val Activity.eventPopUpCheckTextView: TextView get() = findViewById(R.id.eventPopUpCheckTextView)
val Activity.eventPopUpCheckBox: SmoothCheckBox get() = findViewById(R.id.eventPopUpCheckBox)
