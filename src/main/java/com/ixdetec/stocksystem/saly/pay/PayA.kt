/*
 * Hosts a two-tab pager with the pages PayB and PayC, and on creation checks two session values,
 * showing a re-login dialog when either is empty. init builds the adapter before the session
 * check, so payAAdptA is set before anything can call doPopUpLink. doPopUpLink switches the pager
 * to the page whose registered name equals Glba.popUpLink, but only while Glba.doPopUpMenuClick is
 * set, and then clears that flag. A confirmed dialog result carrying the logout request code calls
 * Func.doLogOut.
 */
package com.ixdetec.stocksystem.saly.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.acom.wige.CommonYesDialog
import com.ixdetec.stocksystem.saly.pay.adpt.PayA_AdptA
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//급여탭 시작 클래스(껍데기)
class PayA: Fragment(){
    val classTag = "PayA"
    /**
     * lateinit: it is assigned in viewPagerInit, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var payAAdptA: PayA_AdptA
    var token = ""

    @SuppressLint("InflateParams")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pay_a, container, false)
        Func.log(classTag, "onCreateView()")
        init(view)
        return view
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun init(view: View){

        // Assigns payAAdptA, which doPopUpLink reads.
        viewPagerInit(view)

        juminNullCheck(view)

    }

    private fun juminNullCheck(view: View){
        // An empty value in either check opens the dialog. The dialog is started for a result so
        // that onActivityResult can act on confirmation.
        if(Sson.Jumin(requireActivity()) == "" || Sson.DateA(requireActivity()) == ""){
            val intent = Intent(requireActivity(), CommonYesDialog::class.java)
            intent.putExtra("titleText", "업데이트로 인한 재 로그인이 필요합니다.\n\n다시 로그인해주세요.")
            intent.putExtra("yesButtonText", "로그아웃")
            // The request code must match the branch in onActivityResult that logs out.
            Func.startPopupActivityForResult(this, intent, Glba.requestCode_payA2LogOut)
        }
    }



    /**
     * If no page name matches, currentPage stays 0 and the first tab is shown. With Glba.popUpLink
     * "PayC", the loop finds index 1. If several names matched, the last one would win.
     */
    fun doPopUpLink(){
        if(Glba.doPopUpMenuClick){
            var currentPage = 0
            if(payAAdptA.count > 0) for(i in 0 until payAAdptA.count) {
                Func.log("test!@#", "className : ${payAAdptA.getPageClassName(i)}, Glba.popUpLink : ${Glba.popUpLink}")
                if (payAAdptA.getPageClassName(i) == Glba.popUpLink)
                    currentPage = i
            }
            // requireView throws if this runs while the fragment has no view.
            requireView().findViewById<ViewPager>(R.id.payATabViewpager).currentItem = currentPage
            // Clearing the flag makes the jump happen once per menu click.
            Glba.doPopUpMenuClick = false
        }
    }


    private fun viewPagerInit(view: View){
        // childFragmentManager is used because the pages are fragments nested inside this one.
        payAAdptA = PayA_AdptA(childFragmentManager)
            .apply {
            // The third argument is the name doPopUpLink compares with Glba.popUpLink; the order
            // here fixes the page indexes.
            addFragment("급여명세서", PayB(), "PayB")
            addFragment("연간급여현황", PayC(), "PayC")
        }
        view.findViewById<ViewPager>(R.id.payATabViewpager).adapter = payAAdptA

        // The tabs are built from the adapter's page titles, so they follow the order in which
        // addFragment was called.
        view.findViewById<TabLayout>(R.id.payATabLayout).setupWithViewPager(view.findViewById<ViewPager>(
            R.id.payATabViewpager
        )
        )
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other result codes are ignored.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                Glba.requestCode_payA2LogOut ->  Func.doLogOut(requireActivity())       //자료가 사라짐 로그아웃
            }
        }
    }




    /**
     * Failures are passed the nullable activity, which is null once the fragment is detached.
     * Responses go to Okhp.onModeResponse together with this fragment and its current view.
     */
    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        @SuppressLint("SetTextI18n", "ShowToast")
        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@PayA, view, response, this)    // 통신 콜백 처리
        }
    }
}
