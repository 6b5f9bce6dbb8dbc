/*
 * Builds a batch of transaction rows for one company and sends them in one H12 request. The rows
 * are typed in one at a time or loaded from the first sheet of a spreadsheet. On start, two
 * requests (H07, H09) go out, and recyclerViewInit builds the adapter only once userList and gubun
 * are both set. dataList holds the rows. Adding, removing and importing change it and then call
 * submit, which gives the adapter a copy and updates the row count. The add and import buttons do
 * nothing until the adapter exists.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.stok.mage.adpt.MageC3_AdptA2
import com.ixdetec.stocksystem.stok.mage.gson.MageC3_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V4

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.WorkbookFactory

// 거래내역 여러 건 등록 (직접 입력 또는 엑셀: 성명, 수량, 단가, 구분 열, 첫 줄은 제목)
class MageC3 : SubActivity(SubActivity.TransitionMode.HORIZON) {

    val classTag = "MageC3"

    var mCeCom = ""
    var mComNm = ""
    var userList: ArrayList<MageC_V1>? = null
    var gubun: ArrayList<MageC_V4>? = null
    val dataList = arrayListOf<MageC3_V1>()
    /**
     * Created only in recyclerViewInit, after gubun is known to be non-empty. So isInitialized
     * also tells the buttons that userList is set and gubun has at least one entry.
     */
    lateinit var adapter: MageC3_AdptA2

    /**
     * Shared by every request this screen sends: failures go to Func.callbackFail, and replies go
     * to Okhp.onModeResponse with this activity and the callback itself.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(this@MageC3, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageC3, null, response, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mage_c_3)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById<FrameLayout>(R.id.loadingLayout))

        mCeCom = intent.getStringExtra("CeCom") ?: ""
        mComNm = intent.getStringExtra("ComNm") ?: ""
        findViewById<TextView>(R.id.mageC3ComNm).text = mComNm
        findViewById<EditText>(R.id.mageC3DateR).setText(Func.getDate(Func.DatePattern.Slash))
        findViewById<RecyclerView>(R.id.mageC3RecyclerView).layoutManager = LinearLayoutManager(this)

        clickListener()

        // 주주 목록, 구분 목록
        Okhp.networkData(this, null, callback, "H07")
        Okhp.networkData(this, null, callback, "H09")
    }

    // 두 목록이 다 오면 첫 행으로 시작
    fun recyclerViewInit() {
        // Returns early until both lists exist and gubun has an entry, so calling it before then
        // does nothing. Every new row needs gubun[0].dSecA.
        val users = userList ?: return
        val kinds = gubun ?: return
        if (kinds.isEmpty()) return
        // The name field gets a dropdown of every userNm, and the type choice gets every DSecNm,
        // both in list order.
        adapter = MageC3_AdptA2(users, ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, users.map { it.userNm }),
            kinds, ArrayList(kinds.map { it.DSecNm }))
        adapter.setOnCancelListener(object : MageC3_AdptA2.OnCancelListener {
            override fun resetAfterCancel(position: Int) {
                // position is the adapter's row index. It matches dataList because submit always
                // passes the rows in dataList order.
                dataList.removeAt(position)
                submit()
            }
        })
        findViewById<RecyclerView>(R.id.mageC3RecyclerView).adapter = adapter
        // Starts with one blank row: no user (ceUser "0"), "0" in both number fields, and the type
        // of the first gubun entry.
        dataList.add(MageC3_V1("", "0", "0", "0", kinds[0].dSecA))
        submit()
    }

    private fun submit() {
        findViewById<TextView>(R.id.mageC3ViewPagerPage).text = "총 ${dataList.size}건"
        // 지운 뒤 남은 행의 위치가 바뀌므로 모두 다시 그린다
        adapter.submitList(ArrayList(dataList)) { adapter.notifyDataSetChanged() }
    }

    private fun clickListener() {
        findViewById<RelativeLayout>(R.id.mageC3BackButton).setOnClickListener {
            finish()
        }
        // 행 추가 (단가는 첫 행과 같게)
        findViewById<Button>(R.id.mageC3ButtonA).setOnClickListener {
            // Without an adapter there is nowhere to draw the row, and gubun may still be null.
            if (!::adapter.isInitialized) return@setOnClickListener
            currentFocus?.clearFocus()
            // The new row copies the first row's price, or "0" when no rows are left, for example
            // after every row was removed.
            dataList.add(MageC3_V1("", "0", "0", dataList.firstOrNull()?.costA ?: "0", gubun!![0].dSecA))
            submit()
        }
        // 엑셀 불러오기
        findViewById<Button>(R.id.mageC3ButtonB).setOnClickListener {
            // Import needs userList and gubun to match names and types; the adapter check
            // guarantees both are set.
            if (!::adapter.isInitialized) return@setOnClickListener
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            startActivityForResult(Intent.createChooser(intent, "엑셀 파일 선택"), Glba.pickFromExel)
        }
        // 등록
        findViewById<Button>(R.id.mageC3ButtonC).setOnClickListener {
            currentFocus?.clearFocus()
            // Nothing is sent if there are no rows, if any row has no matched user (ceUser "0" or
            // empty), or if any row's sockA is "0". An imported row whose name is not in userList
            // keeps ceUser "0", so it blocks the whole batch.
            if (dataList.isEmpty() || dataList.any { it.ceUser == "0" || it.ceUser == "" || Func.nullCheck(it.sockA) == "0" }) {
                Func.startPopupActivity(this, Intent(this, CommonYesDialog::class.java).apply {
                    putExtra("titleText", "입력 정보를 확인해주세요.")
                })
                return@setOnClickListener
            }
            Okhp.networkFormData(this, null, callback, "H12")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancelled picks and results without a file URI.
        if (requestCode != Glba.pickFromExel || resultCode != RESULT_OK || data?.data == null) return
        try {
            // use closes the stream when parsing ends. Any failure here, including a null stream
            // or an unreadable file, lands in the catch below and leaves dataList unchanged,
            // because dataList is cleared only after the whole sheet has been read.
            contentResolver.openInputStream(data.data!!)!!.use { stream ->
                val sheet = WorkbookFactory.create(stream).getSheetAt(0)
                val list = arrayListOf<MageC3_V1>()
                // Row 0 is the header, so reading starts at 1. A sheet with only a header gives an
                // empty range and an empty list, which still replaces the current rows.
                for (i in 1..sheet.lastRowNum) {
                    // Missing rows and rows with a blank name in column 0 are skipped.
                    val row = sheet.getRow(i) ?: continue
                    // cellText turns numeric cells into whole numbers by dropping the fraction:
                    // 1500.0 becomes "1500" and 12.7 becomes "12". Other values become trimmed
                    // text, and null becomes "".
                    val userNm = cellText(row.getCell(0))
                    if (userNm == "") continue
                    // Column 3 may hold either the type's name or its code; no match falls back to
                    // the first gubun entry.
                    val kind = cellText(row.getCell(3))
                    // The user is found by exact name, and the first match wins; an unknown name
                    // gives ceUser "0". Columns 1 and 2 pass through Func.replaceText before they
                    // are stored.
                    list.add(MageC3_V1(
                        userNm,
                        userList!!.firstOrNull { it.userNm == userNm }?.ceUser ?: "0",
                        Func.replaceText(cellText(row.getCell(1))),
                        Func.replaceText(cellText(row.getCell(2))),
                        (gubun!!.firstOrNull { it.DSecNm == kind || it.dSecA == kind } ?: gubun!![0]).dSecA
                    ))
                }
                dataList.clear()
                dataList.addAll(list)
                submit()
            }
        } catch (e: Exception) {
            Func.log(classTag, "엑셀 오류: ${e.message}")
            Func.startPopupActivity(this, Intent(this, CommonYesDialog::class.java).apply {
                putExtra("titleText", "엑셀 파일을 읽을 수 없습니다.")
            })
        }
    }

    // 숫자 칸은 소수점 없이
    private fun cellText(cell: Cell?): String = when (val value = Func.getValueFromCell(cell)) {
        is Double -> value.toLong().toString()
        else -> value?.toString()?.trim() ?: ""
    }
}
