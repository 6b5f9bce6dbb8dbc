/*
 * Shows the stored records of one company beside a form that either edits the picked record or
 * creates a new one. H01 loads the companies, and picking a company sends H15. initRecyclerView
 * then rebuilds the list with nothing picked. selected links the list and the form: formInit sets
 * it, and the save button sends H17 when it is set and H16 when it is null.
 */
package com.ixdetec.stocksystem.stok.mage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.mage.adpt.MageE_AdptA
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V1
import com.ixdetec.stocksystem.stok.mage.gson.MageE_V2

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

// 배당, 주가 기록: 기업별 목록, 행을 고르면 수정 / 안 고르면 새로 등록
class MageE : Fragment() {

    val classTag = "MageE"

    var mCeCom = ""
    var mComNm = ""
    var comList = arrayListOf<MageE_V2>()
    /**
     * One entry per row, each set to 0 whenever the list is rebuilt, and handed to the adapter.
     */
    val selectCheckList = arrayListOf<Int>()
    // 고른 행 (없으면 새 기록)
    var selected: MageE_V1? = null

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageE, view, response, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mage_e, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        view.findViewById<RecyclerView>(R.id.mageERecyclerView).layoutManager = LinearLayoutManager(requireActivity())

        view.findViewById<NiceSpinner>(R.id.mageESpinnerViewA).setOnSpinnerItemSelectedListener { _, _, position, _ ->
            mCeCom = comList[position].CeCom
            mComNm = comList[position].ComNm
            Okhp.networkData(this, view, callback, "H15")
        }

        view.findViewById<Button>(R.id.mageEButtonA).setOnClickListener {
            if (mCeCom == "") return@setOnClickListener
            Okhp.networkData(this, view, callback, if (selected == null) "H16" else "H17")
        }

        // 기업 목록
        Okhp.networkData(this, view, callback, "H01")
    }

    // 기록 목록 표시 (고른 행 없음)
    fun initRecyclerView(list: ArrayList<MageE_V1>) {
        selectCheckList.clear()
        // Every row starts unmarked. formInit(null) also resets selected, so the save button
        // creates a new record until a row is picked.
        list.forEach { _ -> selectCheckList.add(0) }
        formInit(null)
        val adapter = MageE_AdptA(selectCheckList)
        adapter.setOnClickListener(object : MageE_AdptA.MageEClickListener {
            override fun setOnClickListener(data: MageE_V1, selected: Int) {
                // The adapter passes 1 for a newly picked row; any other value clears the form and
                // returns it to new-record mode.
                formInit(if (selected == 1) data else null)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mageERecyclerView).adapter = adapter
        adapter.submitList(list)
    }

    // 고른 행으로 입력칸을 채우거나 비운다
    fun formInit(data: MageE_V1?) {
        selected = data
        val view = requireView()
        view.findViewById<EditText>(R.id.mageECostA).setText(data?.costA ?: "")
        view.findViewById<EditText>(R.id.mageECostB).setText(data?.costB ?: "")
        view.findViewById<EditText>(R.id.mageEDateB).setText(data?.dateB ?: "")
        view.findViewById<EditText>(R.id.mageEDateY).setText(data?.dateY ?: "")
    }
}
