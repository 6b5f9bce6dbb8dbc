/*
 * Shows three tabbed child fragments in a ViewPager linked to a TabLayout. On view creation it
 * asks Firebase Messaging for the registration token, stores it in token, and then sends form
 * request A02 through Okhp. Responses to that request go through the shared callback to
 * Okhp.onModeResponse, and failures go to Func.callbackFail. Once the view exists, doPopUpLink
 * switches to the tab whose page class name equals Glba.popUpLink. It then clears
 * Glba.doPopUpMenuClick so the jump happens once per click.
 */
package com.ixdetec.stocksystem.stok.myas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.stok.myas.adpt.MyasA_AdptA
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MyasA : Fragment() {

    val classTag = "MyasA"
    private lateinit var myasAAdptA: MyasA_AdptA
    /**
     * Stays empty until the token task succeeds, and is assigned before A02 is sent.
     */
    var token = ""

    private val callback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // connect Failure or Response Data Error
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@MyasA, getView(), response, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.myas_a, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)

        return view
    }

    private fun init(view: View) {
        // viewpager
        viewPagerInit(view)

        // 토큰 init 서버 전송
        tokenInit(view)

    }

    private fun viewPagerInit(view: View) {
        // childFragmentManager makes the tab fragments children of this fragment.
        myasAAdptA = MyasA_AdptA(childFragmentManager)
        // Insertion order sets each tab's index, which doPopUpLink uses as currentItem.
        myasAAdptA.addFragment("주식", MyasB(), "MyasB")

        // 주식 매매시 거래내역 추가
        myasAAdptA.addFragment("거래내역", MyasC(), "MyasC")

        // 주식보유시 배당
        myasAAdptA.addFragment("배당", MyasD(), "MyasD")

        // set adapter
        view.findViewById<ViewPager>(R.id.myasATabViewpager).adapter = myasAAdptA
        // tablayout <- viewpager 연동
        view.findViewById<TabLayout>(R.id.myasATabLayout).setupWithViewPager(view.findViewById(R.id.myasATabViewpager))
    }

    fun doPopUpLink() {
        if (Glba.doPopUpMenuClick) {
            val count = myasAAdptA.count
            var link = 0
            if (count > 0) {
                for (i in 0 until count) {
                    if (myasAAdptA.getPageClassName(i) == Glba.popUpLink) {
                        // The loop has no break, so with repeated class names the last match wins,
                        // and no match keeps tab 0.
                        link = i
                    }
                }
            }

            // requireView throws if this runs while the fragment has no view.
            requireView().findViewById<ViewPager>(R.id.myasATabViewpager).currentItem = link
            Glba.doPopUpMenuClick = false
        }
    }

    private fun tokenInit(view: View) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Func.log(classTag, "Fetching FCM registration token failed, ${task.exception}")
                // On failure the token stays empty and A02 is not sent.
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            token = task.result!!
            Func.log(classTag, "token received")
            // Runs in the completion listener, after onCreateView has already returned.
            Okhp.networkFormData(this, view, callback, "A02")
        }
    }

}
