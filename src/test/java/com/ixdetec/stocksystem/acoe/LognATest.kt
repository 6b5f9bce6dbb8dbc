/*
 * Robolectric tests run the app from its launch intent: IntoA, the IntoA_P1 server selector, then
 * LognA and whatever login leads to. They cover the notice fetch from the chosen server, stored
 * login fields, wrong-input errors, the forced password change in LognA_P1, auto login with
 * logout, and push links. The start, logIn and popupFor helpers build each for-result screen by
 * hand, take its record from both Robolectric queues and return its result to the screen that
 * asked. Server-side effects are read from StandIn.server's request paths and tables.
 */
package com.ixdetec.stocksystem.acoe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.popUp.IncdA_P1
import com.ixdetec.stocksystem.acoe.popUp.IntoA_P1
import com.ixdetec.stocksystem.acoe.popUp.LognA_P1
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pay.PayA
import com.ixdetec.stocksystem.stok.myas.MyasA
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

@RunWith(RobolectricTestRunner::class)
class LognATest {
    private val notice = "12월 정기 배당이 지급되었습니다."

    /**
     * The static Glba popup fields are cleared so a link from one test does not redirect the next.
     */
    @Before
    fun reset() {
        StandIn.reset()
        Glba.popUpLink = ""
        Glba.doPopUpMenuClick = false
    }

    // 앱 시작: 서버 선택 팝업에서 사용자가 server 를 고른다 (push 가 있으면 알림을 눌러 시작)
    private fun start(server: Int = 0, push: String? = null): IntoA {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).clearNextStartedActivities() // 시작한 화면 기록은 앱 전체에 하나
        // The launch intent makes this start go through the same entry as a user opening the app.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // A push start adds fragmentClassName IntoA and the Link value that picks the target
        // screen.
        push?.let { intent.putExtra("fragmentClassName", "IntoA").putExtra("Link", it) }
        val intoA = Robolectric.buildActivity(IntoA::class.java, intent).setup().get()
        val selector = shadowOf(intoA).nextStartedActivityForResult
        // The plain record left by startActivityForResult is also popped, to keep both queues in
        // step.
        shadowOf(intoA).nextStartedActivity
        val p1 = Robolectric.buildActivity(IntoA_P1::class.java, selector.intent).setup().get()
        // server 1 picks the second choice; any other value picks the first.
        p1.findViewById<View>(if (server == 1) R.id.saleBP1Text2 else R.id.saleBP1Text1).performClick()
        p1.findViewById<View>(R.id.lognSelectorYesButton).performClick()
        // The selector's result goes back to IntoA, which then fetches the notice and moves on.
        shadowOf(intoA).receiveResult(selector.intent, shadowOf(p1).resultCode, shadowOf(p1).resultIntent)
        return intoA
    }

    private fun logIn(id: String, password: String, auto: Boolean = false): LognA {
        // Each call starts the app afresh on server 0 and takes the LognA it opens.
        val lognA = StandIn.next(start()) as LognA
        lognA.findViewById<EditText>(R.id.lognAIdEditText).setText(id)
        lognA.findViewById<EditText>(R.id.lognAPwEditText).setText(password)
        if (auto) lognA.findViewById<CheckBox>(R.id.lognAAutoLoginCheckBox).performClick()
        lognA.findViewById<View>(R.id.lognAButton).performClick()
        return lognA
    }

    // 결과를 받으려고 연 팝업 (요청 코드, 만들어진 팝업); startActivity 는 -1 로 기록된다
    private fun popupFor(from: Activity): Pair<Int, Activity> {
        // The ?: -1 default treats no record yet the same as a plain start, so waiting continues
        // in both cases.
        StandIn.waitFor { (shadowOf(from).peekNextStartedActivityForResult()?.requestCode ?: -1) != -1 }
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.intent.component!!.className) as Class<Activity>
        return started.requestCode to Robolectric.buildActivity(cls, started.intent).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun startFetchesTheNoticeFromTheChosenServerThenGoesToLognA() {
        val intoA = start(1)
        // Server 1 leads to LognA after one request, to /api-test; server 0 is then sent to /api.
        assertTrue(StandIn.next(intoA) is LognA)
        // IntoA shows the version line, a blank line and the fetched notice, and keeps the notice
        // in Sson.textA.
        assertEquals("버전 1.0.3\n\n$notice", text(intoA, R.id.intoATextView))
        assertEquals(notice, Sson.textA(intoA))
        assertEquals(listOf("/api-test"), StandIn.server.paths)
        StandIn.next(start(0))
        assertEquals("/api", StandIn.server.paths.last())
    }

    @Test
    fun loginKeepsTheUserAndLandsInIncdA() {
        val screen = StandIn.login("admin", "1234")
        assertTrue(screen is IncdA)
        // admin is stored as company 1, user 2 and DSecA 2.
        assertEquals(listOf(1, 2, 2), listOf(Sson.CeCom(screen), Sson.CeUser(screen), Sson.DSecA(screen)))
        assertEquals(listOf("이영희", "관리팀", "2015/07/01", "850505-2******", "N"),
            listOf(Sson.UserNm(screen), Sson.AmbNm(screen), Sson.DateA(screen), Sson.Jumin(screen), Sson.menuCircleText(screen)))
        assertTrue(Sson.AuthNum1(screen) && Sson.AuthNum3(screen) && Sson.AuthNum5(screen) && Sson.menu1Visible(screen))
        // Neither auto login nor a forced password change is set for admin.
        assertFalse(Sson.isAutoLoginChecked(screen) || Sson.isPasswordChange(screen))
    }

    @Test
    fun aWrongOrBlankPasswordOrIdShowsTheErrorPopup() {
        // Cases: wrong password, blank password, blank id and password. Each gets a fresh start.
        for ((id, password) in listOf("member" to "9999", "member" to "", "" to "")) {
            val lognA = logIn(id, password)
            val (_, popup) = popupFor(lognA)
            assertEquals("아이디 또는 비밀번호를 확인해주세요.", text(popup, R.id.popUpTitle))
            popup.findViewById<View>(R.id.yesButton).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(popup).resultCode)
            // The failed login leaves the user number at 0 and keeps LognA open behind the yes
            // dialog.
            assertEquals(0, Sson.CeUser(lognA))
            assertTrue(popup is CommonYesDialog && !lognA.isFinishing)
        }
    }

    @Test
    fun aPasswordThatMustChangeIsCheckedSentAndKept() {
        val lognA = logIn("newbie", "0000")
        val (code, p1) = popupFor(lognA)
        // newbie must change the password, so LognA opens LognA_P1 with this request code.
        assertEquals(Glba.requestCode_lognAP1, code)
        assertTrue(p1 is LognA_P1)
        // Types both fields and confirms, then returns the title of any error dialog started, or
        // null when none.
        fun tryNew(a: String, b: String): String? {
            p1.findViewById<EditText>(R.id.lognAP1NewPwA).setText(a)
            p1.findViewById<EditText>(R.id.lognAP1NewPwB).setText(b)
            p1.findViewById<View>(R.id.lognAP1YesButton).performClick()
            return shadowOf(p1).nextStartedActivity?.let { text(Robolectric.buildActivity(CommonYesDialog::class.java, it).setup().get(), R.id.popUpTitle) }
        }
        // Cases: fields that differ, a 31-character password, the current password again, then a
        // valid one.
        assertEquals("입력하신 비밀번호로 변경할 수 없습니다.\n\n비밀번호를 확인해주세요.", tryNew("abcd1234", "abcd12345"))
        assertEquals("비밀번호는 30자리 미만으로 해주세요.", tryNew("a".repeat(31), "a".repeat(31)))
        assertEquals("최근에 사용한 비밀번호입니다. 다른 비밀번호를 선택해주세요.", tryNew("0000", "0000"))
        assertEquals(null, tryNew("new5678", "new5678"))
        shadowOf(lognA).receiveResult(Intent(lognA, LognA_P1::class.java), shadowOf(p1).resultCode, shadowOf(p1).resultIntent)
        // With the changed password accepted, LognA moves on to IncdA.
        assertTrue(StandIn.next(lognA) is IncdA)
        val row = StandIn.server.tables["user"]!!.map { it.asJsonObject }.first { it["LogId"].asString == "newbie" }
        assertEquals("new5678", row["LogPw"].asString)
        // The server row now holds the new password, and the change flag is cleared both there and
        // in Sson.
        assertFalse(row["ChanA"].asBoolean || Sson.isPasswordChange(lognA))
    }

    @Test
    fun autoLoginSkipsLognAUntilTheDrawerLogsOut() {
        val incdA = StandIn.next(logIn("member", "1234", auto = true))
        assertTrue(Sson.isAutoLoginChecked(incdA))
        // 자동 로그인은 IntoB 없이 이벤트 팝업: 첫 로그인에는 아직 받은 페이지가 없어 열지 않는다
        StandIn.waitFor { Sson.popUpPageInfo(incdA) != "" }
        // The first auto login starts no popup yet.
        assertNull(shadowOf(incdA).peekNextStartedActivity())
        // A new start with auto login set skips LognA and opens IncdA, which now starts the event
        // popup.
        val again = StandIn.next(start())
        assertTrue(again is IncdA)
        StandIn.waitFor { shadowOf(again).peekNextStartedActivity()?.component?.className == IncdA_P1::class.java.name }
        // 드로어의 로그아웃: 첫 번째 누름에 로그아웃
        again.findViewById<View>(R.id.menuLogOutButton).performClick()
        assertEquals(LognA::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // A single logout click clears company, user and Jumin, and the next start stops at LognA
        // again.
        assertEquals(listOf(0, 0, ""), listOf(Sson.CeCom(again), Sson.CeUser(again), Sson.Jumin(again)))
        assertTrue(StandIn.next(start()) is LognA)
    }

    @Test
    fun aPushLinkLeadsToItsScreenWhenLoggedIn() {
        StandIn.next(logIn("member", "1234", auto = true))
        // Link PayC opens IncdB on PayA's tab 1; link MyasD opens IncdA on MyasA's tab 2.
        val incdB = StandIn.next(start(push = "PayC")) as FragmentActivity
        assertTrue(incdB is IncdB)
        assertEquals("급여", text(incdB, R.id.incdBTitleView))
        val payA = incdB.supportFragmentManager.fragments.filterIsInstance<PayA>().first()
        StandIn.waitFor { payA.view?.findViewById<ViewPager>(R.id.payATabViewpager)?.currentItem == 1 }
        val incdA = StandIn.next(start(push = "MyasD")) as FragmentActivity
        val myasA = incdA.supportFragmentManager.fragments.filterIsInstance<MyasA>().first()
        StandIn.waitFor { myasA.view?.findViewById<ViewPager>(R.id.myasATabViewpager)?.currentItem == 2 }
        assertFalse(Glba.doPopUpMenuClick)
    }
}
