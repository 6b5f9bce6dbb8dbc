/*
 * Hosts the manager pages in a ViewPager with tabs, built from six fragments, each registered with
 * a title and a Glba key. After the adapter is set and the tabs are linked, a pending popup menu
 * selection selects a page. That selection is signalled by Glba.doPopUpMenuClick and picks the
 * page whose class name equals Glba.popUpLink.
 */
package com.ixdetec.stocksystem.stok.mage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.stok.mage.adpt.MageA_AdptA

// 관리자 탭: 관리자 페이지들의 뷰페이저
class MageA : Fragment() {

    val classTag = "MageA"

    private lateinit var mageAAdptA: MageA_AdptA

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mage_a, container, false)
        Func.log(classTag, "onCreateView()")
        viewPagerInit(view)
        return view
    }

    // ViewPager초기화
    private fun viewPagerInit(view: View) {
        // Pages are managed through this fragment's childFragmentManager, so they belong to this
        // fragment rather than to the activity.
        mageAAdptA = MageA_AdptA(childFragmentManager)
        mageAAdptA.addFragment("거래요청", MageB(), Glba.MageB)
        mageAAdptA.addFragment("거래내역", MageC(), Glba.MageC)
        mageAAdptA.addFragment("재무정보", MageD(), Glba.MageD)
        mageAAdptA.addFragment("배당/주가", MageE(), Glba.MageE)
        mageAAdptA.addFragment("기업가치", MageF(), Glba.MageF)
        mageAAdptA.addFragment("주주현황", MageG(), Glba.MageG)
        view.findViewById<ViewPager>(R.id.mageATabViewpager).adapter = mageAAdptA
        view.findViewById<TabLayout>(R.id.mageATabLayout).setupWithViewPager(view.findViewById<ViewPager>(R.id.mageATabViewpager))

        // 팝업링크와 일치하는 탭을 선택
        if (Glba.doPopUpMenuClick) {
            // All pages are checked, so if several match the last one wins; with no match the
            // first page stays selected.
            for (i in 0 until mageAAdptA.count) {
                if (mageAAdptA.getPageClassName(i) == Glba.popUpLink) view.findViewById<ViewPager>(R.id.mageATabViewpager).currentItem = i
            }
            // Cleared after use so that recreating this view later does not jump to the page
            // again.
            Glba.doPopUpMenuClick = false
        }
    }
}
