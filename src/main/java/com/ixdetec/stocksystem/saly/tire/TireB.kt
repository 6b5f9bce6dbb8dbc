/*
 * Estimates severance pay from a salary the user types and a stored join date, showing the result
 * on a button press. onCreateView fills the date fields and starts an "M01" request with the
 * shared callback. It then registers the click handler and the salary input listener.
 * onActivityResult may open a notice popup based on stored check dates.
 */
package com.ixdetec.stocksystem.saly.tire

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TireB: Fragment() {

    val classTag = "TireB"
    var mAvgIComA = 0

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TireB, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.tire_b, container, false)
        Func.log(classTag, "onCreateView()")
        init(inflate)
        return inflate
    }

    private fun init(inflate: View) {
        // The loading overlay is looked up in the host activity rather than this fragment's view
        // and is kept in a global.
        Glba.loadingBarLayout = requireActivity().findViewById<FrameLayout>(R.id.loadingLayout)
        initText(inflate)
        buttonClickListener(inflate)
        initValueListener(inflate)
    }

    /**
     * Initialized after the click listener is registered. This is safe only because a click can't
     * arrive before init finishes.
     */
    lateinit var costAEditListener: Func.EditTextAutoComma
    private fun initValueListener(v: View) {
        val context = requireContext()
        val editTextA = v.findViewById<EditText>(R.id.tireBValueD)
        costAEditListener = Func.EditTextAutoComma(context, editTextA)
        costAEditListener.setEditTextListener()
    }

    private fun buttonClickListener(v: View) {
        v.findViewById<Button>(R.id.tireBButtonA).setOnClickListener {
            try {
                when {
                    // Checks run in order, salary first and then join date, so only the first
                    // missing input is reported.
                    costAEditListener.value() == 0 -> { // 연봉 금액.
                        val intent = Intent(requireActivity(), CommonYesDialog::class.java)
                        intent.putExtra("titleText", "연봉을 입력해주세요.")
                        Func.startPopupActivity(requireActivity(), intent)
                    }
                    v.findViewById<TextView>(R.id.tireBValueA).text.toString() == "" -> { // 입사일.
                        val intent = Intent(requireActivity(), CommonYesDialog::class.java)
                        intent.putExtra("titleText", "입사일자가 없습니다.\n관리자에게 문의해주세요.")
                        Func.startPopupActivity(requireActivity(), intent)
                    }
                    else -> {
                        // A non-empty tireBValueB takes priority over the join date as the start
                        // of service.
                        val startDate = when {
                            v.findViewById<TextView>(R.id.tireBValueB).text.toString() == "" -> {
                                v.findViewById<TextView>(R.id.tireBValueA).text.toString()
                            }
                            else -> {
                                v.findViewById<TextView>(R.id.tireBValueB).text.toString()
                            }
                        }
                        val endDate = v.findViewById<TextView>(R.id.tireBValueC).text.toString() // 퇴직일 기본값.
                        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                        // A date string that can't be parsed throws here. The catch below then
                        // only prints the trace, and tireBValueE is left unchanged.
                        val d1: Long = simpleDateFormat.parse(startDate.replace(".", ""))!!.time
                        val d2: Long = simpleDateFormat.parse(endDate.replace(".", ""))!!.time
                        val d3: Long = d2-d1 // 퇴직일에서 입사일을 뺀 나머지 시간
                        // Integer division drops partial days. For example, 365.9 days of
                        // milliseconds counts as 365.
                        val iJyeok = (d3 / 1000) / 86400 // 근속일수(1분 = 60초 1시간 = 60분, 1일 = 24시간)
                        // Example: a salary of 36,000,000 over 365 days gives
                        // 36,000,000/12/365×366, about 3,008,219.2.
                        val severancePay = costAEditListener.value().toFloat() / 12 / 365 * (iJyeok+1) // 퇴직일과 입사일 포함(+1일) 위해 임의로 1일 추가.
                        // Rounds to the nearest ten before formatting. In the example above,
                        // 300,821.9 rounds to 300,822, which becomes 3,008,220.
                        v.findViewById<TextView>(R.id.tireBValueE).text = Func.numberCommaConverter((severancePay / 10).roundToInt() * 10)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun getIgnoredTimeDays(time: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        c.set(Calendar.HOUR_OF_DAY, 0)  //시
        c.set(Calendar.MINUTE, 0)      //분
        c.set(Calendar.SECOND, 0)       //초
        c.set(Calendar.MILLISECOND, 0)  //밀리초
        return c.timeInMillis
    }

    private fun initText(v: View) {
        Okhp.networkData(this, v, callback, "M01")
        // Converts the stored date from yyyy/MM/dd to dotted form. An empty stored value leaves
        // the field blank, which blocks the calculation later.
        val inUserDate = when {
            Sson.DateA(requireActivity()) != "" -> {
                Func.getDate(Sson.DateA(requireActivity()), "yyyy/MM/dd", "yyyy.MM.dd")
            }
            else -> {
                ""
            }
        }
        v.findViewById<TextView>(R.id.tireBValueA).text = inUserDate
        // The end date defaults to today in the same dotted format as the start date.
        v.findViewById<TextView>(R.id.tireBValueC).text = Func.getDate("yyyy.MM.dd") // 오늘 날짜
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the popup request triggers the popup check.
        if (requestCode == Glba.requestCode_PopUp && resultCode == Activity.RESULT_OK) {
            initPopup()
        }
    }

    private fun initPopup() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        var today = ""
        try {
            today = dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The plain string comparison works because yyyy-MM-dd is fixed-width. An empty check time
        // or an earlier one allows the popup.
        if ( Sson.popUpAlarmCheckTime(requireContext()) == "" || Sson.popUpAlarmCheckTime(requireContext()) < today) {
            // The popup opens only when the stored page info is something other than the empty
            // list "[]".
            if (Sson.popUpPageInfo(requireContext()) != "[]") {
                val intent = Intent(requireContext(), IncdA_P1::class.java)
                Func.startPopupActivity(requireActivity(), intent)
            }
        }
    }

}
