/*
 * Drives each page of the admin tab end to end under Robolectric and checks both what the lists
 * show and the rows the StandIn server keeps in its tables. Each test logs in as admin, moves the
 * tab's ViewPager to one page, and works its controls and the screens they start. Small helpers do
 * the recurring steps: reading server tables and the request log, taking started screens in order,
 * answering yes/no popups, picking spinner entries and tapping rows. Between steps the tests wait
 * with StandIn.waitFor or settle, so server replies arrive before anything is read or the next
 * control is touched.
 */
package com.ixdetec.stocksystem.stok.mage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.stok.mage.adpt.MageE_AdptA
import com.ixdetec.stocksystem.stok.mage.adpt.MageB_AdptA
import org.angmarch.views.NiceSpinner
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.Calendar

// 관리자 탭 (IncdA 4번째 탭) 의 각 페이지: 관리자로 로그인해서 시작
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MageATest {
    /**
     * Runs before every test so that row counts taken at the start of a test (such as before in
     * the MageC test) reflect only that test's own changes.
     */
    @Before
    fun reset() { StandIn.reset() }

    /**
     * Assigned by admin, which every test calls first; as a lateinit, reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var incdA: Activity

    // 관리자 로그인 → 관리자 탭 → page 번째 페이지
    private fun admin(page: Int) {
        // The activity returned by login hosts the bottom tabs; clicking the fourth tab's layout
        // builds the admin pages inside it.
        incdA = StandIn.login("admin", "1234")
        incdA.findViewById<LinearLayout>(R.id.IncdATab4Layout).performClick()
        // The ViewPager exists only once the admin tab's content is inflated, and setting
        // currentItem on a null lookup would throw, hence the wait.
        StandIn.waitFor { incdA.findViewById<ViewPager>(R.id.mageATabViewpager) != null }
        // Pages are indexed from 0; the tests use 0 to 5 for the B, C, D, E, F and G pages in that
        // order.
        incdA.findViewById<ViewPager>(R.id.mageATabViewpager).currentItem = page
    }

    /**
     * The view type is inferred at the call site, so either v<Button>(...) or the type of a
     * parameter it is passed to picks the cast.
     */
    private fun <T : View> v(a: Activity, id: Int): T = a.findViewById(id)
    private fun list(a: Activity, id: Int) = v<RecyclerView>(a, id)
    /**
     * Gives -1 while the list has no adapter, so a wait for an expected size of 0 does not pass
     * before the list has loaded at all.
     */
    private fun count(a: Activity, id: Int) = list(a, id).adapter?.itemCount ?: -1
    /**
     * Filters the named table down to rows whose field, read as a string, equals value; a table
     * the server lacks fails on !!, and a row without the key is left out.
     */
    private fun rows(table: String, key: String, value: String) =
        StandIn.server.tables[table]!!.map { it.asJsonObject }.filter { it[key]?.asString == value }
    /**
     * Fails with a NullPointerException when the key is absent, which makes a wrongly named field
     * fail the test at once.
     */
    private fun JsonObject.s(key: String) = this[key].asString
    /**
     * Used to wait until a page has sent its first load request (H13, H15, H03) before its
     * spinners are touched.
     */
    private fun sent(mode: String) = StandIn.server.requests.any { it["Mode"].asString == mode }

    // 목록의 각 행에서 itemId 칸의 글
    private fun shown(a: Activity, id: Int, itemId: Int): List<String> = list(a, id).let { r ->
        (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(itemId).text.toString() } }

    // 시작된 화면 중 cls 를 만든다 (앞의 팝업은 건너뛴다)
    private fun open(from: Activity, cls: Class<out Activity>): Activity {
        // Each pass waits for one more started intent and consumes it, so intents for other
        // classes (popups shown first) are dropped; a later open call never sees them again.
        var intent: Intent
        do { StandIn.waitFor { shadowOf(from).peekNextStartedActivity() != null }; intent = shadowOf(from).nextStartedActivity }
        while (intent.component?.className != cls.name)
        // Robolectric records started intents without launching them, so the screen is built here
        // from the captured intent and taken through setup.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    // 예/아니오 팝업에 예
    private fun yes(a: Activity) {
        // A start for result appears both in the for-result list and in the plain started list;
        // both are consumed so that a later open or peek does not meet the popup again.
        val popup = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).nextStartedActivity
        // Delivers RESULT_OK with an empty intent to the activity that asked, which is how a yes
        // answer is taken here.
        shadowOf(a).receiveResult(popup.intent, Activity.RESULT_OK, Intent())
    }

    // 스피너를 눌러 펼친 목록에서 고른다
    private fun pick(spinner: NiceSpinner, position: Int) {
        // 화면을 채우는 앞 응답이 고른 값을 덮지 않게, 응답을 모두 받은 뒤에 고른다
        StandIn.settle()
        // Opens the spinner's dropdown in a PopupWindow, whose content holds the ListView of
        // entries.
        spinner.performClick()
        // Depth-first search that returns the first ListView found in the popup's view tree, or
        // null if there is none.
        fun find(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Clicks the entry at position, with the same number used as the item id; a popup without
        // a ListView fails on !!.
        find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!.performItemClick(null, position, position.toLong())
        // 앞 선택의 응답이 늦게 와 뒤 선택의 값을 덮지 않게, 응답을 모두 받은 뒤에 다음 일을 한다
        StandIn.settle()
    }

    // 행을 눌러 다시 그려진 뒤 행마다 칠해졌는지 (글자가 흰색)
    private fun tap(a: Activity, id: Int, position: Int, itemId: Int): List<Boolean> {
        // Rows of the MageE list are clicked through megeEItem1Layout and rows of the MageC list
        // through mageCItemLayout, so one helper serves both lists.
        list(a, id).getChildAt(position).let { it.findViewById<View>(R.id.megeEItem1Layout) ?: it.findViewById(R.id.mageCItemLayout) }.performClick()
        // Advances the main looper by 100 ms so that redraws posted after the click run before the
        // colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A selected row is drawn with white text; for example, tapping row 0 of an unselected
        // list gives [true, false, ...].
        return list(a, id).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(itemId).currentTextColor == Color.WHITE } }
    }

    @Test
    fun mageBListsRequestsAndMageB2ApprovalIsKeptInOrde() {
        // Page 0 lists the order requests still waiting, which are the Orde rows whose ProcA is
        // "1".
        admin(0)
        val waiting = rows("Orde", "ProcA", "1")
        StandIn.waitFor { count(incdA, R.id.mageBRecyclerView) == waiting.size }
        // Compared as sets because the order of the list is not under test, only which CeTrde
        // values it holds.
        assertEquals(waiting.map { it.s("CeTrde") }.toSet(), (list(incdA, R.id.mageBRecyclerView).adapter as MageB_AdptA).currentList.map { it.ceTrde }.toSet())
        list(incdA, R.id.mageBRecyclerView).getChildAt(0).performClick()
        val b2 = open(incdA, MageB2::class.java)
        // The detail screen is identified by the CeTrde it was started with; the rest of the test
        // checks that order's rows.
        val ceTrde = b2.intent.getStringExtra("CeTrde")!!
        StandIn.waitFor { count(b2, R.id.mageB2RecyclerView) == rows("Orde", "CeTrde", ceTrde).size }
        v<Button>(b2, R.id.mageB2ButtonA).performClick()
        yes(b2)
        StandIn.waitFor { b2.isFinishing }
        // single() also fails if approval added or removed Orde rows for this CeTrde; only ProcA
        // changes, from "1" to "2".
        assertEquals("2", rows("Orde", "CeTrde", ceTrde).single().s("ProcA"))
    }

    @Test
    fun mageCListsLedgerAndMageC2EditAndMageC3RowsAndExcelAreKept() {
        // Page 1 is the ledger, queried by company and user through two autocomplete fields.
        admin(1)
        val comNm = v<AppCompatAutoCompleteTextView>(incdA, R.id.mageCComNm)
        // Both autocompletes must have adapters before a selection can be made through their item
        // click listeners.
        StandIn.waitFor { comNm.adapter != null && v<AppCompatAutoCompleteTextView>(incdA, R.id.mageCUserNm).adapter != null }
        // 목록에서 기업을 고른 것처럼 (Robolectric 의 필터는 글자 그대로 넘겨 MageC_AdptA2 가 못 받는다)
        comNm.setText("대한물산", false)
        // Position 0 with null views stands for choosing the first suggestion; the company chosen
        // here has CeCom "2", as the assertions below expect.
        comNm.onItemClickListener.onItemClick(null, null, 0, 0)
        v<Button>(incdA, R.id.mageCButtonA).performClick()
        // The ledger shows every Trad row for the chosen company.
        StandIn.waitFor { count(incdA, R.id.mageCRecyclerView) == rows("Trad", "CeCom", "2").size }
        // Sorted by DateR descending as strings, which matches the list order when the dates share
        // one fixed-width format.
        assertEquals(rows("Trad", "CeCom", "2").sortedByDescending { it.s("DateR") }.map { it.s("UserNm") }, shown(incdA, R.id.mageCRecyclerView, R.id.mageCANm))
        // 다른 행을 고르면 앞서 고른 행은 지워진다
        assertEquals(listOf(true, false), tap(incdA, R.id.mageCRecyclerView, 0, R.id.mageCDateR).take(2))
        assertEquals(listOf(false, true), tap(incdA, R.id.mageCRecyclerView, 1, R.id.mageCDateR).take(2))
        // Each of the two taps above started a MageC2; the first open consumes the one for row 0,
        // and the second returns the screen for row 1.
        val c2 = open(incdA, MageC2::class.java).let { open(incdA, MageC2::class.java) } as MageC2
        val ceOrde = c2.intent.getStringExtra("CeOrde")!!
        // gubun is filled once the screen's data has loaded; editing earlier could be overwritten
        // by the reply.
        StandIn.waitFor { c2.gubun.isNotEmpty() }
        v<EditText>(c2, R.id.mageC2SockA).setText("40")
        v<Button>(c2, R.id.mageC2ButtonA).performClick()
        yes(c2)
        StandIn.waitFor { c2.isFinishing }
        // The saved row keeps the new quantity and a sumCost recomputed from it; for example, with
        // CostA "2500", sumCost must be "100000".
        rows("Trad", "CeOrde", ceOrde).single().let { assertEquals("40", it.s("SockA")); assertEquals((40 * it.s("CostA").toLong()).toString(), it.s("sumCost")) }
        // 다른 행은 삭제
        tap(incdA, R.id.mageCRecyclerView, 0, R.id.mageCDateR)
        val c2B = open(incdA, MageC2::class.java)
        val deleted = c2B.intent.getStringExtra("CeOrde")!!
        v<Button>(c2B, R.id.mageC2ButtonB).performClick()
        yes(c2B)
        StandIn.waitFor { c2B.isFinishing }
        // An empty list shows that deleting removed every Trad row with that CeOrde.
        assertEquals(listOf<JsonObject>(), rows("Trad", "CeOrde", deleted))

        // 엑셀 두 행 + 직접 한 행 등록
        v<Button>(incdA, R.id.mageCButtonB).performClick()
        val c3 = open(incdA, MageC3::class.java) as MageC3
        // The entry screen starts with one blank row.
        StandIn.waitFor { c3.dataList.size == 1 }
        // Button B asks for a file; the picker's start for result is answered below with the
        // workbook's URI.
        v<Button>(c3, R.id.mageC3ButtonB).performClick()
        val xls = File.createTempFile("mage", ".xls")
        HSSFWorkbook().apply {
            createSheet().apply {
                // First row is a header; numbers are written as numeric cells and text as string
                // cells, as a spreadsheet saved by hand would hold them.
                listOf(listOf("성명", "수량", "단가", "구분"), listOf("박지훈", 5.0, 2500.0, "매도"), listOf("김민수", 7.0, 2500.0, "매수")).forEachIndexed { i, cells ->
                    createRow(i).apply { cells.forEachIndexed { j, c -> if (c is Double) createCell(j).setCellValue(c) else createCell(j).setCellValue(c as String) } }
                }
            }
            // The workbook is written to a temp file so that a file URI can be handed back as the
            // picker's result.
            xls.outputStream().use { write(it) }
        }
        val pickFile = shadowOf(c3).nextStartedActivityForResult
        shadowOf(c3).receiveResult(pickFile.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(xls)))
        // The two data rows replace the blank starting row; the header row is not shown.
        StandIn.waitFor { list(c3, R.id.mageC3RecyclerView).childCount == 2 }
        // Button A adds one blank row for entry by hand.
        v<Button>(c3, R.id.mageC3ButtonA).performClick()
        StandIn.waitFor { list(c3, R.id.mageC3RecyclerView).childCount == 3 }
        list(c3, R.id.mageC3RecyclerView).getChildAt(2).let { row ->
            row.findViewById<AppCompatAutoCompleteTextView>(R.id.mageC3ItemUserNm).apply { setText("이영희", false); onItemClickListener.onItemClick(null, null, 0, 0) }
            row.findViewById<EditText>(R.id.mageC3ItemSockA).setText("3")
        }
        val before = rows("Trad", "CeCom", "2").size
        v<Button>(c3, R.id.mageC3ButtonC).performClick()
        StandIn.waitFor { c3.isFinishing }
        // Assumes new Trad rows are appended at the end of the table, so whatever follows the
        // earlier count is what this save added.
        val added = rows("Trad", "CeCom", "2").drop(before)
        // Each entry reads as user, CeUser, SockA, DSecA; the third row was given a quantity by
        // hand and still gets the same DSecA text as the second row.
        assertEquals(listOf("박지훈 3 5 매도", "김민수 1 7 매수", "이영희 2 3 매수"), added.map { "${it.s("UserNm")} ${it.s("CeUser")} ${it.s("SockA")} ${it.s("DSecA")}" })
        // Every added row, the hand-entered one included, takes the unit price 2500 and the
        // company chosen on the ledger page.
        assertTrue(added.all { it.s("CostA") == "2500" && it.s("ComNm") == "대한물산" })
        // 다시 조회하면 MageC 에 보인다
        v<Button>(incdA, R.id.mageCButtonA).performClick()
        // Querying again shows exactly the three rows just added.
        StandIn.waitFor { count(incdA, R.id.mageCRecyclerView) == before + 3 }
    }

    @Test
    fun mageDSavesWhatIsReadBack() {
        // Page 2 saves a company's figures for a month.
        admin(2)
        StandIn.waitFor { sent("H13") }
        pick(v(incdA, R.id.mageDSpinnerViewA), 1)
        pick(v(incdA, R.id.mageDSpinnerViewC), 2)
        // Typed with a thousands separator; the saved CostA below is "1000", so the comma is
        // removed before saving.
        v<EditText>(incdA, R.id.mageDCostA).setText("1,000")
        v<EditText>(incdA, R.id.mageDCostJ).setText("30")
        v<Button>(incdA, R.id.mageDButtonA).performClick()
        yes(incdA)
        // The row saved for these picks is expected under DateR of the current year followed by
        // "06".
        val dateR = Calendar.getInstance().get(Calendar.YEAR).toString() + "06"
        StandIn.waitFor { rows("Fina", "DateR", dateR).isNotEmpty() }
        rows("Fina", "DateR", dateR).single().let {
            // CostB was left empty and is saved as "0".
            assertEquals(listOf("2", "대한물산", "1", "1000", "0", "30"), listOf("CeCom", "ComNm", "DSecA", "CostA", "CostB", "CostJ").map { k -> it.s(k) })
        }
        // Picking position 0 clears the form, and picking the same month again reloads the saved
        // value from the server.
        pick(v(incdA, R.id.mageDSpinnerViewC), 0)
        StandIn.waitFor { v<EditText>(incdA, R.id.mageDCostA).text.isEmpty() }
        pick(v(incdA, R.id.mageDSpinnerViewC), 2)
        StandIn.waitFor { v<EditText>(incdA, R.id.mageDCostA).text.toString() == "1000" }
    }

    @Test
    fun mageEListsRecordsSelectsOneRowAndSavesNewAndEdited() {
        // Page 3 lists price records for a company and saves new or edited ones.
        admin(3)
        StandIn.waitFor { sent("H15") }
        pick(v(incdA, R.id.mageESpinnerViewA), 1)
        // Expected in the list's order, which is newest DateY first.
        val records = rows("Prce", "CeCom", "2").sortedByDescending { it.s("DateY") }
        val id = R.id.mageERecyclerView
        // 처음 회사의 목록이 아니라 고른 회사의 목록이 올 때까지
        StandIn.waitFor { count(incdA, id) == records.size && (list(incdA, id).adapter as MageE_AdptA).currentList[0].comNm == records[0].s("ComNm") }
        assertEquals(listOf(true, false), tap(incdA, id, 0, R.id.mageEItem1).take(2))
        // Selecting a row copies its values into the form.
        assertEquals(records[0].s("CostA"), v<EditText>(incdA, R.id.mageECostA).text.toString())
        // 고른 행을 다시 누르면 풀리고, 다른 행을 고르면 앞의 행은 지워진다
        assertEquals(listOf(false, false), tap(incdA, id, 0, R.id.mageEItem1).take(2))
        assertEquals("", v<EditText>(incdA, R.id.mageECostA).text.toString())
        tap(incdA, id, 0, R.id.mageEItem1)
        assertEquals(listOf(false, true), tap(incdA, id, 1, R.id.mageEItem1).take(2))
        // Ends with no row selected, so the save below inserts a new record instead of editing
        // one.
        tap(incdA, id, 1, R.id.mageEItem1)

        v<EditText>(incdA, R.id.mageECostA).setText("2300")
        v<EditText>(incdA, R.id.mageEDateY).setText("2025/01/02")
        v<Button>(incdA, R.id.mageEButtonA).performClick()
        StandIn.waitFor { count(incdA, id) == records.size + 1 }
        val new = rows("Prce", "DateY", "2025/01/02").single()
        assertEquals(listOf("2", "대한물산", "2300"), listOf(new.s("CeCom"), new.s("ComNm"), new.s("CostA")))
        // The new record sorts first by DateY, so row 0 is the one edited here.
        tap(incdA, id, 0, R.id.mageEItem1)
        v<EditText>(incdA, R.id.mageECostB).setText("70")
        v<Button>(incdA, R.id.mageEButtonA).performClick()
        StandIn.waitFor { rows("Prce", "CePrce", new.s("CePrce")).single().s("CostB") == "70" }
        // The edit changed an existing row in place; the table grew only by the one inserted
        // record.
        assertEquals(records.size + 1, rows("Prce", "CeCom", "2").size)
    }

    @Test
    fun mageFSavesYearlyValueReadBackWithH03() {
        // Page 4 holds one value per year, read back with H03.
        admin(4)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val value = v<EditText>(incdA, R.id.mageFEditTextA)
        StandIn.waitFor { sent("H03") }
        // year - 2024 is the spinner position the test expects to show 2024, whose seeded value is
        // 5000000.
        pick(v(incdA, R.id.mageFSpinnerViewB), year - 2024)
        StandIn.waitFor { value.text.toString() == "5000000" }
        value.setText("777")
        v<Button>(incdA, R.id.mageFButtonA).performClick()
        // Saving updates the Valu row for 2024 rather than adding one, since single() would fail
        // on two.
        StandIn.waitFor { rows("Valu", "DateR", "2024").single().s("CostA") == "777" }
        // Position 0 empties the field; choosing 2024 again must reload the saved value from the
        // server.
        pick(v(incdA, R.id.mageFSpinnerViewB), 0)
        StandIn.waitFor { value.text.isEmpty() }
        pick(v(incdA, R.id.mageFSpinnerViewB), year - 2024)
        StandIn.waitFor { value.text.toString() == "777" }
    }

    @Test
    fun mageGListsCompaniesAndMageG2TheHoldersOfTheOneTapped() {
        // Page 5 lists one row per entry of the Shrh table.
        admin(5)
        StandIn.waitFor { count(incdA, R.id.mageGRecyclerView) == StandIn.server.tables["Shrh"]!!.size() }
        // The second row is expected to be the company whose CeCom is "2", since its holders are
        // the ones checked below.
        list(incdA, R.id.mageGRecyclerView).getChildAt(1).performClick()
        val g2 = open(incdA, MageG2::class.java)
        val holders = rows("Shrh2", "CeCom", "2")
        StandIn.waitFor { count(g2, R.id.mageG2RecyclerView) == holders.size }
        assertEquals("대한물산", v<TextView>(g2, R.id.mageG2ComNm).text.toString())
        // Holders are shown in the table's own order.
        assertEquals(holders.map { it.s("UserNm") }, shown(g2, R.id.mageG2RecyclerView, R.id.mageG2Item1UserNm))
    }
}
