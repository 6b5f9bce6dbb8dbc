/*
 * Backs a ViewPager with fragments kept in three parallel lists. addFragment appends a fragment,
 * its tab title and its lookup name together, so one index selects all three; the pager reads
 * count, pages and titles from them.
 */
package com.ixdetec.stocksystem.saly.pman.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

// ################################################################################################
// # > ViewPager 어댑터
// ################################################################################################

class PmanA_AdptA(fm: FragmentManager) : FragmentStatePagerAdapter(
    fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    // 프래그먼트 리스트
    private val fragments = ArrayList<Fragment>()
    /**
     * Tab titles, indexed the same as fragments.
     */
    private val fragmentTitleList = ArrayList<String>()
    /**
     * Lookup names, also indexed as fragments, matched when a caller picks a page by name.
     */
    private val fragmentClassNameList = ArrayList<String>()


    // # getCount(): 페이지 개수
    override fun getCount(): Int {
        return fragments.size
    }


    // # getItem(position): 해당 페이지 프래그먼트 반환
    override fun getItem(position: Int): Fragment {
        // Only positions 0 to 2 are returned; any other position throws IllegalStateException,
        // even when more than three fragments were added.
        when (position) {
            0, 1, 2 -> {
                return fragments[position]
            }
            else -> throw IllegalStateException("Unexpected position $position")
        }
    }


    // # getPageTitle(position): 해당 페이지의 타이틀 반환
    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitleList[position]
    }


    // # PopUp 클릭 시 사용할 때 get
    fun getPageClassName(position: Int): CharSequence {
        return fragmentClassNameList[position]
    }


    // # 어댑터에 프래그먼트&타이틀&클래스이름을 추가할 함수
    fun addFragment(title: String, fragment: Fragment, className: String) {
        // The three appends must stay together, or one index would pair a page with another page's
        // title or name.
        fragmentTitleList.add(title)
        fragments.add(fragment)
        fragmentClassNameList.add(className)
    }


}
