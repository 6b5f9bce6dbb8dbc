/*
 * Checks the progress tab of IncdC after an application. The popup flag set in Sson must be shown
 * once and then cleared. The list must hold only the member's own requests, newest request date
 * first. A row appended to the DureProc table must then lead the list after the activity is only
 * paused and resumed.
 */
package com.ixdetec.stocksystem.dure.proc

import android.content.Intent
import com.google.gson.JsonParser
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.dure.dman.popup
import com.ixdetec.stocksystem.dure.dman.shown
import com.ixdetec.stocksystem.dure.proc.gson.ProcA_V1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProcATest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun afterAnApplicationThePopupThenTheListAndAgainOnEachResume() {
        val incdA = StandIn.login("member", "1234")
        // 신청을 마친 화면이 진행상황 탭으로 보낼 때 (TrdeC4b 의 intent 에 팝업 값을 더해)
        Sson.procMsgPop(incdA, true)
        val controller = Robolectric.buildActivity(IncdC::class.java, Intent(incdA, IncdC::class.java)
            .putExtra("moveFragment", true).putExtra("linkedMenu", "Proc").putExtra("refresh", true).putExtra("mTextA", "신청되었습니다.")).setup()
        val incdC = controller.get()
        popup(incdC, null)
        // 내 신청만, 요청일자 최신순
        assertEquals(listOf(11, 1, 12, 13), shown<ProcA_V1>(incdC, R.id.procARecyclerView).map { it.Seq })
        assertFalse(Sson.procMsgPop(incdC))

        // This row's request date is later than every seeded row, so it should move to the top
        // once the list reloads.
        StandIn.server.tables["DureProc"]!!.add(JsonParser.parseString("""{"Seq": 14, "CeCom": 1, "CeUser": 1, "DSecA": 1, "ProcA": 1, "PrceA": 100,
            "RateA": 3.5, "DateA": "2027-01-05", "DateB": "2028-01-04", "DateR": "2026-12-17"}"""))
        // Pause and resume are used instead of a rebuild, which shows the list reloads on every
        // resume.
        controller.pause().resume()
        // Only the first row is checked here, because the order of the other rows was already
        // asserted.
        StandIn.waitFor { shown<ProcA_V1>(incdC, R.id.procARecyclerView).first().Seq == 14 }
    }
}
