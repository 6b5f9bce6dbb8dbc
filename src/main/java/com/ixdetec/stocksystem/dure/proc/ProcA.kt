/*
 * A fragment that loads its list with the "N06" request each time it resumes, and shows the
 * response in a RecyclerView. If the session flag read by Sson.procMsgPop is set and the host
 * activity's intent has refresh=true, it first clears the flag and shows a yes dialog. Once that
 * dialog returns RESULT_OK, it sends N06. Failures go to Func.callbackFail, and responses go to
 * Okhp.onModeResponse together with this fragment, its view and the callback. initRecyclerView
 * takes the root view and the list, and switches between the list and an empty layout.
 */
package com.ixdetec.stocksystem.dure.proc

import android.app.Activity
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
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.proc.adpt.ProcA_AdptA
import com.ixdetec.stocksystem.dure.proc.gson.ProcA_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ProcA : Fragment() {

    val classTag = "ProcA"

    /**
     * Set only when initRecyclerView gets a non-empty list, so it stays uninitialized after an
     * empty one.
     */
    lateinit var adapter: ProcA_AdptA

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.proc_a, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {

    }

    fun initRecyclerView(view:View, newList: ArrayList<ProcA_V1>) {
        // An empty list hides the RecyclerView and shows procAEmptyLayout, and it leaves the old
        // adapter and decoration in place.
        if (newList.isEmpty()) {
            view.findViewById<RecyclerView>(R.id.procARecyclerView).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.procAEmptyLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<RecyclerView>(R.id.procARecyclerView).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.procAEmptyLayout).visibility = View.GONE

            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.procARecyclerView).layoutManager = layoutManager

            // A new adapter is created on each call, so nothing from an earlier list stays.
            adapter = ProcA_AdptA()
            view.findViewById<RecyclerView>(R.id.procARecyclerView).adapter = adapter

            // Each call adds one decoration, and the insets of several decorations add up.
            // Removing the old one keeps the first row's gap at 16dp instead of 32dp after a
            // second call.
            if (view.findViewById<RecyclerView>(R.id.procARecyclerView).itemDecorationCount == 1) {
                view.findViewById<RecyclerView>(R.id.procARecyclerView).removeItemDecorationAt(0)
            }

            view.findViewById<RecyclerView>(R.id.procARecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only adapter position 0 gets a top offset, which adds space above the first
                    // row and leaves the rows below unchanged.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = Func.dpToPx(requireContext(), 16)
                    }
                }
            })

            adapter.submitList(newList)
        }
    }

    /**
     * N06 요청의 응답 및 실패 처리.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        // Passes itself along so the response handler can retry or chain with the same callback.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@ProcA, view, response, this)
        }
    }

    override fun onResume() {
        super.onResume()
        Func.log("test!@# 1", "Proc Poup check")
        if (Sson.procMsgPop(requireContext()) && requireActivity().intent.getBooleanExtra("refresh", false)) {
            // Clears the flag before the dialog opens, so the dialog shows once for each time the
            // flag is set. If the mTextA extra is missing, the dialog text becomes "null".
            Sson.procMsgPop(requireContext(), false)
            // The N06 request waits until this dialog returns.
            Func.startPopupYesDialog(this, Glba.requestCode_ProcA, requireActivity().intent.getStringExtra("mTextA").toString())
        } else {
            Okhp.networkData(requireActivity(), view, callback, "N06")
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            Glba.requestCode_ProcA -> {
                // A dialog closed with any other result sends no request from here.
                if (resultCode == Activity.RESULT_OK) {
                    Func.log("test!@# 2", "Proc Poup check")
                    Okhp.networkData(requireActivity(), view, callback, "N06")
                }
            }
        }
    }

}
