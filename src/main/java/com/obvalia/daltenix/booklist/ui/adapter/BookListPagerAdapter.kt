/*
 * Pages a ViewPager through a fixed list of title beans, with one BookListFragment per bean, each
 * labelled with its bean's title.
 */
package com.obvalia.daltenix.booklist.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.booklist.ui.fragment.BookListFragment

class BookListPagerAdapter(private val titles: List<EngBigTitleBean>, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Called when a page must be built, and the state adapter may call it again for a position
     * after it has destroyed that page's fragment.
     */
    override fun getItem(position: Int): Fragment {
        return BookListFragment.newInstance(titles[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].title
    }
}
