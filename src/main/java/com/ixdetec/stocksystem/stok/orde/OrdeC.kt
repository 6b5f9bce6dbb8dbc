/*
 * Lets the user register a sell order for a holding fetched from the server. On creation it
 * requests "D03" through Okhp with one shared callback that passes every response to
 * Okhp.onModeResponse, and ordeC_V1 is used only once it has been assigned. ButtonC copies that
 * record into the entry form (layout B) and derives the sell limit. ButtonA checks the entered
 * quantity against that limit, fills Sson with the push text and sends "D04". A focus listener
 * switches the price and quantity fields between plain digits and comma-and-unit text, keeping
 * mCostA and mSockA in step for the total.
 */
package com.ixdetec.stocksystem.stok.orde

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IncdA
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.acom.wige.CustomToast
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeC_AdptA
import com.ixdetec.stocksystem.stok.orde.gson.OrdeC_V1

import java.io.IOException
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OrdeC : Fragment(), IncdA.onBackPressedListener {

    val classTag = "OrdeC"

    /**
     * Epoch milliseconds of the last back press that showed the exit toast; zero until the first
     * press.
     */
    private var lastTimeBackPressed: Long = 0

    lateinit var adapter: OrdeC_AdptA
    lateinit var ordeC_V1 : OrdeC_V1
    lateinit var selectCheckList: ArrayList<Int>

    var mCeTrde = ""
    var mCeCom = ""
    var mSockA = 0 // 개수
    var mCostA = 0 // 가격
    /**
     * Sell limit kept as text; only ButtonC sets it, and ButtonA parses it with toInt.
     */
    var limitSockA = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.orde_c, container, false)

        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        // Hands the activity's loadingLayout to Glba before the first request below is made.
        Glba.setLoadingBarLayout(requireActivity().findViewById<FrameLayout>(R.id.loadingLayout))
        recyclerViewInit(view)
        clickListener(view)
        editTextInit(view)
    }

    private fun editTextInit(view: View) {
        view.findViewById<TextView>(R.id.ordeCCostA).onFocusChangeListener = editTextClickListener // 금액
        view.findViewById<EditText>(R.id.ordeCSockA).onFocusChangeListener = editTextClickListener // 수량
    }

    private fun clickListener(view: View) {
        view.findViewById<Button>(R.id.ordeCButtonB).setOnClickListener {
            // Returns to layout A without clearing the entered values, mCostA or mSockA.
            view.findViewById<LinearLayout>(R.id.ordeCLayoutA)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ordeCLayoutB)?.visibility = View.GONE
        }

        view.findViewById<Button>(R.id.ordeCButtonA).setOnClickListener {
            // 한계수량 벗어났는지 체크
            if (view.findViewById<EditText>(R.id.ordeCSockA)?.text.toString() != "") { // 수량
                val enteredSockA = Func.replaceTextToInt(view.findViewById<EditText>(R.id.ordeCSockA)?.text.toString()) // 현재 입력한 수량

                // Example: with a limit of "20", entering 25 opens CommonYesDialog and returns
                // before any Sson setting or network call.
                if (enteredSockA > limitSockA.toInt()) {
                    val intent = Intent(requireActivity(), CommonYesDialog::class.java) // 팝업
                    intent.putExtra("titleText", "매도수량을 확인해주세요.")
                    Func.startPopupActivity(requireActivity(), intent) // 팝업
                    return@setOnClickListener
                }
            }

            // Glba and Sson are filled before "D04" is sent, so the push settings are in place
            // when the request goes out.
            Glba.setMNextPush(true)

            Sson.contA(requireActivity(), "매도 등록")
            Sson.contB(requireActivity(), "${view.findViewById<TextView>(R.id.ordeCComNm).text} 기업에 매도 요청이 등록되었습니다.") // 내용
            Sson.pushLink(requireActivity(), classTag) // 딥링크
            Sson.pushType(requireActivity(), 2)
            Okhp.networkData(this@OrdeC, requireView(), callback, "D04") // 매도
        }

        view.findViewById<Button>(R.id.ordeCButtonC).setOnClickListener {
            // Until ordeC_V1 has been assigned, pressing ButtonC does nothing.
            if (::ordeC_V1.isInitialized) { // 초기화에 따른 널값 해결
                view.findViewById<LinearLayout>(R.id.ordeCLayoutA)?.visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ordeCLayoutB)?.visibility = View.VISIBLE
                mCeTrde = ordeC_V1.ceTrde
                mCeCom = ordeC_V1.ceCom

                view.findViewById<TextView>(R.id.ordeCComNm)?.setText(ordeC_V1.comNm)
                view.findViewById<TextView>(R.id.ordeCCostA)?.text = Func.numberCommaConverter(ordeC_V1.costA)
                // The price field is filled in code without a focus change, so mCostA is set here
                // directly; the total appears only once mSockA is also non-zero.
                mCostA = Func.replaceTextToInt(ordeC_V1.costA) // 채운 가격으로 결제금액을 계산
                totalEditTextViewInit()
                // 두 수량 중 작은 값이 한계수량
                limitSockA = if (ordeC_V1.sockA.toInt() < ordeC_V1.sockB.toInt()) {
                    ordeC_V1.sockA
                } else {
                    ordeC_V1.sockB
                }

                view.findViewById<TextView>(R.id.ordeCLimitCnt)?.text = "${limitSockA}주"
            }
        }
    }

    private fun recyclerViewInit(view: View) {
        // Only starts the D03 request.
        Okhp.networkData(this@OrdeC, view, callback, "D03")
    }

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Passes the fragment's current view, which is null before onCreateView returns or
            // after the view is destroyed.
            Okhp.onModeResponse(this@OrdeC, view, response, this)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as IncdA).setOnBackPressedListener(this) // 백버튼 클릭
        // The first resume follows onCreateView, which has already requested D03, so only later
        // resumes refetch and grey out and disable ButtonC.
        if (firstCheck) {
            firstCheck = false
        } else {
            Okhp.networkData(this@OrdeC, requireView(), callback, "D03")
            requireView().findViewById<Button>(R.id.ordeCButtonC).background = ContextCompat.getDrawable(requireActivity(), R.color.very_light_gray)
            requireView().findViewById<Button>(R.id.ordeCButtonC).isEnabled = false
        }
    }

    /**
     * Set when the fragment is constructed, before the first onResume reads it.
     */
    private var firstCheck = true

    override fun onBackPressed() { // 백버튼 구현
        // Two presses less than 1500 ms apart finish the activity, e.g. presses at 10,000 and
        // 11,200 ms exit, while 10,000 and 11,600 ms show the toast again and reset the timer.
        if (System.currentTimeMillis() - lastTimeBackPressed < 1500) {
            requireActivity().finish()
            return
        }
        lastTimeBackPressed  = System.currentTimeMillis()
        CustomToast.initView(requireActivity(), "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT)
    }

    private val editTextClickListener = View.OnFocusChangeListener { v, hasFocus -> // 포커스에 따라 콤마와 단위 표시 전환
        val editText: EditText = v.findViewById(v.id)
        if (hasFocus) {
            // On focus, formatting is stripped so the user edits plain digits.
            if (editText.text.toString() != "") {
                editText.setText(Func.replaceText(editText.text.toString()))
            }
        } else {
            // On losing focus, the text is reformatted with commas, the matching cached value is
            // updated, the total is recomputed and the unit is appended, so "12000" becomes
            // "12,000 원".
            if (editText.text.toString() != "") {
                editText.setText(Func.numberCommaConverter(Func.replaceText(editText.text.toString()).toInt()))
            }
            when (v.id) {
                R.id.ordeCCostA -> {
                    if (editText.text.toString() != "") {
                        mCostA = Func.replaceText(editText.text.toString()).toInt() // 금액
                    }
                    totalEditTextViewInit()
                    editText.setText("${editText.text} 원")
                }
                R.id.ordeCSockA -> {
                    if (editText.text.toString() != "") {
                        mSockA = Func.replaceText(editText.text.toString()).toInt() // 수량
                    }
                    totalEditTextViewInit()
                    editText.setText("${editText.text} 주")
                }
            }
        }

        if (!hasFocus && editText.text.toString() == "") {
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_gray))
        } else {
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    // 결제금액
    private fun totalEditTextViewInit() {
        // Both values must be non-zero, e.g. 12,000 × 5 shows "60,000 원"; if either is zero, the
        // earlier total text stays and is only greyed.
        if (mCostA != 0 && mSockA != 0) {
            requireView().findViewById<TextView>(R.id.ordeCTotlA).text = "${Func.numberCommaConverter(mCostA*mSockA)} 원"
            requireView().findViewById<TextView>(R.id.ordeCTotlA).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        } else {
            requireView().findViewById<TextView>(R.id.ordeCTotlA).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_gray))
        }
    }

}
