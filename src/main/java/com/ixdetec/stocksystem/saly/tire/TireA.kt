/*
 * Hosts a tab pager that holds the TireB page, and can jump to the tab named by the global popup
 * link. The adapter is built in onCreateView, so doPopUpLink depends on that having run.
 * doPopUpLink reads and then clears the shared Glba.doPopUpMenuClick flag.
 */
package com.ixdetec.stocksystem.saly.tire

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
import com.ixdetec.stocksystem.saly.anual.adpt.TireA_AdptA

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TireA: Fragment() {

    val classTag = "TireA"

    /**
     * Assigned in viewPagerInit during onCreateView. Calling doPopUpLink before then throws,
     * because the property is uninitialized.
     */
    private lateinit var tireAAdptA: TireA_AdptA

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.tire_a, container, false)
        Func.log(classTag, "onCreateView()")
        init(inflate)
        return inflate
    }

    private fun init(inflate: View) {
        viewPagerInit(inflate)
    }

    private fun viewPagerInit(v: View) {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        tireAAdptA = TireA_AdptA(childFragmentManager)
        tireAAdptA.addFragment("퇴직금", TireB(), "TireB")
        val viewPager: ViewPager = v.findViewById(R.id.tireATabViewpager)
        viewPager.adapter = tireAAdptA
    }

    /**
     * Picks the page whose class name equals Glba.popUpLink. If several pages match, the last one
     * wins. If none match, the pager goes to page 0.
     */
    fun doPopUpLink() {
        if (Glba.doPopUpMenuClick) {
            var viewPagerFixPosition = 0
            for (i in 0 until tireAAdptA.count) {
                when (tireAAdptA.getPageClassName(i)) {
                    Glba.popUpLink -> viewPagerFixPosition = i
                }
            }
            requireView().findViewById<ViewPager>(R.id.tireATabViewpager).currentItem = viewPagerFixPosition
            // The flag is cleared so that a later call does not move the pager again until another
            // popup menu click sets it.
            Glba.doPopUpMenuClick = false
        }
    }

    private val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response) {
            Okhp.onModeResponse(this@TireA, view, response, this)
        }
    }

}
