/*
 * Builds the request values and handles the replies for the stock modes. These cover holdings,
 * trade history, dividends, the price and finance screens, and the buy, sell and trade-step flow.
 * stokParams and stokForm pick values from the owning screen by mode and return null for modes
 * they don't know. stokReply binds the reply rows to views and returns false for unknown modes.
 * Several replies chain further requests through Okhp.networkData: a B08 year pick requests B07, a
 * successful sell reloads D03, and D08 or D09 reload D06. Buy and sell replies also pass through
 * stokPush, which spends a one-shot push flag held in Glba.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.gson.IncdA_V1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.acom.http.gson.ToknA
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.stok.myas.MyasA
import com.ixdetec.stocksystem.stok.myas.MyasC
import com.ixdetec.stocksystem.stok.myas.MyasD
import com.ixdetec.stocksystem.stok.myas.adpt.MyasB_AdptA
import com.ixdetec.stocksystem.stok.myas.adpt.MyasC_AdptA
import com.ixdetec.stocksystem.stok.myas.adpt.MyasD_AdptA
import com.ixdetec.stocksystem.stok.myas.gson.MyasB_V1
import com.ixdetec.stocksystem.stok.myas.gson.MyasB_V2
import com.ixdetec.stocksystem.stok.myas.gson.MyasB_V3
import com.ixdetec.stocksystem.stok.myas.gson.MyasB_V4
import com.ixdetec.stocksystem.stok.myas.gson.MyasC_V1
import com.ixdetec.stocksystem.stok.myas.gson.MyasD_V1
import com.ixdetec.stocksystem.stok.myas.gson.MyasD_V3
import com.ixdetec.stocksystem.stok.orde.OrdeB
import com.ixdetec.stocksystem.stok.orde.OrdeC
import com.ixdetec.stocksystem.stok.orde.OrdeD
import com.ixdetec.stocksystem.stok.orde.OrdeD2
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeC_AdptA
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeD2_AdptA
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeD_AdptA
import com.ixdetec.stocksystem.stok.orde.gson.OrdeB_V1
import com.ixdetec.stocksystem.stok.orde.gson.OrdeC_V1
import com.ixdetec.stocksystem.stok.orde.gson.OrdeD_V1
import com.ixdetec.stocksystem.stok.orde.gson.OrdeD_V2
import com.ixdetec.stocksystem.stok.prce.PrceA
import com.ixdetec.stocksystem.stok.prce.PrceB
import com.ixdetec.stocksystem.stok.prce.adpt.PrceA_AdptA
import com.ixdetec.stocksystem.stok.prce.adpt.PrceB_AdptA
import com.ixdetec.stocksystem.stok.prce.gson.PrceA_V1
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V1
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V2
import com.ixdetec.stocksystem.stok.prce.gson.PrceB_V5
import com.ixdetec.stocksystem.stok.prce.tableview.MyTableAdapter
import com.ixdetec.stocksystem.stok.prce.tableview.MyTableViewListener
import com.evrencoskun.tableview.TableView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Response
import org.angmarch.views.NiceSpinner
import org.json.JSONObject

// 주식 (stok: myas, prce, orde) 요청값
// 화면의 CeCom(주식 기업)은 코어가 붙인 Sson 의 CeCom 뒤에 다시 보낸다 (같은 키는 뒤의 값)
internal fun Okhp.stokParams(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "A02", "A07", "B01", "B02", "B09", "B05", "B08", "C01", "AT01", "D01", "D03", "D05", "D07" -> arrayListOf()
    "X02" -> arrayListOf(Para("DateR", Func.getDate(Func.DatePattern.Slash)), Para("DUseA", "1"))
    "B06" -> {
        // With no view passed, the fragment's own view is read, so that view must already be
        // created. The picker text is changed from dotted form to slash form.
        val v = view ?: (owner as MyasC).requireView()
        arrayListOf(
            Para("DateS", v.findViewById<TextView>(R.id.myasCdatePickerFirst).text.toString().replace(".", "/")),
            Para("DateE", v.findViewById<TextView>(R.id.myasCDatePickerSecond).text.toString().replace(".", "/"))
        )
    }
    "B07" -> {
        // An empty mYear (the all-years pick) sends no range. Otherwise the whole calendar year is
        // sent: a year Y gives Y/01/01 to Y/12/31.
        val year = (owner as MyasD).mYear
        if (year == "") arrayListOf() else arrayListOf(Para("DateS", "$year/01/01"), Para("DateE", "$year/12/31"))
    }
    "C02" -> arrayListOf(Para("CeCom", (owner as PrceB).intent.getStringExtra("CeCom")))
    "C03_2" -> arrayListOf(Para("CeCom", (owner as PrceB).intent.getStringExtra("CeCom")), Para("DSecA", owner.scDSecA.toString()))
    "D02" -> {
        val act = owner as OrdeB
        val v = view ?: act.requireView()
        // The current time in milliseconds is used as both CeOrde and CeTrde, so a new buy opens
        // its own trade. A buy sends DSecA "2"; a sell (D04) sends "1" and keeps the existing
        // mCeTrde.
        val ceOrde = System.currentTimeMillis().toString()
        // Quantity and price are read from the form, passed through Func.replaceTextToInt and sent
        // as strings. UserNm is appended after the shared order values.
        ordeParams(ceOrde, ceOrde, act.mCeCom.toString(), act.mComNm,
            Func.replaceTextToInt(v.findViewById<EditText>(R.id.ordeBFormSockA).text.toString()).toString(),
            Func.replaceTextToInt(v.findViewById<EditText>(R.id.ordeBFormCostA).text.toString()).toString(), "2", "1", "1")
            .apply { add(Para("UserNm", Sson.UserNm(act.requireContext()))) }
    }
    "D04" -> {
        val act = owner as OrdeC
        val v = view ?: act.requireView()
        // A sell takes the company name from the screen text rather than from a field. It uses a
        // new time-based CeOrde under the held trade's mCeTrde.
        ordeParams(System.currentTimeMillis().toString(), act.mCeTrde, act.mCeCom, v.findViewById<TextView>(R.id.ordeCComNm).text.toString(),
            Func.replaceTextToInt(v.findViewById<EditText>(R.id.ordeCSockA).text.toString()).toString(),
            Func.replaceTextToInt(v.findViewById<EditText>(R.id.ordeCCostA).text.toString()).toString(), "1", "1", "1")
            .apply { add(Para("UserNm", Sson.UserNm(act.requireContext()))) }
    }
    "D06" -> arrayListOf(Para("CeTrde", (owner as OrdeD2).intent.getStringExtra("CeTrde")))
    "D08", "D09" -> {
        // 거래 단계 한 줄 추가: 마지막 단계의 값을 이어 받는다
        val act = owner as OrdeD2
        // last is the final row currently shown in the step list. If the adapter is missing, of
        // another type or empty, every value taken from last becomes an empty string.
        val last = (act.findViewById<RecyclerView>(R.id.ordeD2RecyclerView).adapter as? OrdeD2_AdptA)?.currentList?.lastOrNull()
        // D09 always sends ProcA "6", while D08 sends the screen's mProcA. DUseA is "1" only when
        // the step is "4": D08 with mProcA "4" gives ProcA "4" and DUseA "1", and D09 gives "6"
        // and "0". D08 uses act.mCeOrde, D09 reuses the last row's ceOrde, and both omit ComNm.
        val procA = if (mode == "D08") act.mProcA else "6"
        ordeParams(if (mode == "D08") act.mCeOrde else last?.ceOrde ?: "", act.intent.getStringExtra("CeTrde") ?: "", last?.ceCom ?: "", null,
            last?.sockA ?: "", last?.costA ?: "", last?.dSecA ?: "", procA, if (procA == "4") "1" else "0")
    }
    else -> null
}

// 주문 한 줄 (D02 매수, D04 매도, D08 단계, D09 취소), ComNm 이 null 이면 보내지 않는다
private fun ordeParams(ceOrde: String, ceTrde: String, ceCom: String, comNm: String?, sockA: String, costA: String,
                       dSecA: String, procA: String, dUseA: String): ArrayList<Para> {
    // Every order carries itemType "0" and today's date in slash form, with the keys in this fixed
    // order.
    val list = arrayListOf(
        Para("CeOrde", ceOrde), Para("CeTrde", ceTrde), Para("CeCom", ceCom), Para("SockA", sockA), Para("CostA", costA),
        Para("DSecA", dSecA), Para("ProcA", procA), Para("DUseA", dUseA), Para("itemType", "0"),
        Para("DateR", Func.getDate(Func.DatePattern.Slash))
    )
    if (comNm != null) list.add(Para("ComNm", comNm))
    return list
}

// 주식 (stok) 폼 요청값: A02 푸시 토큰
internal fun Okhp.stokForm(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "A02" -> arrayListOf(Para("ToknA", (owner as MyasA).token))
    else -> null
}

// 주식 (stok) 응답
internal fun Okhp.stokReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    // Without an activity to resolve, nothing is handled and every mode returns false.
    val act = Func.getActivity(owner) ?: return false
    when (reply.mode) {
        "A02" -> Func.log("MyasA", "토큰 등록 ${reply.code} ${reply.rows<ToknA>().size}")
        "X02" -> Func.log("MyasB", "로그인 정보 ${reply.code} ${reply.rows<MyasB_V4>().firstOrNull()?.DUseA}")
        // 이벤트 팝업 페이지 (IncdA_P1 이 읽는다)
        "A07" -> Sson.popUpPageInfo(act, Gson().toJson(reply.rows<IncdA_V1>()))
        // 게시물 정보
        "B01" -> {
            val v = view ?: return true
            // Only the first row is shown; an empty reply leaves the previous texts in place.
            reply.rows<MyasB_V3>().firstOrNull()?.let {
                v.findViewById<TextView>(R.id.myasBPostDateR).text = it.DateR
                v.findViewById<TextView>(R.id.myasBPostCostA).text = Func.numberCommaConverter(it.CostA)
                v.findViewById<TextView>(R.id.myasBPostCostB).text = Func.numberCommaConverter(it.CostB)
            }
        }
        // 나의 투자 현황
        "B02" -> {
            val v = view ?: return true
            // Follows the same first-row rule as B01, here for the four investment totals.
            reply.rows<MyasB_V2>().firstOrNull()?.let {
                v.findViewById<TextView>(R.id.myasBCostA).text = Func.numberCommaConverter(it.CostA)
                v.findViewById<TextView>(R.id.myasBCostB).text = Func.numberCommaConverter(it.CostB)
                v.findViewById<TextView>(R.id.myasBCostC).text = Func.numberCommaConverter(it.CostC)
                v.findViewById<TextView>(R.id.myasBCostD).text = Func.numberCommaConverter(it.CostD)
            }
        }
        // 보유 주식
        "B09" -> {
            val recyclerView = (view ?: return true).findViewById<RecyclerView>(R.id.myasBRecyclerView)
            // The adapter is created once per view; later B09 replies only submit a new list to
            // it.
            if (recyclerView.adapter == null) {
                recyclerView.layoutManager = LinearLayoutManager(act)
                recyclerView.adapter = MyasB_AdptA()
            }
            (recyclerView.adapter as MyasB_AdptA).submitList(reply.rows<MyasB_V1>())
        }
        // 거래내역 (B06: 날짜 범위)
        "B05", "B06" -> {
            val fragment = owner as MyasC
            val v = view ?: return true
            // dataList keeps the full reply, so spinner picks can refilter locally through
            // myasCList without another request.
            fragment.dataList = reply.rows<MyasC_V1>()
            val spinner = v.findViewById<NiceSpinner>(R.id.myasCSpinnerViewA)
            // The current spinner text is read before the list is replaced, so the previous
            // company stays selected if it still appears.
            val comNm = spinner.text.toString()
            val comNmList = arrayListOf("전체")
            comNmList.addAll(fragment.dataList.map { it.comNm }.distinct())
            spinner.attachDataSource(comNmList)
            // indexOf gives -1 for a company that is no longer present, and coerceAtLeast turns
            // that into index 0, the all entry.
            spinner.setSelectedIndex(comNmList.indexOf(comNm).coerceAtLeast(0))
            spinner.setOnSpinnerItemSelectedListener { _, _, _, _ -> myasCList(fragment, v) }
            myasCList(fragment, v)
        }
        // 배당 목록 (mYear 의 배당, 없으면 전체)
        "B07" -> {
            val recyclerView = (view ?: return true).findViewById<RecyclerView>(R.id.myasDRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(act)
            recyclerView.adapter = MyasD_AdptA(reply.rows<MyasD_V1>())
        }
        // 배당 연도 -> 연도 선택 시 B07
        "B08" -> {
            val fragment = owner as MyasD
            val spinner = (view ?: return true).findViewById<NiceSpinner>(R.id.myasDSpinnerView)
            val yearList = arrayListOf("전체")
            // Years are the first four characters of DateR, made distinct and sorted newest first.
            // They follow the all entry at index 0.
            yearList.addAll(reply.rows<MyasD_V3>().map { it.DateR.take(4) }.distinct().sortedDescending())
            spinner.attachDataSource(yearList)
            // Keeps the current mYear selected; an empty or missing year falls back to index 0.
            spinner.setSelectedIndex(yearList.indexOf(fragment.mYear).coerceAtLeast(0))
            // Position 0 clears mYear, so the following B07 request sends no date range.
            spinner.setOnSpinnerItemSelectedListener { _, _, position, _ ->
                fragment.mYear = if (position == 0) "" else yearList[position]
                Okhp.networkData(fragment, fragment.view, reply.callback, "B07")
            }
        }
        // 현재가 목록: 기업마다 최근 가격 한 줄, 차트는 전체 이력
        "C01" -> {
            val fragment = owner as PrceA
            val recyclerView = (view ?: return true).findViewById<RecyclerView>(R.id.prceARecyclerView)
            // Sorting by dateY descending before distinctBy keeps each company's newest row in the
            // shown list. The adapter also receives the full sorted list.
            fragment.listA = ArrayList(reply.rows<PrceA_V1>().sortedByDescending { it.dateY })
            val adapter = PrceA_AdptA(fragment.listA)
            recyclerView.layoutManager = LinearLayoutManager(act)
            recyclerView.adapter = adapter
            adapter.submitList(fragment.listA.distinctBy { it.ceCom })
        }
        "C02" -> (owner as PrceB).chartDataInit(ArrayList(reply.rows<PrceB_V1>().sortedByDescending { it.dateY }))
        // 보고서 열람 여부
        "AT01" -> {
            val prceB = owner as PrceB
            // DOpen is true only when the first row's DOpen equals 1; an empty reply makes it
            // false.
            prceB.DOpen = reply.rows<PrceB_V5>().firstOrNull()?.DOpen == 1
            // DOpen is a constructor argument of PrceB_AdptA, so an existing adapter is replaced
            // with one built from the new flag and the old rows. If no adapter exists yet, nothing
            // changes here.
            val recyclerView = prceB.findViewById<RecyclerView>(R.id.prceBRecyclerView)
            (recyclerView.adapter as? PrceB_AdptA)?.let { old ->
                recyclerView.adapter = PrceB_AdptA(prceB.DOpen).apply { submitList(old.currentList) }
            }
        }
        // 재무 (scDSecA 1 재무항목, 2 재무비율)
        "C03_2" -> {
            val prceB = owner as PrceB
            val rows = reply.rows<PrceB_V2>()
            // Rows with dSecB 0 or 1 go only to the table below. The company names for the list
            // come from all other rows, in first-seen order.
            val comNmList = ArrayList(rows.filter { it.dSecB != 0 && it.dSecB != 1 }.map { it.comNm }.distinct())
            val list = prceB.dataChange(rows, comNmList)
            val recyclerView = prceB.findViewById<RecyclerView>(R.id.prceBRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = PrceB_AdptA(prceB.DOpen).apply { submitList(list) }
            // Posted so that the scroll checks run after the new adapter has been laid out. The
            // left arrow starts hidden because the list opens at its start.
            recyclerView.post {
                // 가로로 넘치면 화살표
                prceB.haveScroll = recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1)
                prceB.findViewById<FrameLayout>(R.id.prceBArrowLeftLayout).visibility = View.GONE
                prceB.findViewById<FrameLayout>(R.id.prceBArrowRightLayout).visibility = if (prceB.haveScroll) View.VISIBLE else View.GONE
            }
            // 같은 값을 표로
            val tableView = prceB.findViewById<TableView>(R.id.prceBTableView)
            // A new table adapter is made on every C03_2 reply and stored on PrceB before its data
            // is set.
            prceB.mTableAdapter = MyTableAdapter(prceB, arrayListOf())
            tableView.setAdapter(prceB.mTableAdapter)
            tableView.setTableViewListener(MyTableViewListener(tableView))
            prceB.mTableAdapter.setDataList(ArrayList(rows.filter { it.dSecB == 0 || it.dSecB == 1 }), list)
        }
        // 매수할 수 있는 기업
        "D01" -> (owner as OrdeB).listInit(reply.rows<OrdeB_V1>())
        "D02" -> {
            // The push step runs before orderResult. It sends only when the code is 1, but it
            // clears the push flag either way.
            stokPush(act, reply.code == 1)
            (owner as OrdeB).orderResult(reply.code == 1)
        }
        // 매도할 수 있는 보유 주식
        "D03" -> {
            val fragment = owner as OrdeC
            val v = view ?: return true
            val rows = reply.rows<OrdeC_V1>()
            val buttonC = v.findViewById<Button>(R.id.ordeCButtonC)
            // The sell button stays disabled until an item is clicked. Each reload disables it
            // again and resets selectCheckList to one 0 flag per row.
            buttonC.background = ContextCompat.getDrawable(act, R.color.very_light_gray)
            buttonC.isEnabled = false
            fragment.selectCheckList = ArrayList(rows.map { 0 })
            fragment.adapter = OrdeC_AdptA(fragment.selectCheckList)
            fragment.adapter.setOnOrdeCItemListener(object : OrdeC_AdptA.OrdeCItemClickListener {
                // The clicked row becomes ordeC_V1, and the whole list is redrawn.
                override fun clickListener(list: OrdeC_V1, isSelect: Boolean) {
                    fragment.ordeC_V1 = list
                    fragment.adapter.notifyDataSetChanged()
                    buttonC.background = ContextCompat.getDrawable(act, R.color.titleBackground)
                    buttonC.isEnabled = true
                }
            })
            val recyclerView = v.findViewById<RecyclerView>(R.id.ordeCRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(act)
            recyclerView.adapter = fragment.adapter
            fragment.adapter.submitList(rows)
        }
        // 매도 -> 결과, 푸시, 목록 다시
        "D04" -> {
            val v = view ?: return true
            stokPush(act, reply.code == 1)
            val intent = Intent(act, CommonYesDialog::class.java)
            intent.putExtra("titleText", if (reply.code == 1) "매도 요청이 등록되었습니다." else "매도 요청에 실패했습니다.")
            Func.startPopupActivity(act, intent)
            // Only on success does the form return to the list layout, with the quantity cleared
            // and D03 reloading the holdings.
            if (reply.code == 1) {
                v.findViewById<LinearLayout>(R.id.ordeCLayoutA).visibility = View.VISIBLE
                v.findViewById<LinearLayout>(R.id.ordeCLayoutB).visibility = View.GONE
                v.findViewById<EditText>(R.id.ordeCSockA).setText("")
                Okhp.networkData(owner, v, reply.callback, "D03")
            }
        }
        // 진행상황: 거래(CeTrde)마다 한 줄, 마지막 단계의 ProcA
        "D05" -> {
            val fragment = owner as OrdeD
            val recyclerView = (view ?: return true).findViewById<RecyclerView>(R.id.ordeDRecyclerView)
            // Rows are grouped by trade. Each group keeps its first row but takes procA and dUseA
            // from the row with the highest numeric procA, with non-numeric values counting as 0;
            // for example, steps "1", "3", "2" give "3". Groups from groupBy are never empty, so
            // maxByOrNull always finds a row.
            val list = reply.rows<OrdeD_V1>().groupBy { it.ceTrde }.values.map { group ->
                val last = group.maxByOrNull { it.procA.toIntOrNull() ?: 0 }!!
                group.first().copy(procA = last.procA, dUseA = last.dUseA)
            }.sortedByDescending { it.dateR }
            val adapter = OrdeD_AdptA()
            // A click opens the step screen with the row's values as extras, which D06 and
            // stokParams later read from the intent.
            adapter.setOnOrdeDItemListener(object : OrdeD_AdptA.OrdeDItemClickListener {
                override fun clickListener(dateR: String, ceTrde: String, cont: String, dSecA: String, dUseA: String, procA: String) {
                    val intent = Intent(act, OrdeD2::class.java)
                    intent.putExtra("DateR", dateR)
                    intent.putExtra("CeTrde", ceTrde)
                    intent.putExtra("Cont", cont)
                    intent.putExtra("DSecA", dSecA)
                    intent.putExtra("DUseA", dUseA)
                    intent.putExtra("ProcA", procA)
                    fragment.startActivity(intent)
                }
            })
            recyclerView.layoutManager = LinearLayoutManager(act)
            // The decoration is added only while none is present, so repeated D05 replies don't
            // add it again.
            if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(OrdeD.Decoration(act))
            recyclerView.adapter = adapter
            adapter.submitList(list)
        }
        "D07" -> reply.rows<OrdeD_V1>().lastOrNull()?.let { (owner as OrdeD).mOrdeDV1 = it }
        // 거래 단계
        "D06" -> {
            val ordeD2 = owner as OrdeD2
            ordeD2.findViewById<TextView>(R.id.ordeD2DSecA).text = ordeD2.intent.getStringExtra("DSecA")
            ordeD2.findViewById<TextView>(R.id.ordeD2Cont).text = ordeD2.intent.getStringExtra("Cont")
            val recyclerView = ordeD2.findViewById<RecyclerView>(R.id.ordeD2RecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(act)
            // Steps are sorted by numeric procA in ascending order, with non-numeric values as 0.
            // The last row is therefore the latest step, which D08 and D09 read.
            recyclerView.adapter = OrdeD2_AdptA().apply { submitList(reply.rows<OrdeD_V2>().sortedBy { it.procA.toIntOrNull() ?: 0 }) }
        }
        // 계약 완료, 현금거래 완료 / 취소 -> 단계 다시
        "D08", "D09" -> {
            // A failed step shows the error handler and stops without reloading.
            if (reply.code != 1) { Func.onResponseErrorNoAct(act); return true }
            // A cancel also hides the step button.
            if (reply.mode == "D09") act.findViewById<TextView>(R.id.ordeD2Button).visibility = View.GONE
            // D06 is requested with no view because its handler reads the views from OrdeD2
            // directly.
            Okhp.networkData(owner, null, reply.callback, "D06")
        }
        else -> return false
    }
    return true
}

// 거래내역: 회사 스피너가 전체면 회사명 있는 줄(2), 아니면 1
private fun myasCList(fragment: MyasC, view: View) {
    val comNm = view.findViewById<NiceSpinner>(R.id.myasCSpinnerViewA).text.toString()
    val type = if (comNm == "전체") 2 else 1
    val recyclerView = view.findViewById<RecyclerView>(R.id.myasCRecyclerView)
    // The adapter is rebuilt only when it is missing or the type changes, because the type is
    // fixed at construction. Otherwise the new list is just submitted.
    if (recyclerView.adapter == null || fragment.mType != type) {
        fragment.mType = type
        fragment.adapter = MyasC_AdptA(type)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = fragment.adapter
    }
    // Filtering is left to MyasC.searchList, which gets the full dataList and the selected name.
    fragment.adapter.submitList(fragment.searchList(fragment.dataList, comNm))
}

// 매수, 매도 등록 후 Glba 가 정해 두었으면 상대방에게 푸시 (Sson contA, contB, pushLink, pushType)
private fun stokPush(act: Activity, send: Boolean) {
    // The flag is spent before send is checked, so a failed order also clears it. The next order
    // then sends nothing unless the flag is set again.
    if (!Glba.getMNextPush()) return
    Glba.setMNextPush(false)
    if (!send) return
    val data = JSONObject()
    data.put("mode", act.getString(R.string.pushChannel1))
    // jsonPushData holds the link and both content texts from the session, as a JSON object
    // serialised to a string inside data.
    data.put("jsonPushData", JSONObject().put("Link", Sson.pushLink(act)).put("ContA", Sson.contA(act)).put("ContB", Sson.contB(act)).toString())
    // Sent to the topic named after the session CeCom, with pushType at the top level next to
    // data.
    val json = JSONObject().put("to", "/topics/" + Sson.CeCom(act)).put("pushType", Sson.pushType(act)).put("data", data)
    // Sending runs on SendNotiThread. Both callbacks only log, and the response is closed after
    // its code is read.
    SendNotiThread(MediaType.parse("application/json; charset=utf-8")!!, json, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.log("stokPush", "푸시 실패 ${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            Func.log("stokPush", "푸시 ${response.code()}")
            response.close()
        }
    }).start()
}
