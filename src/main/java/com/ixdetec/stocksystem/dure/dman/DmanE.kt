/*
 * Admin list of all repayments. onResume requests N04 (loans) and N04_2 (repayments), and
 * initRecyclerView joins each repayment to its loan to show member details. Tapping a row opens
 * DmanC2b for that row's CeLoan.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.dman.adpt.DmanE_AdptA
import com.ixdetec.stocksystem.dure.dman.gson.DmanE_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 상환내역 전체 (관리자). N04 빌린돈과 N04_2 상환내역을 받아 상환 한 건마다 그 빌린돈의 회원과 함께 보여준다.
 * 한 건을 누르면 그 빌린돈의 상환내역(DmanC2b)으로 간다.
 */
class DmanE : Fragment()
{
    val classTag = "DmanE"

    private val callback: Callback = object : Callback {
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanE, view, response, this)
        }
        override fun onFailure(call: Call, exception: IOException) {
            Func.callbackFail(activity, classTag, exception)
        }
    }
    lateinit var mView: View

    var isInitA: Boolean = false
    var isInitB: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        mView = inflater.inflate(R.layout.dman_e, container, false)
        Func.log(classTag, "onCreateView()")
        // Builds from whatever SaveData holds at inflation time.
        initRecyclerView()
        return mView
    }

    fun initRecyclerView()
    {
        val list = arrayListOf<DmanE_V1>()
        // Rows keep the order of tableDListB. A repayment with no matching loan is skipped, and
        // when several loans share a ceLoan the first one supplies the member fields.
        for (j in SaveData.tableDListB) {
            val loan = SaveData.tableDListA.firstOrNull { it.ceLoan == j.ceLoan } ?: continue
            list.add(DmanE_V1(j.ceLoan, j.dateA, loan.ambNm, loan.userNm, loan.ceUser, loan.ceCom, j.payA, j.payB))
        }
        // A new adapter is created on each call, and the click listener is attached to it again.
        val adapter = DmanE_AdptA()
        with(mView.findViewById<RecyclerView>(R.id.dmanERecyclerView)) {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
        adapter.setOnClickListener(object : DmanE_AdptA.SetOnClickListener {
            override fun onClick(data: DmanE_V1) {
                val intent = Intent(requireContext(), DmanC2b::class.java)
                // Only CeLoan is passed on; DmanC2b has to find the rest itself.
                intent.putExtra("CeLoan", data.CeLoan)
                Func.startNewActivity(this@DmanE, intent)
            }
        })
        adapter.submitList(list)
        // Both flags are cleared once the list is submitted.
        isInitA = false
        isInitB = false
    }

    override fun onResume() {
        super.onResume()
        // Unlike DmanC, this does not clear the lists before requesting, so the previous rows
        // remain until the replies replace them.
        Okhp.networkData(this, mView, callback, "N04")
        Okhp.networkData(this, mView, callback, "N04_2")
    }
}
