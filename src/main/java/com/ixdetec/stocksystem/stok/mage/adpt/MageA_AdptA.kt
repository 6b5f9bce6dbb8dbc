/*
 * Supplies a view pager with pages kept in three parallel lists of fragment, title and class name,
 * which addFragment extends together so that one position indexes the same page in each. The pager
 * reads getCount, getItem and getPageTitle from these lists, and the behavior flag resumes only
 * the currently shown fragment.
 */
package com.ixdetec.stocksystem.stok.mage.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

/*
 * mage-a 어댑터
 * viewpager
 */
class MageA_AdptA(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * 화면구성 fragment 저장
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * 화면구성 title 저장
     */
    private val fragmentTitleList: ArrayList<String> = ArrayList()
    /**
     * 화면구성 class명 저장
     */
    private val fragmentClassNameList: ArrayList<String> = ArrayList()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Only positions 0 to 5 return a stored fragment; any other position throws
            // IllegalStateException.
            0, 1, 2, 3, 4, 5 -> {
                fragments[position]
            }
            else -> {
                throw IllegalStateException("Unexpected position $position")
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitleList[position]
    }

    fun getPageClassName(position: Int): CharSequence {
        return fragmentClassNameList[position]
    }

    fun addFragment(title: String, fragment: Fragment, className: String) {
        fragmentTitleList.add(title)
        fragments.add(fragment)
        fragmentClassNameList.add(className)

    }
}
