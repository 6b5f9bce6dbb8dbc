/*
 * Two panels share this screen, a company list and an order form, switched by visibility. D01
 * fills the list when the view is created and again on every later resume. Tapping a company, or a
 * pending pop-up link that matches a listed company, opens the form with the price prefilled. The
 * order button checks quantity and price, stores the push-message fields in Sson, then sends D02,
 * and orderResult shows the outcome. mCeCom and mComNm carry the chosen company from selectCompany
 * to the order.
 */
package com.ixdetec.stocksystem.stok.orde

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeB_AdptA
import com.ixdetec.stocksystem.stok.orde.gson.OrdeB_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 매수 화면. D01 로 매수할 수 있는 기업 목록을 받고, 기업을 골라 수량과 가격을 넣어 D02 로 매수를 신청한다.
 */
class OrdeB : Fragment() {

    val classTag = "OrdeB"

    /**
     * Created in recyclerViewInit during onCreateView, before the D01 reply can reach listInit.
     */
    lateinit var adapter: OrdeB_AdptA

    var mCeCom = 0 // 선택한 기업
    var mComNm = ""

    private var firstCheck = true

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@OrdeB, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.orde_b, container, false)

        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        recyclerViewInit(view)
        clickListener(view)
        // Both fields get comma formatting while typing; the order check reads them back with
        // Func.replaceTextToInt.
        Func.EditTextAutoComma(requireContext(), view.findViewById(R.id.ordeBFormCostA)).setEditTextListener() // 금액
        Func.EditTextAutoComma(requireContext(), view.findViewById(R.id.ordeBFormSockA)).setEditTextListener() // 수량
    }

    private fun recyclerViewInit(view: View) {
        // 0: 모든 기업 선택 가능, 1: 소속 기업만 선택 가능
        adapter = OrdeB_AdptA(if (Sson.menu2Visible(requireActivity())) 0 else 1)
        adapter.setOnClickListener(object : OrdeB_AdptA.OrdeBClickListener {
            override fun setOnClickListener(commodityCode: Int, comNm: String, costA: Int) {
                selectCompany(commodityCode, comNm, costA)
            }
        })
        view.findViewById<RecyclerView>(R.id.ordeBRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.ordeBRecyclerView).adapter = adapter
        Okhp.networkData(this@OrdeB, view, callback, "D01")
    }

    private fun clickListener(view: View) {
        // 목록으로
        view.findViewById<Button>(R.id.ordeBButtonB).setOnClickListener {
            view.findViewById<LinearLayout>(R.id.ordeBLayoutA).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ordeBLayoutB).visibility = View.GONE
        }

        // 매수 신청
        view.findViewById<Button>(R.id.ordeBButtonA).setOnClickListener {
            // If either value parses to 0, a popup is shown and nothing is sent.
            if (Func.replaceTextToInt(view.findViewById<EditText>(R.id.ordeBFormSockA).text.toString()) == 0 ||
                Func.replaceTextToInt(view.findViewById<EditText>(R.id.ordeBFormCostA).text.toString()) == 0) {
                val intent = Intent(requireActivity(), CommonYesDialog::class.java)
                intent.putExtra("titleText", "매수수량과 금액을 확인해주세요.")
                Func.startPopupActivity(requireActivity(), intent)
                return@setOnClickListener
            }

            // All push fields are set before D02 is sent, and mComNm names the chosen company in
            // the message body.
            Glba.setMNextPush(true)
            Sson.contA(requireActivity(), "매수 등록")
            Sson.contB(requireActivity(), "$mComNm 기업에 매수 요청이 등록되었습니다.") // 내용
            Sson.pushLink(requireActivity(), classTag) // 딥링크
            Sson.pushType(requireActivity(), 1)
            Okhp.networkData(this@OrdeB, requireView(), callback, "D02") // 매수
        }
    }

    // 기업 선택 -> 수량, 금액 입력
    fun selectCompany(ceCom: Int, comNm: String, costA: Int) {
        // Kept for the order request and for the result message.
        mCeCom = ceCom
        mComNm = comNm
        requireView().findViewById<LinearLayout>(R.id.ordeBLayoutA).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ordeBLayoutB).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.ordeBFormComNm).text = comNm
        // The price starts at the company's costA with commas. The quantity is cleared each time,
        // so an earlier entry is not reused for another company.
        requireView().findViewById<EditText>(R.id.ordeBFormCostA).setText(Func.numberCommaConverter(costA))
        requireView().findViewById<EditText>(R.id.ordeBFormSockA).setText("")
    }

    // D01 응답: 기업 목록, 팝업 링크로 들어왔으면 그 기업을 선택
    fun listInit(list: ArrayList<OrdeB_V1>) {
        adapter.submitList(list)
        // A pop-up link is used once. The flag is cleared after the first list that arrives while
        // it is set, whether or not the company is found, so later D01 replies from onResume do
        // not reopen the form.
        if (Glba.doPopUpMenuClick && Glba.popUpLink == Glba.OrdeB) {
            list.firstOrNull { it.ceCom == Glba.popUpCeCom }?.let { selectCompany(it.ceCom.toInt(), it.comNm, it.costA.toInt()) }
            Glba.doPopUpMenuClick = false
        }
    }

    // D02 응답: 결과 팝업, 성공이면 목록으로
    fun orderResult(success: Boolean) {
        val intent = Intent(requireActivity(), CommonYesDialog::class.java)
        intent.putExtra("titleText", if (success) "$mComNm 매수 요청이 등록되었습니다." else "매수 요청에 실패했습니다.")
        Func.startPopupActivity(requireActivity(), intent)
        // On failure the form stays open with its values, so the order can be sent again.
        if (success) {
            requireView().findViewById<LinearLayout>(R.id.ordeBLayoutA).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ordeBLayoutB).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // 첫 resume 은 onCreateView 에서 이미 D01 을 보냈다
        if (firstCheck) {
            firstCheck = false
        } else {
            // Later resumes reload the list, for example after returning from another screen.
            Okhp.networkData(this@OrdeB, requireView(), callback, "D01")
        }
    }
}
