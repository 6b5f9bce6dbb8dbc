/*
 * Shows the yearly pay overview page. Each time the view is created, it points the shared
 * Glba.loadingBarLayout at the host activity's loading layout and sends one network request with
 * mode "L03". The reply is passed, through callback, to Okhp.onModeResponse along with this
 * fragment and its view.
 */
package com.ixdetec.stocksystem.saly.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//급여 - 연간급여현황
class PayC: Fragment(){
    val classTag = "PayC"
    var mDateR = ""
    var mDateB = ""

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pay_c, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    private fun init(view: View){
        // This overwrites the shared reference that PayB also sets, so the page initialised last
        // owns it.
        Glba.loadingBarLayout = requireActivity().findViewById(R.id.loadingLayout)
        initRecyclerview(view)
    }


    private fun initRecyclerview(view: View){
        // The inflated view is passed directly, because the fragment's view is not yet set during
        // onCreateView.
        Okhp.networkData(this, view, callback, "L03")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        @SuppressLint("SetTextI18n", "ShowToast")
        override fun onResponse(call: Call, response: Response) {
            // view is read at response time and may be null if the page's view is gone.
            Okhp.onModeResponse(this@PayC, view, response, this)    // 통신 콜백 처리
        }
    }
}
