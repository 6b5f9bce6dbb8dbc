/*
 * Hosts the trade screen's three tab pages. Creating the view registers its loading layout in
 * Glba, empties four SaveData lists and sends five requests, all answered through one callback
 * into Okhp.onModeResponse. viewPagerInit then builds the pager, ties it to the tab strip and, if
 * a pop-up menu pick is pending, jumps to the matching page.
 */
package com.ixdetec.stocksystem.dure.trde

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.http.Okhp
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.saly.anual.adpt.TrdeA_AdptA
import com.google.android.material.tabs.TabLayout

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrdeA : Fragment()
{
    val classTag = "TrdeA"

    private lateinit var trdeAAdptA: TrdeA_AdptA

    override fun onCreateView(

        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.trde_a, container, false)

        Func.log(classTag, "onCreateView()")

        init(view)

        return view
    }

    private fun init(view: View)
    {
        // 방금 만든 이 화면의 로딩 레이아웃
        Glba.loadingBarLayout = view.findViewById<FrameLayout>(R.id.loadingLayout)

        initData(view)
    }

    var isInitA = false
    var isInitB = false
    var isInitC = false
    var isInitD = false

    private fun initData(view: View)
    {
        // Emptied before any request is sent, so no rows from an earlier visit remain in them when
        // the replies come in.
        SaveData.tableAListA.clear()
        SaveData.tableAListB.clear()
        SaveData.tableBListA.clear()
        SaveData.tableBListB.clear()

        Okhp.networkData(this, view, callback, "X03")
        Okhp.networkData(this, view, callback, "N01")
        Okhp.networkData(this, view, callback, "N01_2")
        Okhp.networkData(this, view, callback, "N02")
        Okhp.networkData(this, view, callback, "N02_2")
    }

    private val callback = object : Callback {

        override fun onFailure(call: Call, e: IOException)
        {
            Func.callbackFail(activity, classTag, e)
        }

        override fun onResponse(call: Call, response: Response)
        {
            Okhp.onModeResponse(this@TrdeA, view, response, this)
        }
    }

    fun viewPagerInit()
    {
        // childFragmentManager makes the pages children of this fragment, which is how TrdeB
        // reaches this pager through requireParentFragment.
        trdeAAdptA = TrdeA_AdptA(childFragmentManager)

        // Add order fixes the page indices: 0 is the summary, 1 is TrdeC and 2 is TrdeD; TrdeB's
        // card taps rely on indices 1 and 2.
        trdeAAdptA.addFragment("전체", TrdeB(), "TrdeB")  // 전체

        trdeAAdptA.addFragment(resources.getString(R.string.dmanDDsecA1), TrdeC(), "TrdeC")
        trdeAAdptA.addFragment(resources.getString(R.string.dmanDDsecA2), TrdeD(), "TrdeD")

        requireView().findViewById<ViewPager>(R.id.trdeATabViewpager).adapter = trdeAAdptA

        requireView().findViewById<TabLayout>(R.id.trdeATabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.trdeATabViewpager))

        // A limit equal to the page count, 3 here, keeps every page alive, so swiping away and
        // back never destroys and recreates a page's view.
        requireView().findViewById<ViewPager>(R.id.trdeATabViewpager).offscreenPageLimit = trdeAAdptA.count

        doPopUpLink()
    }

    fun doPopUpLink()
    {
        if (Glba.doPopUpMenuClick)
        {
            var viewCurrent = 0

            // Every page is checked and the last match wins; with no match viewCurrent stays 0, so
            // the first page is shown. The flag is then cleared so the jump happens only once per
            // pick.
            for ((idx, _) in (0 until trdeAAdptA.count).withIndex())
            {
                Func.log("test!@#", "className : ${trdeAAdptA.getPageClassName(idx)}, Glba.popUpLink : ${Glba.popUpLink}")

                if (trdeAAdptA.getPageClassName(idx) == Glba.popUpLink)
                {
                    viewCurrent = idx
                }
            }

            requireView().findViewById<ViewPager>(R.id.trdeATabViewpager).currentItem = viewCurrent

            Glba.doPopUpMenuClick = false
        }
    }
}
