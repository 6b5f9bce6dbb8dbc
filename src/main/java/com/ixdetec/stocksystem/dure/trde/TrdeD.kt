/*
 * Shows each SaveData.tableBListA entry whose procA is 2 in a RecyclerView, paired with its
 * matching tableBListB entries and a remaining amount. When no such entry exists, an empty layout
 * is shown instead. onCreateView inflates the layout and runs init. init registers the activity's
 * loading layout with Glba, wires the new-item button to open TrdeD4a and builds the list once
 * from the shared SaveData lists. This fragment never rebuilds the list, so SaveData changes
 * appear only when the view is created again. An OkHttp callback passes failures to
 * Func.callbackFail and responses to Okhp.onModeResponse.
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
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.trde.adpt.TrdeD_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD2_V1
import com.ixdetec.stocksystem.dure.trde.gson.TrdeD_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeD : Fragment() {
    val classTag = "TrdeD"



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.trde_d, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)

        return view
    }

    private fun init(view: View) {
        // The view is looked up on the host activity rather than on this fragment's view, so it
        // comes from the activity layout.
        Glba.setLoadingBarLayout(requireActivity().findViewById(R.id.loadingLayout))
        buttonClickListener(view)
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        // Scans for any entry with procA 2. With none, including an empty list where 0..-1 is an
        // empty range, the empty layout shows and no layout manager or adapter is set.
        var emptyCeLoan = true
        for(i in 0..(SaveData.tableBListA.size-1)) {
            if(SaveData.tableBListA.get(i).procA == 2)
                emptyCeLoan = false
        }
        if(emptyCeLoan){
            view.findViewById<RecyclerView>(R.id.trdeDRecyclerView).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.trdeDEmptyLayout).visibility = View.VISIBLE
            return
        } else {
            view.findViewById<RecyclerView>(R.id.trdeDRecyclerView).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.trdeDEmptyLayout).visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(this.context,
            LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.trdeDRecyclerView).layoutManager = linearLayoutManager
        val trdeDAdptA = TrdeD_AdptA()
        view.findViewById<RecyclerView>(R.id.trdeDRecyclerView).adapter = trdeDAdptA

        val list = ArrayList<TrdeD_V1>()
        for(i in 0..(SaveData.tableBListA.size-1)){
            if(SaveData.tableBListA.get(i).procA == 2){
                // For each such entry, the tableBListB rows with procA 2 and the same ceLoan
                // become the nested list, and their payA values are summed. The eighth argument
                // below is prceA minus that sum: prceA 1000000 with payA 300000 and 200000 gives
                // 500000.
                val listA = ArrayList<TrdeD2_V1>()
                var allPay = 0
                for(j in 0..(SaveData.tableBListB.size-1))
                    if(SaveData.tableBListB.get(j).procA == 2 &&
                        SaveData.tableBListA.get(i).ceLoan == SaveData.tableBListB.get(j).ceLoan) {
                        listA.add(TrdeD2_V1(
                            SaveData.tableBListB.get(j).dateA, SaveData.tableBListB.get(j).payA,
                            SaveData.tableBListB.get(j).payB, SaveData.tableBListB.get(j).procA
                        ))
                        allPay += SaveData.tableBListB.get(j).payA
                    }
                list.add(TrdeD_V1(SaveData.tableBListA.get(i).ceLoan, SaveData.tableBListA.get(i).ceCom,
                    SaveData.tableBListA.get(i).ambNm, SaveData.tableBListA.get(i).ceUser, SaveData.tableBListA.get(i).userNm,
                    SaveData.tableBListA.get(i).procA, SaveData.tableBListA.get(i).prceA, SaveData.tableBListA.get(i).prceA-allPay,
                    SaveData.tableBListA.get(i).rateA, SaveData.tableBListA.get(i).noteA, SaveData.tableBListA.get(i).noteB,
                    SaveData.tableBListA.get(i).noteC, SaveData.tableBListA.get(i).dateA, SaveData.tableBListA.get(i).dateB,
                    SaveData.tableBListA.get(i).dateR, listA))
            }
        }
        // Offsets use list.size from this build. With one item, position 0 skips the first branch,
        // which needs more than one item, and gets 16dp top and 100dp bottom. With several items,
        // the first gets 16dp top, the last gets 100dp bottom, and the middle items get none.
        view.findViewById<RecyclerView>(R.id.trdeDRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position : Int = parent.getChildAdapterPosition(view)
                if(position == 0 && list.size != 1)
                    outRect.top = Func.dpToPx(requireContext(), 16)
                else if(position == list.size -1 && list.size == 1){
                    outRect.top = Func.dpToPx(requireContext(), 16)
                    outRect.bottom = Func.dpToPx(requireContext(), 100)
                } else if(position == list.size -1 && list.size != 1){
                    outRect.bottom = Func.dpToPx(requireContext(), 100)
                }
            }
        })

        trdeDAdptA.submitList(list)
    }

    private fun buttonClickListener(view: View) {
        view.findViewById<LinearLayout>(R.id.trdeDNewButton).setOnClickListener {
            Func.startNewActivity(requireContext(),
                Intent(requireContext(), TrdeD4a :: class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Passes itself as the last argument to Okhp.onModeResponse, together with this fragment and
     * view. view is null when the fragment currently has no view.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TrdeD, view, response, this)
        }
    }
}
