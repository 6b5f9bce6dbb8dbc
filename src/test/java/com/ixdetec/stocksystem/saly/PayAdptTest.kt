/*
 * Drives the pay slip adapters and annual-table adapters directly, with no RecyclerView around
 * them. One holder is created and then bound to several positions in turn, so any style left from
 * an earlier item would show on the reused row. Each adapter's DiffUtil callback is also called
 * with equal and unequal items, to pin down which ones count as the same item.
 */
package com.ixdetec.stocksystem.saly

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.saly.pay.adpt.PayB_AdptA
import com.ixdetec.stocksystem.saly.pay.adpt.PayC_AdptA
import com.ixdetec.stocksystem.saly.pay.adpt.PayC_AdptB
import com.ixdetec.stocksystem.saly.pay.adpt.PayC_AdptC
import com.ixdetec.stocksystem.saly.pay.gson.PayB_V1
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The slips issue 8 names: row styles left on reused rows, DiffUtil callbacks inverted or out of range. */
@RunWith(RobolectricTestRunner::class)
class PayAdptTest {
    /**
     * This parent is only passed so onCreateViewHolder can inflate rows; it is never measured or
     * laid out.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun aReusedRowLosesTheStyleOfItsFormerItem() {
        val slip = PayB_AdptA(100)
        slip.submitList(listOf(PayB_V1("5", "지급합계", "", "", "1"), PayB_V1("3", "기본급", "", "", "1")))
        val row = slip.onCreateViewHolder(parent, 0)
        // The total row is bound first and an ordinary row second into the same holder, as a
        // recycled row would be. After the second bind there must be no background and the text
        // colour must be back to black.
        slip.onBindViewHolder(row, 0)
        slip.onBindViewHolder(row, 1)
        assertNull(row.payBitem1TextView2.background)
        assertEquals(ContextCompat.getColor(parent.context, R.color.black), row.payBitem1TextView2.currentTextColor)

        val cells = listOf(PayC_V1("항목", ""), PayC_V1("상여금", "1"), PayC_V1("식대", ""), PayC_V1("합계", ""))
        val titles = PayC_AdptC().apply { submitList(cells) }
        val title = titles.onCreateViewHolder(parent, 1)
        // Position 1 of the title adapter gets a fixed height of 140. Binding position 2 into the
        // same holder afterwards must restore WRAP_CONTENT.
        titles.onBindViewHolder(title, 1)
        assertEquals(140, title.payCitem3TextView1.layoutParams.height)
        titles.onBindViewHolder(title, 2)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, title.payCitem3TextView1.layoutParams.height)
        val values = PayC_AdptA().apply { submitList(cells) }
        val value = values.onCreateViewHolder(parent, 1)
        // The value column gets the same check: after binding positions 1 and then 2, its height
        // must be WRAP_CONTENT again.
        values.onBindViewHolder(value, 1)
        values.onBindViewHolder(value, 2)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, value.pmanBitem1TextView1.layoutParams.height)
    }

    @Test
    fun equalRowsAreTheSameItemAndColumnsOfOtherLengthsAreNot() {
        val row = PayB_V1("3", "기본급", "x", "2025.11.25", "1")
        assertTrue(PayB_AdptA.DiffUtilCallback().areItemsTheSame(row, row.copy()))
        // A change to iComA alone must make the two rows different items, so equal rows are not
        // simply matched on every field but one.
        assertFalse(PayB_AdptA.DiffUtilCallback().areItemsTheSame(row, row.copy(iComA = "y")))
        assertTrue(PayC_AdptC.DiffUtilCallback().areItemsTheSame(PayC_V1("식대", ""), PayC_V1("식대", "")))
        val column = arrayListOf(PayC_V1("2025.11.25", ""))
        // Columns are lists. A copy with the same single element is the same item, while a list
        // with an extra element is not.
        assertTrue(PayC_AdptB.DiffUtilCallback().areItemsTheSame(column, ArrayList(column)))
        assertFalse(PayC_AdptB.DiffUtilCallback().areItemsTheSame(column, arrayListOf(PayC_V1("2025.11.25", ""), PayC_V1("100", ""))))
    }
}
