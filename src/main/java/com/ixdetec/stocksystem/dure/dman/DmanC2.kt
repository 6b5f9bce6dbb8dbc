/*
 * Shows one loan's details and its repayment rows, and links to the repayment list and to the next
 * entry screen. onCreate sets the layout and then calls init, which registers the loading bar,
 * fills the header and list via initTitle, and then wires the buttons. Every value comes either
 * from the launching Intent's extras or from SaveData.tableDListB filtered by the CeLoan extra, so
 * the caller must supply those extras and fill that table first. Missing int and float extras read
 * as 0, and missing strings as null.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.dman.adpt.DmanC2_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V4

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DmanC2 : SubActivity(TransitionMode.HORIZON) {

    val classTag = "DmanC2"

    /**
     * This is a field rather than a local because initTitle clears and refills it, so a repeated
     * call shows each matching row once instead of appending duplicates.
     */
    private val detailList = arrayListOf<Trde_V4>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dman_c_2)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initTitle()
        initButtonClick()
        datePickerInit()
    }

    private fun initButtonClick() {
        // 뒤로가기 버튼 세팅
        findViewById<RelativeLayout>(R.id.dmanC2BackButton).setOnClickListener {
            finish()
        }
        // 목록 추가버튼 세팅
        findViewById<LinearLayout>(R.id.DmanC2ButtonA).setOnClickListener {
            // Copies every loan extra this screen received to DmanC3 unchanged, with missing ints
            // passed on as 0 and RateA as 0F. This screen is then finished, so it is no longer in
            // the back stack.
            val intent = Intent(this, DmanC3::class.java)
            intent.putExtra("CeLoan", this.intent.getIntExtra("CeLoan", 0))
            intent.putExtra("CeLPod", this.intent.getIntExtra("CeLPod", 0))
            intent.putExtra("CeCom", this.intent.getIntExtra("CeCom", 0))
            intent.putExtra("AmbNm", this.intent.getStringExtra("AmbNm"))
            intent.putExtra("CeUser", this.intent.getIntExtra("CeUser", 0))
            intent.putExtra("UserNm", this.intent.getStringExtra("UserNm"))
            intent.putExtra("ProcA", this.intent.getIntExtra("ProcA", 0))
            intent.putExtra("PrceA", this.intent.getIntExtra("PrceA", 0))
            intent.putExtra("PrceB", this.intent.getIntExtra("PrceB", 0))
            intent.putExtra("RateA", this.intent.getFloatExtra("RateA", 0F))
            intent.putExtra("NoteA", this.intent.getStringExtra("NoteA"))
            intent.putExtra("NoteB", this.intent.getStringExtra("NoteB"))
            intent.putExtra("NoteC", this.intent.getStringExtra("NoteC"))
            intent.putExtra("DateA", this.intent.getStringExtra("DateA"))
            intent.putExtra("DateB", this.intent.getStringExtra("DateB"))
            intent.putExtra("DateR", this.intent.getStringExtra("DateR"))
            Func.startNewActivity(this, intent)
            finish()
        }
        // 대여목록 상세보기
        findViewById<View>(R.id.dmanC2BoxA).setOnClickListener {
            detailClickListener()
        }
    }

    private fun detailClickListener() {
        // Only CeLoan is passed, and DmanC2b rebuilds its own rows from SaveData by that id.
        // Unlike the add button, this handler does not finish the current screen.
        val intent = Intent(this, DmanC2b::class.java)
        intent.putExtra("CeLoan", this.intent.getIntExtra("CeLoan", 0))
        Func.startNewActivity(this, intent)
    }

    private fun initTitle() {

        // 상환목록 내역 생성
        detailList.clear()
        // Keeps the rows whose ceLoan equals the CeLoan extra and copies eight fields into Trde_V4
        // in that order. For example, with CeLoan 12 and table rows whose ceLoan values are 12, 7
        // and 12, the list gets two entries in table order. A missing extra reads as 0 and matches
        // rows whose ceLoan is 0.
        for (v in SaveData.tableDListB) {
            if (intent.getIntExtra("CeLoan", 0) == v.ceLoan) {
                detailList.add(
                    Trde_V4(
                        v.seq, v.ceLoan, v.procA, v.payA, v.payB, v.dSecA, v.dateA, v.dateR
                    )
                )
            }
        }

        findViewById<TextView>(R.id.dmanC2AmbNm).text = intent.getStringExtra("AmbNm")
        findViewById<TextView>(R.id.dmanC2UserNm).text = intent.getStringExtra("UserNm")
        // PrceA and PrceB are formatted through numberCommaConverter, and PrceB is shown in the
        // view named PrceC.
        findViewById<TextView>(R.id.dmanC2PrceA).text =
            Func.numberCommaConverter(intent.getIntExtra("PrceA", 0))
        // RateA is read as a float with a 0F default, the same way it is forwarded to DmanC3.
        findViewById<TextView>(R.id.dmanC2RateA).text =
            Func.numberCommaConverter(intent.getFloatExtra("RateA", 0F))
        findViewById<TextView>(R.id.dmanC2NoteA).text = intent.getStringExtra("NoteA")
        findViewById<TextView>(R.id.dmanC2NoteB).text = intent.getStringExtra("NoteB")
        findViewById<TextView>(R.id.dmanC2NoteC).text = intent.getStringExtra("NoteC")
        findViewById<TextView>(R.id.dmanC2DateA).text = intent.getStringExtra("DateA")
        findViewById<TextView>(R.id.dmanC2DateB).text = intent.getStringExtra("DateB")
        findViewById<TextView>(R.id.dmanC2PrceC).text =
            Func.numberCommaConverter(intent.getIntExtra("PrceB", 0))

        // 대여상세목록
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dmanC2RecyclerView).layoutManager = manager

        val adapter = DmanC2_AdptA()
        findViewById<RecyclerView>(R.id.dmanC2RecyclerView).adapter = adapter

        // 아이템 구분선 + 데이터 세팅
        if (findViewById<RecyclerView>(R.id.dmanC2RecyclerView).itemDecorationCount == 1) {
            findViewById<RecyclerView>(R.id.dmanC2RecyclerView).removeItemDecorationAt(0)
        }

        findViewById<RecyclerView>(R.id.dmanC2RecyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the item at adapter position 0 gets a top inset of 1.5dp converted to
                // pixels. The base call leaves other items at zero offsets, so this adds space
                // above the list rather than between rows.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = Func.dpToPx(
                        this@DmanC2, 1.5f
                    ) // dpToPx()는 dp를 계산해서 픽셀로 바꾸는 함수
                }
            }
        })

        // The filtered rows go to the adapter last, after the layout manager and decoration are in
        // place.
        adapter.submitList(detailList)
    }

    private fun datePickerInit() {
    }

    /**
     * Failures go to Func.callbackFail with this screen's tag. Responses are passed to
     * Okhp.onModeResponse together with this callback object itself.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // callbackFail 함수를 실행하는 부분
            Func.callbackFail(this@DmanC2, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(
                this@DmanC2, null, response, this
            )
        }
    }
}
