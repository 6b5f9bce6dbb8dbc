/*
 * Builds one list of loan records from the shared SaveData tables and shows it in a RecyclerView,
 * or shows an empty-state layout instead. onCreateView inflates the layout and runs init, which
 * calls doN01. doN01 takes table B loans with procA 2, attaches their matching repayments and
 * remaining balance, and converts table A rows with procA 2. It then merges both, sorts them, adds
 * edge padding and submits the result to TrdeB_AdptA. SaveData is read only when the view is
 * created.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeB_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.TrdeB_V1
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeB_BackUp_original : Fragment() {

    val classTag = "TrdeB"

    /**
     * Responses go to Okhp.onModeResponse with this fragment, its current view (null while no view
     * exists) and this callback. IOException failures go to Func.callbackFail with the host
     * activity and classTag.
     */
    private val callback: Callback =
        object : Callback {
            override fun onResponse(
                call: Call,
                response: Response
            ) {
                Okhp.onModeResponse(
                    this@TrdeB_BackUp_original,
                    view,
                    response,
                    this
                )
            }

            override fun onFailure(
                call: Call,
                e: IOException
            ) {
                Func.callbackFail(
                    activity,
                    classTag,
                    e
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.trde_b_backup_original, container, false)
        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View) {
        doN01(view)
    }

    /**
     * The empty layout is shown only when both tableAListA and tableBListA are empty. If they hold
     * rows but none has procA 2, the list stays visible and receives an empty list.
     */
    fun doN01(view: View) {

        if (SaveData.tableAListA.isEmpty() && SaveData.tableBListA.isEmpty()) {

            // RecyclerView 보이지 않게 처리 (데이터 없을 때)
            view.findViewById<RecyclerView>(R.id.trdeBRecyclerView).visibility = View.GONE

            // 거래내역이 없습니다를 보여주기
            view.findViewById<LinearLayout>(R.id.trdeBEmptyLayout).visibility = View.VISIBLE

            return

        } else {

            // RecyclerView 보이게 처리
            view.findViewById<RecyclerView>(R.id.trdeBRecyclerView).visibility = View.VISIBLE

            // 거래내역이 없습니다를 가리기
            view.findViewById<LinearLayout>(R.id.trdeBEmptyLayout).visibility = View.GONE

        }

        // 리사이클러뷰 레이아웃 매니저 설정 및 어댑터 설정
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.trdeBRecyclerView).layoutManager = layoutManager

        val trdeBAdptA = TrdeB_AdptA()

        view.findViewById<RecyclerView>(R.id.trdeBRecyclerView).adapter = trdeBAdptA


        // 테이블_B 에서 procA 가 2 인 대출내역과 그 상환내역을 모은다
        val tableBFilteredList = ArrayList<TrdeB_V1>()
        // Running payA total for the current table B loan. It is set back to 0 after each loan, so
        // repayments never carry over to the next loan.
        var sumPayA = 0
        SaveData.tableBListA.forEach { tableB ->
            if (tableB.procA == 2) {

                val trdeD2List = ArrayList<TrdeD2_V1>()
                // A tableBListB row counts as a repayment only when its own procA is 2 and its
                // ceLoan equals the loan's ceLoan. Example: prceA 1000 with matching payA 300 and
                // 200 gives a balance of 500 and two repayment entries.
                SaveData.tableBListB.forEach { tableB2 ->
                    if (tableB2.procA == 2) {
                        if (tableB.ceLoan == tableB2.ceLoan) {

                            trdeD2List.add(
                                TrdeD2_V1(
                                    tableB2.dateA,
                                    tableB2.payA,
                                    tableB2.payB,
                                    tableB2.procA
                                )
                            )

                            sumPayA += tableB2.payA
                        }
                    }
                }

                // Table B entries put 0f where table A entries put rateB, carry the marker 2 and
                // include their repayment list.
                tableBFilteredList.add(
                    TrdeB_V1(
                        tableB.ceLoan,
                        tableB.ceCom,
                        tableB.ambNm,
                        tableB.ceUser,
                        tableB.userNm,
                        tableB.procA,
                        tableB.prceA,
                        // 잔액은 대출금에서 상환내역의 상환금(payA) 합계를 뺀 나머지
                        tableB.prceA - sumPayA,
                        tableB.rateA,
                        0f,
                        tableB.noteA,
                        tableB.noteB,
                        tableB.noteC,
                        tableB.dateA,
                        tableB.dateB,
                        tableB.dateR,
                        2,
                        trdeD2List
                    )
                )

                // 상환금 합계 초기화
                sumPayA = 0
            }
        }


        // 테이블_A 대출내역의 데이터만 임시리스트에 가져온다
        val tableAFilteredList = ArrayList<TrdeB_V1>()
        SaveData.tableAListA.forEach { tableA ->
            if (tableA.procA == 2) {
                // Table A entries use ceDest as the first field, a balance of 0 and the marker 1,
                // and pass no repayment list.
                tableAFilteredList.add(
                    TrdeB_V1(
                        tableA.ceDest,
                        tableA.ceCom,
                        tableA.ambNm,
                        tableA.ceUser,
                        tableA.userNm,
                        tableA.procA,
                        tableA.prceA,
                        0,
                        tableA.rateA,
                        tableA.rateB,
                        // 아래 3개 비워져있음
                        "",
                        "",
                        "",
                        tableA.dateA,
                        tableA.dateB,
                        tableA.dateR,
                        1
                    )
                )
            }
        }


        // 2개를 합친다
        val mergeList = ArrayList<TrdeB_V1>()
        // Table B entries go in before table A entries. Because sortedWith is stable, entries the
        // comparator treats as equal keep this order.
        mergeList.addAll(tableBFilteredList)
        mergeList.addAll(tableAFilteredList)


        // Reversing TrdeBV1DateBComparator gives the opposite of its order. The decoration sizes
        // its padding from this same mutable list that the adapter receives.
        val sortedArray = mergeList.sortedWith(TrdeBV1DateBComparator().reversed()).toMutableList()


        // 첫번째 아이템 맨위에 padding , 마지막 아이템에 padding 을 넣어준다
        view.findViewById<RecyclerView>(R.id.trdeBRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)

                // With 3 items, position 0 gets 16dp on top, position 2 gets 100dp at the bottom
                // and position 1 gets nothing. With exactly 1 item, that item gets both.
                if (position == 0 && sortedArray.size != 1) {
                    // 첫 번째 아이템에 대해서 패딩 추가
                    outRect.top = Func.dpToPx(requireContext(), 16)
                } else if (position == sortedArray.size - 1 && sortedArray.size == 1) {
                    // 데이터가 하나일 때 패딩 추가
                    outRect.top = Func.dpToPx(requireContext(), 16)
                    outRect.bottom = Func.dpToPx(requireContext(), 100)

                } else if (position == sortedArray.size - 1 && sortedArray.size != 1) {
                    // 마지막 아이템에 패딩 추가
                    outRect.bottom = Func.dpToPx(requireContext(), 100)
                }
            }

        })


        // 어댑터 데이터 제출
        trdeBAdptA.submitList(sortedArray)

    }

    /**
     * Only forwards to the superclass; no request code is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


}
