/*
 * Loads a payroll ledger from a spreadsheet the user picks, shows it as a two-part table and
 * uploads it. Picking goes through ACTION_GET_CONTENT and onActivityResult into readExcel.
 * readExcel finds the header row, fills uploadList with one encrypted row per employee and pay
 * column, and draws the table. The upload button then stamps the chosen payment date on every row,
 * sets mDateR and mDateB, and sends request L02 with the shared callback. uploadList is replaced
 * on each read, so an upload sends the rows of the last file read.
 */
package com.ixdetec.stocksystem.saly.pman

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pman.adpt.PmanB_AdptB
import com.ixdetec.stocksystem.saly.pman.adpt.PmanB_AdptC
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V2
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V6
import com.ixdetec.stocksystem.saly.pman.gson.PmanB_V7
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.WorkbookFactory

// ################################################################################################
// # > 급여관리 : 엑셀 급여대장 불러오기 + 급여 업로드
// ################################################################################################

class PmanB : Fragment() {

    val classTag = "PmanB"

    // 지급일(yyyy.MM.dd) / 귀속년도(yyyy)
    var mDateR = ""
    var mDateB = ""

    // 업로드할 급여 행 (금액은 사원의 주민번호+입사일로 암호화)
    var uploadList = ArrayList<PmanB_V7>()

    /**
     * Shared by all requests from this fragment; failures go to Func.callbackFail, and responses
     * go to Okhp.onModeResponse with this fragment and its view.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@PmanB, view, response, this)    // 통신 콜백 처리
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.pman_b, container, false)
        Func.log(classTag, "onCreateView()")
        init(rootView)
        return rootView
    }

    private fun init(view: View) {
        // The loading overlay lives in the host activity, so it is looked up there rather than in
        // this fragment's layout.
        Glba.loadingBarLayout = requireActivity().findViewById(R.id.loadingLayout)
        // 지급일 (오늘 날짜로 시작)
        Func.DatePickerCustom(requireActivity(), view.findViewById<TextView>(R.id.pmanBDateR)).init("")
        initButtonClickListener(view)
    }

    private fun initButtonClickListener(view: View) {
        // 엑셀 파일 선택
        view.findViewById<Button>(R.id.pmanBButtonA).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is allowed, so whatever file is picked is handed to WorkbookFactory in
            // readExcel.
            intent.type = "*/*"
            startActivityForResult(intent, Glba.pickFromExel)
        }

        // 급여 업로드
        view.findViewById<Button>(R.id.pmanBButtonB).setOnClickListener {
            // An empty list means no file was read yet or the file had no rows with a name.
            if (uploadList.size == 0) {
                popUp("엑셀 파일을 먼저 선택해주세요.")
            } else {
                mDateR = view.findViewById<TextView>(R.id.pmanBDateR).text.toString()
                // The first four characters of the payment date are taken as the year, which
                // relies on the picker text starting with yyyy.
                mDateB = mDateR.substring(0, 4)
                // DateR is stamped here rather than at read time, since the date can change after
                // the file was picked.
                for (item in uploadList) item.DateR = mDateR
                Okhp.networkFormData(this, view, callback, "L02")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs readExcel only for this picker's request code, a confirmed pick and a non-null URI.
        if (requestCode == Glba.pickFromExel && resultCode == Activity.RESULT_OK && data?.data != null) {
            readExcel(data.data!!)
        }
    }

    // 엑셀 읽기: keyListA 또는 keyListB 를 모두 가진 행이 제목행, 그 아래 행이 사원별 급여
    private fun readExcel(uri: Uri) {
        // Only the first sheet is used; use closes the stream right after the workbook is built.
        val sheet = requireActivity().contentResolver.openInputStream(uri)!!.use { WorkbookFactory.create(it) }.getSheetAt(0)

        // 제목행 찾기 (열 위치 X, 행 위치 Y)
        var keyList = Glba.keyListA
        val titleList = ArrayList<PmanB_V2>()
        for (row in sheet) {
            val texts = row.map { cellText(it) }
            // Each row picks keyListA when it holds all of its names and keyListB otherwise. The
            // first row holding every name of its chosen list is the header, and its non-blank
            // cells become titleList entries with column X and row Y.
            keyList = if (texts.containsAll(Glba.keyListA)) Glba.keyListA else Glba.keyListB
            if (texts.containsAll(keyList)) {
                for (cell in row) if (cellText(cell) != "")
                    titleList.add(PmanB_V2(cell.columnIndex.toString(), cellText(cell), cell.columnIndex, row.rowNum))
                break
            }
        }
        // No header row was found; the message lists keyListA's names only.
        if (titleList.size == 0) {
            popUp("급여대장의 제목행(${Glba.keyListA.joinToString()})을 찾을 수 없습니다.")
            return
        }
        // The first three entries of the chosen key set are taken as the name, resident number and
        // join date columns, so the iteration order of that set matters.
        val nameX = titleList.first { it.AcntNm == keyList.elementAt(0) }.X
        val juminX = titleList.first { it.AcntNm == keyList.elementAt(1) }.X
        val dateAX = titleList.first { it.AcntNm == keyList.elementAt(2) }.X
        // 성명 외의 열은 표에, 키 외의 열은 급여 항목으로 (지급합계 열까지 지급 "1", 그 뒤는 공제 "2")
        val columnList = titleList.filter { it.X != nameX }
        val payList = titleList.filter { it.AcntNm !in keyList }
        val dSecAList = ArrayList<String>()
        // Columns up to and including the one whose title contains 지급합계 are marked 1, the rest 2;
        // titles 기본급, 수당, 지급합계, 소득세 give 1, 1, 1, 2.
        var dSecA = "1"
        for (title in payList) {
            dSecAList.add(dSecA)
            if (title.AcntNm.contains("지급합계")) dSecA = "2"
        }

        // The left table starts with the name header, followed by one cell per employee.
        val nameList = arrayListOf(PmanB_V6(keyList.elementAt(0)))
        val data = ArrayList<ArrayList<String>>()
        uploadList = ArrayList()
        // Rows below the header through the last row are read; missing rows and rows with a blank
        // name are skipped.
        for (y in titleList[0].Y + 1..sheet.lastRowNum) {
            val row = sheet.getRow(y) ?: continue
            val userNm = cellText(row.getCell(nameX))
            if (userNm == "") continue
            val jumin = cellText(row.getCell(juminX))
            // Dashes and dots become slashes, so a date typed as text takes the same yyyy/MM/dd
            // form cellText gives real date cells before it is used as an encryption input.
            val dateA = cellText(row.getCell(dateAX)).replace("-", "/").replace(".", "/")
            nameList.add(PmanB_V6(userNm))
            data.add(ArrayList(columnList.map { cellText(row.getCell(it.X)) }))
            // One upload row per pay column and employee, so 3 employees with 4 pay columns give
            // 12 rows. mDateR here is the value from the last upload or empty, and is overwritten
            // before sending.
            for ((i, title) in payList.withIndex()) {
                val value = Func.nullCheck(cellText(row.getCell(title.X)))
                uploadList.add(PmanB_V7(dSecAList[i], userNm, jumin, dateA, title.CeAcnt, title.AcntNm,
                    Func.encryption(jumin, dateA, value), mDateR))
            }
        }

        // 표 그리기: 왼쪽 성명 열 + 항목별 열 (행렬 교환)
        val columns = Func.conversionMatrix(data, ArrayList(columnList.map { it.AcntNm }))
        val adapterC = PmanB_AdptC()
        requireView().findViewById<RecyclerView>(R.id.pmanBRecyclerViewA).apply {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = adapterC
        }
        adapterC.submitList(nameList)
        val adapterB = PmanB_AdptB()
        requireView().findViewById<RecyclerView>(R.id.pmanBRecyclerViewB).apply {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = adapterB
        }
        // Each column becomes its own list of cells for the horizontal list.
        adapterB.submitList(ArrayList(columns.map { column -> ArrayList(column.map { PmanB_V6(it) }) }))
    }

    // 칸의 값을 글자로 (숫자는 소수점 없이, 날짜는 yyyy/MM/dd)
    private fun cellText(cell: Cell?): String {
        // Whole numbers lose the decimal part, so 1500000.0 becomes 1500000 while 12.5 stays.
        // Dates use the slash form, and anything else becomes trimmed text.
        return when (val value = Func.getValueFromCell(cell)) {
            is Double -> if (value % 1 == 0.0) value.toLong().toString() else value.toString()
            is Date -> SimpleDateFormat("yyyy/MM/dd", Locale.KOREA).format(value)
            else -> value.toString().trim()
        }
    }

    private fun popUp(text: String) {
        val intent = Intent(requireActivity(), CommonYesDialog::class.java)
        intent.putExtra("titleText", text)
        Func.startPopupActivity(requireActivity(), intent)
    }
}
