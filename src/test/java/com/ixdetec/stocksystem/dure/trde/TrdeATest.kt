/*
 * Holds helpers shared by the trde tests, plus TrdeATest itself. openTrde logs in, opens IncdC
 * through the menu and waits until all three ViewPager pages exist. started and yes step through
 * Robolectric's queues of started activities and results, discarding entries that are not wanted,
 * so a test can follow a chain of screens and confirm each popup. TrdeATest then checks the totals
 * page, the deposit and loan lists, the DiffUtil callbacks and comparator, the empty layouts when
 * tables are cleared, and that TrdeA's child pages are rebuilt on recreate.
 */
package com.ixdetec.stocksystem.dure.trde

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeB_AdptA
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeC_AdptA
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeD2_AdptA
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeD_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.TrdeB_V1
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1
import com.ixdetec.stocksystem.saly.anual.adpt.TrdeA_AdptA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

// 회원으로 로그인 → 메뉴 → IncdC 의 거래현황 (TrdeA 의 다섯 응답 뒤 세 페이지)
internal fun openTrde(): IncdC {
    val incdA = StandIn.login("member", "1234")
    StandIn.menu(incdA, R.id.menu3Layout, R.id.menu3)
    val incdC = open(incdA, IncdC::class.java)
    // Index 2 is the last of the three pages, so once its view exists the test can call page on
    // every index.
    StandIn.waitFor { (incdC.findViewById<ViewPager>(R.id.trdeATabViewpager).adapter as TrdeA_AdptA?)?.getItem(2)?.view != null }
    return incdC
}

/**
 * requireView throws if the page has no view yet, so callers must go through openTrde first.
 */
internal fun page(incdC: Activity, index: Int): View =
    (incdC.findViewById<ViewPager>(R.id.trdeATabViewpager).adapter as TrdeA_AdptA).getItem(index).requireView()

// 시작된 화면 중 cls 의 것 (앞의 것은 건너뛴다), 그리고 그것을 만든 화면
internal fun started(from: Activity, cls: Class<*>): Intent {
    var intent: Intent
    // Each started activity is consumed in queue order. One whose class differs is discarded, and
    // the loop waits again, so it blocks until a start of cls appears.
    do { StandIn.waitFor { shadowOf(from).peekNextStartedActivity() != null }; intent = shadowOf(from).nextStartedActivity }
    while (intent.component?.className != cls.name)
    return intent
}

internal fun <T : Activity> open(from: Activity, cls: Class<T>): T = Robolectric.buildActivity(cls, started(from, cls)).setup().get()

// act 가 결과를 받으려 띄운 팝업에 예, 그 글을 돌려준다
internal fun yes(act: Activity): String {
    var popup: ShadowActivity.IntentForResult
    do { StandIn.waitFor { shadowOf(act).peekNextStartedActivityForResult() != null }; popup = shadowOf(act).nextStartedActivityForResult }
    // A start with a negative request code, or one outside the .wige.Common package, is skipped,
    // so only a confirm popup started for a result is answered.
    while (popup.requestCode < 0 || popup.intent.component?.className?.contains(".wige.Common") != true)
    // Returning RESULT_OK with an empty Intent acts as pressing yes. The title text is returned so
    // the caller can tell which confirmation it answered.
    shadowOf(act).receiveResult(popup.intent, Activity.RESULT_OK, Intent())
    return popup.intent.getStringExtra("titleText") ?: ""
}

internal fun tap(act: Activity, id: Int) { act.findViewById<View>(id).performClick() }

// 입력하고 다른 곳을 누른 것처럼 (금액 칸은 포커스를 잃을 때 값을 읽는다)
internal fun type(act: Activity, id: Int, text: String) { act.findViewById<TextView>(id).apply { requestFocus(); this.text = text; clearFocus() } }

/**
 * The !! throws on an unknown table name, and every element is read as a JSON object.
 */
internal fun table(name: String): List<JsonObject> = StandIn.server.tables[name]!!.map { it.asJsonObject }

internal fun RecyclerView.row(position: Int): View {
    // Scrolling first lets the RecyclerView bind a row that is off screen. The holder is looked up
    // again after the wait, since it can be null until layout runs.
    scrollToPosition(position)
    StandIn.waitFor { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class TrdeATest {
    @Before
    fun reset() { StandIn.reset() }

    @Test
    fun theMembersDepositsAndLoansShowInTotalsAndLists() {
        // 팝업 링크로 들어온 경우 그 페이지가 열린다 (IncdA_P1)
        Glba.doPopUpMenuClick = true
        // Link TrdeD should open page index 2 and consume doPopUpMenuClick, which the next two
        // asserts check.
        Glba.popUpLink = "TrdeD"
        val incdC = openTrde()
        val pager = incdC.findViewById<ViewPager>(R.id.trdeATabViewpager)
        assertEquals(2, pager.currentItem)
        assertEquals(false, Glba.doPopUpMenuClick)
        // These base values come back later on other screens: 3.5 as the deposit rate and
        // 3,000,000 as the small-loan maximum.
        assertEquals(3.5f, Sson.dureBaseA(incdC, 102))
        assertEquals(3000000f, Sson.dureBaseA(incdC, 202))

        // 전체: 맡긴돈 5,000,000 + 2,000,000 (취소된 것은 빼고), 빌린돈 (3,000,000 - 800,000) + 1,000,000
        val b = page(incdC, 0)
        assertEquals("7,000,000원", b.findViewById<TextView>(R.id.trdeBMoneyA).text.toString())
        assertEquals("3,200,000원", b.findViewById<TextView>(R.id.trdeBMoneyB).text.toString())
        assertTrue(b.findViewById<TextView>(R.id.trdeBTextA).text.contains("늘어나고"))
        StandIn.waitFor { b.findViewById<LottieAnimationView>(R.id.trdeBAnimationViewB).composition != null }
        // Tapping the deposit total moves the pager to index 1, and tapping the loan total moves
        // it to index 2.
        b.findViewById<View>(R.id.trdeBLayoutA).performClick()
        assertEquals(1, pager.currentItem)
        b.findViewById<View>(R.id.trdeBLayoutB).performClick()
        assertEquals(2, pager.currentItem)

        val deposits = page(incdC, 1).findViewById<RecyclerView>(R.id.trdeCRecyclerView)
        // The deposits are listed with ceDest 1 then 2, and row 0 is the 5,000,000 deposit that is
        // part of the total.
        assertEquals(listOf(1, 2), (deposits.adapter as TrdeC_AdptA).currentList.map { it.ceDest })
        assertTrue(StandIn.texts(deposits.row(0)).contains("5,000,000"))
        assertTrue(StandIn.texts(deposits.row(1)).contains("2026년 01월 01일 만기 지급 완료"))

        val loans = page(incdC, 2).findViewById<RecyclerView>(R.id.trdeDRecyclerView)
        val adapter = loans.adapter as TrdeD_AdptA
        // prceB is the balance still owed. 3,000,000 less 800,000 repaid gives 2,200,000, and the
        // two repayments of 500,000 and 300,000 add up to that 800,000.
        assertEquals(listOf(2200000, 1000000), adapter.currentList.map { it.prceB })
        assertEquals(listOf(500000, 300000), adapter.currentList[0].detailData.map { it.payA })
        // A copy is a separate object yet still counts as the same item, so the callback does not
        // compare by reference.
        assertTrue(TrdeD_AdptA.DiffUtilCallback().areItemsTheSame(adapter.currentList[0], adapter.currentList[0].copy()))
        assertEquals(2, loans.row(0).findViewById<RecyclerView>(R.id.trdeDRecyclerView).adapter!!.itemCount)
        // 다시 그려도 상환내역의 간격은 한 번만
        val holder = loans.findViewHolderForAdapterPosition(0)!!
        // Binding the same holder again must not add a second ItemDecoration to the nested list,
        // so the count stays at 1.
        adapter.bindViewHolder(holder, 0)
        assertEquals(1, holder.itemView.findViewById<RecyclerView>(R.id.trdeDRecyclerView).itemDecorationCount)
        // 상환내역이 없는 빌린돈: 빈 칸의 높이가 바뀌고 목록은 그대로
        val empty = loans.row(1).findViewById<View>(R.id.trdeDEmptyLayout)
        // The height changes after layout rather than at bind time, so it is polled instead of
        // read once.
        StandIn.waitFor { empty.layoutParams.height >= 481 }
        assertEquals(View.VISIBLE, empty.visibility)
        // Distinct LayoutParams objects show that resizing the empty layout did not also resize
        // the nested list.
        assertTrue(loans.row(1).findViewById<View>(R.id.trdeDRecyclerView).layoutParams !== empty.layoutParams)
    }

    @Test
    fun itsPagesBelongToTrdeAAndComeBackWhenTheScreenIsRecreated() {
        val incdA = StandIn.login("member", "1234")
        StandIn.menu(incdA, R.id.menu3Layout, R.id.menu3)
        val controller = Robolectric.buildActivity(IncdC::class.java, started(incdA, IncdC::class.java)).setup()
        StandIn.waitFor { (controller.get().findViewById<ViewPager>(R.id.trdeATabViewpager).adapter as TrdeA_AdptA?)?.getItem(2)?.view != null }
        // single() also fails if more than one TrdeA is attached.
        val trdeA = controller.get().supportFragmentManager.fragments.filterIsInstance<TrdeA>().single()
        // The pages are TrdeA's child fragments, in pager order. The recreate that follows only
        // passes if they can be rebuilt without throwing.
        assertEquals(listOf(TrdeB::class.java, TrdeC::class.java, TrdeD::class.java), trdeA.childFragmentManager.fragments.map { it.javaClass })
        // 화면을 돌리면 시스템이 화면과 그 페이지들을 다시 만든다
        controller.recreate()
    }

    @Test
    fun withoutDepositsOrLoansTheEmptyLayoutsShow() {
        // Emptying these three tables leaves no deposits, loans or repayments, so every page must
        // fall back to its empty state.
        for (name in listOf("DureDest", "DureLoan", "DureLoanPay")) StandIn.server.tables[name] = JsonArray()
        val incdC = openTrde()
        assertEquals("0원", page(incdC, 0).findViewById<TextView>(R.id.trdeBMoneyA).text.toString())
        assertTrue(page(incdC, 0).findViewById<TextView>(R.id.trdeBTextB).text.contains("없어요"))
        assertEquals(View.VISIBLE, page(incdC, 1).findViewById<View>(R.id.trdeCEmptyLayout).visibility)
        assertEquals(View.GONE, page(incdC, 1).findViewById<View>(R.id.trdeCRecyclerView).visibility)
        assertEquals(View.VISIBLE, page(incdC, 2).findViewById<View>(R.id.trdeDEmptyLayout).visibility)
    }

    @Test
    fun sameRowsCountAsTheSameItemAndEqualDatesAsEqual() {
        val row = TrdeD2_V1("2026-09-01", 500000, 11250, 2)
        assertTrue(TrdeD2_AdptA.DiffUtilCallback().areItemsTheSame(row, row.copy()))
        val item = TrdeB_V1(1, 1, "영업팀", 1, "김민수", 2, 100, 100, 3.5f, 0f, "", "", "", "2026-01-01", "2027-01-01", "2026-01-01", 1)
        assertTrue(TrdeB_AdptA.DiffUtilCallback().areItemsTheSame(item, item.copy()))
        assertEquals(0, TrdeBV1DateBComparator().compare(item, item.copy()))
        // Every date in item is earlier than the copied dateB, and compare is positive, so a later
        // dateB sorts first. Equal dates compare as 0.
        assertTrue(TrdeBV1DateBComparator().compare(item, item.copy(dateB = "2028-01-01")) > 0)
    }
}
