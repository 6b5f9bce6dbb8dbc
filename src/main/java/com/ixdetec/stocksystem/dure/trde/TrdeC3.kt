/*
 * Handles taking a deposit back early. It shows the deposit from the Intent extras, lets the user
 * pick a payout date and prices that date at the early rate RateB. The picker starts on the later
 * of now plus 8 days and DateA. After each pick, setAmounts recomputes interest, the two taxes and
 * the payout from the kept selectedTime, and the first check puts the date back if the pick is too
 * early. The confirm button opens a yes/no popup, and a positive answer in onActivityResult sends
 * "N14" through callback.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.cmon.DDay
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TrdeC3 : SubActivity(TransitionMode.HORIZON) {
    val classTag = "TrdeC3"

    /**
     * Receives the outcome of the "N14" request sent from onActivityResult; failures go to
     * Func.callbackFail.
     */
    private val callback = object : Callback {
        override fun onFailure( call: Call, e: IOException ) { Func.callbackFail(this@TrdeC3, classTag, e) }
        override fun onResponse( call: Call, response: Response ) {
            Okhp.onModeResponse(this@TrdeC3, null, response, this)
        }
    }

    /** override section **************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_c_3)

        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck( this, savedInstanceState )

        init()
    }
    /** private section ***************************************************************************/
    private fun init() {
        val loadingLayout   = findViewById<FrameLayout>(R.id.loadingLayout)
        Glba.setLoadingBarLayout(loadingLayout)

        initTitle()
        initButtonClick()
        initDatePicker()
    }

    private fun initDatePicker() {
        val intent = getIntent()
        // The extras carry dates with dashes, while the picker field shows and returns them with
        // dots, so both formats are kept.
        val transFormat1 = SimpleDateFormat("yyyy-MM-dd")
        val transFormat2 = SimpleDateFormat("yyyy.MM.dd")
        val now = Calendar.getInstance()
        now.setTime(Date())
        // now is the current moment plus 8 days, time of day included, which is the earliest
        // allowed payout.
        now.add(Calendar.DATE, 8)

        val todayDateAdd = Func.todayDateAdd(this@TrdeC3, 8, "yyyy.MM.dd")
        val date1 = transFormat1.parse(intent.getStringExtra("DateA") ?: "")
        var selectedTime = now.timeInMillis
        // date2 is DateA at midnight and is the lower bound for picks, while date1 is the start
        // for counting interest days.
        val date2 = transFormat1.parse(intent.getStringExtra("DateA") ?: todayDateAdd)
        val date2org = intent.getStringExtra("DateA") ?: todayDateAdd
        val date2Dotted = Func.getDate( date2org, "yyyy-MM-dd", "yyyy.MM.dd" )

        var lastDate = ""
        // The starting date is the later of the two. With DateA 30 days ahead, the start is DateA
        // at its midnight; with DateA in the past, it is now plus 8 days.
        if( now.timeInMillis > date2.time ) {
            lastDate = todayDateAdd
        }else {
            selectedTime = date2.time
            lastDate = date2Dotted
        }

        val dateAEditText   = findViewById<EditText>(R.id.tireC3DateA)
        val dateAupDownIcon = findViewById<LinearLayout>(R.id.trdeC3DateALayout)
        val datePickerCustom = Func.DatePickerCustom(this, dateAEditText, dateAupDownIcon)
        datePickerCustom.init(lastDate)

        // Shows the amounts for the starting date before the user picks anything.
        setAmounts(selectedTime, date1, date2)

        datePickerCustom.setOnFirstClickListener(object: Func.DatePickerCustom.firstClickListener {
            override fun onFirstClickListener( selectedDate: String ) {
                val picDate = transFormat2.parse(selectedDate)
                selectedTime = picDate.time
                // Both times are midnights, so picking DateA gives day 1 and the day before gives
                // 0, which shows a popup and puts the date back.
                val day = ( selectedTime - date2.time ) / (24*60*60*1000) + 1

                if( day <= 0 ) {
                    Func.startPopupYesDialog( this@TrdeC3,
                        0, "신규일 이후로 선택해주세요." )

                    // The field and selectedTime are reset to the starting date (the later of now
                    // plus 8 days and DateA) so the shown date and the amounts stay in step.
                    findViewById<EditText>(R.id.tireC3DateA).setText(lastDate)
                    selectedTime = maxOf(now.timeInMillis, date2.time)
                }else if( (picDate.time - now.timeInMillis) / (24*60*60*1000) + 1 <= 0 ) {
                    Func.startPopupYesDialog( this@TrdeC3,
                        0, "오늘로부터 일주일 이후로 선택해주세요." )

                    findViewById<EditText>(R.id.tireC3DateA).setText(todayDateAdd)
                    selectedTime = now.timeInMillis
                }

                setAmounts(selectedTime, date1, date2)
            }
        })
    }

    private fun setAmounts( selectedTime: Long, date1: Date, date2: Date ) {
        val intent = getIntent()
        // Days count from DateA inclusive, and a partial day is dropped. selectedTime 10 days and
        // 15 hours after DateA's midnight gives 11.
        var day = (selectedTime - date1.time) / (24 * 60 * 60 * 1000) + 1

        // The interest is PrceA × RateB / 100 / 365 per day, times day. For example, 1,000,000 at
        // 1.0 over 11 days gives about 301.37, which is floored to tens as 300.
        val rateCostF = (((intent.getIntExtra("PrceA", 0)).toFloat() * intent.getFloatExtra("RateB", 0f) / 100 / 365).toDouble()).times(day)
        val rateCost = (Math.floor(rateCostF / 10) *10).toLong()
        // The same tax rule as TrdeC2, but the two parts are shown apart: 300 gives costA
        // floor(7.5)·10 = 70 and costB floor(0.7)·10 = 0.
        val costA = ((Math.floor((rateCost * 0.25f / 10).toDouble())*10).toFloat()).toLong()
        val costB = ((Math.floor((costA * 0.1f / 10).toDouble())*10).toFloat()).toLong()
        // The payout is the principal plus interest minus both taxes, which in the example is
        // 1,000,230.
        val costC = rateCost - costA - costB + intent.getIntExtra("PrceA", 0)

        (this@TrdeC3).findViewById<TextView>(R.id.tireC3RateA).setText( Func.numberCommaConverter(rateCost) )
        (this@TrdeC3).findViewById<TextView>(R.id.tireC3CostA).setText( Func.numberCommaConverter(costA) )
        (this@TrdeC3).findViewById<TextView>(R.id.tireC3CostB).setText( Func.numberCommaConverter(costB) )
        (this@TrdeC3).findViewById<TextView>(R.id.tireC3CostC).setText( Func.numberCommaConverter(costC) )
    }

    private fun initButtonClick() {
        val trdeC3BackButton = findViewById<RelativeLayout>(R.id.trdeC3BackButton)
        val trdeC3Button    = findViewById<LinearLayout>(R.id.trdeC3Button)

        trdeC3BackButton.setOnClickListener { finish() }
        trdeC3Button.setOnClickListener {
            // The popup is tagged with Glba.requestCode_TrdeC3 so that onActivityResult can tell
            // the user's answer apart.
            Func.startPopupYesNoDialog(
                this@TrdeC3,
                Glba.requestCode_TrdeC3,
                "정말 지금 돌려받으시겠습니까?"
            )
        }
    }

    private fun initTitle() {
        val intent = getIntent()

        val trdeItem1bTitle = findViewById<TextView>(R.id.trdeItem1bTitle)
        val trdeItem1bPrceA = findViewById<TextView>(R.id.trdeItem1bPrceA)
        val trdeItem1bRateA = findViewById<TextView>(R.id.trdeItem1bRateA)
        val trdeItem1bDateA = findViewById<TextView>(R.id.trdeItem1bDateA)
        val trdeItem1bDateB = findViewById<TextView>(R.id.trdeItem1bDateB)
        val trdeC3RateB     = findViewById<TextView>(R.id.trdeC3RateB)

        trdeItem1bTitle.setText(resources.getString(R.string.dmanDDsecA1))
        trdeItem1bPrceA.setText(
            Func.numberCommaConverter(
                intent.getIntExtra(
                    "PrceA",
                    0
                )
            )
        )
        trdeItem1bRateA.setText("약정이율 " + intent.getFloatExtra("RateA", 0f) + "%")
        trdeItem1bDateA.setText("신규일 " + intent.getStringExtra("DateA"))
        trdeItem1bDateB.setText("만기일 " + intent.getStringExtra("DateB"))

        // Unlike TrdeC2, DDay is set up inside View.post, so it runs later on the UI thread
        // through the bar's message queue.
        findViewById<ProgressBar>(R.id.trdeItem1bDDayBar).post {
            val ddayManager = DDay( intent.getStringExtra("DateA") ?: ""
                , intent.getStringExtra("DateB") ?: "" )
            ddayManager.initDDay( this
                , findViewById(R.id.trdeItem1bDDayBar)
                , findViewById(R.id.trdeItem1bDDayTextLayout)
                , findViewById(R.id.trdeItem1bDDayText)
                , findViewById(R.id.trdeItem1bDDayLayout) )
        }

        // Tells the user which rate, RateB, the amounts below are computed with.
        trdeC3RateB.setText("지금 돌려받으면 이율은 " + intent.getFloatExtra("RateB", 0f) + "% 적용됩니다.")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the dialog opened here and answered OK sends "N14", and its result arrives in
        // callback.
        if( requestCode == Glba.requestCode_TrdeC3 ) {
            if( resultCode == RESULT_OK ) {
                Okhp.networkFormData(
                    this@TrdeC3,
                    null,
                    callback,
                    "N14"
                )
            }
        }
    }
}
