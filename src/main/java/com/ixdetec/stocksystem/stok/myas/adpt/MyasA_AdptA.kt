/*
 * Holds pager pages as three parallel lists (fragment, title and class name) that addFragment
 * appends to together, so one index refers to the same page in each list. The resume-only-current
 * behaviour means only the visible page reaches RESUMED. That is why a page's onResume refresh
 * runs when it becomes current.
 */
package com.ixdetec.stocksystem.stok.myas.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyasA_AdptA(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val fragmentTitleList: ArrayList<String> = ArrayList()
    private val fragmentClassNameList: ArrayList <String> = ArrayList()

    /**
     * The count follows the number of addFragment calls, but getItem accepts only positions up to
     * 2.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Positions 0 to 2 return the stored fragment. With fewer than three pages added,
        // fragments[position] throws IndexOutOfBoundsException instead.
        return when(position) { 0, 1, 2->{
            fragments[position]
        }
           else -> {
               throw IllegalStateException("Unexpected position $position")
            }
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitleList[position]
    }

    /**
     * Returns the class name given to addFragment for that page.
     */
    fun getPageClassName(position: Int): CharSequence? {
        return fragmentClassNameList[position]
    }

    fun addFragment(title: String, fragment: Fragment,className : String) {
        fragmentTitleList.add(title)
        fragments.add(fragment)
        fragmentClassNameList.add(className)
    }
}
