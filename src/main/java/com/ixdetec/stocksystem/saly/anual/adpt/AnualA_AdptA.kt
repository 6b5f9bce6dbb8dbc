/*
 * Feeds a view pager pages registered through addFragment, which appends a title, a fragment and a
 * class name to three parallel lists so that index i in each belongs to page i. getCount follows
 * the fragment list, but getItem serves only position 0.
 */
package com.ixdetec.stocksystem.saly.anual.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class AnualA_AdptA(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()
    private val fragmentTitleList = ArrayList<String>()
    private val fragmentClassNameList = ArrayList<String>()

    override fun getCount() = fragments.size

    override fun getItem(position: Int) : Fragment {
        return when (position) {
            0 -> {
                fragments[position]
            }
            else -> {
                // Any position other than 0 throws, so only one page may be added.
                throw IllegalStateException("Unexpected position $position")
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence = fragmentTitleList[position]

    fun getPageClassName(position: Int): CharSequence = fragmentClassNameList[position]

    fun addFragment(title: String, fragment: Fragment, className: String) {
        fragmentTitleList.add(title)
        fragments.add(fragment)
        fragmentClassNameList.add(className)
    }
}
