/*
 * Shows a popup of event pages that the user swipes through, then closes it with a result.
 * onCreate removes the title bar and makes the window background transparent before inflating the
 * layout, then sizes the window, wires the buttons and fills the pager from JSON page data read
 * through Sson. The confirm button can save the next day's date through Sson, sets RESULT_OK and
 * finishes with a fade. Back presses do nothing, so that button is the only exit shown here.
 */
package com.ixdetec.stocksystem.acoe.popUp

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.adpt.IncdA_P1_Adpt
import com.ixdetec.stocksystem.acoe.gson.IncdA_V1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhpan.indicator.enums.IndicatorStyle
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.incd_a_event_popup.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class IncdA_P1 : AppCompatActivity() {

    private val classTag = "IncdA_P1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 상단에 붙어있는 Title 표시줄 제거한다
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A transparent window background means only the popup layout is visible, with no
        // full-window fill behind it.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.incd_a_event_popup)

        Func.log(classTag, "onCreate()")

        init()
    }

    /**
     * Most of these steps reach views of the inflated layout, so this must run after
     * setContentView.
     */
    private fun init() {
        widthInit()
        buttonClickListener()
        imageViewInit()
        viewPageInit()
    }

    private fun viewPageInit() {
        // Gson builds the list from the JSON string held by Sson. For a List target Gson creates
        // an ArrayList, which is what lets the result sit in an ArrayList variable.
        var pageInfoList: ArrayList<IncdA_V1> = Gson().fromJson(
                Sson.popUpPageInfo(this),
                object : TypeToken<List<IncdA_V1>>() {}.type
        )

        val sliderAdpt = IncdA_P1_Adpt(this, pageInfoList)

        eventImageViewPager.adapter = sliderAdpt

        //padding 설정
        eventImageViewPager.clipToPadding = false
        // This is 30 dp in pixels. At a density of 2.0 it is 60 px, which gives 60 px of side
        // padding and a 30 px gap between pages.
        val padding = (30 * resources.displayMetrics.density).toInt()
        // With clipToPadding off, the side padding leaves room for neighbouring pages to show at
        // the edges of the pager.
        eventImageViewPager.setPadding(padding, 0, padding, 0)
        eventImageViewPager.pageMargin = padding / 2

        // Binding the indicator to the same pager makes it track the current page.
        indicatorView
                .setSliderColor(
                        ContextCompat.getColor(this, R.color.very_very_light_gray),
                        ContextCompat.getColor(this, R.color.productButton)
                )
                .setSliderWidth(50f)
                .setSliderHeight(15f)
                .setSlideMode(3)
                .setIndicatorStyle(IndicatorStyle.ROUND_RECT) // 둥근 사각형
                .setupWithViewPager(eventImageViewPager)

        // 공통레이아웃 사이즈조절
        val linearParams = LinearLayout.LayoutParams(Func.displaySize(this, false) - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The layout width is the display size minus both paddings, for example 1080 - 2 × 60 =
        // 960 px, and the layout is centred.
        linearParams.gravity = Gravity.CENTER
        eventPopupLayout.layoutParams = linearParams
    }

    private fun widthInit() {
        // Height is 95% of Func.displaySize plus 100, and width is that size unchanged. If it
        // returned 1080, height would be 1026 + 100 = 1126 and width 1080.
        window.attributes.height = (Func.displaySize(this, false) * 0.95).toInt() + 100
        window.attributes.width = (Func.displaySize(this, false)) * 1
    }

    private fun buttonClickListener() {
        yesButton.setOnClickListener { clickListener() }
        // Tapping the label also toggles the checkbox, so the label works as part of the control.
        eventPopUpCheckTextView.setOnClickListener { checkTextViewClickListener() }
    }
    private fun checkTextViewClickListener() {
        eventPopUpCheckBox.setChecked(!eventPopUpCheckBox.isChecked, true)
    }

    // 버튼을 눌렀을 때 팝업창 종료
    private fun clickListener() {
        // 체크버튼이 체크되어 있으면? 체크한 시간 저장하기
        if (eventPopUpCheckBox.isChecked) {
            // This saves the date one day after now as year-month-day text. Calendar.add rolls the
            // month and year over, so the last day of a month becomes the first day of the next.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DATE, 1)

            var popUpCheckTime = ""

            try {
                popUpCheckTime = sdf.format(cal.time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            Sson.popUpAlarmCheckTime(this, popUpCheckTime)
        }

        // The result intent carries no extras, so RESULT_OK only tells the caller the popup was
        // confirmed. The fade is set right after finish so it replaces the default close
        // animation.
        val intent = Intent()
        setResult(RESULT_OK, intent)

        // 현재 액티비티 종료
        finish()

        // 연속으로 팝업을 시동할때, 부드럽게 연결하도록하는 메소드
        overridePendingTransition(R.anim.activity_fadein_anim, R.anim.activity_fadeout_anim)
    }

    // 뒤로가기, 바깥레이어 클릭시 레이어팝업이 종료되지 않도록 설정한다.
    override fun onBackPressed() {
    }

    /**
     * Returning true consumes every touch the activity receives. Only ACTION_OUTSIDE returns false
     * and is left unhandled here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 터치이벤트를 막아버린다, 해당 이벤트는 ACTION_DOWN, ACTION_UP 전부를 막는다.
        return if (event.action == MotionEvent.ACTION_OUTSIDE) { false } else true
    }

    private fun imageViewInit() {
    }

    // 응답 재활용
    private val callback = object : Callback {
        override fun onFailure(call: Call, error: IOException) {
            // 오류가 났을때 콜백함수
            Func.callbackFail(this@IncdA_P1, "IncdA_P1_Adpt", error)
        }
        override fun onResponse(call: Call, response: Response) {
            // 정상적으로 응답됐을때 콜백함수
            Okhp.onModeResponse(this@IncdA_P1, null, response, this)
        }
    }
}
