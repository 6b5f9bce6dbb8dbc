/*
 * Opens the member's pay screen on the second tab and checks the TireB severance figures. It
 * checks the yearly pay derived from recent pay totals and the start dates shown. It then checks
 * the severance after a new start date is typed and the button is pressed.
 */
package com.ixdetec.stocksystem.saly

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.saly.tire.TireB
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class TireBTest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun severanceFromTheLatestThreePaysAndTheStartDate() {
        val incdB = payMenu(StandIn.login("member", "1234")).get()
        incdB.findViewById<View>(R.id.incdBTab2Layout).performClick()
        StandIn.waitFor { incdB.fragments.any { it is TireB && it.view != null } }
        val view = incdB.fragment<TireB>().requireView()
        // 최근 3회 지급합계 (3,200,000 3,800,000 3,200,000) 평균의 12배; 그 전 9,000,000 은 빠진다
        StandIn.waitFor { view.findViewById<EditText>(R.id.tireBValueD).text.isNotEmpty() }
        // (3,200,000 + 3,800,000 + 3,200,000) / 3 = 3,400,000, and 3,400,000 × 12 = 40,800,000.
        assertEquals("40,800,000", view.findViewById<EditText>(R.id.tireBValueD).text.toString())
        // Before anything is typed, both start-date fields show the same start date.
        assertEquals(listOf("2019.03.04", "2019.03.04"), listOf(R.id.tireBValueA, R.id.tireBValueB).map { view.findViewById<TextView>(it).text.toString() })

        // 기산일부터 오늘까지 365일 (양 끝 포함): 연봉의 12분의 1
        view.findViewById<EditText>(R.id.tireBValueB).setText(LocalDate.now().minusDays(364).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")))
        // The typed start date makes 365 days, counted as one year, so severance is 40,800,000 /
        // 12 = 3,400,000.
        view.findViewById<View>(R.id.tireBButtonA).performClick()
        assertEquals("3,400,000", view.findViewById<TextView>(R.id.tireBValueE).text.toString())
    }
}
