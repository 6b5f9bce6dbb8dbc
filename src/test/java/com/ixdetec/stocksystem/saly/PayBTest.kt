/*
 * Follows a member through the pay slip. After login the pay menu opens, and the slip for the
 * newest pay date fills the payment and deduction lists. Picking the second date loads that date's
 * slip. A landscape configuration change is then applied to the same activity. The shared rows
 * helper turns each list into strings, and blank rows come back as empty strings.
 */
package com.ixdetec.stocksystem.saly

import android.content.res.Configuration
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.saly.pay.PayB
import org.angmarch.views.NiceSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayBTest {
    @Before
    fun reset() { StandIn.reset() }

    private fun requests(mode: String) = StandIn.server.requests.count { it["Mode"].asString == mode }

    @Test
    fun slipOfEachPayDateDecodedWithTotalsBelowAndReloadedOnRotation() {
        val controller = payMenu(StandIn.login("member", "1234"))
        val payB = controller.get().fragment<PayB>()
        val view = payB.requireView()
        val pay = view.findViewById<RecyclerView>(R.id.payBRecyclerViewA)
        val deduction = view.findViewById<RecyclerView>(R.id.payBRecyclerViewB)
        // The lists are read only after the deduction list has an adapter.
        StandIn.waitFor { deduction.adapter != null }
        // 이 사원의 지급일만, 최근 것부터 (다른 사원의 2025.11.30 은 없다)
        assertEquals("2025.11.25", view.findViewById<NiceSpinner>(R.id.payBNiceSpinner).text.toString())
        assertEquals(listOf("기본급 3,000,000", "식대 200,000") + List(13) { "" } + "지급합계 3,200,000", rows(pay))
        assertEquals(listOf("소득세 100,000", "국민연금 135,000") + List(18) { "" } + listOf("공제합계 235,000", "차인지급액 2,965,000"), rows(deduction))

        pick(view.findViewById(R.id.payBNiceSpinner), 1)
        StandIn.waitFor { rows(pay).last() == "지급합계 3,800,000" }
        assertEquals(listOf("2025.10.25", "2025"), listOf(payB.mDateR, payB.mDateB))
        assertEquals(listOf("기본급 3,000,000") + List(14) { "" } + "지급합계 3,800,000", rows(pay))
        // The second slip has no deductions, so all 20 rows of that list are blank.
        assertEquals(List(20) { "" }, rows(deduction))

        // IncdB 가 방향 전환을 스스로 받아 (다시 만들지 않고) 명세서만 다시 요청한다
        val l04 = requests("L04")
        // Both counts are taken before the change, so the checks below compare against them.
        val l012 = requests("L01_2")
        controller.configurationChange(Configuration(controller.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        StandIn.waitFor { requests("L01_2") == l012 + 1 }
        assertEquals(l04, requests("L04"))
        assertSame(payB, controller.get().fragment<PayB>())
        // After the reload the slip is still the one for the picked date: its total is 3,800,000,
        // not the newest slip's 3,200,000.
        assertEquals("지급합계 3,800,000", rows(pay).last())
    }
}
