/*
 * Collects an application: an amount capped by the value Sson.dureBaseA returns for 202, a date
 * from a computed minimum onward, a choice from the spinner and the account note, then sends a
 * request marked "N10" through Okhp.networkFormData. The submit handler checks the cap, then the
 * empty amount, then the empty note, opens a CommonYesDialog for the first check that fails, and
 * in that case sends nothing. Responses pass through callback to Okhp.onModeResponse. A result for
 * Glba.requestCode_trdeD4c1 with RESULT_OK shows a toast and returns to IncdC on its Proc menu.
 */
package com.ixdetec.stocksystem.dure.trde

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.acom.wige.CustomToast
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.angmarch.views.NiceSpinner

/**
 * @property
 * classTag : 현재 액티비티 클래스명(String)
 * callback : 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
 */

class TrdeD4c1 : SubActivity(TransitionMode.HORIZON) {
    val classTag: String = "TrdeD4c1"
    /**
     * Keeps the comma-formatting helper for the amount field so the submit handler can read the
     * entered number through value(); it is assigned in initEditText during onCreate, before any
     * click can reach that handler.
     */
    lateinit var costAEditListener: Func.EditTextAutoComma

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_c_1)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    /**
     * Registers this screen's loadingLayout with Glba, then wires the buttons and fields and fills
     * the date, title and spinner views.
     */
    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        initEditText()
        initDatePicker()
        initTitle()
        initSpinner()
    }

    private fun initSpinner() {
        // The choices are offered in descending order, with 6 first.
        val dataSet = arrayListOf("6", "5", "4", "3", "2", "1")

        findViewById<NiceSpinner>(R.id.trdeD4c1DateC).attachDataSource(dataSet)
    }

    @SuppressLint("SetTextI18n")
    private fun initTitle() {
        findViewById<TextView>(R.id.trdeD4c1Title).text = intent.getStringExtra("Title")

        // The maximum shown here is the same Sson.dureBaseA value for 202 that the submit handler
        // compares against, so the hint and the check agree.
        findViewById<TextView>(R.id.trdeD4c1TooltipA).text = "최대 " +
                Func.numberCommaConverter(Sson.dureBaseA(this, 202)) + "원"
    }

    private fun initDatePicker() {
        // One formatter both writes the minimum date and parses the picker's text, so the selected
        // date must come back as yyyy.MM.dd or parse throws.
        val dateFormatter: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)

        // cal is today plus 8 days at the current time of day; it is formatted as the picker's
        // minimum and kept unchanged as the reference the listener measures against.
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DATE, + 8)
        val minimumDate : String = dateFormatter.format(cal.time)

        Func.DatePickerCustom(
            this, findViewById(R.id.tireD4c1DateB), findViewById<LinearLayout>(R.id.tireD4c1DateBLayout)
        ).apply {
            init(minimumDate)
            setOnFirstClickListener(object: Func.DatePickerCustom.firstClickListener {
                override fun onFirstClickListener(selectedDate: String) {
                    val pickedDate = dateFormatter.parse(selectedDate)
                    // Whole days between the picked date, which parses to midnight, and cal; Long
                    // division truncates toward zero. With cal at day+8 10:00, picking day+8 gives
                    // -10 h → 0, day 1, so it is kept; picking day+7 gives -34 h → -1, day 0, so
                    // it is rejected.
                    val dateDifferent = (pickedDate.time - cal.time.time) / (1000 * 60 * 60 * 24)
                    val day = dateDifferent + 1

                    if(day <= 0) {
                        Func.startPopupYesDialog(this@TrdeD4c1, 0,
                            "오늘로부터 일주일 이후로 선택해주세요.")

                        // After the rejection popup, the field is reset to the earliest allowed
                        // date.
                        findViewById<EditText>(R.id.tireD4c1DateB).setText(minimumDate)
                    }
                }
            })
        }

        // Shows today's date in the same pattern the picker uses.
        findViewById<TextView>(R.id.trdeD4c1DateA).text = Func.getDate("yyyy.MM.dd")
    }

    private fun initEditText() {
        costAEditListener = Func.EditTextAutoComma(this, findViewById(R.id.trdeD4c1CostA))
        costAEditListener.setEditTextListener()

        findViewById<EditText>(R.id.trdeD4c1CostA).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v!!.clearFocus()
                    return true
                }
                return false
            }
        })
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.trdeD4c1BackButton).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.trdeD4c1ButtonA).setOnClickListener {
            // Inside the Intent.apply blocks below, this refers to the Intent, so the activity is
            // kept here for Sson and for the Intent constructor.
            val mContext = this
            when {
                // The branches are checked in order and stop at the first match; the request goes
                // out only when the cap, the amount and the note all pass.
                Sson.dureBaseA(mContext, 202).toInt() < costAEditListener.value() -> {
                    Intent(mContext, CommonYesDialog::class.java).apply {
                        putExtra("titleText", Func.numberCommaConverter(
                            Sson.dureBaseA(mContext, 202)) + "원을 초과하여 신청할 수 없습니다.")
                        Func.startPopupActivity(this@TrdeD4c1, this)
                        // Moves focus to the field the message refers to while the popup opens.
                        findViewById<EditText>(R.id.trdeD4c1CostA).requestFocus()
                    }
                }
                findViewById<EditText>(R.id.trdeD4c1CostA).text.toString() == "" -> {
                    Intent(mContext, CommonYesDialog::class.java).apply {
                        putExtra("titleText", "필요한돈을 입력해주세요.")
                        Func.startPopupActivity(this@TrdeD4c1, this)
                        findViewById<EditText>(R.id.trdeD4c1CostA).requestFocus()
                    }
                }
                findViewById<EditText>(R.id.trdeD4c1NoteC).text.toString() == "" -> {
                    Intent(mContext, CommonYesDialog::class.java).apply {
                        putExtra("titleText", "입금받을 본인 계좌번호, 은행을 입력해주세요.")
                        Func.startPopupActivity(this@TrdeD4c1, this)
                        findViewById<EditText>(R.id.trdeD4c1NoteC).requestFocus()
                    }
                }
                else -> Okhp.networkFormData(this, null, callback, "N10")
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reacts only to its own request code with RESULT_OK, then returns to IncdC on its Proc menu
        // the same way as TrdeD4b.
        if(requestCode == Glba.requestCode_trdeD4c1 && resultCode == Activity.RESULT_OK) {
            CustomToast.initView(this, "신청이 완료되었습니다.", Toast.LENGTH_SHORT)
            Intent(this, IncdC::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("moveFragment", true)
                putExtra("linkedMenu", "Proc")
                startActivity(this)
            }

        }
    }

    /**
     * 데이터 네트워크 통신시 Response 또는 Error 시의 콜백메소드가 등록된 객체
     */
    private val callback = object : Callback {
        // Both outcomes go to shared helpers: the response to Okhp.onModeResponse with this
        // callback passed along, and failures to Func.callbackFail tagged with classTag.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD4c1, null, response, this)
        }

        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@TrdeD4c1, classTag, e)
        }
    }
}
