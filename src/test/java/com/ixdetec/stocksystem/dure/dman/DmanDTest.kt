package com.ixdetec.stocksystem.dure.dman

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdC
import com.ixdetec.stocksystem.dure.dman.adpt.DmanD_AdptB
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V3
import com.ixdetec.stocksystem.dure.proc.gson.ProcA_V1
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the start (after logging out of [last]): logs in and opens 거래 (IncdC) from the drawer's menu3. */
internal fun incdC(id: String, last: Activity? = null): IncdC {
    // 로그아웃이 연 LognA 까지, 남은 시작 요청은 비운다 (다음 로그인은 앱의 처음부터)
    last?.findViewById<View>(R.id.menuLogOutButton)?.performClick()
    while (last != null && shadowOf(last).nextStartedActivity != null) continue
    val incdA = StandIn.login(id, "1234")
    StandIn.menu(incdA, R.id.menu3Layout, R.id.menu3)
    val intent = generateSequence { shadowOf(incdA).nextStartedActivity }.first { it.component?.className == IncdC::class.java.name }
    return Robolectric.buildActivity(IncdC::class.java, intent).setup().get()
}

/** The admin's tab (DmanA) on its [page]. */
internal fun admin(page: Int, last: Activity? = null): IncdC = incdC("admin", last).also { incdC ->
    incdC.findViewById<View>(R.id.incdCTab3Layout).performClick()
    StandIn.waitFor { incdC.findViewById<ViewPager?>(R.id.dmanATabViewpager) != null }
    incdC.findViewById<ViewPager>(R.id.dmanATabViewpager).currentItem = page
}

/** The rows a list shows, once it shows any. */
@Suppress("UNCHECKED_CAST")
internal fun <T> shown(a: Activity, id: Int): List<T> {
    StandIn.waitFor { (a.findViewById<RecyclerView?>(id)?.adapter as? ListAdapter<*, *>)?.currentList?.isNotEmpty() == true }
    return (a.findViewById<RecyclerView>(id).adapter as ListAdapter<T, *>).currentList
}

/** Taps row [position] of a list. */
internal fun tap(a: Activity, id: Int, position: Int) = a.findViewById<RecyclerView>(id).run {
    measure(0, 0); layout(0, 0, 1080, 4000)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The screen [host] started for a result: made, used as the user would ([use] null: answered OK), its result returned. */
internal fun popup(host: Activity, use: ((Activity) -> Unit)?) {
    StandIn.waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
    val started = shadowOf(host).nextStartedActivityForResult
    shadowOf(host).nextStartedActivity
    if (use == null) return shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null)
    @Suppress("UNCHECKED_CAST")
    val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
    use(screen)
    StandIn.waitFor { screen.isFinishing }
    shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}

/** Text typed into a field, then the field left (its comma listener runs). */
internal fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).run {
    setText(text); onFocusChangeListener?.onFocusChange(this, false)
}

internal fun table(name: String): List<JsonObject> = StandIn.server.tables[name]!!.map { it.asJsonObject }

@RunWith(RobolectricTestRunner::class)
class DmanDTest {
    @Before
    fun reset() { StandIn.reset() }

    /** The admin's 신청 page (DmanD) with its list. */
    private fun requests(last: Activity? = null): Pair<IncdC, List<DmanD_V3>> = admin(2, last).let { it to shown(it, R.id.dmanDRecyclerView) }

    /** Taps the request [seq], chooses 완료 (0) or 취소 (1) in DmanD_P1. */
    private fun choose(incdC: IncdC, list: List<DmanD_V3>, seq: Int, choice: Int) {
        tap(incdC, R.id.dmanDRecyclerView, list.indexOfFirst { it.Seq == seq })
        popup(incdC) { tap(it, R.id.dmanDPopUpA1RecyclerView, choice) }
    }

    private fun money(incdC: IncdC, id: Int): Int {
        StandIn.waitFor { incdC.findViewById<TextView?>(id)?.text?.isNotEmpty() == true }
        return incdC.findViewById<TextView>(id).text.toString().replace(",", "").removeSuffix("원").toInt()
    }

    private fun progress(incdC: IncdC): List<ProcA_V1> {
        incdC.findViewById<View>(R.id.incdCTab2Layout).performClick()
        return shown(incdC, R.id.procARecyclerView)
    }

    @Test
    fun memberApplicationApprovedWithEditShowsInMemberListsTotalsAndProgress() {
        val before = incdC("member")
        val assets = money(before, R.id.trdeBMoneyA)
        assertEquals(1, progress(before).single { it.Seq == 11 }.ProcA)

        val (incdC, list) = requests(before)
        // 신청(ProcA 1)만, 요청일자 최신순
        assertEquals(listOf(11, 1, 12, 13), list.map { it.Seq })
        choose(incdC, list, 11, 0)
        popup(incdC) { d2 ->
            type(d2, R.id.dmanD2PrceA, "3500000")
            // 이율 칸을 비운 채 확인: 0 으로 보낸다
            type(d2, R.id.dmanD2RateA, "")
            d2.findViewById<View>(R.id.dmanD2Button).performClick()
        }
        StandIn.waitFor { shown<DmanD_V3>(incdC, R.id.dmanDRecyclerView).none { it.Seq == 11 } }

        val after = incdC("member", incdC)
        assertEquals(assets + 3500000, money(after, R.id.trdeBMoneyA))
        assertTrue(shown<Trde_V1>(after, R.id.trdeCRecyclerView).any { it.prceA == 3500000 && it.dateB == "2028-01-03" })
        val done = progress(after).single { it.Seq == 11 }
        assertEquals(2, done.ProcA)
        assertEquals(3500000, done.PrceA)
        assertEquals(0.0, table("DureDest").last()["RateA"].asDouble, 0.0)
    }

    @Test
    fun eachKindApprovedWritesItsTableAndCancelWritesNone() {
        val (incdC, list) = requests()
        val dests = table("DureDest").size
        // 처리할 때마다 N07 을 다시 받아 그 신청이 빠진다
        fun handled(seq: Int) = StandIn.waitFor { (incdC.findViewById<RecyclerView>(R.id.dmanDRecyclerView).adapter as DmanD_AdptB).currentList.none { it.Seq == seq } }

        // 맡기기 취소 (10161): 상태만
        choose(incdC, list, 11, 1)
        popup(incdC, null)
        handled(11)
        assertEquals(3, table("DureProc").single { it["Seq"].asInt == 11 }["ProcA"].asInt)
        assertEquals(dests, table("DureDest").size)

        // 빌리기 완료: DmanD2b 가 N05 로 받은 CeLPod 와 함께 빌린돈 한 건
        choose(incdC, shown(incdC, R.id.dmanDRecyclerView), 12, 0)
        popup(incdC) { d2b ->
            StandIn.waitFor { (d2b as DmanD2b).mCeLPod == "1" }
            type(d2b, R.id.dmanD2RateA, "")
            d2b.findViewById<View>(R.id.dmanD2Button).performClick()
        }
        handled(12)
        val loan = table("DureLoan").last()
        assertEquals(listOf("1", "1", "2", "2000000", "학자금"), listOf("CeLPod", "CeUser", "ProcA", "PrceA", "NoteA").map { loan[it].asString })
        assertEquals(0.0, loan["RateA"].asDouble, 0.0)

        // 지금받기 완료 (DmanD3): 맡긴돈 내역 한 건
        choose(incdC, shown(incdC, R.id.dmanDRecyclerView), 13, 0)
        popup(incdC) { it.findViewById<View>(R.id.dmanD3Button).performClick() }
        handled(13)
        val hist = table("DureDestHist").last()
        assertEquals(listOf("1", "1", "2", "2026-12-31"), listOf("CeDest", "CeUser", "ProcA", "DateA").map { hist[it].asString })

        // 지금갚기 완료: DmanD4 의 금액으로 상환 한 건
        choose(incdC, shown(incdC, R.id.dmanDRecyclerView), 1, 0)
        popup(incdC) { d4 ->
            type(d4, R.id.dmanD4PayA, "150000")
            d4.findViewById<View>(R.id.dmanD4Button).performClick()
        }
        handled(1)
        val pay = table("DureLoanPay").last()
        assertEquals(listOf(1, 1, 2, 150000, 2250, 1), listOf("CeLoan", "CeUser", "ProcA", "PayA", "PayB", "DSecA").map { pay[it].asInt })
    }
}
