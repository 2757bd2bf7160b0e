/*
 * Serves a fixed fragment list to a ViewPager through FragmentStatePagerAdapter; the page count is
 * the list size, and page n shows fragmentList[n].
 */
package com.quavavel.live.pageadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LazyFragmentPager1Adapter @JvmOverloads constructor(fm: FragmentManager, private val fragmentList: List<Fragment>,
                               behavior: Int = FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                               var title:ArrayList<String>?=null) :FragmentStatePagerAdapter(fm, behavior) {
  override fun getItem(position: Int) = fragmentList[position]
  override fun getCount() = fragmentList.size
  /**
   * Gives an empty title only when title is null; a non-null list needs an entry for every
   * position.
   */
  override fun getPageTitle(position: Int): CharSequence= title?.get(position)?:""
}
