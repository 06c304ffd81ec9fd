/*
 * Serves a prebuilt list of page views to a ViewPager, with titles taken from a parallel
 * HPV4BaseData list at the same index. Each view is its own page key: instantiateItem adds and
 * returns it, isViewFromObject compares by equality, and destroyItem removes it.
 */
package com.alvevel.reading.app.homepage.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData

class BannerPagerAdapter(): PagerAdapter() {
    private var pageViews: List<View>? = null
    private var pageData: List<HPV4BaseData>? = null

    constructor(
        context: Context,
        views: List<View>,
        list: List<HPV4BaseData>
    ) : this() {
        pageViews = views
        pageData = list
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pageViews?.get(position))
        return pageViews?.get(position) ?: container
    }

    /**
     * With the no-argument constructor both lists stay null, so the pager reports zero pages.
     */
    override fun getCount(): Int = pageViews?.size ?: 0

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(pageViews?.get(position))
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    /**
     * The data list needs at least as many entries as there are views, or a title lookup past its
     * end throws.
     */
    override fun getPageTitle(position: Int): CharSequence? = pageData?.get(position)?.title
}
