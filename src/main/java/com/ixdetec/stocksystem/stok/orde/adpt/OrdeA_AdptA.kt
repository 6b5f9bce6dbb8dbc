/*
 * Supplies pager pages from fragments registered through addFragment, and keeps a title and a
 * class name for each page.
 */
package com.ixdetec.stocksystem.stok.orde.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state,
 * while the other pages stop at started.
 */
class OrdeA_AdptA constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()
    private val fragmentTitleList = ArrayList<String>()
    private val fragmentClassNameList = ArrayList<String>()

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Only positions 0 to 2 are handled. Any other position throws IllegalStateException, even if
     * more than three fragments were added and getCount reports more.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> fragments[0]
            1 -> fragments[1]
            2 -> fragments[2]
            else -> throw IllegalStateException("Unexpected position $position")
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitleList[position]
    }

    fun getPageClassName(position: Int): CharSequence {
        return fragmentClassNameList[position]
    }

    /**
     * Appends to all three lists together, so index i in each list refers to the same page. Pages
     * appear in the order they are added.
     */
    fun addFragment(title: String, fragment: Fragment, className: String) {
        fragmentTitleList.add(title)
        fragments.add(fragment)
        fragmentClassNameList.add(className)
    }
}
