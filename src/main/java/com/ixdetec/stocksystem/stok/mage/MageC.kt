/*
 * Searches the trade history by company, shareholder or both, and opens a registration screen for
 * a chosen company. Two lists requested at start, H01 and H07, back the autocomplete fields, and
 * picking an entry maps the shown name to its code in mCeCom or mCeUser. search turns those codes
 * into mType and one of three requests. initRecyclerView draws the result with a new adapter and a
 * fresh selectCheckList. After the first search, every onResume repeats it, so changes made on the
 * detail or registration screens show up.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.stok.mage.adpt.MageC_AdptA
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V2
import com.ixdetec.stocksystem.stok.mage.gson.MageC_V3

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// 거래내역: 기업, 주주로 조회 (행을 누르면 MageC2), 등록은 MageC3
class MageC : Fragment() {

    val classTag = "MageC"

    /**
     * Codes of the current choices; set only when an autocomplete entry is picked, and cleared by
     * search when its field is empty.
     */
    var mCeCom = ""
    var mCeUser = ""
    // 조회 종류 1: 기업+주주, 2: 주주, 3: 기업
    var mType = 3
    var comList = arrayListOf<MageC_V2>()
    var userList = arrayListOf<MageC_V1>()
    /**
     * Holds one 0 per result row; reset on each result and handed to the adapter.
     */
    val selectCheckList = arrayListOf<Int>()
    /**
     * Set by the first search that passes the checks; until then onResume sends nothing.
     */
    private var searched = false

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageC, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mage_c, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        view.findViewById<RecyclerView>(R.id.mageCRecyclerView).layoutManager = LinearLayoutManager(requireActivity())

        // 기업, 주주 자동완성 목록
        Okhp.networkData(this, view, callback, "H01")
        Okhp.networkData(this, view, callback, "H07")

        val comNm = view.findViewById<AppCompatAutoCompleteTextView>(R.id.mageCComNm)
        // Matches the field text against comList by name. When no name matches, mCeCom is cleared,
        // and typing a name without picking an entry leaves the earlier code in place.
        comNm.setOnItemClickListener { _, _, _, _ ->
            mCeCom = comList.firstOrNull { it.ComNm == comNm.text.toString() }?.CeCom ?: ""
        }
        val userNm = view.findViewById<AppCompatAutoCompleteTextView>(R.id.mageCUserNm)
        // Same mapping for shareholders through userList.
        userNm.setOnItemClickListener { _, _, _, _ ->
            mCeUser = userList.firstOrNull { it.userNm == userNm.text.toString() }?.ceUser ?: ""
        }

        view.findViewById<Button>(R.id.mageCButtonA).setOnClickListener {
            search(view)
        }
        view.findViewById<Button>(R.id.mageCButtonB).setOnClickListener {
            // 등록할 기업을 먼저 고른다
            if (mCeCom == "" || comNm.text.toString() == "") {
                Func.startPopupActivity(requireActivity(), Intent(requireActivity(), CommonYesDialog::class.java).apply {
                    putExtra("titleText", "기업을 선택해주세요.")
                })
                return@setOnClickListener
            }
            startActivity(Intent(requireActivity(), MageC3::class.java).apply {
                putExtra("CeCom", mCeCom)
                putExtra("ComNm", comNm.text.toString())
            })
        }
    }

    private fun search(view: View) {
        // 지운 칸은 조건에서 뺀다
        if (view.findViewById<AppCompatAutoCompleteTextView>(R.id.mageCComNm).text.toString() == "") mCeCom = ""
        if (view.findViewById<AppCompatAutoCompleteTextView>(R.id.mageCUserNm).text.toString() == "") mCeUser = ""
        if (mCeCom == "" && mCeUser == "") {
            Func.startPopupActivity(requireActivity(), Intent(requireActivity(), CommonYesDialog::class.java).apply {
                putExtra("titleText", "기업 또는 주주를 선택해주세요.")
            })
            return
        }
        // Both codes give 1 and H08, a shareholder alone gives 2 and H08_2, and a company alone
        // gives 3 and H08_3.
        mType = if (mCeCom != "" && mCeUser != "") 1 else if (mCeUser != "") 2 else 3
        searched = true
        Okhp.networkData(this, view, callback, when (mType) { 1 -> "H08"; 2 -> "H08_2"; else -> "H08_3" })
    }

    // 조회 결과 표시: 종류마다 어댑터를 새로 만든다
    fun initRecyclerView(list: ArrayList<MageC_V3>) {
        selectCheckList.clear()
        // Exactly one 0 per result row, so 5 rows give five zeros.
        list.forEach { _ -> selectCheckList.add(0) }
        // mType goes to the adapter with the list, so the adapter is told which kind of search
        // produced these rows.
        val adapter = MageC_AdptA(mType, selectCheckList)
        adapter.setOnMageCItemListener(object : MageC_AdptA.MageCItemClickListener {
            override fun clickListener(list: MageC_V3) {
                startActivity(Intent(requireActivity(), MageC2::class.java).apply {
                    putExtra("CeOrde", list.CeOrde)
                    putExtra("DateR", list.dateR)
                    putExtra("ComNm", list.comNm)
                    putExtra("UserNm", list.userNm)
                    putExtra("SockA", list.sockA)
                    putExtra("CostA", list.costA)
                    putExtra("DSecA", list.dSecA)
                })
            }
        })
        // A new adapter each time replaces the earlier one along with its state.
        requireView().findViewById<RecyclerView>(R.id.mageCRecyclerView).adapter = adapter
        adapter.submitList(list)
    }

    // MageC2, MageC3 에서 돌아오면 다시 조회
    override fun onResume() {
        super.onResume()
        // Repeats the search with the current field contents and codes.
        if (searched) search(requireView())
    }
}
