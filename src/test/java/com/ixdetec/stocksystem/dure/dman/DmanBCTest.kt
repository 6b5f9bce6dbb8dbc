/*
 * Robolectric tests drive the admin's DmanA tab in IncdC and check StandIn.server's tables after
 * each edit. The package-level helpers open the tab on a page (admin), wait for a list's rows
 * (shown), tap a row (tap), type into a field and leave it (type), and answer or operate the
 * screen started for a result (popup). Page 0 covers deposits, page 1 loans and their repayments,
 * and page 3 the repayment list.
 */
package com.ixdetec.stocksystem.dure.dman

import android.view.View
import android.widget.EditText
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.dure.dman.gson.DmanC2_V1
import com.ixdetec.stocksystem.dure.dman.gson.DmanC_V1
import com.ixdetec.stocksystem.dure.dman.gson.DmanE_V1
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1
import org.angmarch.views.NiceSpinner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DmanBCTest {
    @Before
    fun reset() { StandIn.reset() }

    /**
     * single throws unless exactly one row of the table has that key value.
     */
    private fun row(table: String, key: String, value: Int) = table(table).single { it[key].asInt == value }

    @Test
    fun depositsOfTheCompanyEditedAndAdded() {
        val incdC = admin(0)
        val list = shown<Trde_V1>(incdC, R.id.dmanBRecyclerView)
        // The list holds one row for each DureDest row of company 1.
        assertEquals(table("DureDest").count { it["CeCom"].asInt == 1 }, list.size)
        tap(incdC, R.id.dmanBRecyclerView, list.indexOfFirst { it.ceDest == 1 })
        val b2 = StandIn.next(incdC)
        b2.findViewById<View>(R.id.DmanB2ButtonA).performClick()
        val b3 = StandIn.next(b2)
        // The amount is typed with commas; the saved row holds the plain 6000000.
        b3.findViewById<EditText>(R.id.dmanB3PrceA).setText("6,000,000")
        b3.findViewById<View>(R.id.DmanB3ButtonA).performClick()
        // A null use answers the confirm popup with RESULT_OK without building it.
        popup(b3, null)
        StandIn.waitFor { b3.isFinishing }
        // Editing saves the new amount, and the row shows CeUser 1 and ProcA 2.
        assertEquals(listOf(6000000, 1, 2), listOf("PrceA", "CeUser", "ProcA").map { row("DureDest", "CeDest", 1)[it].asInt })

        // 새 맡긴돈 (1027): 고른 회원(첫째, 김민수)의 완료된 맡기기 한 건과 그 맡긴돈
        incdC.findViewById<View>(R.id.DmanBButtonB).performClick()
        popup(incdC) { b4 ->
            type(b4, R.id.dmanB4PrceA, "1,000,000")
            type(b4, R.id.dmanB4DateA, "2027.01.04")
            type(b4, R.id.dmanB4DateB, "2028.01.03")
            b4.findViewById<View>(R.id.DmanB4ButtonA).performClick()
            popup(b4, null)
        }
        // The new deposit is the table's last row; DureProc also gains a finished request for the
        // same member.
        val dest = table("DureDest").last()
        assertEquals(listOf("1", "김민수", "2", "1000000", "2027-01-04", ""), listOf("CeUser", "UserNm", "ProcA", "PrceA", "DateA", "FileNm").map { dest[it].asString })
        assertEquals(listOf(1, 1, 2), listOf("CeUser", "DSecA", "ProcA").map { table("DureProc").last()[it].asInt })
    }

    @Test
    fun loansWithTheirRemainderEditedAndRepaymentsEditedAddedAndListed() {
        val incdC = admin(1)
        val loans = shown<DmanC_V1>(incdC, R.id.dmanCRecyclerView)
        // 남은 금액: 완료된 상환만 뺀다 (3,000,000 - 500,000 - 300,000; 신청 중인 200,000 은 아니다)
        assertEquals(2200000, loans.single { it.ceLoan == 1 }.prceB)
        tap(incdC, R.id.dmanCRecyclerView, loans.indexOfFirst { it.ceLoan == 1 })
        val c2 = StandIn.next(incdC)

        c2.findViewById<View>(R.id.dmanC2BoxA).performClick()
        val c2b = StandIn.next(c2)
        val pays = shown<DmanC2_V1>(c2b, R.id.dmanC2bRecyclerView)
        // The loan's three repayments are listed in Seq order.
        assertEquals(listOf(1, 2, 3), pays.map { it.seq })
        // Position 2 is Seq 3, the 200,000 repayment that is still pending.
        tap(c2b, R.id.dmanC2bRecyclerView, 2)
        c2b.findViewById<View>(R.id.DmanC2bButtonA).performClick()
        val c2c = StandIn.next(c2b)
        c2c.findViewById<NiceSpinner>(R.id.dmanC2cProcA).selectedIndex = 1
        c2c.findViewById<View>(R.id.dmanC2cButtonA).performClick()
        popup(c2c, null)
        StandIn.waitFor { c2c.isFinishing }
        // Choosing index 1 sets ProcA 2 while keeping the amount 200000.
        assertEquals(listOf(2, 1, 2, 200000), listOf("ProcA", "CeUser", "DSecA", "PayA").map { row("DureLoanPay", "Seq", 3)[it].asInt })

        c2b.findViewById<View>(R.id.DmanC2bButtonB).performClick()
        val c2d = StandIn.next(c2b)
        type(c2d, R.id.dmanC2dPayA, "100,000")
        type(c2d, R.id.dmanC2dDateA, "2027.01.04")
        c2d.findViewById<View>(R.id.dmanC2dButtonA).performClick()
        popup(c2d, null)
        StandIn.waitFor { c2d.isFinishing }
        // The added repayment is DureLoanPay's last row, at 100000 on 2027-01-04.
        val pay = table("DureLoanPay").last()
        assertEquals(listOf("1", "1", "2", "1", "100000", "2027-01-04"), listOf("CeLoan", "CeUser", "ProcA", "DSecA", "PayA", "DateA").map { pay[it].asString })

        c2.findViewById<View>(R.id.DmanC2ButtonA).performClick()
        val c3 = StandIn.next(c2)
        c3.findViewById<EditText>(R.id.dmanC3PrceA).setText("3,500,000")
        c3.findViewById<View>(R.id.DmanC3ButtonA).performClick()
        popup(c3, null)
        StandIn.waitFor { c3.isFinishing }
        // Editing the loan saves 3500000 and keeps CeUser 1 and ProcA 2.
        assertEquals(listOf(3500000, 1, 2), listOf("PrceA", "CeUser", "ProcA").map { row("DureLoan", "CeLoan", 1)[it].asInt })

        // 상환 (DmanE): 회사의 상환 한 건마다 그 빌린돈의 회원과
        val e = admin(3, incdC)
        // Waits until the list has one row for every DureLoanPay row.
        StandIn.waitFor { shown<DmanE_V1>(e, R.id.dmanERecyclerView).size == table("DureLoanPay").size }
        val repaid = shown<DmanE_V1>(e, R.id.dmanERecyclerView)
        assertEquals("김민수", repaid.single { it.PayA == 100000 }.UserNm)
    }
}
