/*
 * Saves annual salaries on the AnualB tab of the pay menu. Saving the same year again must replace
 * its entry rather than add a new one. Year index 0 is the current year and index 1 the year
 * before, as the expected rows show. Three saves leave two entries, newest year first, both in the
 * list and in the JSON kept in Sson.
 */
package com.ixdetec.stocksystem.saly

import android.view.View
import android.widget.EditText
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.saly.anual.AnualB
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Year

@RunWith(RobolectricTestRunner::class)
class AnualBTest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun savingReplacesOrAddsTheYearAndShowsTheList() {
        val incdB = payMenu(StandIn.login("member", "1234")).get()
        incdB.findViewById<View>(R.id.incdBTab3Layout).performClick()
        StandIn.waitFor { incdB.fragments.any { it is AnualB && it.view != null } }
        val view = incdB.fragment<AnualB>().requireView()
        fun save(yearIndex: Int, salary: String) {
            pick(view.findViewById(R.id.anualBNiceSpinner), yearIndex)
            view.findViewById<EditText>(R.id.anualBValueA).setText(salary)
            view.findViewById<View>(R.id.anualBButtonA).performClick()
        }
        val year = Year.now().value
        save(0, "50000000")
        save(1, "40000000")
        // Saving index 0 again replaces 50,000,000 with 55,000,000 for the current year, so the
        // entry count stays at two.
        save(0, "55000000")
        assertEquals(listOf("$year 55,000,000 원", "${year - 1} 40,000,000 원"), rows(view.findViewById(R.id.anualBRecyclerViewA)))
        assertEquals("""[{"DateR":"$year","SalaryA":"55000000"},{"DateR":"${year - 1}","SalaryA":"40000000"}]""", Sson.anualSalyList(incdB))
    }
}
