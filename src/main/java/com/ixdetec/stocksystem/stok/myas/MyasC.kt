/*
 * Shows a filtered list of records fetched with the "B05" request and refreshes it when the user
 * changes the category or a date. Every response goes through the shared callback to
 * Okhp.onModeResponse together with this fragment. A selection on spinner B sets mDSecA, then runs
 * searchList over dataList and submits the result to adapter. searchList also copies the last kept
 * record's dateR into the first date picker. The adapter is lateinit, so it must be assigned
 * before any spinner B selection, or submitList throws UninitializedPropertyAccessException.
 */
package com.ixdetec.stocksystem.stok.myas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.myas.adpt.MyasC_AdptA
import com.ixdetec.stocksystem.stok.myas.gson.MyasC_V1

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

class MyasC : Fragment(){
    val classTag = this::class.java.simpleName
    var mDSecA = ""
    /**
     * Full unfiltered record set; searchList reads from it and never changes it, so each filter
     * starts from every record.
     */
    var dataList: ArrayList<MyasC_V1> = arrayListOf()
    val itemList = arrayListOf<String>()
    lateinit var adapter: MyasC_AdptA
    var mType = 1
    /**
     * Stays true until the first onResume, so the view's initial load from onCreateView is not
     * repeated.
     */
    private var firstCheck = true
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Connection and IO failures go to Func.callbackFail; only completed responses reach
            // onModeResponse.
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MyasC, view, response, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.myas_c, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view : View){
        recyclerViewInit(view)
        spinnerInit(view)
        datePickerInit(view)
    }

    private fun datePickerInit(view: View){
        Func.DatePickerCustom(
            requireActivity(),
            view.findViewById(R.id.myasCdatePickerFirst),
            view.findViewById(R.id.myasCDatePickerSecond)
        ).run {
            // Both pickers send the same "B06" request; the selectedDate argument is not passed
            // on.
            init("")
            setOnFirstClickListener(object : Func.DatePickerCustom.firstClickListener {
                override fun onFirstClickListener(selectedDate: String) {
                    Okhp.networkData( this@MyasC,view,callback,"B06")
                }
            })
            setOnSecondClickListener(object : Func.DatePickerCustom.secondClickListener {
                override fun onSecondClickListener(selectedDate: String) {
                    Okhp.networkData( this@MyasC,view,callback,"B06")
                }
            })
        }
    }

    private fun spinnerInit(view: View){
        view.findViewById<NiceSpinner>(R.id.myasCSpinnerViewB).setSelectedIndex(0)
        view.findViewById<NiceSpinner>(R.id.myasCSpinnerViewB).setOnSpinnerItemSelectedListener { parent, itemView, position, id ->
            mDSecA = requireActivity().resources.getStringArray(R.array.myasCList)[position]
            // The company filter is spinner A's displayed text, with the value 전체 meaning no
            // company filter.
            adapter.submitList(searchList(dataList, view.findViewById<NiceSpinner>(R.id.myasCSpinnerViewA)?.text.toString()))
        }
    }

    private fun recyclerViewInit(view: View?) {
        Okhp.networkData(this, view, callback, "B05")
    }

    fun searchList(info: ArrayList<MyasC_V1>, comNm: String): ArrayList<MyasC_V1> {
        val list = arrayListOf<MyasC_V1>()
        var last = ""
        info.forEach {
            // An empty or 전체 category matches every record. For example, with mDSecA = "X", only
            // records whose dSecA equals "X" go on to the company check.
            if (mDSecA == "" || mDSecA == "전체" || it.dSecA == mDSecA) {
                if(comNm == "전체") {
                    list.add(it)
                    // last keeps the dateR of the final matching record in list order, not the
                    // latest date.
                    last = it.dateR
                }
                else {
                    if (it.comNm == comNm) {
                        list.add(it)
                        last = it.dateR
                    }
                }
            }
        }
        Func.log("test!@!#","dateR : $last")
        if(last != ""){
            // Slashes become dots, so "x/y" is shown as "x.y". requireView() throws if this runs
            // when the fragment has no view.
            requireView().findViewById<EditText>(R.id.myasCdatePickerFirst)?.setText(last.replace("/", "."))
        }
        return list
    }

    override fun onResume() {
        super.onResume()
        if (firstCheck) {
            firstCheck = false
        } else {
            // A later resume, for example after returning to this page, reloads the "B05" data.
            Okhp.networkData(this,view,callback,"B05")
        }
    }
}
