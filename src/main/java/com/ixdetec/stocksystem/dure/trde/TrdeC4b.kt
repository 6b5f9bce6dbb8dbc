/*
 * Collects an amount and a date, then submits them as form request "N09" through Okhp with the
 * callback object. init wires the buttons, sets up the comma-formatting amount field and its rate
 * label, and then sets up the date picker, which starts eight days ahead and rejects earlier
 * picks. The submit button blocks an empty amount with a popup before any request is sent. When a
 * result for Glba.requestCode_TrdeC4b comes back with RESULT_OK, the screen shows a toast and
 * brings up IncdC with the "Proc" menu linked.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Context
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
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TrdeC4b: SubActivity(TransitionMode.HORIZON) {

    // class TAG
    val classTag = "TrdeC4b"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_c_4_b)

        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    /* ============================================================================================================ *\
     *
     *  - main init
     *
    \* ============================================================================================================ */
    private fun init() {

        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        initEditText()
        initDate()
    }

    private fun initDate() {

        val context: Context = this
        val datePicker = Func.DatePickerCustom(context, findViewById<EditText>(R.id.tireC4bDateB), findViewById<LinearLayout>(R.id.trdeC4bDateBLayout))
        // The picker starts at today plus 8 days, the same offset that the check below uses for
        // its cutoff.
        datePicker.init(Func.todayDateAdd(context, 8, "yyyy.MM.dd"))
        datePicker.setOnFirstClickListener(object: Func.DatePickerCustom.firstClickListener {
            override fun onFirstClickListener(selectedDate: String) {

                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)

                val todayDate = Calendar.getInstance()
                todayDate.time = Date()
                todayDate.add(Calendar.DATE, 8)

                val plusDate = sdf.format(todayDate.time)

                // The selected date parses to midnight, but todayDate keeps the current time of
                // day. Integer division truncates toward zero. At 10:00, picking today+8 gives
                // -10h → 0 and is kept, today+9 gives +14h → 0 and is kept, and today+7 gives -34h
                // → -1 and is rejected.
                val todayDateVal: Long = (sdf.parse(selectedDate).time - todayDate.time.time) / (24 * 60 * 60 * 1000)

                // The condition is the same as todayDateVal <= -1, so any date before today+8
                // shows the popup.
                if (todayDateVal + 1 <= 0) {

                    Func.startPopupYesDialog(this@TrdeC4b, 0, "오늘로부터 일주일 이후로 선택해주세요.")
                    // A rejected pick is replaced with today+8 in the same yyyy.MM.dd format.
                    findViewById<EditText>(R.id.tireC4bDateB).setText(plusDate)
                }
            }
        })

        // The start label shows today's date, and nothing else on this screen changes it.
        findViewById<TextView>(R.id.tireC4bDateA).text = Func.getDate("yyyy.MM.dd")
    }

    /**
     * This is assigned in initEditText during onCreate, so reading it before init has run throws.
     */
    lateinit var costAEditListener: Func.EditTextAutoComma

    /* ============================================================================================================ *\
     *
     *  - edit text
     *
    \* ============================================================================================================ */
    private fun initEditText() {

        val context: Context = this

        // costA
        costAEditListener = Func.EditTextAutoComma(context, findViewById(R.id.tireC4bCostA))
        costAEditListener.setEditTextListener()
        // key event
        findViewById<EditText>(R.id.tireC4bCostA).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?):Boolean {

                // The search key only drops focus and consumes the event. Any other action returns
                // false so the default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    v!!.clearFocus()
                    return true
                }
                return false
            }
        })
        // The rate label takes the value from Sson.dureBaseA for key 102 and adds a percent sign.
        findViewById<TextView>(R.id.tireC4bRateA).text = "${Sson.dureBaseA(context, 102)}%"
    }

    /* ============================================================================================================ *\
     *
     *  - button click
     *
    \* ============================================================================================================ */
    private fun initButtonClick() {

        // COMMON click
        findViewById<RelativeLayout>(R.id.trdeC4bBackButton).setOnClickListener {
            finish()
        }

        // BIZ button click
        findViewById<LinearLayout>(R.id.trdeC4bButtonA).setOnClickListener {

            // The check only matches a field with no characters, so text that is only spaces still
            // goes on to the request.
            if (findViewById<EditText>(R.id.tireC4bCostA).text.toString() == "") {

                // 맡길금액을 입력해주세요.

                val intent = Intent(this, CommonYesDialog::class.java)
                intent.putExtra("titleText", "맡길금액을 입력해주세요.")
                Func.startPopupActivity(this, intent)
                // Focus goes back to the amount field, and the return that follows stops the
                // request from being sent.
                findViewById<EditText>(R.id.tireC4bCostA).requestFocus()

                return@setOnClickListener
            }

            // The reply comes back through the callback below and not through this listener.
            Okhp.networkFormData(this@TrdeC4b, null, callback, "N09")
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a confirmed result for its request continues. Any other result leaves this screen
        // as it is.
        if (requestCode == Glba.requestCode_TrdeC4b && resultCode == RESULT_OK) {

            // The toast is shown before IncdC starts, so it stays visible across the change of
            // screen.
            CustomToast.initView(this,"신청이 완료되었습니다.", Toast.LENGTH_SHORT)

            val intent = Intent(this, IncdC::class.java)
            // If an IncdC is already in the task, CLEAR_TOP closes every activity above it, this
            // one included, and delivers the intent to that IncdC.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("moveFragment", true)
            intent.putExtra("linkedMenu", "Proc")
            startActivity(intent)
        }
    }








    /* ============================================================================================================ *\
     *
     *      - OkHttp callback action
     *
    \* ============================================================================================================ */
    private val callback = object : Callback {

        // 네트워크 통신 실패 시
        override fun onFailure(call: Call, e: IOException) {
            // Transport errors such as a timeout or no connection end here, and no response is
            // processed.
            Func.callbackFail(this@TrdeC4b, classTag, e)
        }

        // 네트워크 통신 성공 후, 서버에서 데이터를 성공적으로 받았을 경우
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeC4b, null, response, this)
        }
    }

}
