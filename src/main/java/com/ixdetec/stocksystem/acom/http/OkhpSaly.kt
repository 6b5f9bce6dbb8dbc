/*
 * Builds the request values, the upload rows and the reply handling for the salary modes, choosing
 * the branch by the mode string. Each request is keyed by the employee's Jumin from Sson. PayB
 * supplies the chosen pay date, PayC supplies the year and PmanB supplies the upload list. The L04
 * reply fills PayB's pay-date spinner and then requests L01_2 for the newest date. Every later
 * spinner pick requests L01_2 again, so the slip shown always matches PayB.mDateR. Modes the file
 * does not know give null from both builders and false from salyReply.
 */
package com.ixdetec.stocksystem.acom.http

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pay.PayB
import com.ixdetec.stocksystem.saly.pay.PayC
import com.ixdetec.stocksystem.saly.pay.adpt.PayB_AdptA
import com.ixdetec.stocksystem.saly.pay.adpt.PayC_AdptB
import com.ixdetec.stocksystem.saly.pay.adpt.PayC_AdptC
import com.ixdetec.stocksystem.saly.pay.gson.PayB_V1
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V1
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V2
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V3
import com.ixdetec.stocksystem.saly.pman.PmanB
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V7
import com.ixdetec.stocksystem.saly.tire.TireB
import org.angmarch.views.NiceSpinner

// 급여 (saly) 요청값: 사원의 급여는 주민번호(Jumin)로 찾는다
// L04 지급일 목록, L01_2 지급일의 급여명세서, L03 연간급여현황, M01 퇴직금 기준 급여, L02 급여대장 업로드
internal fun Okhp.salyParams(owner: Any, view: View?, mode: String): ArrayList<Para>? {
    // Built fresh for each mode that needs it, from the Jumin in the session data of the owner's
    // activity.
    fun jumin() = Para("Jumin", Sson.Jumin(Func.getActivity(owner)))
    // The owner cast depends on the mode: L01_2 expects a PayB and L03 expects a PayC. L02 sends
    // no plain values because its rows come from salyForm, and any other mode returns null. For
    // L03, an empty mDateB falls back to the current four-digit year.
    return when (mode) {
        "L04" -> arrayListOf(jumin())
        "L01_2" -> arrayListOf(jumin(), Para("DateR", (owner as PayB).mDateR))
        "L03" -> arrayListOf(jumin(), Para("DateB", (owner as PayC).mDateB.ifEmpty { Func.getDate("yyyy") }))
        "M01" -> arrayListOf(jumin(), Para("AcntNm", "지급합계"))
        "L02" -> arrayListOf()
        else -> null
    }
}

// 급여 (saly) 업로드 행: 사원별, 항목별 한 행
internal fun Okhp.salyForm(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "L02" -> {
        val pmanB = owner as PmanB
        val list = ArrayList<Para>()
        // Each uploaded item adds nine values in a fixed order, so the keys repeat once per item
        // in one flat list. Every row carries PmanB.mDateB rather than a date of its own, and an
        // empty uploadList gives an empty list.
        for (item in pmanB.uploadList) list.addAll(listOf(
            Para("DSecA", item.DSecA), Para("UserNm", item.UserNm), Para("Jumin", item.Jumin),
            Para("DateA", item.DateA), Para("CeAcnt", item.CeAcnt), Para("AcntNm", item.AcntNm),
            Para("iComA", item.iComA), Para("DateR", item.DateR), Para("DateB", pmanB.mDateB)
        ))
        list
    }
    else -> null
}

// 급여 (saly) 응답
internal fun Okhp.salyReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    when (reply.mode) {
        "L04" -> {
            val payB = owner as PayB
            // 지급일 목록 (최근 지급일 먼저), 고르면 그 날의 명세서 요청
            payB.dateRList = ArrayList(reply.rows<PayC_V3>().distinctBy { it.DateR }.sortedByDescending { it.DateR })
            // distinctBy keeps the first row for each DateR before the descending sort, and that
            // sort compares text, so the dates must order correctly as strings. With no view or no
            // dates, the spinner, mDateR and mDateB are left untouched.
            if (view == null || payB.dateRList.size == 0) return true
            // Index 0 is the newest date, and mDateB is copied from the same row so the two fields
            // stay paired.
            payB.mDateR = payB.dateRList[0].DateR
            payB.mDateB = payB.dateRList[0].DateB
            view.findViewById<NiceSpinner>(R.id.payBNiceSpinner).apply {
                attachDataSource(ArrayList(payB.dateRList.map { it.DateR }))
                selectedIndex = 0
                // i indexes dateRList directly because the spinner was filled from that same list
                // in the same order.
                setOnSpinnerItemSelectedListener { _, _, i, _ ->
                    payB.mDateR = payB.dateRList[i].DateR
                    payB.mDateB = payB.dateRList[i].DateB
                    Okhp.networkData(payB, view, reply.callback, "L01_2")
                }
            }
            // Loads the slip for the preselected newest date without waiting for the user to pick
            // one.
            Okhp.networkData(payB, view, reply.callback, "L01_2")
        }
        "L01_2" -> {
            val act = Func.getActivity(owner) ?: return true
            if (view == null) return true
            val list = reply.rows<PayB_V1>()
            // 지급(DSecA 1), 공제(DSecA 2): 항목을 칸 수만큼 빈 행으로 채우고 합계 행은 아래에
            fun slipRows(dSecA: String, limitCount: Int): ArrayList<PayB_V1> {
                // Rows whose account name contains the total or net-pay words go to the bottom;
                // the other rows keep the server's order.
                val (total, item) = list.filter { it.dSecA == dSecA }
                    .partition { it.acntNm.contains("합계") || it.acntNm.contains("차인지급") }
                val rows = ArrayList(item)
                // Example: with limitCount 10, six items and two totals give six items, four blank
                // rows built with the section code, then the two totals, twelve rows in all. A
                // list with more items than the limit gets no padding and no trimming.
                while (rows.size < limitCount) rows.add(PayB_V1("", "", "", "", dSecA))
                rows.addAll(total)
                return rows
            }
            // Each of the two lists gets half the display width.
            val width = Func.displaySize(act, Func.width) / 2
            for ((id, rows) in listOf(R.id.payBRecyclerViewA to slipRows("1", Glba.PayADsecA1LimitCount),
                    R.id.payBRecyclerViewB to slipRows("2", Glba.PayADsecA2LimitCount))) {
                val adapter = PayB_AdptA(width)
                view.findViewById<RecyclerView>(id).layoutManager = LinearLayoutManager(act, RecyclerView.VERTICAL, false)
                view.findViewById<RecyclerView>(id).adapter = adapter
                adapter.submitList(rows)
            }
        }
        "L03" -> {
            val act = Func.getActivity(owner) ?: return true
            if (view == null) return true
            val list = reply.rows<PayC_V2>()
            // Amounts are decoded in place with the session Jumin and DateA before any grouping,
            // so the "0" filler below is the only value that is not decoded.
            for (item in list) item.iComA = Func.decode(Sson.Jumin(act), Sson.DateA(act), item.iComA)
            // 열 = 지급일, 행 = 항목 (처음 나온 순서), DSecB "1" 인 항목은 높은 행
            val dateList = list.map { it.DateR }.distinct().sorted()
            // dateList is sorted ascending as text, so the newest pay date becomes the last
            // column. acntList keeps one row per account name, in first-seen order.
            val acntList = list.distinctBy { it.AcntNm }
            // data has one row per account and one cell per date; an account and date pair that
            // has no row becomes "0".
            val data = ArrayList(acntList.map { acnt ->
                ArrayList(dateList.map { date -> list.firstOrNull { it.DateR == date && it.AcntNm == acnt.AcntNm }?.iComA ?: "0" })
            })
            // The i - 1 offset assumes each column from Func.conversionMatrix starts with a header
            // cell, followed by one cell per account. This matches titleList, whose first cell is
            // the header. A DSecB of "1" marks the cell that belongs in the taller row.
            val monthList = ArrayList(Func.conversionMatrix(data, ArrayList(dateList)).map { column ->
                ArrayList(column.mapIndexed { i, value -> PayC_V1(value, if (i > 0 && acntList[i - 1].DSecB == "1") "1" else "") })
            })
            val titleList = arrayListOf(PayC_V1("항목", ""))
            titleList.addAll(acntList.map { PayC_V1(it.AcntNm, if (it.DSecB == "1") "1" else "") })

            // The title column scrolls vertically and the month columns scroll horizontally, each
            // with its own layout manager.
            val adapterC = PayC_AdptC()
            view.findViewById<RecyclerView>(R.id.payCRecyclerViewA).layoutManager = LinearLayoutManager(act, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.payCRecyclerViewA).adapter = adapterC
            adapterC.submitList(titleList)
            val layoutManager = LinearLayoutManager(act, RecyclerView.HORIZONTAL, false)
            val adapterB = PayC_AdptB()
            view.findViewById<RecyclerView>(R.id.payCRecyclerViewB).layoutManager = layoutManager
            view.findViewById<RecyclerView>(R.id.payCRecyclerViewB).adapter = adapterB
            adapterB.submitList(monthList)
            // 최근 달이 보이게 오른쪽 끝으로, 더 있는 쪽은 화살표로 표시
            Func.HorizontalRecyclerViewArrow(act, layoutManager, view.findViewById(R.id.payCLayoutA),
                view.findViewById(R.id.payCRecyclerViewB), view.findViewById(R.id.payCArrowLeft),
                view.findViewById(R.id.payCArrowRight), monthList.size, true).init()
        }
        "M01" -> {
            val tireB = owner as TireB
            val act = Func.getActivity(owner) ?: return true
            if (view == null) return true
            // 최근 3회 지급합계의 평균 급여, 연봉 칸은 그 12배
            val list = reply.rows<PmanB_V7>().sortedByDescending { it.DateR }.take(3)
            if (list.isEmpty()) return true
            // This is the integer average of up to three latest amounts. An amount that does not
            // decode to an integer counts as 0 but still counts in the divisor. Example: 3000000,
            // 3100000 and 3200000 give 3100000, so the yearly field gets 37200000.
            tireB.mAvgIComA = list.sumOf { Func.decode(Sson.Jumin(act), Sson.DateA(act), it.iComA).toIntOrNull() ?: 0 } / list.size
            tireB.costAEditListener.value(tireB.mAvgIComA * 12)
            // 급여대장의 입사일 (기산일)
            view.findViewById<TextView>(R.id.tireBValueB).text = list[0].DateA.replace("/", ".")
        }
        "L02" -> {
            val act = Func.getActivity(owner) ?: return true
            val intent = Intent(act, CommonYesDialog::class.java)
            // Reply code 1 is treated as success. The count shown is the length of the reply body,
            // and the date is PmanB.mDateR.
            intent.putExtra("titleText", if (reply.code == 1) "${(owner as PmanB).mDateR} 급여 ${reply.body.length()}건을 올렸습니다."
                else "급여를 올리지 못했습니다.")
            Func.startPopupActivity(act, intent)
        }
        else -> return false
    }
    // Every matched mode reports handled, including the early returns for a missing activity or
    // view.
    return true
}
