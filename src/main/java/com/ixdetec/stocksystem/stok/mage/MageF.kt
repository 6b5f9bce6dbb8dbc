/*
 * A fragment that lets the user pick a year from a spinner and sends requests through Okhp, all
 * sharing one callback. On view creation it sends "H01". It then fills the spinner with the
 * current year and the 20 years before it, and sets mDateR to the current year. The button sends
 * "H02" and a spinner selection sends "H03", but only while mCeCom and the spinner text are both
 * non-empty. If the button's check fails, a dialog opens instead.
 */
package com.ixdetec.stocksystem.stok.mage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog

import java.io.IOException
import java.util.Calendar

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.angmarch.views.NiceSpinner

class MageF : Fragment() {

    val classTag = "MageF"

    var mCeCom = ""
    var mDateR = ""

    lateinit var itemListA : ArrayList<String>

    /**
     * A single callback serves every request from this fragment. Failures go to Func.callbackFail
     * with the host activity. Responses go to Okhp.onModeResponse with this fragment, its current
     * view (null once the view is destroyed) and this callback.
     */
    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }


        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MageF, view, response, this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.mage_f, container, false)

        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View) {
        spinnerInit(view)

        clickListener(view)
    }

    private fun clickListener(view: View) {
        view.findViewById<Button>(R.id.mageFButtonA).setOnClickListener {
            // The guard needs a non-empty mCeCom, which starts empty, and a non-empty spinner
            // label.
            if (mCeCom != "" && view.findViewById<NiceSpinner>(R.id.mageFSpinnerViewB).text.toString() != "") {
                // 업데이트 서버 데이터 요청
                Okhp.networkData(this, view, callback, "H02")

            } else {
                Func.startPopupActivity(requireActivity(), Intent(requireActivity(), CommonYesDialog::class.java).apply {
                    putExtra("titleText", "입력 정보를 확인해주세요.")
                })
            }
        }
    }




    private fun spinnerInit(view: View) {
        // 업데이트 서버 데이터 요청
        Okhp.networkData(this, view, callback, "H01")

        // 년도만 가져온다.
        val year = Calendar.getInstance().get(Calendar.YEAR) // 현재 년도

        itemListA = ArrayList()
        // 0..20 is inclusive, so the list holds 21 entries, newest first: the current year at
        // index 0 and the year 20 years back at index 20.
        for (i in 0..20) {
            this.itemListA.add((year - i).toString())
        }

        view.findViewById<NiceSpinner>(R.id.mageFSpinnerViewB)?.attachDataSource(this.itemListA)
        view.findViewById<NiceSpinner>(R.id.mageFSpinnerViewB)?.setSelectedIndex(0)

        // Keeps mDateR in step with the preselected index 0, so it has a valid year before the
        // user picks one.
        mDateR = this.itemListA[0]

        view.findViewById<NiceSpinner>(R.id.mageFSpinnerViewB)?.setOnSpinnerItemSelectedListener {
                parent, selectedView, position, id ->
            if (mCeCom != "" && view.findViewById<NiceSpinner>(R.id.mageFSpinnerViewB).text.toString() != "") {
                // position indexes itemListA directly, because that same list is the spinner's
                // data source.
                mDateR = this.itemListA[position]
                Okhp.networkData(this, view, callback, "H03")
            }
        }

    }

    /**
     * Maps an empty string to "0" and returns any other string unchanged, e.g. "" gives "0" and
     * "12" gives "12".
     */
    fun nullCheck(str : String) : String {
        return if (str == "") { "0" } else { str }
    }
}
