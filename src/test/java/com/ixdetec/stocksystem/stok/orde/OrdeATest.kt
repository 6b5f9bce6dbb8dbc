/*
 * Tests the member's order tab under Robolectric: its buy, sell and progress sub-tabs, the step
 * buttons of the order detail screen, and links from the event popup. Each test starts after
 * StandIn.reset, logs in as a member, opens the order tab and selects a sub-tab, then checks the
 * Orde rows, pushes and requests the StandIn server records. Helpers wait for the list row whose
 * texts contain a given string, read the text of the yes popup, and answer yes/no popups by
 * checking their request code and returning RESULT_OK with the popup's CeOrde.
 */
package com.ixdetec.stocksystem.stok.orde

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.dure.trde.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class OrdeATest {
    /**
     * Resets server tables, requests and pushes, which orde().size, requests and pushed all count
     * from.
     */
    @Before
    fun reset() { StandIn.reset() }

    private fun orde() = StandIn.server.tables["Orde"]!!.map { it.asJsonObject }
    private fun rows(ceTrde: String) = orde().filter { it["CeTrde"].asString == ceTrde }
    /**
     * Counts rather than tests for a request, so a wait can require a given number of replies.
     */
    private fun requests(mode: String) = StandIn.server.requests.count { it["Mode"].asString == mode }
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)

    /** The row of the list that shows the text, once it shows. */
    private fun row(a: Activity, id: Int, text: String): View {
        // Joins each row's texts with ", " and searches them as one string; before the tab's list
        // exists rv gives null and find gives null.
        fun find() = rv(a, id)?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.firstOrNull { text in StandIn.texts(it).joinToString() } }
        StandIn.waitFor { find() != null }
        return find()!!
    }

    /** From the start: the member logs in, taps 주문, then the tab named. */
    private fun ordeTab(tab: Int): Activity {
        val incdA = StandIn.login("member", "1234")
        // The third bottom tab opens the order screen.
        incdA.findViewById<View>(R.id.IncdATab3Layout).performClick()
        // The sub-tabs are only usable once all three exist.
        StandIn.waitFor { incdA.findViewById<TabLayout>(R.id.ordeATabLayout)?.tabCount == 3 }
        incdA.findViewById<TabLayout>(R.id.ordeATabLayout).getTabAt(tab)!!.select()
        return incdA
    }

    /** The yes popup's text, once its reply has shown it (IntoB, started after login, is passed over). */
    private fun popup(a: Activity): String? = started(a, CommonYesDialog::class.java).getStringExtra("titleText")

    /** The yes/no popup answered yes, as CommonYesNoDialog answers (CeOrde given back). */
    private fun answer(a: Activity, code: Int): Intent {
        // The request code tells which step the popup confirms; a popup started for another step
        // fails here.
        val popup = shadowOf(a).nextStartedActivityForResult!!
        assertEquals(code, popup.requestCode)
        // Also consumes the same start from the plain started list so that a later StandIn.next or
        // started call does not meet the popup.
        shadowOf(a).nextStartedActivity
        // The caller sees CeOrde given back unchanged, as the real popup returns the order it
        // confirmed.
        shadowOf(a).receiveResult(popup.intent, Activity.RESULT_OK, Intent().putExtra("CeOrde", popup.intent.getStringExtra("CeOrde")))
        // Returned so a test can check what the popup was started with, such as its CeOrde.
        return popup.intent
    }

    private fun pushed(): String {
        // Waits for exactly one push; a second push would keep this waiting.
        StandIn.waitFor { StandIn.server.pushes.size == 1 }
        return StandIn.server.pushes[0].toString()
    }

    @Test
    fun buyIsKeptPushedAndShownInProgress() {
        val incdA = ordeTab(0)
        // Taken before the buy so the new Orde row is found as the one past this count.
        val before = orde().size
        // 다른 탭에 갔다 오면 목록을 다시 받는다 (D01): 한빛전자가 빠져 옮겨진 줄도 그 줄의 종목
        row(incdA, R.id.ordeBRecyclerView, "대한물산")
        // 요청이 모두 끝난 뒤에 빼고, 옆 탭의 응답도 다 온 뒤에 돌아온다
        StandIn.settle()
        // Drops the first offer from the server, so the next load of the buy list has one row
        // fewer.
        StandIn.server.tables["Offr"]!!.remove(0)
        incdA.findViewById<TabLayout>(R.id.ordeATabLayout).getTabAt(1)!!.select()
        StandIn.settle()
        incdA.findViewById<TabLayout>(R.id.ordeATabLayout).getTabAt(0)!!.select()
        // Returning to the first sub-tab reloads the list (D01), which now holds one row.
        StandIn.waitFor { rv(incdA, R.id.ordeBRecyclerView).childCount == 1 }
        row(incdA, R.id.ordeBRecyclerView, "대한물산").performClick()
        assertEquals("대한물산", incdA.findViewById<TextView>(R.id.ordeBFormComNm).text.toString())
        incdA.findViewById<EditText>(R.id.ordeBFormSockA).setText("30")
        incdA.findViewById<Button>(R.id.ordeBButtonA).performClick()
        StandIn.waitFor { orde().size == before + 1 }
        val buy = orde().last()
        // The saved buy has DSecA "2", quantity 30 and the offer's price 8500.
        assertEquals(listOf("2", "1", "30", "8500", "2", "김민수"), listOf("CeCom", "CeUser", "SockA", "CostA", "DSecA", "UserNm").map { buy[it].asString })
        assertEquals("대한물산 매수 요청이 등록되었습니다.", popup(incdA))
        assertTrue(pushed().contains("대한물산 기업에 매수 요청이 등록되었습니다."))
        incdA.findViewById<TabLayout>(R.id.ordeATabLayout).getTabAt(2)!!.select()
        row(incdA, R.id.ordeDRecyclerView, "대한물산  30주/8,500원에 매수 진행 중")
    }

    @Test
    fun sellReadsTheFormattedQuantityKeepsItsLimitAndPushes() {
        val incdA = ordeTab(1)
        // OrdeC 가 만들어진 뒤에도 로딩 화면은 IncdA 의 것
        assertSame(incdA.findViewById<FrameLayout>(R.id.loadingLayout), Glba.loadingBarLayout)
        val before = orde().size
        val next = incdA.findViewById<Button>(R.id.ordeCButtonC)
        row(incdA, R.id.ordeCRecyclerView, "한빛전자")
        // The next button stays disabled until a holding is chosen.
        assertFalse(next.isEnabled)
        row(incdA, R.id.ordeCRecyclerView, "한빛전자").performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        // The sell limit shown for the chosen holding is 1200 shares.
        assertEquals("1200주", incdA.findViewById<TextView>(R.id.ordeCLimitCnt).text.toString())
        val sockA = incdA.findViewById<EditText>(R.id.ordeCSockA)
        val costA = incdA.findViewById<EditText>(R.id.ordeCCostA)
        // Focus moves away after typing so that the field's focus-loss handling formats the
        // quantity and recomputes the total.
        fun quantity(text: String) { sockA.requestFocus(); sockA.setText(text); costA.requestFocus() }
        quantity("1300")
        // 채워진 가격 그대로: 결제금액은 그 가격 × 수량
        assertEquals("14,300,000 원", incdA.findViewById<TextView>(R.id.ordeCTotlA).text.toString())
        incdA.findViewById<Button>(R.id.ordeCButtonA).performClick()
        // 1300 is over the 1200 limit, so the order is refused with a popup and nothing is saved.
        assertEquals("매도수량을 확인해주세요.", popup(incdA))
        quantity("1000")
        // The quantity is reformatted to "1,000 주", and the total becomes 1000 × 11,000 =
        // 11,000,000.
        assertEquals("1,000 주", sockA.text.toString())
        assertEquals("11,000,000 원", incdA.findViewById<TextView>(R.id.ordeCTotlA).text.toString())
        incdA.findViewById<Button>(R.id.ordeCButtonA).performClick()
        // Besides the new row, a second D03 request is waited for, after which the sell list has
        // reloaded.
        StandIn.waitFor { orde().size == before + 1 && requests("D03") == 2 }
        val sell = orde().last()
        // The comma-formatted quantity is saved as "1000", with DSecA "1" for a sell and ProcA
        // "1".
        assertEquals(listOf("4001", "1", "1000", "11000", "1", "1"), listOf("CeTrde", "CeCom", "SockA", "CostA", "DSecA", "ProcA").map { sell[it].asString })
        assertTrue(pushed().contains("한빛전자 기업에 매도 요청이 등록되었습니다."))
        // A sell request is pushed with pushType 2.
        assertEquals(2, StandIn.server.pushes[0]["pushType"].asInt)
        incdA.findViewById<TabLayout>(R.id.ordeATabLayout).getTabAt(2)!!.select()
        row(incdA, R.id.ordeDRecyclerView, "한빛전자  1,000주/11,000원에 매도 진행 중")
    }

    @Test
    fun stepsMoveAsTheButtonsSayAndTheContractIsShared() {
        val incdA = ordeTab(2)
        row(incdA, R.id.ordeDRecyclerView, "대한물산").performClick()
        val ordeD2 = StandIn.next(incdA)
        // A buy is marked with the pink badge and offers buy cancellation.
        assertEquals(R.drawable.circle_text_view_pink, shadowOf(ordeD2.findViewById<TextView>(R.id.ordeD2DSecA).background).createdFromResId)
        assertEquals("매수취소", ordeD2.findViewById<TextView>(R.id.ordeD2Button).text.toString())
        // 계약 단계: 계약서 공유, 계약완료 -> 4
        row(ordeD2, R.id.ordeD2RecyclerView, "계약서 작성").findViewById<View>(R.id.ordeDItemBtn).performClick()
        // Sharing starts a chooser, whose EXTRA_INTENT is the share itself.
        val share = shadowOf(ordeD2).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        // Queries the shared URI through the content resolver; its name and size must match the
        // bundled asset.
        ordeD2.contentResolver.query(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("양수도계약서.pdf", it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
            assertEquals(ordeD2.assets.open("양수도계약서.pdf").use { a -> a.readBytes().size.toLong() }, it.getLong(it.getColumnIndex(OpenableColumns.SIZE)))
        }
        row(ordeD2, R.id.ordeD2RecyclerView, "계약완료").findViewById<View>(R.id.ordeDItemBtnB).performClick()
        // The contract step confirms with requestCode_Proc3 for order "103".
        assertEquals("103", answer(ordeD2, Glba.requestCode_Proc3).getStringExtra("CeOrde"))
        StandIn.waitFor { rows("5001").size == 4 }
        // Completing the contract appends a row with ProcA "4" and DUseA "1".
        assertEquals(listOf("103", "4", "1"), listOf("CeOrde", "ProcA", "DUseA").map { rows("5001").last()[it].asString })
        // 현금거래 단계: 거래 완료 -> 5
        row(ordeD2, R.id.ordeD2RecyclerView, "거래 완료").findViewById<View>(R.id.ordeDItemBtn).performClick()
        // The cash step confirms with requestCode_Proc4 and appends a row with ProcA "5".
        answer(ordeD2, Glba.requestCode_Proc4)
        StandIn.waitFor { rows("5001").size == 5 }
        assertEquals("5", rows("5001").last()["ProcA"].asString)
        row(ordeD2, R.id.ordeD2RecyclerView, "거래 진행을 완료했습니다.")
        // 매도 거래 취소 -> 6
        row(incdA, R.id.ordeDRecyclerView, "한빛전자").performClick()
        val sale = StandIn.next(incdA)
        // A sell is marked with the orange badge.
        assertEquals(R.drawable.circle_text_view_orange, shadowOf(sale.findViewById<TextView>(R.id.ordeD2DSecA).background).createdFromResId)
        sale.findViewById<TextView>(R.id.ordeD2Button).performClick()
        answer(sale, Glba.requestCode_OrdeD2Button)
        StandIn.waitFor { rows("5002").size == 5 }
        // Cancelling the sell appends a row with ProcA "6" and DUseA "0".
        assertEquals(listOf("6", "0"), listOf("ProcA", "DUseA").map { rows("5002").last()[it].asString })
        // Once cancelled, the button is hidden.
        StandIn.waitFor { sale.findViewById<TextView>(R.id.ordeD2Button).visibility == View.GONE }
    }

    /** The event popup's page tapped, as IncdA_P1 shows it. */
    private fun tapPopup(incdA: Activity, link: String, ceCom: String) {
        // Hands over one popup page whose LinkA names the screen and whose DComA names the
        // company, as the event popup receives it.
        Sson.popUpPageInfo(incdA, """[{"ContA":"","LinkA":"$link","DSecA":"","DComA":"$ceCom","NoteA":""}]""")
        // The popup is built directly, since the login flow does not start it here.
        val popupA = Robolectric.buildActivity(IncdA_P1::class.java).setup().get()
        StandIn.waitFor { popupA.findViewById<ImageView>(R.id.popUpDetailImageView) != null }
        // Tapping the page image follows its link.
        popupA.findViewById<ImageView>(R.id.popUpDetailImageView).performClick()
    }

    @Test
    fun popupLinksOpenTheCompanyToBuyAndSelectTheTab() {
        val incdA = StandIn.login("member", "1234")
        // The OrdeB link for CeCom "2" opens the buy form for that company.
        tapPopup(incdA, "OrdeB", "2")
        StandIn.waitFor { incdA.findViewById<TextView>(R.id.ordeBFormComNm)?.text.toString() == "대한물산" }
        // The form's price is filled and shown with a thousands separator.
        assertEquals("8,500", incdA.findViewById<EditText>(R.id.ordeBFormCostA).text.toString())
        // 주문 탭이 이미 있을 때: doPopUpLink 가 탭을 고른다
        tapPopup(incdA, "OrdeD", "")
        // The OrdeD link selects the third sub-tab, index 2.
        assertEquals(2, incdA.findViewById<ViewPager>(R.id.ordeATabViewpager).currentItem)
        // The menu-click flag is cleared once the link has been followed.
        assertFalse(Glba.doPopUpMenuClick)
    }
}
