/*
 * Shows order data fetched from the server through two requests, "D05" and "D07", both sent
 * through Okhp with one shared callback that passes every response to Okhp.onModeResponse. D05 is
 * sent from both onCreateView and onResume, so the first display requests it twice, while D07 is
 * requested only when the view is created.
 */
package com.ixdetec.stocksystem.stok.orde

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.orde.gson.OrdeD_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OrdeD : Fragment() {

    val classTag = "OrdeD"

    lateinit var mOrdeDV1 : OrdeD_V1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.orde_d, container, false)

        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View) {
        recyclerViewInit(view)
    }

    private fun recyclerViewInit(view: View) {
        Okhp.networkData(this@OrdeD, view, callback, "D05")
        Okhp.networkData(this@OrdeD, view, callback, "D07")
    }

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        // Passes the fragment's view, which is null before onCreateView returns or after the view
        // is destroyed.
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@OrdeD, view, response, this)
        }
    }

    override fun onResume() {
        super.onResume()
        // 탭이 보일 때마다 D05 (만들어진 뒤 다른 탭에서 낸 주문도 보이게), D07 은 처음만
        Okhp.networkData(this@OrdeD, view, callback, "D05")
    }

    /**
     * Item spacing for a RecyclerView: every item gets zero offset on all four sides, whatever its
     * adapter position.
     */
    class Decoration(context: Context): RecyclerView.ItemDecoration() {
        /**
         * Pixel sizes for 2 dp and 5 dp, converted with the context passed to the constructor.
         */
        private val size5 = Func.dpToPx(context, 2)
        private val size10 = Func.dpToPx(context, 5)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = 0
        }
    }

}
