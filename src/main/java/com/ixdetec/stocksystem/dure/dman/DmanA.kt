/*
 * Admin tab fragment that hosts a four-page ViewPager with tabs, in the order DmanB, DmanC, DmanD,
 * DmanE. The DmanD instance is kept in a field so the page listener can recognise it by identity
 * and refresh its request list.
 */
package com.ixdetec.stocksystem.dure.dman

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.saly.anual.adpt.DmanA_AdptA
import com.google.android.material.tabs.TabLayout

/**
 * IncdC 의 관리자 탭: 맡긴돈(DmanB), 빌린돈(DmanC), 신청(DmanD), 상환(DmanE) 네 쪽의 pager.
 */
class DmanA : Fragment()
{
    val classTag = "DmanA"

    private lateinit var dmanAAdptA: DmanA_AdptA
    /**
     * Held as a field, rather than created inline like the other pages, so onPageSelected can
     * compare against this exact instance.
     */
    private val dmanD = DmanD()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.dman_a, container, false)
        Func.log(classTag, "onCreateView()")
        viewPagerInit(view)
        return view
    }

    private fun viewPagerInit(view: View)
    {
        dmanAAdptA = DmanA_AdptA(childFragmentManager)
        dmanAAdptA.addFragment(resources.getString(R.string.dmanDDsecA1), DmanB(), "DmanB")
        dmanAAdptA.addFragment(resources.getString(R.string.dmanDDsecA2), DmanC(), "DmanC")
        dmanAAdptA.addFragment("신청", dmanD, "DmanD")
        dmanAAdptA.addFragment("상환", DmanE(), "DmanE")

        val viewPager = view.findViewById<ViewPager>(R.id.dmanATabViewpager)
        viewPager.adapter = dmanAAdptA
        // The off-screen limit equals the page count, so every page is kept alive and is not
        // rebuilt when tabs change.
        viewPager.offscreenPageLimit = dmanAAdptA.count
        view.findViewById<TabLayout>(R.id.dmanATabLayout).setupWithViewPager(viewPager)

        // 신청 탭이 보일 때마다 신청내역(N07)을 다시 받는다
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Only selecting the page whose item is the held dmanD instance triggers N07; the
                // other tabs do nothing here.
                if (dmanAAdptA.getItem(position) == dmanD) dmanD.networkDataN07()
            }
        })
    }
}
