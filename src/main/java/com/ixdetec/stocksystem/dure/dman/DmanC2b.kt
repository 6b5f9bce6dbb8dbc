/*
 * Lists one loan's repayments, lets the user pick a row, and opens screens to edit the picked row
 * or add a new one. On every onResume it requests "N04_2" through Okhp.networkData with callback,
 * and responses are handed to Okhp.onModeResponse. initTitle rebuilds the list from
 * SaveData.tableDListB filtered by the CeLoan extra. The adapter's click listener stores the
 * picked row's seq in clickSeq, which the edit button then reads.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.dman.adpt.DmanC2b_AdptA
import com.ixdetec.stocksystem.dure.dman.gson.DmanC2_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DmanC2b : SubActivity(TransitionMode.HORIZON) {

    val classTag = "DmanC2b"

    /**
     * Holds the seq of the last tapped row, where 0 means nothing is picked, so a row whose seq is
     * 0 cannot be sent to the edit screen. The value is not reset when initTitle rebuilds the
     * list.
     */
    var clickSeq: Int = 0

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // callbackFail 함수를 실행하는 부분
            Func.callbackFail(this@DmanC2b, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(
                this@DmanC2b, null, response, this
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_c_2_b)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initButtonClick()
        datePickerInit()
    }

    private fun initButtonClick() {
        // 뒤로가기 버튼 세팅
        findViewById<RelativeLayout>(R.id.dmanC2bBackButton).setOnClickListener {
            finish()
        }
        // 아이템 클릭(수정버튼) 버튼 세팅
        findViewById<LinearLayout>(R.id.DmanC2bButtonA).setOnClickListener {
            // With no row picked, a yes-only popup is shown and nothing opens. Otherwise DmanC2c
            // receives only the Seq; tapping the row with seq 5 and then this button sends Seq 5.
            if (clickSeq == 0) {
                Func.startPopupYesDialog(this, 0, "수정하실 상환내역을 선택해주세요.")
                return@setOnClickListener
            } else {
                val intent = Intent(this, DmanC2c::class.java)
                intent.putExtra("Seq", clickSeq)
                Func.startNewActivity(this, intent)
            }
        }
        // 아이템 추가 버튼 세팅
        findViewById<LinearLayout>(R.id.DmanC2bButtonB).setOnClickListener {
            // Adding needs only the loan id, so DmanC2d gets CeLoan as received, or 0 if it is
            // absent.
            val intent = Intent(this, DmanC2d::class.java)
            intent.putExtra("CeLoan", this.intent.getIntExtra("CeLoan", 0))
            Func.startNewActivity(this, intent)
        }
    }

    /**
     * Builds DmanC2_V1 rows from the current SaveData table each time it runs, so calling it again
     * after the table changes refreshes the list. A new adapter is created on every call, and the
     * click listener is set on that new adapter.
     */
    fun initTitle() {

        // 상환목록 내역 생성
        val detailList = arrayListOf<DmanC2_V1>()
        // Uses the same CeLoan filter as the loan detail screen but keeps only seq, ceLoan, dateA,
        // payA and payB.
        for (v in SaveData.tableDListB) {
            if (v.ceLoan == intent.getIntExtra("CeLoan", 0)) {
                detailList.add(
                    DmanC2_V1(
                        v.seq, v.ceLoan, v.dateA, v.payA, v.payB
                    )
                )
            }
        }

        // 상환상세목록
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dmanC2bRecyclerView).layoutManager = manager

        val adapter = DmanC2b_AdptA()
        findViewById<RecyclerView>(R.id.dmanC2bRecyclerView).adapter = adapter

        // 아이템 구분선 + 데이터 세팅
        if (findViewById<RecyclerView>(R.id.dmanC2bRecyclerView).itemDecorationCount == 1) {
            findViewById<RecyclerView>(R.id.dmanC2bRecyclerView).removeItemDecorationAt(0)
        }

        findViewById<RecyclerView>(R.id.dmanC2bRecyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = Func.dpToPx(
                        this@DmanC2b, 1.5f
                    ) // dpToPx()는 dp를 계산해서 픽셀로 바꾸는 함수
                }
            }
        })

        // 선택된 아이템 처리(clickSeq)
        adapter.setDmanC2BClickListener(object : DmanC2b_AdptA.DmanC2BClickListener {
            // This listener only stores the seq; the edit button checks it later.
            override fun onClick(data: DmanC2_V1) {
                clickSeq = data.seq
            }
        })

        adapter.submitList(detailList)
    }

    /**
     * Runs on first display and again on each return from DmanC2c or DmanC2d, so the data is
     * requested again after an edit or an addition.
     */
    override fun onResume() {
        super.onResume()
        // 진입할때마다 서버에서 정보를 받아와야한다.
        Okhp.networkData(this, null, callback, "N04_2")
    }

    private fun datePickerInit() {
    }

}
