/*
 * Hosts a tabbed ViewPager of order screens: buy (OrdeB), an optional sell tab (OrdeC) and
 * progress (OrdeD). After building the adapter, a pending popup click in Glba selects the last tab
 * whose class name equals Glba.popUpLink. doPopUpLink repeats that selection later, so it needs
 * the view and adapter from onCreateView.
 */
package com.ixdetec.stocksystem.stok.orde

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
import com.ixdetec.stocksystem.stok.orde.adpt.OrdeA_AdptA
import com.google.android.material.tabs.TabLayout

class OrdeA: Fragment() {

    private val classTag = "OrdeA"
    fun getClassTag() : String {
        return classTag
    }

    // ViewPager 탭 선언
    lateinit var ordeB: OrdeB
    /**
     * Assigned only when the sell tab is shown, so reading it otherwise throws.
     */
    lateinit var ordeC: OrdeC
    lateinit var ordeD: OrdeD
    private lateinit var ordeAAdptA: OrdeA_AdptA

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.orde_a, container, false)
        Func.log(classTag,"onCreateView()")
        init(view)
        return view
    }

    //UI액션
    private fun init(view: View) { viewPagerInit(view) }

    // 팝업링크타기
    fun doPopUpLink() {
        // Acts only on a pending popup click and clears the flag, so the jump runs once.
        if (Glba.doPopUpMenuClick) {
            // 팝업링크와 일치하는 마지막 탭을 선택
            val pageCount = ordeAAdptA.count
            var i = 0
            var lastLink = 0
            if (pageCount > 0) {
                while (i < pageCount) {
                    // Later matches overwrite earlier ones, and no match leaves index 0, the buy
                    // tab.
                    if (ordeAAdptA.getPageClassName(i) == Glba.popUpLink) lastLink = i
                    i++
                }
            }
            requireView().findViewById<ViewPager>(R.id.ordeATabViewpager).currentItem = lastLink
            Glba.doPopUpMenuClick = false
        }
    }

    // ViewPager초기화
    private fun viewPagerInit(view: View) {
        // 매수하기 탭
        ordeB = OrdeB()
        // 진행상황 탭
        ordeD = OrdeD()

        ordeAAdptA = OrdeA_AdptA(childFragmentManager)
        ordeAAdptA.addFragment("매수하기", ordeB,"OrdeB")
        // The sell tab shifts later indexes: OrdeD is tab 2 with it and tab 1 without it.
        if (Sson.menu1Visible(requireActivity())) {
            ordeC = OrdeC()
            ordeAAdptA.addFragment("매도하기", ordeC,"OrdeC")
        }
        ordeAAdptA.addFragment("진행상황", ordeD,"OrdeD")
        // The adapter is set before setupWithViewPager, so the tabs take its titles.
        view.findViewById<ViewPager>(R.id.ordeATabViewpager).adapter = ordeAAdptA
        view.findViewById<TabLayout>(R.id.ordeATabLayout).setupWithViewPager(view.findViewById<ViewPager>(R.id.ordeATabViewpager))

        if (Glba.doPopUpMenuClick) {
            // 팝업링크와 일치하는 마지막 탭을 선택
            val pageCount = ordeAAdptA.count
            var i = 0
            var lastLink = 0
            if (pageCount > 0) {
                while (i < pageCount) {
                    if (ordeAAdptA.getPageClassName(i) == Glba.popUpLink) lastLink = i
                    i++
                }
            }
            view.findViewById<ViewPager>(R.id.ordeATabViewpager).currentItem = lastLink
            // For OrdeB the flag stays set, so a later doPopUpLink call still runs and clears it.
            if (Glba.popUpLink != "OrdeB") Glba.doPopUpMenuClick = false
        }
    }

}
