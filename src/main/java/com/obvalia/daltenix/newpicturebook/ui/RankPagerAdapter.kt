/*
 * Supplies one RankFragment per age-stage entry to the rank ViewPager, with the entry's title as
 * the tab label.
 */
package com.obvalia.daltenix.newpicturebook.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.newpicturebook.model.RankConfig

class RankPagerAdapter(
    private val titles: MutableList<EngBigTitleBean>,
    private val rankConfig: RankConfig,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // Reads the list's current size, so entries added to the shared list are counted after
        // notifyDataSetChanged.
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return RankFragment.newInstance(titles[position], rankConfig)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].title
    }
}
