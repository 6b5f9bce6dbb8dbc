/*
 * Robolectric tests drive the logged-in shells through StandIn: the IncdA tab shell, the drawer
 * that moves between IncdA, IncdB and IncdC, the IncdA_P1 event popup and its page links, and the
 * common yes/no, header and input dialogs. Each test first runs reset(), which clears StandIn,
 * Glide and the two static Glba popup fields. Screens opened with startActivity are taken from
 * Robolectric's started-activity records and built by hand. Results go back with receiveResult, so
 * each record must be taken in the order the code under test made it. Checks read views, toasts
 * and the values Sson keeps.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CommonInputDialog
import com.ixdetec.stocksystem.acom.wige.CommonYesHeaderDialog
import com.ixdetec.stocksystem.acom.wige.CommonYesNoDialog
import com.ixdetec.stocksystem.saly.anual.AnualA
import com.ixdetec.stocksystem.saly.pay.PayA
import com.ixdetec.stocksystem.stok.prce.PrceA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IncdATest {
    /**
     * Notice text expected on IncdA's info line, on its first-screen overlay and on IncdB's
     * overlay.
     */
    private val notice = "12월 정기 배당이 지급되었습니다."

    /**
     * Runs before each test. The Glba fields are static, so a link or pending menu click set by
     * one test's popup would otherwise carry into the next.
     */
    @Before
    fun reset() {
        StandIn.reset()
        // Robolectric makes a new Application for each test, so Glide's singleton from the
        // previous one is torn down before images load again.
        Glide.tearDown()
        Glba.popUpLink = ""
        Glba.doPopUpMenuClick = false
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Started-activity records are kept for the whole application, so they are cleared before a
     * login. Intents from earlier steps then cannot be read as the screen it lands on.
     */
    private fun clearStarted() = shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    /**
     * Every test user logs in with the same password, and the screen StandIn.login reaches is
     * returned.
     */
    private fun login(id: String): Activity = clearStarted().let { StandIn.login(id, "1234") }

    @Test
    fun theStockShellShowsTabsBannerOverlayLoadingAndExitsOnTheSecondBack() {
        val incdA = login("admin") as IncdA
        assertEquals("MY주식", text(incdA, R.id.incdATitleView))
        // Tab 4 is shown for admin; the drawer test checks that guest and member do not get it.
        assertTrue(shown(incdA, R.id.IncdATab4Layout))
        assertEquals(listOf(notice, notice), listOf(text(incdA, R.id.infoTextView), text(incdA, R.id.incdAFisrtTextView)))
        assertTrue(shown(incdA, R.id.incdAFirstScreenLayout))
        // Closing the overlay hides it for the rest of the test.
        click(incdA, R.id.incdACloseButton)
        assertFalse(shown(incdA, R.id.incdAFirstScreenLayout))
        // The tab 4 image is set asynchronously, so the test waits for its drawable before reading
        // tab colours.
        StandIn.waitFor { incdA.findViewById<ImageView>(R.id.IncdATab4ImageView).drawable != null }
        val selected = ContextCompat.getColor(incdA, R.color.titleBackground)
        // Tab 1 starts selected, which shows as its text colour equal to titleBackground.
        assertEquals(selected, incdA.findViewById<TextView>(R.id.IncdATab1Button).currentTextColor)

        // 현재가 탭: 제목, 탭 색, 응답이 올 때까지 로딩 화면
        StandIn.waitFor { !shown(incdA, R.id.loadingLayout) }
        click(incdA, R.id.IncdATab2Layout)
        // Runs the show/hide transaction from the tab click now, so the title and PrceA's hidden
        // flag can be read straight after.
        incdA.supportFragmentManager.executePendingTransactions()
        assertEquals("현재가", text(incdA, R.id.incdATitleView))
        // Tab 2 takes the selected colour and PrceA is no longer hidden.
        assertEquals(listOf(selected, false), listOf(incdA.findViewById<TextView>(R.id.IncdATab2Button).currentTextColor,
            incdA.supportFragmentManager.fragments.filterIsInstance<PrceA>().first().isHidden))
        assertTrue(shown(incdA, R.id.loadingLayout))
        StandIn.waitFor { !shown(incdA, R.id.loadingLayout) }

        // The first back press only shows the toast and leaves IncdA running; the second press
        // finishes it.
        incdA.onBackPressed()
        assertEquals("'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast())
        assertFalse(incdA.isFinishing)
        incdA.onBackPressed()
        assertTrue(incdA.isFinishing)
    }

    @Test
    fun theDrawerShowsMenusByRightsAndMovesBetweenShells() {
        val guest = login("guest")
        // guest sees none of tab 4, menu2, menu3 or the circle badge.
        assertEquals(listOf(false, false, false, false), listOf(R.id.IncdATab4Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.incdMenuCircleTextView).map { shown(guest, it) })
        val member = login("member")
        // member gets menu2 and menu3 but neither tab 4 nor the badge.
        assertEquals(listOf(false, true, true, false), listOf(R.id.IncdATab4Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.incdMenuCircleTextView).map { shown(member, it) })
        assertEquals("(영업팀) 김민수", text(member, R.id.menuIdTextView))

        val incdA = login("admin")
        click(incdA, R.id.menuButton)
        val drawerLayout = incdA.findViewById<DrawerLayout>(R.id.incd_a_activity)
        // Clicking menuButton starts the drawer animation. After a second of looper time,
        // computeScroll and a second idle settle the drag, and only then does isDrawerOpen report
        // true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // 여는 애니메이션이 끝날 때까지
        drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(drawerLayout.isDrawerOpen(incdA.findViewById<View>(R.id.drawer)))
        // admin sees all three, and the badge reads N.
        assertEquals(listOf(true, true, true), listOf(R.id.menu2Layout, R.id.menu3Layout, R.id.incdMenuCircleTextView).map { shown(incdA, it) })
        assertEquals("N", text(incdA, R.id.incdMenuCircleTextView))
        // Records are cleared so the menu1 check below sees only what menu1 starts.
        clearStarted()
        click(incdA, R.id.menu1)
        // menu1 leads to IncdA, which is already the current shell, so nothing is started.
        assertNull(shadowOf(incdA).peekNextStartedActivity())
        // menu2 finishes IncdA and opens IncdB, which also shows tab 4 and its overlay for admin.
        click(incdA, R.id.menu2)
        assertTrue(incdA.isFinishing)
        val incdB = StandIn.next(incdA)
        assertTrue(incdB is IncdB && shown(incdB, R.id.incdBTab4Layout) && shown(incdB, R.id.incdBFirstScreenLayout))
        assertEquals(listOf("급여", notice), listOf(text(incdB, R.id.incdBTitleView), text(incdB, R.id.incdBFisrtTextView)))
        click(incdB, R.id.incdBTab2Layout)
        assertEquals("퇴직금", text(incdB, R.id.incdBTitleView))
        // menu3 reached from IncdB's drawer opens IncdC.
        StandIn.menu(incdB, R.id.menu3Layout, R.id.menu3)
        val incdC = StandIn.next(incdB)
        assertTrue(incdC is IncdC && shown(incdC, R.id.incdCTab3Layout))
        click(incdC, R.id.incdCCloseButton)
        assertFalse(shown(incdC, R.id.incdCFirstScreenLayout))
        click(incdC, R.id.incdCTab2Layout)
        assertEquals("진행상황", text(incdC, R.id.incdCTitleView))
        click(incdC, R.id.menuButton)
        click(incdC, R.id.menu1)
        // menu1 from IncdC's drawer goes back to IncdA.
        assertTrue(StandIn.next(incdC) is IncdA)
        // 셸에서 로그아웃
        click(incdC, R.id.menuLogOutButton)
        // Logging out starts LognA and resets the stored user number to 0.
        assertEquals(LognA::class.java.name, shadowOf(incdC).nextStartedActivity.component!!.className)
        assertEquals(0, Sson.CeUser(incdC))
    }

    // MyasB 가 연 IntoB (1008) 의 RESULT_OK -> 이벤트 팝업
    private fun eventPopupAfterIntoB(incdA: Activity): Intent? {
        // A non-empty popUpPageInfo means the event pages were fetched; the IntoB request is taken
        // only after that.
        StandIn.waitFor { Sson.popUpPageInfo(incdA) != "" }
        val forResult = shadowOf(incdA).nextStartedActivityForResult
        // startActivityForResult also leaves a plain started-activity record, so both queues are
        // popped. The IntoB intent is then not returned again by the last line.
        shadowOf(incdA).nextStartedActivity
        // IntoB is built from the same intent, so it reads the extras IncdA gave it.
        val intoB = Robolectric.buildActivity(IntoB::class.java, forResult.intent).setup().get()
        assertEquals("김민수님 환영합니다.", text(intoB, R.id.intoBTextView))
        click(intoB, R.id.intoBButton)
        // Passing the original request intent lets Robolectric find its request code and call
        // IncdA's onActivityResult with IntoB's result.
        shadowOf(incdA).receiveResult(forResult.intent, shadowOf(intoB).resultCode, shadowOf(intoB).resultIntent)
        // Whatever IncdA started in reply: the event popup intent, or null when none was started.
        return shadowOf(incdA).nextStartedActivity
    }

    @Test
    fun theEventPopupShowsTheServersPagesAndKeepsNotToday() {
        val incdA = login("member")
        val started = eventPopupAfterIntoB(incdA)!!
        val popup = Robolectric.buildActivity(IncdA_P1::class.java, started).setup().get()
        val pager = popup.findViewById<ViewPager>(R.id.eventImageViewPager)
        // The pager has one page for each of the two entries the server returned.
        assertEquals(2, pager.adapter!!.count)
        // Waits until the server got the image request and the first page's ImageView has a
        // drawable.
        StandIn.waitFor { "/files/event_prce.png" in StandIn.server.paths && pager.getChildAt(0).findViewById<ImageView>(R.id.popUpDetailImageView).drawable != null }
        // Ticking the check text and confirming returns RESULT_OK and stores tomorrow's date in
        // dash pattern as the alarm check time.
        click(popup, R.id.eventPopUpCheckTextView)
        click(popup, R.id.yesButton)
        assertEquals(Activity.RESULT_OK, shadowOf(popup).resultCode)
        assertEquals(Func.todayDateAdd(popup, 1, Func.DatePattern.Dash), Sson.popUpAlarmCheckTime(popup))
        // While that stored date is still ahead, a second login the same day starts no popup after
        // IntoB.
        assertNull(eventPopupAfterIntoB(login("member")))
    }

    @Test
    fun aPageLinkMovesToItsMenuAndTab() {
        val incdA = login("admin")
        // page is a JSON object left open at LinkA, so each array element closes it with its own
        // link: PayC for the first page, AnualB for the second.
        val page = """{"ContA":"event_divd.png","DSecA":"1","DComA":"1","NoteA":"","LinkA":"""
        Sson.popUpPageInfo(incdA, """[$page"PayC"},$page"AnualB"}]""")
        // Built without extras, the popup reads the pages stored in Sson just above.
        val popup = Robolectric.buildActivity(IncdA_P1::class.java).setup().get()
        val pager = popup.findViewById<ViewPager>(R.id.eventImageViewPager)
        // Tapping a page's image finishes the popup and opens the linked menu's shell.
        pager.getChildAt(0).findViewById<View>(R.id.popUpDetailImageView).performClick()
        assertTrue(popup.isFinishing)
        val pay = StandIn.next(popup) as FragmentActivity
        assertEquals("급여", text(pay, R.id.incdBTitleView))
        val payA = pay.supportFragmentManager.fragments.filterIsInstance<PayA>().first()
        // The PayC link lands on PayA's second tab, index 1.
        StandIn.waitFor { payA.view?.findViewById<ViewPager>(R.id.payATabViewpager)?.currentItem == 1 }
        pager.getChildAt(1).findViewById<View>(R.id.popUpDetailImageView).performClick()
        val anual = StandIn.next(popup) as FragmentActivity
        assertEquals("연봉", text(anual, R.id.incdBTitleView))
        // doPopUpMenuClick drops back to false once the linked menu has been handled; after that
        // AnualA is the visible fragment.
        StandIn.waitFor { !Glba.doPopUpMenuClick }
        assertFalse(anual.supportFragmentManager.fragments.filterIsInstance<AnualA>().first().isHidden)
    }

    @Test
    fun commonDialogsReturnWhatTheirButtonsSay() {
        val context = StandIn.start()
        // open builds a dialog from its extras: Booleans go in as Boolean, and every other value
        // as its toString String.
        fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>) = Robolectric.buildActivity(cls, Intent(context, cls).apply {
            extras.forEach { (k, v) -> if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString()) }
        }).setup().get()

        val yesNo = open(CommonYesNoDialog::class.java, "titleText" to "삭제할까요?", "yesButtonText" to "삭제", "CeOrde" to "7")
        assertEquals(listOf("삭제할까요?", "삭제"), listOf(text(yesNo, R.id.popUpTitle), text(yesNo, R.id.yesButton)))
        click(yesNo, R.id.yesButton)
        // Yes returns RESULT_OK and hands CeOrde back unchanged.
        assertEquals(Activity.RESULT_OK to "7", shadowOf(yesNo).resultCode to shadowOf(yesNo).resultIntent.getStringExtra("CeOrde"))
        val no = open(CommonYesNoDialog::class.java, "titleText" to "삭제할까요?")
        click(no, R.id.noButton)
        // No returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).resultCode)

        val header = open(CommonYesHeaderDialog::class.java, "titleText" to "제목", "detailText" to "상세", "redSign" to true)
        assertEquals(listOf("제목", "상세"), listOf(text(header, R.id.popUpTitle), text(header, R.id.popUpDetailTitle)))
        // With redSign true the title is painted footerRed.
        assertEquals(ContextCompat.getColor(header, R.color.footerRed), header.findViewById<TextView>(R.id.popUpTitle).currentTextColor)
        click(header, R.id.yesButton)
        assertEquals(Activity.RESULT_OK, shadowOf(header).resultCode)

        val input = open(CommonInputDialog::class.java, "titleText" to "받는 주소", "popUpEditText" to "a@b.kr", "fileName" to "x.pdf")
        assertEquals("a@b.kr", text(input, R.id.popUpEditText))
        // The field starts with the given address; the edit replaces it before Yes.
        input.findViewById<EditText>(R.id.popUpEditText).setText("c@d.kr")
        click(input, R.id.yesButton)
        val result = shadowOf(input).resultIntent
        // The result carries the edited address and the unchanged fileName, and the address is
        // also written to Sson.writeEmail.
        assertEquals(listOf("c@d.kr", "x.pdf", "c@d.kr"), listOf(result.getStringExtra("recipientAddress"), result.getStringExtra("fileName"), Sson.writeEmail(input)))
        val cancel = open(CommonInputDialog::class.java, "titleText" to "받는 주소")
        click(cancel, R.id.noButton)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).resultCode)
    }
}
