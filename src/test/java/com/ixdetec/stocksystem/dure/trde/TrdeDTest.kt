/*
 * Tests the loan page in two flows. The first opens a loan's detail and applies to repay early.
 * The second applies for each of the four loan kinds offered on TrdeD4b2. Each application is
 * confirmed through yes and checked against the rows appended to DureProc. The small-loan path
 * also shows that an amount over its limit is refused before a valid one is sent.
 */
package com.ixdetec.stocksystem.dure.trde

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// 빌린돈: 자세히, 지금 갚기, 네 가지 빌리기
@RunWith(RobolectricTestRunner::class)
class TrdeDTest {
    @Before
    fun reset() { StandIn.reset() }

    private fun text(act: Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    @Test
    fun detailThenRepayNowAsksForThatLoan() {
        val incdC = openTrde()
        // The loan row reuses the trdeCItemButtonB id for its detail button.
        page(incdC, 2).findViewById<RecyclerView>(R.id.trdeDRecyclerView).row(0).findViewById<View>(R.id.trdeCItemButtonB).performClick()
        val d2 = open(incdC, TrdeD2::class.java)
        assertEquals("만기일 2028-05-31", text(d2, R.id.trdeItem1bDateB))
        // The detail screen lists the same two repayments that appear nested in the loan list.
        assertEquals(2, d2.findViewById<RecyclerView>(R.id.trdeD2RecyclerView).adapter!!.itemCount)
        tap(d2, R.id.trdeD2Button)
        val d3 = open(d2, TrdeD3::class.java)
        type(d3, R.id.tireD3scCostA, "500000")
        // 날짜만 고르고 계산하기 없이 신청: 신규일 2026-06-01 부터 366일의 이자
        tap(d3, R.id.tireD3DateALayout)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 5, 1); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        tap(d3, R.id.trdeD3ButtonB)
        yes(d3)
        assertTrue(yes(d3).startsWith("지금갚기 신청이 완료"))
        val row = table("DureProc").last()
        // PayB is worked out by the screen itself, since calculate was never pressed. DateA is the
        // date picked in the dialog.
        assertEquals(listOf("4", "1", "1", "500000", "99270", "2027-06-01"), listOf("DSecA", "ProcA", "CeLoan", "PayA", "PayB", "DateA").map { row[it].asString })
    }

    @Test
    fun eachKindOfLoanIsAppliedForAndLeadsToTheProgressTab() {
        val incdC = openTrde()
        val before = table("DureProc").size
        // 빌리기 → 안내 → 방법 고르기 (kind 번째) → 다음
        fun choose(kind: Int): Activity {
            page(incdC, 2).findViewById<View>(R.id.trdeDNewButton).performClick()
            val d4a = open(incdC, TrdeD4a::class.java)
            tap(d4a, R.id.trdeD4aButton)
            val b2 = open(d4a, TrdeD4b2::class.java)
            b2.findViewById<RecyclerView>(R.id.trdeD4b2RecyclerView).row(kind - 1).findViewById<View>(R.id.trdeD4B2Layout).performClick()
            tap(b2, R.id.trdeD4b2ButtonA)
            return b2
        }
        // apply submits, answers the confirm, checks the completion text, and requires the next
        // IncdC start to carry linkedMenu Proc.
        fun apply(act: Activity, button: Int) {
            tap(act, button)
            val said = yes(act)
            assertTrue(said, said.startsWith("빌리기신청이 완료"))
            assertEquals("Proc", started(act, IncdC::class.java).getStringExtra("linkedMenu"))
        }

        val d4b = open(choose(1), TrdeD4b::class.java)
        type(d4b, R.id.tireC4bCostA, "700000")
        type(d4b, R.id.tireD4bDateB, "2027.06.30")
        apply(d4b, R.id.trdeD4bButtonA)

        // 소액: 한도 dureBaseA 202 를 넘으면 보내지 않는다
        val c1 = open(choose(2), TrdeD4c1::class.java)
        assertEquals("소액 빌리기", text(c1, R.id.trdeD4c1Title))
        assertEquals("최대 3,000,000원", text(c1, R.id.trdeD4c1TooltipA))
        type(c1, R.id.trdeD4c1CostA, "3500000")
        type(c1, R.id.trdeD4c1NoteC, "한빛은행 110-123-456789")
        tap(c1, R.id.trdeD4c1ButtonA)
        // Over the 3,000,000 maximum, a CommonYesDialog warning is started instead. DureProc has
        // grown only by the first application.
        assertTrue(started(c1, CommonYesDialog::class.java).getStringExtra("titleText")!!.contains("초과"))
        assertEquals(before + 1, table("DureProc").size)
        type(c1, R.id.trdeD4c1CostA, "2500000")
        apply(c1, R.id.trdeD4c1ButtonA)

        // 주식 담보: N08 의 한도
        val d1 = open(choose(3), TrdeD4d1::class.java)
        tap(d1, R.id.trdeD4d1ButtonA)
        val d2 = open(d1, TrdeD4d2::class.java)
        // mCostC arrives asynchronously and must hold the 5,000,000 limit before moving on,
        // because the next screen's tooltip shows it.
        StandIn.waitFor { d2.mCostC == 5000000L }
        tap(d2, R.id.trdeD4d2ButtonA)
        val d3 = open(d2, TrdeD4d3::class.java)
        assertEquals("최대 5,000,000원", text(d3, R.id.trdeD4d3TooltipA))
        type(d3, R.id.trdeD4d3CostA, "4000000")
        type(d3, R.id.trdeD4d4NoteA, "주택 수리")
        type(d3, R.id.trdeD4d3NoteC, "한빛은행 110-123-456789")
        apply(d3, R.id.trdeD4d3ButtonA)

        val e1 = open(choose(4), TrdeD4e1::class.java)
        type(e1, R.id.trdeD4e1CostA, "1200000")
        type(e1, R.id.trdeD4e1NoteA, "학자금")
        type(e1, R.id.trdeD4e1NoteC, "한빛은행 110-123-456789")
        apply(e1, R.id.trdeD4e1ButtonA)

        // drop(before) keeps only the four new rows, in the order they were applied.
        val rows = table("DureProc").drop(before)
        assertEquals(listOf("3", "3", "3", "3"), rows.map { it["DSecA"].asString })
        assertEquals(listOf("700000", "2500000", "4000000", "1200000"), rows.map { it["PrceA"].asString })
        // The first kind stores its DateB. The others store NoteA, which is empty for the small
        // loan because none was typed.
        assertEquals(listOf("2027-06-30", "", "주택 수리", "학자금"), rows.map { (if (it === rows[0]) it["DateB"] else it["NoteA"]).asString })
        // DateC is empty for the first kind and 6, 12 and 24 for the other three.
        assertEquals(listOf("", "6", "12", "24"), rows.map { it["DateC"].asString })
    }
}
