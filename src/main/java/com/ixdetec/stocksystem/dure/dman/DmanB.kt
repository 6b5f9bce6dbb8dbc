/*
 * Fragment that lists table C rows and fetches fresh data every time it resumes. onResume clears
 * both table C lists in SaveData and sends the N03 and N03_2 requests. Both responses go to
 * Okhp.onModeResponse with this fragment, its view and the same callback. initRecyclerView builds
 * a new adapter from whatever tableCListA holds when it runs, so it shows data only if the list
 * has been filled by then. A button opens DmanB4 for a result, which is only logged.
 */
package com.ixdetec.stocksystem.dure.dman

import android.content.Intent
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
import com.ixdetec.stocksystem.dure.dman.adpt.DmanB_AdptA
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DmanB : Fragment()
{
    val classTag = "DmanB"
    /**
     * One callback object handles both requests. On failure it passes the fragment's activity,
     * which is null if the fragment is no longer attached.
     */
    private val callback: Callback = object : Callback {
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@DmanB,view,response,this)
        }
        override fun onFailure(call: Call, exception : IOException) {
            Func.callbackFail(activity, classTag, exception)
        }
    }
    /**
     * Replaced by a new instance on every initRecyclerView call.
     */
    lateinit var adapter: DmanB_AdptA
    /**
     * Set in onCreateView. initData and initRecyclerView both read it, so calling either before
     * the view exists throws an uninitialized-property error.
     */
    lateinit var mView: View

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        mView = inflater.inflate(R.layout.dman_b, container, false)
        Func.log(classTag,"onCreateView()")
        init(mView)
        return mView
    }

    private fun init(view : View)
    {
        initRecyclerView()
        initButtonClickListener(view)
    }

    fun initData()
    {
        // Both lists are emptied before the requests go out, so a list rebuilt before the
        // responses arrive has no rows.
        SaveData.tableCListA.clear()
        SaveData.tableCListB.clear()

        Okhp.networkData(this,mView,callback,"N03")
        Okhp.networkData(this,mView,callback,"N03_2")
    }

    private fun initButtonClickListener(view:View)
    {
        view.findViewById<LinearLayout>(R.id.DmanBButtonB).setOnClickListener {
            // DmanB4's result is only logged in onActivityResult.
            startActivityForResult(Intent(requireContext(), DmanB4::class.java), Glba.requestCode_DmanB4)
        }
    }
    /**
     * initRecyclerView resets both flags to false. No other code in this class reads or sets them.
     */
    var isInitA:Boolean = false
    var isInitB:Boolean = false

    fun initRecyclerView()
    {
        // Copies each row field by field into new Trde_V1 objects, so the adapter's list is a
        // separate list from the shared SaveData one that initData clears.
        var sendDataList = arrayListOf<Trde_V1>()

        for (i in SaveData.tableCListA) {
            sendDataList.add(Trde_V1(
                i.ceDest,
                i.ceCom,
                i.ambNm,
                i.ceUser,
                i.userNm,
                i.procA,
                i.prceA,
                i.rateA,
                i.rateB,
                i.fileNm,
                i.dateA,
                i.dateB,
                i.dateR
            ))
        }
        adapter = DmanB_AdptA()
        with(mView) {
            findViewById<RecyclerView>(R.id.dmanBRecyclerView).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

            // Removes the decoration left by an earlier call, so only one decoration remains,
            // sized for the current row count.
            if (findViewById<RecyclerView>(R.id.dmanBRecyclerView).itemDecorationCount == 1) {
                findViewById<RecyclerView>(R.id.dmanBRecyclerView).removeItemDecorationAt(0)
            }
            findViewById<RecyclerView>(R.id.dmanBRecyclerView).addItemDecoration(Func.BottomSpaceDecoration(requireContext(),sendDataList.size))
            findViewById<RecyclerView>(R.id.dmanBRecyclerView).adapter = adapter
        }
        adapter.submitList(sendDataList)
        isInitA = false
        isInitB = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Func.log(
            classTag,
            "requestCode : $requestCode, resultCode : $resultCode"
        )
    }

    /**
     * Runs each time the fragment comes back to the foreground, including after DmanB4 closes, so
     * the data is requested again every time.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }
}
