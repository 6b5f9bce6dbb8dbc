/*
 * Checks a member session that has no stored Jumin value. Opening the pay menu shows a
 * confirmation dialog whose button reads 로그아웃. After the L04 reply, the pay slip's date list stays
 * empty. Accepting the dialog opens the login screen and leaves the stored DateA empty.
 */
package com.ixdetec.stocksystem.saly

import android.app.Activity
import android.content.Intent
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.LognA
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pay.PayB
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayATest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun withoutJuminTheUserIsAskedToLogInAgain() {
        val incdA = StandIn.login("member", "1234")
        Sson.deleteValue(incdA, "Jumin")    // 주민번호를 저장하기 전 판의 로그인
        val incdB = payMenu(incdA).get()
        // Started activities are taken off the queue in order until the confirmation dialog turns
        // up, so screens launched before it do not break the lookup.
        val popup = generateSequence { shadowOf(incdB).nextStartedActivityForResult }.first { it.intent.component?.className == CommonYesDialog::class.java.name }
        assertEquals("로그아웃", popup.intent.getStringExtra("yesButtonText"))
        // 그 뒤의 지급명세서(PayB)에는 다른 사원의 지급일이 오지 않는다
        StandIn.waitFor { StandIn.server.requests.any { it["Mode"].asString == "L04" } }
        StandIn.settle()
        // The size is read only after an L04 request has been seen and settle has run, so it
        // reflects what that reply left in the list.
        assertEquals(0, incdB.fragment<PayB>().dateRList.size)
        shadowOf(incdB).receiveResult(popup.intent, Activity.RESULT_OK, Intent())
        started(incdB, LognA::class.java)
        assertEquals("", Sson.DateA(incdB))
    }
}
