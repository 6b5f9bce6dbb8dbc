/*
 * Shows the pay statement page. When the view is created, it points the shared
 * Glba.loadingBarLayout at the host activity's loading layout and then sends a network request
 * with mode "L04". The reply is handled by passing it, through callback, to Okhp.onModeResponse. A
 * configuration change sends another request with mode "L01_2" through the same callback.
 */
package com.ixdetec.stocksystem.saly.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.saly.pay.gson.PayC_V3
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//급여 - 급여명세서
class PayB: Fragment(){
    val classTag = "PayB"
    var mDateR = ""
    var mDateB = ""

    var dateRList = ArrayList<PayC_V3>()

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pay_b, container, false)
        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View){
        // Glba is shared, and PayC assigns the same field, so whichever page ran init last sets
        // the reference. The assignment must come before the request that may use it.
        Glba.loadingBarLayout = requireActivity().findViewById(R.id.loadingLayout)
        initRecyclerview(view)
    }


    private fun initRecyclerview(view: View){
        // The freshly inflated view is passed explicitly, because the fragment's own view is still
        // null inside onCreateView.
        Okhp.networkData(this, view, callback, "L04")
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Here view is the fragment's nullable current view, not the inflated parameter.
        Okhp.networkData(this, view, callback, "L01_2")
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
            // view is read when the response arrives, so it is null if the fragment's view has
            // been destroyed by then.
            Okhp.onModeResponse(this@PayB, view, response, this)    // 통신 콜백 처리
        }
    }
}
