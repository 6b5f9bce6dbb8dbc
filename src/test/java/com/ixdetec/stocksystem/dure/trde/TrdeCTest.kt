/*
 * Follows three deposit flows from the trde pages through their activity chains, using the helpers
 * shared with TrdeATest. A new deposit application is written to DureProc, adds a DureSms row and
 * leads the progress list. An early withdrawal has its date clamped and its rate lowered. A
 * contract form uploads a PDF whose name is set on the deposit and on its list row. Each flow is
 * judged by the rows left in the server tables.
 */
package com.ixdetec.stocksystem.dure.trde

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.dure.proc.gson.ProcA_V1
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeC_AdptA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// 맡긴돈: 새로 맡기기, 지금 돌려받기, 계약서
@RunWith(RobolectricTestRunner::class)
class TrdeCTest {
    @Before
    fun reset() { StandIn.reset() }

    /**
     * Page index 1 is the deposit page.
     */
    private fun deposits(incdC: IncdC) = page(incdC, 1).findViewById<RecyclerView>(R.id.trdeCRecyclerView)

    @Test
    fun aNewDepositIsKeptAndShowsInTheProgressTab() {
        val incdC = openTrde()
        page(incdC, 1).findViewById<View>(R.id.trdeCNewButton).performClick()
        // Each open consumes the next matching start from the screen before it, so the taps must
        // follow screen order.
        val c4a = open(incdC, TrdeC4a::class.java)
        tap(c4a, R.id.trdeC4Button)
        val c4b = open(c4a, TrdeC4b::class.java)
        assertEquals("3.5%", c4b.findViewById<TextView>(R.id.tireC4bRateA).text.toString())
        // type clears focus afterwards so that the amount field reads its value before the button
        // is tapped.
        type(c4b, R.id.tireC4bCostA, "1000000")
        tap(c4b, R.id.trdeC4bButtonA)
        assertTrue(yes(c4b).startsWith("맡기기신청이 완료"))

        val row = table("DureProc").last()
        // The expected DateB comes from the same Func helper, eight days ahead, so the check does
        // not depend on the day the test runs.
        assertEquals(listOf("1", "1", "1", "1000000", "3.5", Func.todayDateAdd(null, 8, "yyyy-MM-dd")),
            listOf("CeUser", "DSecA", "ProcA", "PrceA", "RateA", "DateB").map { row[it].asString })
        // 관리자에게 가는 신청 문자 (N16)
        StandIn.waitFor { table("DureSms").isNotEmpty() }
        assertTrue(table("DureSms").single()["ContA"].asString.contains("김민수(영업팀)님이 맡기기 신청 했습니다. 1,000,000원"))

        // After the confirm, C4b starts IncdC, and its progress list must lead with the row just
        // written, matched by Seq.
        val progress = open(c4b, IncdC::class.java)
        val list = progress.findViewById<RecyclerView>(R.id.procARecyclerView)
        StandIn.waitFor { list.adapter != null }
        @Suppress("UNCHECKED_CAST")
        assertEquals(row["Seq"].asInt, ((list.adapter as androidx.recyclerview.widget.ListAdapter<ProcA_V1, *>).currentList[0]).Seq)
    }

    @Test
    fun detailThenGetBackNowAsksForThatDepositAtTheLowerRate() {
        val incdC = openTrde()
        deposits(incdC).row(0).findViewById<View>(R.id.trdeCItemButtonB).performClick()
        val c2 = open(incdC, TrdeC2::class.java)
        assertEquals("신규일 2026-03-02", c2.findViewById<TextView>(R.id.trdeItem1bDateA).text.toString())
        // 5,000,000 at 3.5%: interest, tax (43,750 + 4,370), amount to receive, as the deposit's card shows them
        assertEquals(listOf("175,000", "48,120", "5,126,880"), listOf(R.id.tireC2CostA, R.id.tireC2CostB, R.id.tireC2CostC).map { c2.findViewById<TextView>(it).text.toString() })
        tap(c2, R.id.trdeC2Button)
        val c3 = open(c2, TrdeC3::class.java)
        // 신규일(2026-03-02) 전의 날을 고르면 돌려받을 수 있는 첫날(오늘+8일)로 돌아간다
        tap(c3, R.id.trdeC3DateALayout)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 0, 1); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // This first yes answers the popup raised by the rejected date, before the date field is
        // read.
        yes(c3)
        assertEquals(Func.todayDateAdd(null, 8, "yyyy.MM.dd"), c3.findViewById<TextView>(R.id.tireC3DateA).text.toString())
        assertTrue(c3.findViewById<TextView>(R.id.trdeC3RateB).text.contains("1.5%"))
        tap(c3, R.id.trdeC3Button)
        // Two confirms follow. The first answers the request prompt, and the second returns the
        // completion message checked next.
        yes(c3)
        assertTrue(yes(c3).startsWith("지금 돌려받기 신청이 완료"))
        val row = table("DureProc").last()
        // PrceA must equal the on-screen amount with commas removed, so the stored and displayed
        // amounts agree.
        assertEquals(listOf("2", "1", "1.5", c3.findViewById<TextView>(R.id.tireC3CostC).text.toString().replace(",", "")),
            listOf("DSecA", "CeDest", "RateA", "PrceA").map { row[it].asString })
    }

    @Test
    fun theSignedContractIsUploadedAndMarksItsDeposit() {
        val incdC = openTrde()
        deposits(incdC).row(0).findViewById<View>(R.id.trdeCItemButtonC).performClick()
        val c5 = open(incdC, TrdeC5::class.java)
        type(c5, R.id.trdeC5Jumin, "9001011234567")
        type(c5, R.id.trdeC5Address, "서울특별시 중구 예시로 2")
        // The canvas gets its single child asynchronously, so the button is tapped only after that
        // child exists.
        StandIn.waitFor { c5.findViewById<android.widget.LinearLayout>(R.id.trdeC5Canvas).childCount == 1 }
        tap(c5, R.id.trdeC5ButtonA)
        val c6a = open(c5, TrdeC6a::class.java)
        // 갑의 서명란은 계약서 본문과 같은 회원 이름
        fun all(v: View): List<String> = if (v is TextView) listOf(v.text.toString()) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList()
        assertTrue(c6a.getBodyViews().childViews.flatMap { all(it.view) }.contains("갑 :  김민수"))
        // The upload completes off the main flow, so the test waits until the deposit row's FileNm
        // is filled.
        StandIn.waitFor { table("DureDest").first()["FileNm"].asString != "" }

        val fileNm = table("DureDest").first()["FileNm"].asString
        assertEquals(c6a.mFileNm, fileNm)
        // The first four bytes of the stored file must be the PDF header.
        assertTrue(java.io.File(StandIn.server.ftpHome, "dure/$fileNm").readBytes().copyOf(4).contentEquals("%PDF".toByteArray()))
        // FileData 를 받은 목록의 그 맡긴돈
        val adapter = deposits(incdC).adapter as TrdeC_AdptA
        assertEquals(fileNm, adapter.currentList[0].fileNm)
        // The button's first child only shows the completed text once the list row is rebound with
        // the new FileNm.
        StandIn.waitFor { (deposits(incdC).row(0).findViewById<ViewGroup>(R.id.trdeCItemButtonC).getChildAt(0) as TextView).text == "계약서 작성 완료" }
        // 계약서의 한글 금액: 만 자리 넷이 모두 0이면 만을 붙이지 않는다
        assertEquals(listOf("오백만", "일억", "일억이천만", "일십억"), listOf(5000000, 100000000, 120000000, 1000000000).map { Func.convertNumToKorea(it) })
    }
}
