/*
 * Screen for choosing a loan method, showing four fixed options in a single-choice list. The
 * confirm button takes the checked option, maps its Seq to an application screen and opens it with
 * the option title as "Title". This screen stays open underneath.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.SubActivity
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeD4B2_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD4_B2_V1

/**
 * 빌리는 방법 고르기. 고른 방법(Seq)의 신청 화면으로 Title 을 넘겨 이동한다.
 * 1: TrdeD4b, 2: TrdeD4c1 (한도 dureBaseA 202), 3: TrdeD4d1 (한도 조회 N08), 4: TrdeD4e1
 */
class TrdeD4b2 : SubActivity(TransitionMode.HORIZON) {
    val classTag = "TrdeD4b2"

    /**
     * The adapter holds the check position that the confirm button reads.
     */
    private val adapter = TrdeD4B2_AdptA()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trde_d_4_b_2)
        Func.log(classTag, "onCreate()")
        Func.backgroundFinishCheck(this, savedInstanceState)
        init()
    }

    private fun init() {
        Glba.setLoadingBarLayout(findViewById(R.id.loadingLayout))
        initRecyclerView()
        initButtonClick()
    }

    /**
     * The second option's limit is read from the session base value under 202 when the list is
     * built, and shown with commas.
     */
    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.trdeD4b2RecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        // 글자 중 <#RRGGBB>..</> 부분은 그 색으로 보인다 (TrdeD4B2_AdptA.setColorText)
        adapter.submitList(arrayListOf(
            TrdeD4_B2_V1(1, "간편 신청", "필요한돈과 받을 날만 정하면", "관리자가 <#1565C0>연락</>드려요", "신청 후 진행상황에서 확인"),
            TrdeD4_B2_V1(2, "소액 빌리기", "최대 <#1565C0>" + Func.numberCommaConverter(Sson.dureBaseA(this, 202)) + "원</>", "기간 최대 6개월", "입금받을 계좌만 있으면 돼요"),
            TrdeD4_B2_V1(3, "주식 담보로 빌리기", "가지고 있는 주식으로 <#1565C0>한도 조회</>", "기간 최대 12개월", "대출용도와 계좌를 적어요"),
            TrdeD4_B2_V1(4, "용도 정해 빌리기", "필요한 만큼 신청", "기간 최대 <#1565C0>24개월</>", "대출용도와 계좌를 적어요")
        ))
    }

    private fun initButtonClick() {
        findViewById<RelativeLayout>(R.id.trdeD4b2BackButton).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.trdeD4b2ButtonA).setOnClickListener {
            // checkPosition must be a valid index into currentList, otherwise this throws.
            val kind = adapter.currentList[adapter.checkPosition]
            // Seq values 1 to 3 are mapped explicitly; any other value, 4 included, opens
            // TrdeD4e1.
            val target = when (kind.Seq) {
                1 -> TrdeD4b::class.java
                2 -> TrdeD4c1::class.java
                3 -> TrdeD4d1::class.java
                else -> TrdeD4e1::class.java
            }
            val intent = Intent(this, target)
            intent.putExtra("Title", kind.title)
            // This screen is not finished, so going back from the application screen returns here.
            Func.startNewActivity(this, intent)
        }
    }
}
