/*
 * Request values, form rows and reply handling for the stock manager screens. mageParams reads the
 * owner's fields and, for fragments, views from the supplied view or from requireView. mageForm
 * turns each shareholder row of MageC3 into a block of six form entries for H12. mageReply fills
 * spinners, autocomplete fields and recycler views. It chains follow-up requests with the same
 * callback (H01 to H03 or H15, and H16/H17 back to H15), and after writes it either closes the
 * screen or shows a notice.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.stok.mage.MageB
import com.ixdetec.stocksystem.stok.mage.MageB2
import com.ixdetec.stocksystem.stok.mage.MageC
import com.ixdetec.stocksystem.stok.mage.MageC2
import com.ixdetec.stocksystem.stok.mage.MageC3
import com.ixdetec.stocksystem.stok.mage.MageD
import com.ixdetec.stocksystem.stok.mage.MageE
import com.ixdetec.stocksystem.stok.mage.MageF
import com.ixdetec.stocksystem.stok.mage.MageG
import com.ixdetec.stocksystem.stok.mage.MageG2
import com.ixdetec.stocksystem.stok.mage.adpt.MageB2_AdptA
import com.ixdetec.stocksystem.stok.mage.adpt.MageB_AdptA
import com.ixdetec.stocksystem.stok.mage.adpt.MageC_AdptA2
import com.ixdetec.stocksystem.stok.mage.adpt.MageG2_AdptA
import com.ixdetec.stocksystem.stok.mage.adpt.MageG_AdptA
import com.ixdetec.stocksystem.stok.mage.gson.MageB2_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageB_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC2_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC3_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V3
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V4
import com.ixdetec.stocksystem.stok.mage.gson.MageD_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageD_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V3
import com.ixdetec.stocksystem.stok.mage.gson.MageF_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageF_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageG2_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageG_V1
import org.angmarch.views.NiceSpinner

// 주식 관리자 (stok.mage) 요청값
// 고른 기업/주주의 CeCom, CeUser 는 코어가 붙인 Sson 값 뒤에 다시 보낸다 (같은 키는 뒤의 값)
// H01 기업 목록, H02/H03 기업가치 저장/조회, H04 거래요청, H05 요청 상세, H06 승인/미승인, H07 주주 목록,
// H08(_2, _3) 거래내역, H09 구분 목록, H10 거래내역 수정, H11 삭제, H12 여러 건 등록, H13/H14 재무정보 조회/저장,
// H15 배당/주가 기록, H16 새 기록, H17 기록 수정, J01 기업별 주주 수, J02 한 기업의 주주
internal fun Okhp.mageParams(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "H01", "H07", "H09", "J01" -> arrayListOf()
    "H02" -> {
        val fragment = owner as MageF
        // CostA goes through replaceText and then nullCheck. Without a given view, requireView is
        // used, and it throws when the fragment has no view yet.
        arrayListOf(Para("CeCom", fragment.mCeCom), Para("DateR", fragment.mDateR),
            Para("CostA", fragment.nullCheck(Func.replaceText((view ?: fragment.requireView()).findViewById<EditText>(R.id.mageFEditTextA).text.toString()))))
    }
    "H03" -> arrayListOf(Para("CeCom", (owner as MageF).mCeCom), Para("DateR", owner.mDateR))
    // 이사회 승인 전 (OrdeD 의 ProcA 1)
    "H04" -> arrayListOf(Para("ProcA", "1"))
    "H05" -> arrayListOf(Para("CeTrde", (owner as MageB2).mCeTrde))
    "H06" -> arrayListOf(Para("CeTrde", (owner as MageB2).mCeTrde), Para("ProcA", owner.mProcA))
    "H08" -> arrayListOf(Para("CeCom", (owner as MageC).mCeCom), Para("CeUser", owner.mCeUser))
    "H08_2" -> arrayListOf(Para("CeUser", (owner as MageC).mCeUser))
    "H08_3" -> arrayListOf(Para("CeCom", (owner as MageC).mCeCom))
    "H10" -> {
        val act = owner as MageC2
        // Both amounts are cleaned the same way before being sent, and sumCost is their product as
        // a Long. For example, 10 and 1500 give 15000.
        val sockA = Func.nullCheck(Func.replaceText(act.findViewById<EditText>(R.id.mageC2SockA).text.toString()))
        val costA = Func.nullCheck(Func.replaceText(act.findViewById<EditText>(R.id.mageC2CostA).text.toString()))
        // DSecA is the DSecNm of the gubun entry at the spinner's position. When that index is out
        // of range, the DSecA extra from the intent is sent instead.
        arrayListOf(Para("CeOrde", act.mCeOrde), Para("DateR", act.findViewById<EditText>(R.id.mageC2DateR).text.toString()),
            Para("SockA", sockA), Para("CostA", costA), Para("sumCost", (sockA.toLong() * costA.toLong()).toString()),
            Para("DSecA", act.gubun.getOrNull(act.findViewById<NiceSpinner>(R.id.mageC2DSecA).selectedIndex)?.DSecNm ?: act.intent.getStringExtra("DSecA")))
    }
    "H11" -> arrayListOf(Para("CeOrde", (owner as MageC2).mCeOrde))
    "H12" -> {
        val act = owner as MageC3
        arrayListOf(Para("CeCom", act.mCeCom), Para("ComNm", act.mComNm),
            Para("DateR", act.findViewById<EditText>(R.id.mageC3DateR).text.toString()))
    }
    "H13" -> arrayListOf(Para("CeCom", (owner as MageD).mCeCom), Para("DSecA", owner.dSecA()), Para("DateR", owner.dateR()))
    "H14" -> {
        val fragment = owner as MageD
        // Reads the fields from the given view, or from requireView when none was passed.
        val v = view ?: fragment.requireView()
        val list = arrayListOf(Para("CeCom", fragment.mCeCom), Para("ComNm", fragment.mComNm), Para("DSecA", fragment.dSecA()),
            Para("DSecB", "0"), Para("DateR", fragment.dateR()), Para("FileNm", v.findViewById<EditText>(R.id.mageDFileNm).text.toString()))
        val keys = arrayListOf("CostA", "CostB", "CostC", "CostD", "CostE", "CostF", "CostG", "CostH", "CostI", "CostJ")
        // keys and costIdList are paired by index, so costIdList needs at least ten view ids in
        // the same order as CostA to CostJ.
        for (i in keys.indices) list.add(Para(keys[i], Func.nullCheck(Func.replaceText(v.findViewById<EditText>(fragment.costIdList[i]).text.toString()))))
        list
    }
    "H15" -> arrayListOf(Para("CeCom", (owner as MageE).mCeCom))
    "H16", "H17" -> {
        val fragment = owner as MageE
        val v = view ?: fragment.requireView()
        // H16 and H17 send the same fields. DateR is always today's date in slash form, not a
        // value from the screen.
        val list = arrayListOf(Para("CeCom", fragment.mCeCom), Para("ComNm", fragment.mComNm),
            Para("CostA", Func.nullCheck(Func.replaceText(v.findViewById<EditText>(R.id.mageECostA).text.toString()))),
            Para("CostB", Func.nullCheck(Func.replaceText(v.findViewById<EditText>(R.id.mageECostB).text.toString()))),
            Para("DateB", v.findViewById<EditText>(R.id.mageEDateB).text.toString()),
            Para("DateY", v.findViewById<EditText>(R.id.mageEDateY).text.toString()),
            Para("DateR", Func.getDate(Func.DatePattern.Slash)))
        // 수정은 고른 기록의 번호 (새 기록의 번호는 서버가 매긴다)
        if (mode == "H17") list.add(Para("CePrce", fragment.selected!!.cePrce))
        list
    }
    "J02" -> arrayListOf(Para("CeCom", (owner as MageG2).mCeCom))
    else -> null
}

// H12 의 행들: 주주마다 한 행 (구분은 이름으로 저장, MyasC 가 이름으로 읽는다)
internal fun Okhp.mageForm(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "H12" -> {
        // For H12 the screen's rows become the ParaB form, while mageParams supplies the shared
        // CeCom, ComNm and DateR.
        val act = owner as MageC3
        val list = arrayListOf<Para>()
        // Each row adds six entries in a fixed order, so row k's entries start at form index 6k.
        // Two rows, for example, give twelve keys.
        for (row in act.dataList) {
            val sockA = Func.nullCheck(Func.replaceText(row.sockA))
            val costA = Func.nullCheck(Func.replaceText(row.costA))
            list.add(Para("CeUser", row.ceUser))
            list.add(Para("UserNm", row.userNm))
            list.add(Para("SockA", sockA))
            list.add(Para("CostA", costA))
            // Long product of the cleaned amounts, computed for each row in the same way as H10.
            list.add(Para("sumCost", (sockA.toLong() * costA.toLong()).toString()))
            // A row whose dSecA matches a gubun entry sends that entry's DSecNm. With no match, or
            // no gubun list yet, the raw dSecA is sent.
            list.add(Para("DSecA", act.gubun?.firstOrNull { it.dSecA == row.dSecA }?.DSecNm ?: row.dSecA))
        }
        list
    }
    else -> null
}

// 주식 관리자 (stok.mage) 응답
internal fun Okhp.mageReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    // 화면을 떠난 fragment 의 늦은 응답은 받지 않는다
    val act = Func.getActivity(owner) ?: return false
    // Returning false when there is no activity lets the reply fall through to the later handlers
    // and, if none takes it, be logged as unhandled.
    when (reply.mode) {
        // 기업 목록 (여러 화면)
        "H01" -> when (owner) {
            is MageF -> {
                // The item listener keeps this list and the same callback, so every later
                // selection sets mCeCom and requests H03 again.
                val list = reply.rows<MageF_V1>()
                val spinner = (view ?: return true).findViewById<NiceSpinner>(R.id.mageFSpinnerViewA)
                spinner.attachDataSource(list.map { it.ComNm })
                spinner.setOnSpinnerItemSelectedListener { _, _, position, _ ->
                    owner.mCeCom = list[position].CeCom
                    networkData(owner, view, reply.callback, "H03")
                }
                // With at least one company, the first is chosen and its H03 value requested. An
                // empty list leaves the spinner empty and sends nothing.
                if (list.isNotEmpty()) {
                    owner.mCeCom = list[0].CeCom
                    networkData(owner, view, reply.callback, "H03")
                }
            }
            is MageC -> {
                // comList is kept on the fragment and wrapped as productName maps for the
                // autocomplete adapter.
                owner.comList = reply.rows<MageC_V2>()
                val fullList = ArrayList(owner.comList.map { hashMapOf("productName" to it.ComNm) })
                (view ?: return true).findViewById<AppCompatAutoCompleteTextView>(R.id.mageCComNm)
                    .setAdapter(MageC_AdptA2(act, android.R.layout.simple_dropdown_item_1line, fullList))
            }
            is MageD -> {
                owner.comList = reply.rows<MageD_V1>()
                (view ?: return true).findViewById<NiceSpinner>(R.id.mageDSpinnerViewA).attachDataSource(owner.comList.map { it.ComNm })
                // MageD takes the first company's CeCom and ComNm and hands the view to request
                // for its next load.
                if (owner.comList.isNotEmpty()) {
                    owner.mCeCom = owner.comList[0].CeCom
                    owner.mComNm = owner.comList[0].ComNm
                    owner.request(view)
                }
            }
            is MageE -> {
                owner.comList = reply.rows<MageE_V2>()
                (view ?: return true).findViewById<NiceSpinner>(R.id.mageESpinnerViewA).attachDataSource(owner.comList.map { it.ComNm })
                // MageE loads the records of the first company with H15 on the same callback.
                if (owner.comList.isNotEmpty()) {
                    owner.mCeCom = owner.comList[0].CeCom
                    owner.mComNm = owner.comList[0].ComNm
                    networkData(owner, view, reply.callback, "H15")
                }
            }
        }
        "H03" -> (view ?: return true).findViewById<EditText>(R.id.mageFEditTextA).setText(reply.rows<MageF_V2>().firstOrNull()?.CostA ?: "")
        "H04" -> {
            // A new adapter is created for every reply, and the rows are passed to it through
            // submitList.
            val adapter = MageB_AdptA()
            // (view ?: return true) ends handling quietly when a fragment reply arrives without a
            // view.
            mageRecyclerView((view ?: return true).findViewById(R.id.mageBRecyclerView), adapter)
            adapter.submitList(reply.rows<MageB_V1>())
        }
        "H05" -> {
            val adapter = MageB2_AdptA()
            // H05 comes from an activity, so the recycler view is found on act rather than on a
            // view.
            mageRecyclerView(act.findViewById(R.id.mageB2RecyclerView), adapter)
            adapter.submitList(reply.rows<MageB2_V1>())
        }
        // 주주 목록 (MageC 자동완성, MageC3 행)
        "H07" -> when (owner) {
            is MageC -> {
                owner.userList = reply.rows<MageC_V1>()
                (view ?: return true).findViewById<AppCompatAutoCompleteTextView>(R.id.mageCUserNm)
                    .setAdapter(ArrayAdapter(act, android.R.layout.simple_dropdown_item_1line, owner.userList.map { it.userNm }))
            }
            is MageC3 -> {
                // MageC3 needs both userList from H07 and gubun from H09, and recyclerViewInit is
                // called after each of them, in whichever order the replies arrive.
                owner.userList = reply.rows<MageC_V1>()
                owner.recyclerViewInit()
            }
        }
        "H08", "H08_2", "H08_3" -> (owner as MageC).initRecyclerView(reply.rows<MageC_V3>())
        // 구분 목록
        "H09" -> when (owner) {
            is MageC2 -> owner.spinnerInit(reply.rows<MageC2_V1>())
            is MageC3 -> {
                owner.gubun = reply.rows<MageC_V4>()
                owner.recyclerViewInit()
            }
        }
        // 승인/미승인, 수정, 삭제: 끝나면 목록으로
        "H06", "H10", "H11" -> {
            // Screens started for a result get RESULT_OK only on success. On a failure they stay
            // open after the error is shown.
            if (reply.code != 1) { Func.onResponseError(act); return true }
            act.setResult(Activity.RESULT_OK)
            act.finish()
        }
        "H12" -> {
            if (reply.code != 1) { Func.onResponseError(act); return true }
            // The count shown is the number of Body rows the server returned, not the number of
            // form rows that were sent.
            magePopup(act, "${reply.rows<MageC3_V2>().size}건 등록되었습니다.")
            act.finish()
        }
        "H13" -> (owner as MageD).costInit(reply.rows<MageD_V2>().firstOrNull())
        "H02", "H14" -> {
            // H02 and H14 stay on their screen after saving and only show a notice.
            if (reply.code != 1) { Func.onResponseError(act); return true }
            magePopup(act, "저장되었습니다.")
        }
        "H15" -> (owner as MageE).initRecyclerView(reply.rows<MageE_V1>())
        "H16", "H17" -> {
            if (reply.code != 1) { Func.onResponseError(act); return true }
            // The notice shows DateY from the first returned row, or nothing before "저장되었습니다."
            // when there is no row.
            magePopup(act, "${reply.rows<MageE_V3>().firstOrNull()?.DateY ?: ""} 저장되었습니다.")
            // The record list is then reloaded with H15 on the same callback, so the new or edited
            // record is listed.
            networkData(owner, view, reply.callback, "H15")
        }
        "J01" -> {
            val adapter = MageG_AdptA()
            mageRecyclerView((view ?: return true).findViewById(R.id.mageGRecyclerView), adapter)
            adapter.submitList(reply.rows<MageG_V1>())
        }
        "J02" -> {
            val list = reply.rows<MageG2_V1>()
            // The company name is taken from the first row and left unchanged when the list is
            // empty.
            if (list.isNotEmpty()) act.findViewById<TextView>(R.id.mageG2ComNm).text = list[0].comNm
            val adapter = MageG2_AdptA()
            mageRecyclerView(act.findViewById(R.id.mageG2RecyclerView), adapter)
            adapter.submitList(list)
        }
        else -> return false
    }
    // Handled modes return true even when the owner matched no branch of an inner when, so such
    // replies are neither drawn nor logged.
    return true
}

/**
 * Called for every list reply, so each reply replaces the layout manager as well as the adapter.
 */
private fun mageRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = adapter
}

private fun magePopup(act: Activity, text: String) {
    // The message is passed as the titleText extra of CommonYesDialog.
    Func.startPopupActivity(act, Intent(act, CommonYesDialog::class.java).apply { putExtra("titleText", text) })
}
