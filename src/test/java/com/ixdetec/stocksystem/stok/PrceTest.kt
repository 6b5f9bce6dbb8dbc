package com.ixdetec.stocksystem.stok

import android.os.AsyncTask
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.sort.SortState
import com.github.barteksc.pdfviewer.PDFView
import com.github.mikephil.charting.charts.LineChart
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.stok.prce.PrceB
import com.ixdetec.stocksystem.stok.prce.PrceC
import com.ixdetec.stocksystem.stok.prce.adpt.PrceA_AdptA
import com.ixdetec.stocksystem.stok.prce.adpt.PrceB_AdptA
import com.ixdetec.stocksystem.stok.prce.tableview.holder.RowLineHeaderViewHolder
import com.ixdetec.stocksystem.stok.prce.tableview.holder.RowNormalHeaderViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrceTest {
    @Before
    fun reset() { StandIn.reset() }

    /**
     * Measures at an exact width of 1080 with an unspecified height, then lays out at the measured
     * height, so rows exist before getChildAt is called.
     */
    private fun <T : View> laidOut(v: T) = v.also { it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); it.layout(0, 0, 1080, it.measuredHeight) }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * getDeclaredField looks only at the object's own class, so the named field must be declared
     * there and not in a superclass.
     */
    private fun field(obj: Any, name: String): Any? = obj.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(obj)
    private fun figures(prceB: PrceB) = (prceB.findViewById<RecyclerView>(R.id.prceBRecyclerView).adapter as PrceB_AdptA).currentList

    /** 로그인 -> 현재가 탭 -> 기업 줄 -> PrceB (한빛전자) */
    private fun prceB(): PrceB {
        val incdA = StandIn.login("member", "1234")
        incdA.findViewById<View>(R.id.IncdATab2Layout).performClick()
        StandIn.waitFor { (incdA.findViewById<RecyclerView>(R.id.prceARecyclerView)?.adapter?.itemCount ?: 0) == 2 }
        val recyclerView = incdA.findViewById<RecyclerView>(R.id.prceARecyclerView)
        laidOut(recyclerView).getChildAt(0).findViewById<View>(R.id.prceAItemLinearLayout).performClick()
        // Returns only once the figure list has an adapter and DOpen is true, so each test starts
        // with the detail loaded.
        return (StandIn.next(incdA) as PrceB).also { p -> StandIn.waitFor { p.findViewById<RecyclerView>(R.id.prceBRecyclerView).adapter != null && p.DOpen } }
    }

    @Test
    fun priceListOneRowACompanyWithItsHistory() {
        val incdA = StandIn.login("member", "1234")
        incdA.findViewById<View>(R.id.IncdATab2Layout).performClick()
        StandIn.waitFor { (incdA.findViewById<RecyclerView>(R.id.prceARecyclerView)?.adapter?.itemCount ?: 0) == 2 }
        val recyclerView = incdA.findViewById<RecyclerView>(R.id.prceARecyclerView)
        assertEquals(listOf("한빛전자", "대한물산"), (recyclerView.adapter as PrceA_AdptA).currentList.map { it.comNm })
        // Row 1 is the second company; its price and chart are what is checked here.
        val row = laidOut(recyclerView).getChildAt(1)
        assertEquals("31,000", text(row, R.id.prceACostA))
        // 작은 차트: 그 기업의 가격 이력, 오래된 것부터
        assertEquals(listOf(30000f, 32000f, 31000f), row.findViewById<LineChart>(R.id.prceAChart).data!!.dataSets[0].entries.map { it.y })
        row.findViewById<View>(R.id.prceAItemLinearLayout).performClick()
        val intent = shadowOf(incdA).nextStartedActivity
        assertEquals(PrceB::class.java.name, intent.component!!.className)
        // The intent carries the code of the tapped row's company, here the second one.
        assertEquals("2", intent.getStringExtra("CeCom"))
    }

    @Test
    fun companyDetailChartAndQuarterlyThenAnnualFigures() {
        val prceB = prceB()
        assertEquals("한빛전자", prceB.findViewById<TextView>(R.id.prceBComNm).text.toString())
        val chart = prceB.findViewById<LineChart>(R.id.prceBChart)
        StandIn.waitFor { chart.data != null }
        assertEquals(listOf(47000f, 49000f, 50000f), chart.data!!.dataSets[0].entries.map { it.y })
        // The axis formatter maps x = 2, the third point, to that point's date label.
        assertEquals("2024/12/01", chart.xAxis.valueFormatter!!.getAxisLabel(2f, chart.xAxis))

        // 연간 (scDSecA 2, 처음): 비교 기업의 배당이 같은 해 줄에 붙는다
        assertEquals(listOf("2023", "2024"), figures(prceB).map { it.dateR })
        // The values keep their display formatting: costA has one decimal place and costD has two.
        assertEquals(listOf("1,200.0", "12.50"), figures(prceB)[1].let { listOf(it.costA, it.costD) })
        // subCell lays the list out again before reading, so it reflects the current list rather
        // than stale rows.
        fun subCell() = (laidOut(prceB.findViewById<RecyclerView>(R.id.prceBRecyclerView)).getChildAt(1)
            .findViewById<LinearLayout>(R.id.prceBitem1CostL2).getChildAt(0) as TextView).text.toString()
        assertEquals("400", subCell())

        // 분기 (scDSecA 1): 분기 줄에도 비교 기업의 배당
        prceB.findViewById<View>(R.id.prceBDSecA2).performClick()
        // The wait ends when the first row's label takes the quarterly form, with a line break
        // before the quarter.
        StandIn.waitFor { figures(prceB).firstOrNull()?.dateR == "2024\n1분기" }
        assertEquals(listOf("2024\n1분기", "2024\n2분기"), figures(prceB).map { it.dateR })
        assertEquals("300", subCell())
        // After the switch to quarterly figures, prceBMenuCostM must be hidden.
        assertEquals(View.GONE, prceB.findViewById<View>(R.id.prceBMenuCostM).visibility)
    }

    @Test
    fun theTableMarksLineRowsAndSortsFromTheColumnHeaderPopup() {
        val prceB = prceB()
        val tableView = laidOut(prceB.findViewById<TableView>(R.id.prceBTableView))
        val rowHeaders = tableView.rowHeaderRecyclerView
        // Row position 2 must use the line header holder, and position 3 the normal one.
        assertTrue(rowHeaders.findViewHolderForAdapterPosition(2) is RowLineHeaderViewHolder)
        assertTrue(rowHeaders.findViewHolderForAdapterPosition(3) is RowNormalHeaderViewHolder)

        // 열 머리를 길게 누르면 정렬 팝업
        val header = tableView.columnHeaderRecyclerView.getChildAt(1)
        // A lone ACTION_DOWN with no UP, followed by advancing the main looper by a second, turns
        // the press into a long press.
        val time = SystemClock.uptimeMillis()
        tableView.columnHeaderRecyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, header.x + 5, header.y + 5, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Clicking menu item 1 must leave column 1 sorted DESCENDING.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(1))
        assertEquals(SortState.DESCENDING, tableView.getSortingStatus(1))
    }

    @Test
    fun reportDateOpensThePdfDownloadedFromFtp() {
        // The report is placed under the FTP home, and the app's bundled PDF asset is copied in as
        // its content.
        val pdf = File(StandIn.server.ftpHome, "dure/report_2024.pdf")
        pdf.parentFile!!.mkdirs()
        File("src/main/assets/양수도계약서.pdf").copyTo(pdf, true)
        val prceB = prceB()
        // Tapping the date of the second annual row requests that row's report.
        laidOut(prceB.findViewById<RecyclerView>(R.id.prceBRecyclerView)).getChildAt(1).findViewById<View>(R.id.prceBitem1DateR).performClick()
        val intent = shadowOf(prceB).nextStartedActivity
        assertEquals("report_2024.pdf", intent.getStringExtra("FileNm"))
        assertEquals("2024년 기업 상세정보", intent.getStringExtra("Title"))

        // PrceC is built from the same intent, so it receives FileNm and Title.
        val prceC = Robolectric.buildActivity(PrceC::class.java, intent).setup().get()
        val loading = prceC.findViewById<View>(R.id.loadingLayout)
        StandIn.waitFor { loading.visibility == View.GONE }
        val cached = File(prceC.cacheDir, "report_2024.pdf")
        // The cached copy must match the file on the FTP side byte for byte.
        assertTrue(cached.readBytes().contentEquals(pdf.readBytes()))
        val pdfView = prceC.findViewById<PDFView>(R.id.prceCPdfView)
        // Walks decodingAsyncTask, then docSource, then file, to confirm the PDF view was handed
        // the cached file.
        assertEquals(cached, field(field(field(pdfView, "decodingAsyncTask")!!, "docSource")!!, "file"))
        // 렌더러(네이티브)는 여기서 실패하지만 화면은 남는다
        val task = field(pdfView, "decodingAsyncTask") as AsyncTask<*, *, *>
        StandIn.waitFor { task.status == AsyncTask.Status.FINISHED && pdfView.isRecycled }
        // The activity must not be finishing after the render failure, and its title must still be
        // set.
        assertFalse(prceC.isFinishing)
        assertEquals("2024년 기업 상세정보", prceC.findViewById<TextView>(R.id.prceCTitle).text.toString())
    }
}
