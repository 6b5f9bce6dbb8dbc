/*
 * Shows a form with a cost field, a date picker whose earliest accepted day is eight days ahead, a
 * spinner of 24 down to 1 and note fields, and sends it over the network. onCreate sets the
 * layout, runs backgroundFinishCheck and then init, which wires the buttons, text field, dates,
 * title, limit price and spinner in that order. The submit button checks three fields in turn and
 * only then calls networkFormData with the shared callback. When a result for requestCode_trdeD4e1
 * comes back OK, the screen shows a toast and moves to IncdC.
 */
package com.ixdetec.stocksystem.dure.trde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Func.DatePickerCustom
import com.ixdetec.stocksystem.acom.Func.EditTextAutoComma
import com.ixdetec.stocksystem.acom.Func.backgroundFinishCheck
import com.ixdetec.stocksystem.acom.Func.callbackFail
import com.ixdetec.stocksystem.acom.Func.getDate
import com.ixdetec.stocksystem.acom.Func.log
import com.ixdetec.stocksystem.acom.Func.startPopupActivity
import com.ixdetec.stocksystem.acom.Func.startPopupYesDialog
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Glba.Companion.setLoadingBarLayout
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp.networkFormData
import com.ixdetec.stocksystem.acom.http.Okhp.onModeResponse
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

class TrdeD4e1 : SubActivity(TransitionMode.HORIZON) {

    lateinit var costAEditListener : EditTextAutoComma

    val classTag: String = "TrdeD4e1"

    /**
     * Shared by the submit button's request: a network failure goes to callbackFail, and each
     * response is handed to onModeResponse along with this same callback object.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callbackFail(this@TrdeD4e1, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            onModeResponse(this@TrdeD4e1, null, response, this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_e_1)
        log(classTag, "onCreate()")

        backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        initEditText()
        initDatePicker()
        initTitle()
        initLimitPrice()
        initSpinner()
    }

    private fun initSpinner() {
        val dataset = mutableListOf<String>()
        // Entries run from "24" down to "1", so the spinner's first item is 24.
        for(i in 24 downTo 1) {
            dataset.add(i.toString())
        }

        val spinner: NiceSpinner = findViewById(R.id.trdeD4e1DateC)
        spinner.attachDataSource(dataset)
    }

    private fun initLimitPrice() {
        val limitPriceA: EditText = findViewById(R.id.trdeD4e1CostA)
    }

    private fun initTitle() {
        val title: TextView = findViewById(R.id.trdeD4e1Title)
        title.text = intent.getStringExtra("Title")
    }

    private fun initDatePicker() {
        val dateFormatter = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)
        val minDate = Calendar.getInstance()
        minDate.time = Date()
        // minDate keeps the current time of day, moved eight days ahead; for example, 15:00 on the
        // 1st gives 15:00 on the 9th, and minDatetxt is the 9th.
        minDate.add(Calendar.DATE, 8)
        val minDatetxt = dateFormatter.format(minDate.time)

        val dateB = DatePickerCustom(this, findViewById(R.id.trdeD4e1DateB), findViewById<LinearLayout>(R.id.tireD4e1DateBLayout))
        dateB.init(minDatetxt)
        dateB.setOnFirstClickListener(object : DatePickerCustom.firstClickListener {
            override fun onFirstClickListener(selectedDate: String) {
                // A selected date parses to midnight, so the difference is measured against
                // minDate's time of day, and Long division truncates toward zero. Picking
                // minDate's own day at 15:00 gives about -15 h, so 0 + 1 = 1 and the date is
                // accepted. Picking the day before gives about -39 h, so -1 + 1 = 0, which shows
                // the dialog and resets the field to minDatetxt.
                val diffMSec = dateFormatter.parse(selectedDate).time - minDate.time.time
                if((diffMSec / 86400000 + 1) <= 0) {
                    startPopupYesDialog(this@TrdeD4e1, 0, "오늘로부터 일주일 이후로 선택해주세요.")
                    findViewById<EditText>(R.id.trdeD4e1DateB).setText(minDatetxt)
                }
            }
        })

        // DateA shows today's date in the same yyyy.MM.dd format used by the picker.
        findViewById<TextView>(R.id.trdeD4e1DateA).text = getDate("yyyy.MM.dd")
    }

    private fun initEditText() {
        // Kept in a field so the listener object stays with the activity after initEditText
        // returns.
        costAEditListener = EditTextAutoComma(this, findViewById(R.id.trdeD4e1CostA))
        costAEditListener.setEditTextListener()

        // On the IME done action the field clears its focus and the event is consumed. Any other
        // action returns false, so the default handling still runs.
        findViewById<EditText>(R.id.trdeD4e1CostA).setOnEditorActionListener { view: TextView, inputNum: Int, _ ->
            if(inputNum == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.trdeD4e1BackButton).setOnClickListener { finish() }

        // Checks CostA, NoteA and NoteC in that order. The first empty one gets a popup and focus,
        // and the click stops there, so networkFormData runs only once all three hold text.
        findViewById<LinearLayout>(R.id.trdeD4e1ButtonA).setOnClickListener {
            if(findViewById<EditText>(R.id.trdeD4e1CostA).text.toString() == "") {
                val intent = Intent(this, CommonYesDialog::class.java).apply {
                    putExtra("titleText", "필요한돈을 입력해주세요.")
                }
                startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeD4e1CostA).requestFocus()
                return@setOnClickListener
            }

            if(findViewById<EditText>(R.id.trdeD4e1NoteA).text.toString() == "") {
                val intent = Intent(this, CommonYesDialog::class.java).apply {
                    putExtra("titleText", "대출용도를 입력해주세요.")
                }
                startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeD4e1NoteA).requestFocus()
                return@setOnClickListener
            }

            if(findViewById<EditText>(R.id.trdeD4e1NoteC).text.toString() == "") {
                val intent = Intent(this, CommonYesDialog::class.java).apply {
                    putExtra("titleText", "입금받을 본인 계좌번호, 은행을 입력해주세요.")
                }
                startPopupActivity(this, intent)
                findViewById<EditText>(R.id.trdeD4e1NoteC).requestFocus()
                return@setOnClickListener
            }

            networkFormData(this, null, callback, "N10")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result for requestCode_trdeD4e1; a cancelled or other result leaves
        // the screen as it is.
        if(requestCode == Glba.requestCode_trdeD4e1 && resultCode == Activity.RESULT_OK) {
            CustomToast.initView(this, "신청이 완료되었습니다.", Toast.LENGTH_SHORT)
            val intent = Intent(this, IncdC::class.java).apply {
                // With CLEAR_TOP, an IncdC already in the task is brought forward and the
                // activities above it are finished. The moveFragment and linkedMenu "Proc" extras
                // are passed along to it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("moveFragment", true)
                putExtra("linkedMenu", "Proc")
            }
            startActivity(intent)
        }
    }
}
