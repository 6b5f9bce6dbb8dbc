/*
 * Tests the admin payroll upload end to end. A ledger workbook is written to a temporary file and
 * handed to the admin's payroll tab through a faked file-picker result. The tab shows the ledger
 * as a name list and a field list, and the upload button sends it. A member then logs in and must
 * see the uploaded figures on the pay slip and in the annual table. A second test repeats the
 * upload with an .xlsx workbook and checks that the same names appear and the same number of
 * entries is stored.
 */
package com.ixdetec.stocksystem.saly

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.StandIn
import com.ixdetec.stocksystem.acoe.IncdB
import com.ixdetec.stocksystem.acoe.LognA
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pay.PayB
import com.ixdetec.stocksystem.saly.pay.PayC
import com.ixdetec.stocksystem.saly.pman.PmanB
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PmanBTest {
    @Before
    fun reset() { StandIn.reset() }

    /** 급여대장: 제목 한 줄, 제목행, 사원 두 명 (입사일자는 글자 또는 날짜 칸). */
    private fun ledger(book: Workbook = HSSFWorkbook(), suffix: String = ".xls"): Uri {
        val sheet = book.createSheet()
        sheet.createRow(0).createCell(0).setCellValue("급여대장")
        val titles = listOf("성명", "주민등록번호", "입사일자", "기본급", "식대", "지급합계", "소득세", "공제합계", "차인지급액")
        val head = sheet.createRow(1)
        titles.forEachIndexed { i, title -> head.createCell(i).setCellValue(title) }
        val dateStyle = book.createCellStyle().apply { dataFormat = book.creationHelper.createDataFormat().getFormat("yyyy-mm-dd") }
        // y is the person index: it picks the sheet row (y + 2, below the title row and the header
        // row) and adds 1,000 per person to every amount. So the second person's basic pay is
        // 2,501,000.
        for ((y, person) in listOf(listOf("김민수", "900101-1******"), listOf("이영희", "850505-2******")).withIndex()) {
            val row = sheet.createRow(y + 2)
            row.createCell(0).setCellValue(person[0])
            row.createCell(1).setCellValue(person[1])
            // The first start date is a text cell, and the second is a real date cell with a date
            // format. The text cell is expected as typed, and the date cell in slash form.
            if (y == 0) row.createCell(2).setCellValue("2019-03-04")
            else row.createCell(2).apply { setCellValue(SimpleDateFormat("yyyy-MM-dd").parse("2015-07-01")); cellStyle = dateStyle }
            // The six amounts fill columns 3 to 8, matching the titles from 기본급 to 차인지급액.
            listOf(2500000, 100000, 2600000, 50000, 50000, 2550000).forEachIndexed { i, v -> row.createCell(i + 3).setCellValue(v + y * 1000.0) }
        }
        val file = File.createTempFile("ledger", suffix)
        // use closes the stream after the workbook is written, so the file is complete before its
        // Uri is returned.
        file.outputStream().use { book.write(it) }
        return Uri.fromFile(file)
    }

    /** The admin's payroll tab with the [ledger] picked by 엑셀 파일 선택. */
    private fun upload(ledger: Uri): Pair<IncdB, View> {
        val admin = payMenu(StandIn.login("admin", "1234")).get()
        // Opens the fourth tab, then waits until a PmanB with a view exists among the activity's
        // or child managers' fragments.
        admin.findViewById<View>(R.id.incdBTab4Layout).performClick()
        StandIn.waitFor { admin.fragments.any { it is PmanB && it.view != null } }
        val view = admin.fragment<PmanB>().requireView()
        view.findViewById<View>(R.id.pmanBButtonA).performClick()
        // Skips other started activities until the GET_CONTENT picker, then answers it with the
        // ledger Uri as if that file had been chosen.
        val pick = generateSequence { shadowOf(admin).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        shadowOf(admin).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(ledger))
        return admin to view
    }

    @Test
    fun rowsAnAdminUploadsShowDecodedAndTotalledInTheMembersSlipAndAnnualTable() {
        val today = SimpleDateFormat("yyyy.MM.dd").format(Date())
        val (admin, view) = upload(ledger())
        // The upload date shown is today's date in dotted form.
        assertEquals(today, view.findViewById<TextView>(R.id.pmanBDateR).text.toString())
        assertEquals(listOf("성명", "김민수", "이영희"), rows(view.findViewById(R.id.pmanBRecyclerViewA)))
        assertEquals(listOf("주민등록번호 900101-1****** 850505-2******", "입사일자 2019-03-04 2015/07/01", "기본급 2,500,000 2,501,000"),
            rows(view.findViewById(R.id.pmanBRecyclerViewB)).take(3))

        view.findViewById<View>(R.id.pmanBButtonB).performClick()
        val popup = started(admin, CommonYesDialog::class.java)
        // The result dialog's title carries today's date and the count 12, and the server's pay
        // table must then hold 24 entries.
        assertEquals("$today 급여 12건을 올렸습니다.", popup.getStringExtra("titleText"))
        assertEquals(24, StandIn.server.tables["pay"]!!.size())
        admin.findViewById<View>(R.id.menuLogOutButton).performClick()
        started(admin, LognA::class.java)
        // Drains the admin's remaining started activities before the member logs in.
        while (shadowOf(admin).nextStartedActivity != null) Unit

        // The member's slip shows the amounts of the y == 0 row, with no 1,000 offset.
        val member = payMenu(StandIn.login("member", "1234")).get()
        val payB = member.fragment<PayB>().requireView()
        StandIn.waitFor { payB.findViewById<RecyclerView>(R.id.payBRecyclerViewB).adapter != null }
        assertEquals(listOf("기본급 2,500,000", "식대 100,000") + List(13) { "" } + "지급합계 2,600,000", rows(payB.findViewById(R.id.payBRecyclerViewA)))
        assertEquals(listOf("소득세 50,000") + List(19) { "" } + listOf("공제합계 50,000", "차인지급액 2,550,000"), rows(payB.findViewById(R.id.payBRecyclerViewB)))

        // The annual table gets its own wait, separate from the slip's wait.
        StandIn.waitFor { member.fragment<PayC>().view?.findViewById<RecyclerView>(R.id.payCRecyclerViewB)?.adapter != null }
        val payC = member.fragment<PayC>().requireView()
        assertEquals(listOf("항목", "기본급", "식대", "지급합계", "소득세", "공제합계", "차인지급액"), rows(payC.findViewById(R.id.payCRecyclerViewA)))
        // Its single column is the upload date followed by that row's six amounts, in the order of
        // the item list on the left.
        assertEquals(listOf("$today 2,500,000 100,000 2,600,000 50,000 50,000 2,550,000"), rows(payC.findViewById(R.id.payCRecyclerViewB)))
    }

    @Test
    fun anXlsxLedgerUploadsAsTheXlsOne() {
        val (_, view) = upload(ledger(XSSFWorkbook(), ".xlsx"))
        assertEquals(listOf("성명", "김민수", "이영희"), rows(view.findViewById(R.id.pmanBRecyclerViewA)))
        view.findViewById<View>(R.id.pmanBButtonB).performClick()
        // Here the test only waits for the pay table to reach 24 entries, so the .xlsx path is
        // checked to store as many entries as the .xls one.
        StandIn.waitFor { StandIn.server.tables["pay"]!!.size() == 24 }
    }
}
