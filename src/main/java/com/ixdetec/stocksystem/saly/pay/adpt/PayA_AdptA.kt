/*
 * Feeds a ViewPager from three parallel lists that addFragment fills in step, so a page's
 * fragment, title and class name share one index. The state-pager base resumes only the current
 * fragment, and the page count follows the fragment list.
 */
package com.ixdetec.stocksystem.saly.pay.adpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 급여대장 뷰페이저 adapter
 */
class PayA_AdptA(fm : FragmentManager)
  : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  private val fragments = ArrayList<Fragment>()
  private val fragmentTitleList = ArrayList<String>()
  private val fragmentClassNameList = ArrayList<String>()

  override fun getCount(): Int {
    return fragments.size
  }

  /**
   * Only positions 0 to 2 are served and any other position throws, so no more than three
   * fragments should be added.
   */
  override fun getItem(position : Int): Fragment {
    return when(position) {
      0 -> {
        fragments[0]
      }
      1 -> {
        fragments[1]
      }
      2 -> {
        fragments[2]
      }
      else -> {
        throw IllegalStateException("Unexpected position $position")
      }
    }
  }

  override fun getPageTitle(position: Int): CharSequence {
    return fragmentTitleList[position]
  }

  fun getPageClassName (pos: Int):CharSequence {
    return fragmentClassNameList[pos]
  }

  fun addFragment(title: String, fragment: Fragment, className : String) {
    fragmentTitleList.add(title)
    fragments.add(fragment)
    fragmentClassNameList.add(className)
  }
}
