/*
 * Backs a fragment-state pager with five tab pages created once with the adapter; getItem hands
 * back the same instance for a position, and getPageTitle reads the caller's title at that index.
 */
package com.alvevel.cartoon.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.daltenix.fragment.LazyFragment
import com.alvevel.cartoon.audio.ui.SongHomeFragment
import com.alvevel.cartoon.video.ui.CartoonHomeFragment

class CartoonTabPagerAdapter(
    private val titles: List<String>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    val fragments = listOf<LazyFragment>(
        RecFeedListFragment(),
        CartoonHomeFragment(),
        SongHomeFragment(),
        CartoonStoryFragment(),
        CartoonCourseFragment(),
    )

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // Matches the five fragments, so titles needs at least five entries.
        return 5
    }

}
