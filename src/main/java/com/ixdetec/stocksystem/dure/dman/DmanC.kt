/*
 * Admin list of loans. onResume clears both loan lists in SaveData and requests N04 (loans) and
 * N04_2 (repayments) through one shared callback. initRecyclerView joins the two lists to compute
 * each loan's remaining amount and submits the rows to the adapter. isInitA and isInitB are
 * cleared at the end of each build.
 */
package com.ixdetec.stocksystem.dure.dman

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
import com.ixdetec.stocksystem.dure.dman.adpt.DmanC_AdptA
import com.ixdetec.stocksystem.dure.dman.gson.DmanC_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 빌린돈 목록 (관리자). N04 빌린돈, N04_2 상환내역을 받아 남은 금액(PrceB)과 함께 보여준다.
 */
class DmanC : Fragment()
{
    val classTag = "DmanC"

    // 두 요청이 같은 callback 을 쓰므로 응답 순서는 정해져 있지 않다
    private val callback: Callback = object : Callback {
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanC, view, response, this)
        }
        override fun onFailure(call: Call, exception: IOException) {
            Func.callbackFail(activity, classTag, exception)
        }
    }
    lateinit var adapter: DmanC_AdptA
    lateinit var mView: View

    /**
     * This file only clears these flags, once a list has been built.
     */
    var isInitA: Boolean = false
    var isInitB: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The first build uses whatever SaveData holds at inflation time, which may be empty
        // before the N04 replies arrive.
        mView = inflater.inflate(R.layout.dman_c, container, false)
        Func.log(classTag, "onCreateView()")
        initRecyclerView()
        return mView
    }

    fun initData()
    {
        // Clearing before the requests means a rebuild that runs before both replies arrive shows
        // partial or empty data.
        SaveData.tableDListA.clear()
        SaveData.tableDListB.clear()

        Okhp.networkData(this, mView, callback, "N04")
        Okhp.networkData(this, mView, callback, "N04_2")
    }

    fun initRecyclerView()
    {
        // 남은 금액 = PrceA - 완료(procA 2)된 상환의 payA 합
        val sendDataList = arrayListOf<DmanC_V1>()
        // Nested scan over loans and repayments. For example, a loan with PrceA 1,000,000 and
        // completed repayments of 300,000 and 200,000 plus a pending one (procA 1) of 100,000 gets
        // a remaining amount of 500,000.
        for (i in SaveData.tableDListA) {
            var allPay = 0
            for (j in SaveData.tableDListB) {
                if (j.procA == 2 && j.ceLoan == i.ceLoan) allPay += j.payA
            }
            sendDataList.add(DmanC_V1(
                i.ceLoan, i.CeLPod, i.ceCom, i.ambNm, i.ceUser, i.userNm, i.procA, i.prceA, i.prceA - allPay,
                i.rateA, i.noteA, i.noteB, i.noteC, i.dateA, i.dateB, i.dateR
            ))
        }
        adapter = DmanC_AdptA()
        with(mView.findViewById<RecyclerView>(R.id.dmanCRecyclerView)) {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            // Removes the previous decoration, so repeated builds do not stack bottom spacing. It
            // only acts when exactly one decoration is present.
            if (itemDecorationCount == 1) removeItemDecorationAt(0)
            // The decoration is given the current row count.
            addItemDecoration(Func.BottomSpaceDecoration(requireContext(), sendDataList.size))
            // Qualified because inside with() the bare name adapter means the RecyclerView's own
            // property.
            adapter = this@DmanC.adapter
        }
        adapter.submitList(sendDataList)
        isInitA = false
        isInitB = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from an edit screen reloads both lists.
        initData()
    }
}
