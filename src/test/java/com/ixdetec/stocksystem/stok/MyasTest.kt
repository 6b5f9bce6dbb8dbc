/*
 * Exercises the member's asset screens, reached straight from login. It covers holdings with
 * totals and posted prices, the requests and popups of the first resume, and the trade history
 * with its company, section and date filters. It also covers dividends by year. Local helpers find
 * fragments, read TextViews, lay out lists and pick spinner entries. The last test feeds a B07
 * reply straight into Okhp.onModeResponse with a null view and checks that the list still fills.
 */
package com.ixdetec.stocksystem.stok

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IntoB
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.myas.MyasA
import com.ixdetec.stocksystem.stok.myas.MyasB
import com.ixdetec.stocksystem.stok.myas.MyasC
import com.ixdetec.stocksystem.stok.myas.MyasD
import com.ixdetec.stocksystem.stok.myas.adpt.MyasB_AdptA
import com.ixdetec.stocksystem.stok.myas.adpt.MyasC_AdptA
import com.ixdetec.stocksystem.stok.prce.PrceB
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.angmarch.views.NiceSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyasTest {
    @Before
    fun reset() { StandIn.reset() }

    /**
     * Looks one level into each child fragment manager, so pages held by a tab's pager are found
     * as well as top-level fragments. The first match is returned.
     */
    private inline fun <reified T> FragmentActivity.page(): T = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().first()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * measure(0, 0) passes unspecified specs. The fixed 1080 by 4000 layout then gives the list
     * room, so getChildAt returns bound row views.
     */
    private fun rows(v: View, id: Int) = v.findViewById<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }

    // 스피너를 눌러 목록에서 고른다 (스피너를 채우는 응답이 다 온 뒤)
    private fun pick(spinner: NiceSpinner, position: Int) {
        StandIn.settle()
        spinner.performClick()
        // The popup content may be the ListView itself, or a view that holds one under
        // android.R.id.list.
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (content as? ListView ?: content.findViewById(android.R.id.list)).performItemClick(null, position, position.toLong())
    }

    @Test
    fun holdingsPostsTotalsAndTheFirstResume() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        val view = incdA.page<MyasB>().requireView()
        // The activity's loading layout must be the same object Glba holds, and it must be hidden
        // once the data has been shown.
        assertSame(incdA.findViewById(R.id.loadingLayout), Glba.loadingBarLayout)
        StandIn.waitFor { (view.findViewById<RecyclerView>(R.id.myasBRecyclerView).adapter?.itemCount ?: 0) == 2 }
        StandIn.waitFor { text(view, R.id.myasBCostA) != "" && text(view, R.id.myasBPostDateR) != "" }
        assertEquals(View.GONE, Glba.loadingBarLayout!!.visibility)
        assertEquals(listOf("2024/12/20", "50,000", "49,000"), listOf(R.id.myasBPostDateR, R.id.myasBPostCostA, R.id.myasBPostCostB).map { text(view, it) })
        // The expected totals satisfy 6,500,000 − 6,300,000 = 200,000 for the third figure.
        assertEquals(listOf("6,300,000", "6,500,000", "200,000", "3"), listOf(R.id.myasBCostA, R.id.myasBCostB, R.id.myasBCostC, R.id.myasBCostD).map { text(view, it) })
        val row = rows(view, R.id.myasBRecyclerView).getChildAt(0)
        assertEquals(listOf("한빛전자", "100", "1,000", "2.04 %"), listOf(R.id.myasBDownComNm, R.id.myasBDownSockA, R.id.myasBDownCostE, R.id.myasBDownPeCostE).map { text(row, it) })

        // 처음 onResume: X02 로그인 기록, A07 팝업 페이지, 자동 로그인이 아니면 IntoB -> 이벤트 팝업
        StandIn.waitFor { Sson.popUpPageInfo(incdA).contains("PrceB") }
        // The login history entry is compared with today's date in slash form, so the check holds
        // on any day.
        assertEquals(Func.getDate(Func.DatePattern.Slash), StandIn.server.tables["LognHist"]!![0].asJsonObject["DateR"].asString)
        val intoB = shadowOf(incdA).nextStartedActivityForResult
        assertEquals(IntoB::class.java.name, intoB.intent.component!!.className)
        // IntoB was started for a result. The plain start queued with it is discarded here, so the
        // next plain start read is the event popup.
        shadowOf(incdA).nextStartedActivity
        // Answering IntoB with RESULT_OK is what is expected to start the IncdA_P1 popup.
        shadowOf(incdA).receiveResult(intoB.intent, Activity.RESULT_OK, null)
        assertEquals(IncdA_P1::class.java.name, shadowOf(incdA).nextStartedActivity.component!!.className)

        // MyasA: 푸시 토큰을 받으면 A02
        StandIn.waitFor { StandIn.server.tables["Tokn"]!!.size() == 1 }
        // The token stored through A02 must equal the one kept in the push_token preferences.
        assertEquals(incdA.getSharedPreferences("push_token", 0).getString("token", ""), StandIn.server.tables["Tokn"]!![0].asJsonObject["ToknA"].asString)

        // 줄을 누르면 그 기업의 PrceB
        row.findViewById<View>(R.id.myasBItemLinearLayout).performClick()
        val prceB = shadowOf(incdA).nextStartedActivity
        assertEquals(PrceB::class.java.name, prceB.component!!.className)
        // The extras carry the code and the name of the tapped row's company.
        assertEquals("1", prceB.getStringExtra("CeCom"))
        assertEquals("한빛전자", prceB.getStringExtra("ComNm"))
    }

    @Test
    fun aRecycledRowShowsTheIconsAndRateAgain() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        val recyclerView = incdA.page<MyasB>().requireView().findViewById<RecyclerView>(R.id.myasBRecyclerView)
        StandIn.waitFor { (recyclerView.adapter?.itemCount ?: 0) == 2 }
        val adapter = recyclerView.adapter as MyasB_AdptA
        // A holder is created by hand and bound twice: first to the flat row, then to the rising
        // row. The second bind must undo the GONE set by the first.
        val holder = adapter.onCreateViewHolder(recyclerView, 0)
        adapter.onBindViewHolder(holder, 1) // 등락 0: 아이콘 감춤
        assertEquals(View.GONE, holder.myasBDownCostEImageView.visibility)
        adapter.onBindViewHolder(holder, 0) // 상승
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(holder.myasBDownCostEImageView, holder.myasBDownPeCostEImageView, holder.myasBDownPeCostE).map { it.visibility })
    }

    @Test
    fun theEventPopupLinkSelectsTheTabItNames() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        StandIn.waitFor { Sson.popUpPageInfo(incdA).contains("MyasD") }
        // Same sequence as in the first test: take the IntoB request, drop the next plain start,
        // then answer IntoB so that the event popup opens.
        val forResult = shadowOf(incdA).nextStartedActivityForResult
        shadowOf(incdA).nextStartedActivity
        shadowOf(incdA).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        val popup = StandIn.next(incdA)
        val pager = popup.findViewById<ViewPager>(R.id.eventImageViewPager)
        // Tapping the second page's image follows that page's link. The asset pager must end on
        // item 2, and the popup must finish with doPopUpMenuClick back to false.
        pager.getChildAt(1).findViewById<View>(R.id.popUpDetailImageView).performClick()
        assertEquals(2, incdA.page<MyasA>().requireView().findViewById<ViewPager>(R.id.myasATabViewpager).currentItem)
        assertTrue(popup.isFinishing && !Glba.doPopUpMenuClick)
    }

    @Test
    fun tradeHistoryFiltersByCompanySectionAndDates() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        incdA.page<MyasA>().requireView().findViewById<TabLayout>(R.id.myasATabLayout).getTabAt(1)!!.select()
        val view = incdA.page<MyasC>().requireView()
        val recyclerView = view.findViewById<RecyclerView>(R.id.myasCRecyclerView)
        StandIn.waitFor { (recyclerView.adapter?.itemCount ?: 0) == 3 }
        // 전체: 회사명 있는 줄(item_2), 첫 날짜는 가장 오래된 거래일
        assertEquals(2, (recyclerView.adapter as MyasC_AdptA).mType)
        assertEquals(listOf("2024/11/05", "대한물산", "매도"), rows(view, R.id.myasCRecyclerView).getChildAt(0).let { r ->
            listOf(R.id.myasCItem1DateR, R.id.myasCItem1ComNm, R.id.myasCItem1DSecA).map { text(r, it) } })
        assertEquals("2024.03.15", text(view, R.id.myasCdatePickerFirst))

        val spinnerA = view.findViewById<NiceSpinner>(R.id.myasCSpinnerViewA)
        // Picking a company switches the adapter to type 1, showing that company's two trades.
        pick(spinnerA, 1)
        assertEquals("대한물산", spinnerA.text.toString())
        val byCompany = recyclerView.adapter as MyasC_AdptA
        assertEquals(listOf(1, 2), listOf(byCompany.mType, byCompany.itemCount))
        // Entry 2 of the section spinner narrows the list to rows whose dSecA is 매도.
        pick(view.findViewById(R.id.myasCSpinnerViewB), 2)
        StandIn.waitFor { byCompany.currentList.map { it.dSecA } == listOf("매도") }

        // 날짜를 바꾸면 B06: 그 범위의 거래
        pick(view.findViewById(R.id.myasCSpinnerViewB), 0)
        // Both spinners are reset to entry 0 first, so only the date range limits the result.
        pick(spinnerA, 0)
        view.findViewById<View>(R.id.myasCdatePickerFirst).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months start at 0. The new start date drops the oldest of the three
            // trades, leaving two rows.
            updateDate(2024, 5, 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        StandIn.waitFor { (recyclerView.adapter as MyasC_AdptA).itemCount == 2 }
        // The remaining trades are listed newest first.
        assertEquals(listOf("2024/11/05", "2024/06/20"), (recyclerView.adapter as MyasC_AdptA).currentList.map { it.dateR })
    }

    @Test
    fun dividendsByTheChosenYear() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        incdA.page<MyasA>().requireView().findViewById<TabLayout>(R.id.myasATabLayout).getTabAt(2)!!.select()
        val view = incdA.page<MyasD>().requireView()
        val recyclerView = view.findViewById<RecyclerView>(R.id.myasDRecyclerView)
        StandIn.waitFor { (recyclerView.adapter?.itemCount ?: 0) == 3 }
        val row = rows(view, R.id.myasDRecyclerView).getChildAt(0)
        // The first dividend row works out as 100 shares × 1,000 = 100,000.
        assertEquals(listOf("2024/12/27", "100", "1,000", "100,000", "2 %"),
            listOf(R.id.myasDItem1DateR, R.id.myasDItem1sumSockA, R.id.myasDItem1CostA, R.id.myasDItem1TotlCostA, R.id.myasDItem1PerCostA).map { text(row, it) })
        // Entry 2 of the year spinner sets mYear to the earlier year, and the list reloads to that
        // year's single row.
        pick(view.findViewById(R.id.myasDSpinnerView), 2)
        assertEquals("2023", incdA.page<MyasD>().mYear)
        StandIn.waitFor { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("2023/12/28", text(rows(view, R.id.myasDRecyclerView).getChildAt(0), R.id.myasDItem1DateR))
    }

    @Test
    fun aReplyThatComesBeforeTheFragmentsViewStillFillsItsList() {
        val incdA = StandIn.login("member", "1234") as FragmentActivity
        incdA.page<MyasA>().requireView().findViewById<TabLayout>(R.id.myasATabLayout).getTabAt(2)!!.select()
        val recyclerView = incdA.page<MyasD>().requireView().findViewById<RecyclerView>(R.id.myasDRecyclerView)
        StandIn.waitFor { (recyclerView.adapter?.itemCount ?: 0) == 3 }
        // 응답이 onCreateView 가 끝나기 전에 오면 콜백이 넘기는 view 는 null 이다
        val body = """{"Mode":"B07","Body":[{"DateR":"2022/12/29","sumSockA":"10","CostA":"800","TotlCostA":"8000","PerCostA":"1"}]}"""
        val response = Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(MediaType.parse("application/json"), body)).build()
        // The passed Callback does nothing, so the list can only change through the fragment's own
        // handling of the B07 body.
        Okhp.onModeResponse(incdA.page<MyasD>(), null, response, object : Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {}
            override fun onResponse(call: Call, response: Response) {}
        })
        // The list must go from three rows to the one row in the crafted body.
        StandIn.waitFor { recyclerView.adapter!!.itemCount == 1 }
    }
}
