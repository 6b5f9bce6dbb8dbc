/*
 * Lets the user pick a year and type a salary, then stores it in a JSON list of AnualB_V1 records
 * kept by Sson.anualSalyList and shows that list in a RecyclerView. On creation the list is drawn,
 * the year spinner is filled and preset to the current year, and the save button is wired. Saving
 * reads the stored JSON, updates or appends the record for the selected year, writes the JSON back
 * and redraws the list. The stored string is the only state these steps share.
 */
package com.ixdetec.stocksystem.saly.anual

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.saly.anual.adpt.AnualB_AdptA
import com.ixdetec.stocksystem.saly.anual.gson.AnualB_V1
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.angmarch.views.NiceSpinner

class AnualB : Fragment() {

    val classTag = "NoneB"
    /**
     * Year selected in the spinner, as a string; initDate sets it to the first entry, so the
     * button has a year even before the user picks one.
     */
    var mDateR = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.anual_b, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view : View){
        recyclerViewInit(view)
        initDate(view)
        initButtonClickListener(view)
    }

    private fun initButtonClickListener(view : View){
        view.findViewById<Button>(R.id.anualBButtonA).apply {
            setOnClickListener {
                // A stored value of "[]" or an empty string gives an empty list instead of being
                // parsed.
                val temp: ArrayList<AnualB_V1> = if(Sson.anualSalyList(requireActivity()) != "[]" && Sson.anualSalyList(requireActivity()) != "") {
                    Gson().fromJson(Sson.anualSalyList(requireActivity()), object : TypeToken<List<AnualB_V1>>() {}.type)
                } else
                    arrayListOf()

                var flag = false
                // Every record with the selected year gets the new salary; a new record is
                // appended only when none matched.
                for(item in temp){
                    if(mDateR == item.dateR) {
                        item.salaryA = view.findViewById<EditText>(R.id.anualBValueA).text.toString()
                        flag = true
                    }
                }
                if(!flag)
                    temp.add(AnualB_V1(mDateR, view.findViewById<EditText>(R.id.anualBValueA).text.toString()))
                Sson.anualSalyList(requireActivity(),Gson().toJson(temp))
                recyclerViewInit(view)
            }
        }
    }

    private fun initDate(view : View){
        // Holds 48 years, from the current year Y down to Y - 47, newest first, so index 0 is the
        // current year.
        var temp = arrayListOf<String>()
        val date = Func.getDate("yyyyMMdd")
        val mYear  = date.substring(0, 4).toInt()
        if((mYear - 47)<=mYear) {
            for(item in (mYear downTo mYear - 47)) {
               temp.add(item.toString())
            }
        }

        view.findViewById<NiceSpinner>(R.id.anualBNiceSpinner).apply {
            attachDataSource(temp)
            selectedIndex = 0
            mDateR = temp[0]
            setOnSpinnerItemSelectedListener { _, _, i, _ -> mDateR = temp[i] }
        }
    }

    private fun recyclerViewInit(view : View){
        if(Sson.anualSalyList(requireActivity()) != "[]" && Sson.anualSalyList(requireActivity()) != "") {
            val temp: ArrayList<AnualB_V1> = Gson().fromJson(
                Sson.anualSalyList(requireActivity()),
                object : TypeToken<List<AnualB_V1>>() {}.type
            )
            // An empty parsed list leaves the RecyclerView as it was, with no new adapter set.
            if (temp.size == 0) return

            // A fresh adapter and layout manager are attached on every call, so each save replaces
            // the whole displayed list.
            val adapter = AnualB_AdptA()
            val pLinearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.anualBRecyclerViewA).layoutManager = pLinearLayoutManager
            view.findViewById<RecyclerView>(R.id.anualBRecyclerViewA).adapter = adapter
            adapter.submitList(temp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { super.onActivityResult(requestCode, resultCode, data) }

    private val callback : Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) = Func.callbackFail(activity, classTag, e)
        override fun onResponse(call: Call, response: Response) = Okhp.onModeResponse(this@AnualB , view, response, this)
    }
}
