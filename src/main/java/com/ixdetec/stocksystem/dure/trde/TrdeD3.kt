/*
 * Screen for entering an amount and a date against an item's remaining balance PrceB and its rate
 * RateA, all taken from Intent extras. init calls initTitle first, which fills the header and
 * creates costAEditListener; the click handlers read that listener later. Button A shows the
 * interest for the chosen days, and button B opens a yes/no dialog. A confirmed answer reaches
 * onActivityResult, which recomputes mPayB and sends request N13 through Okhp, with the reply
 * going to the shared callback.
 */
package com.ixdetec.stocksystem.dure.trde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.cmon.DDay

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.floor

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeD3 : SubActivity(TransitionMode.HORIZON) {
    lateinit var costAEditListener: Func.EditTextAutoComma
    var mPayB: Long = 0
    var calDateADateB: Long = 0
    lateinit var dateATemp: Date
    val classTag = "TrdeD3"

    /**
     * Both network outcomes are handled in shared code: failures go to Func.callbackFail under
     * classTag, and responses go to Okhp.onModeResponse together with this callback.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD3, classTag, e)
        }
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD3, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_3)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }


    // 변수, 레이아웃 등 기본정보가 들어가는 곳
    private fun init() {
        // The loading bar layout is registered globally before any network request can start.
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initTitle()
        initButtonClick()
        initDatePicker()
    }

    private fun initDatePicker() {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val sdf2 = SimpleDateFormat("yyyy.MM.dd")

        Func.log("test!@#", "DateC : " + intent.getStringExtra("DateC") + ", " +
                "DateA : " + intent.getStringExtra("DateA"))

        // Elvis binds tighter than !=, so this reads (DateC ?: "") != "". A non-empty DateC is
        // used, otherwise DateA is used, and if both are missing the result is "".
        val dateFromIntent = (if (intent.getStringExtra("DateC") ?: "" != ""){
            intent.getStringExtra("DateC")
        }else{
            intent.getStringExtra("DateA")
        })?: ""

        // The start date used for day counts must be in yyyy-MM-dd, because parse throws on
        // anything else, including "".
        dateATemp = sdf.parse(dateFromIntent)!!

        val today = Calendar.getInstance()
        today.time = Date()
        // today is moved eight days ahead, and the picker checks below compare against that
        // shifted date.
        today.add(Calendar.DATE, 8)
        val todayDate = sdf2.format(today.time)
        var calDateA = today.time.time

        val dateA: Date = sdf.parse(intent.getStringExtra("DateA") ?: todayDate)!!
        val dateS: String = Func.getDate(intent.getStringExtra("DateA") ?: todayDate, "yyyy-MM-dd", "yyyy.MM.dd")
        // The initial date is the later of DateA and today+8. calDateA takes DateA's time only
        // when DateA is the later one.
        val targetDate = if (today.time.time > dateA.time) {
            todayDate
        }else{
            calDateA = dateA.time
            dateS
        }

        val dp = Func.DatePickerCustom(this@TrdeD3, findViewById(R.id.tireD3DateA), findViewById<LinearLayout>(R.id.tireD3DateALayout))
        dp.init(targetDate)
        dp.setOnFirstClickListener(object : Func.DatePickerCustom.firstClickListener {
            override fun onFirstClickListener(selectedDate : String) {
                val selectedD = sdf2.parse(selectedDate)
                // Long division truncates toward zero before the +1. A pick one day before the
                // reference gives -1+1=0 and is rejected, while a pick on the same day gives 1 and
                // is accepted.
                if ((selectedD.time - dateA.time)/(86400000) + 1 <= 0) {
                    Func.startPopupYesDialog(this@TrdeD3, 0, "신규일 이후로 선택해주세요.")
                    // A rejected pick resets the field, but calDateA keeps its previous value.
                    findViewById<EditText>(R.id.tireD3DateA).setText(targetDate)
                }else if ((selectedD.time - today.time.time)/(86400000) + 1 <= 0) {
                    Func.startPopupYesDialog(this@TrdeD3, 0, "오늘로부터 일주일 이후로 선택해주세요.")
                    findViewById<EditText>(R.id.tireD3DateA).setText(todayDate)
                }else{
                    calDateA = selectedD.time
                }
            }
        })

        val btnA = findViewById<LinearLayout>(R.id.trdeD3ButtonA)
        btnA.setOnClickListener {
            // The entered amount may not exceed PrceB. Larger input is clamped back to PrceB, and
            // an empty or zero amount is refused.
            if (costAEditListener.value() > intent.getIntExtra("PrceB", 0)) {
                Func.startPopupYesDialog(this, 0, "금액이 남은돈을 초과했습니다.")
                costAEditListener.value(intent.getIntExtra("PrceB", 0))
                findViewById<EditText>(R.id.tireD3scCostA).requestFocus()
            } else if (costAEditListener.value() == 0) {
                Func.startPopupYesDialog(this, 0, "금액을 입력해주세요.")
                findViewById<EditText>(R.id.tireD3scCostA).requestFocus()
            } else {
                // Days are counted inclusively, so two dates 30 days apart give 31.
                calDateADateB = (calDateA - dateATemp.time) / 86400000 + 1
                Func.log("test!@#", "dateA : " + dateATemp)
                // Interest is amount × rate/100/365 × days, computed in Float and floored to tens.
                // For example, 1,000,000 at 2% for 31 days gives 1,698.6, which becomes 1,690.
                mPayB = (floor(costAEditListener.value() * intent.getFloatExtra("RateA", 0F) / 100 / 365 * calDateADateB / 10F) * 10F).toLong()
                // The amount is floored to tens and the interest added, so 1,000,005 with 1,690
                // interest shows 1,001,690.
                val calDateADateBCost = (floor(costAEditListener.value().toDouble() / 10) * 10 + mPayB).toLong()

                findViewById<TextView>(R.id.tireD3RateA).text = Func.numberCommaConverter(mPayB)
                findViewById<TextView>(R.id.tireD3CostA).text = Func.numberCommaConverter(calDateADateBCost)
            }
        }
    }

    private fun initButtonClick() {
        findViewById<View>(R.id.trdeD3BackButton).setOnClickListener { finish() }
        findViewById<EditText>(R.id.tireD3scCostA).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed: it drops focus and returns true. Other
                // actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    v!!.clearFocus()
                    return true
                }
                return false
            }
        })

        findViewById<LinearLayout>(R.id.trdeD3ButtonB).setOnClickListener {
            // Unlike button A, this check only refuses a zero amount and does not compare against
            // PrceB.
            if (costAEditListener.value() == 0) {
                Func.startPopupYesDialog(this, 0, "금액을 입력해주세요.")
                findViewById<LinearLayout>(R.id.trdeD3ButtonB).requestFocus()
            } else {
                // The answer is handled in onActivityResult.
                Func.startPopupYesNoDialog(this@TrdeD3, Glba.requestCode_TrdeD3, "지금갚기 신청하시겠습니까?")
            }
        }
    }
    private fun initTitle() {
        findViewById<TextView>(R.id.trdeItem1bTitle).text = resources.getString(R.string.dmanDDsecA2)
        findViewById<ImageView>(R.id.trdeItem1bTitleImage).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wallet))
        findViewById<TextView>(R.id.trdeItem1bPrceA).text = Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
        findViewById<TextView>(R.id.trdeItem1bPrceA).setTextColor(ContextCompat.getColor(this, R.color.trdeColorB))
        findViewById<TextView>(R.id.trdeItem1bRateA).text =  "남은돈 " + Func.numberCommaConverter(intent.getIntExtra("PrceB", 0)) + "원 / " + intent.getFloatExtra("RateA", 0F) + "%"
        val dateA = Func.getDate(intent.getStringExtra("DateA")?: "", "yyyy-MM-dd", "yyyy년 MM월 dd일")
        val dateB = Func.getDate(intent.getStringExtra("DateB")?: "", "yyyy-MM-dd", "yyyy년 MM월 dd일")
        findViewById<TextView>(R.id.trdeItem1bDateA).text = "신규일 $dateA"
        findViewById<TextView>(R.id.trdeItem1bDateB).text = "만기일 $dateB"

        // The progress drawable is set before the posted D-day setup, which runs later from the
        // view's message queue instead of during onCreate.
        findViewById<ProgressBar>(R.id.trdeItem1bDDayBar).progressDrawable = ContextCompat.getDrawable(this,
                R.drawable.trde_progressbar_blue)
        findViewById<ProgressBar>(R.id.trdeItem1bDDayBar).post {
            val dDay = DDay(intent.getStringExtra("DateA")?: "", intent.getStringExtra("DateB")?: "")
            dDay.initDDay(this, findViewById(R.id.trdeItem1bDDayBar)
                    , findViewById(R.id.trdeItem1bDDayTextLayout)
                    , findViewById(R.id.trdeItem1bDDayText)
                    , findViewById(R.id.trdeItem1bDDayLayout))
        }
        // The interest on PrceB is split into a 25% income tax, a 10% local tax on that income tax,
        // and the remainder. For example, 50,000 gives 12,500, then 1,250, leaving 36,250.
        val prceB_A = floor(intent.getIntExtra("PrceB", 0) * intent.getFloatExtra("RateA", 0F) / 100).toLong()
        // Each tax step is floored separately, so rounding losses come off the tax and not off the
        // remainder.
        val incomeTax = Math.floor((prceB_A * 0.25F).toDouble()).toLong()
        val localTax = Math.floor((incomeTax * 0.1F).toDouble()).toLong()
        mPayB = prceB_A - incomeTax - localTax
        // The lateinit costAEditListener is assigned here. Because initTitle runs before the other
        // init steps, every click handler finds it set.
        costAEditListener = Func.EditTextAutoComma(this, findViewById(R.id.tireD3scCostA))
        costAEditListener.setEditTextListener()
    }


    // 이전 액티비티의 결과값을 받아오는곳
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a positive answer to the dialog opened by button B goes on to the network request.
        if (requestCode == Glba.requestCode_TrdeD3 && resultCode == Activity.RESULT_OK) {
            // Interest is recomputed on the whole PrceB, for the days up to the date the screen
            // holds now, whether or not button A was pressed.
            calDateADateB = (SimpleDateFormat("yyyy.MM.dd").parse(findViewById<EditText>(R.id.tireD3DateA).text.toString())!!.time - dateATemp.time) / 86400000 + 1
            mPayB = (floor(intent.getIntExtra("PrceB", 0) * intent.getFloatExtra("RateA", 0F) / 100 / 365 * calDateADateB / 10F) * 10F).toLong()

            // N13 is sent as form data. Success and failure both arrive through callback.
            Okhp.networkFormData(this@TrdeD3, null, callback, "N13")
        }
    }
}
