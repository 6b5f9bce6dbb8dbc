/*
 * Lists table A records with procA 2 from SaveData and keeps each row's fileNm in step with local
 * broadcasts. onCreateView runs init, which hands the activity's loading layout to Glba, wires the
 * new-entry button, builds the list and registers the receiver. The adapter and the receiver share
 * the fragment-level list. The receiver finds rows by ceDest and notifies the adapter at the same
 * index, and it is unregistered in onDestroy.
 */
package com.ixdetec.stocksystem.dure.trde

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeC_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeC : Fragment() {

    val classTag = "TrdeC"

    /**
     * The same instance is submitted to the adapter, so list indices equal adapter positions,
     * which the receiver relies on.
     */
    val list = ArrayList<Trde_V1>()

    /**
     * Assigned in initRecyclerView once at least one row with procA 2 exists.
     */
    lateinit var adapter: TrdeC_AdptA

    private val mBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent
            ) {
                // A missing CeDest reads as 0 and a missing FileNm becomes an empty string. Every
                // row with a matching ceDest is updated, not just the first. On an empty list the
                // range 0..-1 runs no iterations.
                val ceDest = intent.getIntExtra("CeDest", 0)
                var fileNm = intent.getStringExtra("FileNm")
                if (fileNm == null) {
                    fileNm =  ""
                }

                for(it in 0 .. list.size - 1) {
                    if (list[it].ceDest == ceDest) {
                        list[it].fileNm = fileNm
                        adapter.notifyItemChanged(it)
                    }
                }
            }
        }

    /**
     * Responses go to Okhp.onModeResponse with this fragment, its current view and this callback;
     * IOException failures go to Func.callbackFail.
     */
    private val callback: Callback =
        object : Callback {
            override fun onResponse(
                call: Call,
                response: Response
            ) {
                Okhp.onModeResponse(
                    this@TrdeC,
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
        val view: View = inflater.inflate(R.layout.trde_c, container, false)
        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View) {

        // The loading layout is looked up in the host activity, so that activity's layout must
        // contain loadingLayout.
        Glba.setLoadingBarLayout(requireActivity().findViewById<FrameLayout>(R.id.loadingLayout))

        buttonClickListener(view)

        initRecyclerView(view)

        initBroadCast()
    }

    private fun initBroadCast() {

        // Listens for local broadcasts with the action FileData; the matching unregister call is
        // in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mBroadcastReceiver, IntentFilter("FileData"));

    }

    private fun initRecyclerView(view: View) {

        // TableA 에 procA 에 사용중인 2번 상태데이터가 있는지 없는지를 판단한후 조건을 만족하는 아이템만 추가한다.
        var isNotExistProcA = true
        // A single row with procA 2 is enough to show the list; the scan continues over all rows
        // either way.
        SaveData.tableAListA.forEach {
            if (it.procA == 2) {
                isNotExistProcA = false
            }
        }


        // TableA 에 procA 가 2 인 데이터가 하나도 없을때 RecyclerView 를 Gone 처리해준다
        if (isNotExistProcA) {
            // RecyclerView 보이지 않게 처리 (데이터 없을 때)
            view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).visibility = View.GONE

            // 거래내역이 없습니다를 보여주기
            view.findViewById<LinearLayout>(R.id.trdeCEmptyLayout).visibility = View.VISIBLE

            return
        } else {

            // RecyclerView 보이게 처리
            view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).visibility = View.VISIBLE

            // 거래내역이 없습니다를 가리기
            view.findViewById<LinearLayout>(R.id.trdeCEmptyLayout).visibility = View.GONE

        }


        // 리사이클러뷰 레이아웃 매니저 설정 및 어댑터 설정
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).layoutManager =
            layoutManager

        adapter = TrdeC_AdptA()

        view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).adapter = adapter


        // 본 로직 (뷰가 다시 만들어져도 이 fragment 의 list 는 남아 있으므로 먼저 비운다)
        list.clear()
        // The fields copied here include fileNm, the only one the receiver later changes.
        SaveData.tableAListA.forEach {
            if (it.procA == 2) {
                list.add(
                    Trde_V1(
                        it.ceDest,
                        it.ceCom,
                        it.ambNm,
                        it.ceUser,
                        it.userNm,
                        it.procA,
                        it.prceA,
                        it.rateA,
                        it.rateB,
                        it.fileNm,
                        it.dateA,
                        it.dateB,
                        it.dateR
                    )
                )
            }
        }


        // 이 구문은 "이거 되는지 체크 요망함" 리사이클러뷰에 같은 decoration 이 여러번 추가되는 것을 방지하기 위함이다
        if (view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).itemDecorationCount == 1) {
            view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).removeItemDecorationAt(0)
        }


        // 첫번째 아이템 맨위에 padding , 마지막 아이템에 padding 을 넣어준다
        view.findViewById<RecyclerView>(R.id.trdeCRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)

                // With 2 items, position 0 gets 16dp on top and position 1 gets 100dp at the
                // bottom; a single item gets both. The size is read from list at layout time.
                if (position == 0 && list.size != 1) {
                    // 첫 번째 아이템에 대해서 패딩 추가
                    outRect.top = Func.dpToPx(requireContext(), 16)
                } else if (position == list.size - 1 && list.size == 1) {
                    // 데이터가 하나일 때 패딩 추가
                    outRect.top = Func.dpToPx(requireContext(), 16)
                    outRect.bottom = Func.dpToPx(requireContext(), 100)

                } else if (position == list.size - 1 && list.size != 1) {
                    // 마지막 아이템에 패딩 추가
                    outRect.bottom = Func.dpToPx(requireContext(), 100)
                }
            }

        })

        adapter.submitList(list)
    }

    private fun buttonClickListener(view: View) {

        view.findViewById<LinearLayout>(R.id.trdeCNewButton).setOnClickListener {
            // Opens TrdeC4a through Func.startNewActivity.
            Func.startNewActivity(requireContext(), Intent(requireContext(), TrdeC4a::class.java))
        }

    }

    /**
     * Only forwards to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the receiver from editing list and notifying the adapter after the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mBroadcastReceiver);

    }


}
