/*
 * Turns the parent's single course page into two tabs: the navigator bar is hidden, two text
 * indicators are shown, and a two-page ViewPager holds two CourseListFragment instances that
 * differ only in their fromPage argument. Tapping an indicator moves the pager, and the pager's
 * page-change listener then updates the indicators, so selection follows the pager rather than the
 * tap. initData, the popups and the view model come from the parent unchanged.
 */
package com.alvevel.phonics.course.view

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.resources.util.dpToPx
import app.resources.util.setPaddingVertical
import app.resources.util.setTextColorRes
import app.resources.util.setTextSizeDp
import app.base.common.lib.util.setViewsOnClickListener
import com.alvevel.business.widget.NavigatorBarV2
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.DrawableRes2
import com.alvevel.phonics.course.view.CourseListFragment as PhonicsCourseFragment

class CourseActivityV2 : CourseActivity() {

    /**
     * Page 1 fragment, built lazily with the EMAMA course type.
     */
    private val fragmentLazy2 = lazy(EmamaCourseFactory)
    val mFragment2: PhonicsCourseFragment
        get() = fragmentLazy2.value

    /**
     * Overrides the parent's fragment with the PHONICE list fragment for page 0; narrowing the
     * type in an override means CourseListFragment is a subtype of CourseFragment.
     */
    private val fragment2Lazy = lazy(PhonicsCourseFactory)
    override val mFragment: PhonicsCourseFragment
        get() = fragment2Lazy.value

    override fun getViews() {
        findViewById<NavigatorBarV2>(CourseViewIds.navigatorBar).visibility = View.GONE
        findViewById<RelativeLayout>(CourseViewIds.vgIndicator).visibility = View.VISIBLE
        val indic1 = findViewById<TextView>(CourseViewIds.indicator1)
        indic1.setText("自然拼读系列")
        val indic2 = findViewById<TextView>(CourseViewIds.indicator2)
        indic2.setText("童谣系列")
        // Both tabs get identical size, color, padding and background, so isSelected is all that
        // sets them apart.
        indic1.let {
            it.setTextSizeDp(14)
            it.setTextColorRes(ColorRes2.c_5A73FF)
            it.setPaddingVertical(this@CourseActivityV2.dpToPx(6))
            it.background = getDrawable(DrawableRes2.course_tab_bg)
        }
        indic2.let {
            it.setTextSizeDp(14)
            it.setTextColorRes(ColorRes2.c_5A73FF)
            it.setPaddingVertical(this@CourseActivityV2.dpToPx(6))
            it.background = getDrawable(DrawableRes2.course_tab_bg)
        }
        // The pager starts on page 0, so the first tab starts selected to match.
        indic1.isSelected = true
        // Any clicked view other than the first indicator maps to page 1; selected flags are left
        // to the page-change listener.
        setViewsOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(CourseViewIds.viewPager)
                    .setCurrentItem(if (v === findViewById<TextView>(CourseViewIds.indicator1)) 0 else 1)
            }
        }, findViewById<TextView>(CourseViewIds.indicator1), findViewById<TextView>(CourseViewIds.indicator2))
        mFragment
        val viewPager = findViewById<ViewPager>(CourseViewIds.viewPager)
        // Position 0 gets the phonics fragment, position 1 the EMAMA one; getItem is called only
        // when the fragment manager holds no fragment for that position.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment =
                if (position == 0) mFragment else mFragment2

            override fun getCount(): Int =
                2
        }
        viewPager.adapter?.notifyDataSetChanged()
        findViewById<ViewPager>(CourseViewIds.viewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Keeps exactly one indicator selected; with a count of 2 only positions 0 and 1
                // arrive.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            findViewById<TextView>(CourseViewIds.indicator1).isSelected = true
                            findViewById<TextView>(CourseViewIds.indicator2).isSelected = false
                        }
                        1 -> {
                            findViewById<TextView>(CourseViewIds.indicator1).isSelected = false
                            findViewById<TextView>(CourseViewIds.indicator2).isSelected = true
                        }
                    }
                }
            })
    }

    /**
     * A fresh fragment has no arguments, so a Bundle is created; each pair is stored by its
     * runtime type, and a value that is not a String, Int or Boolean, null included, is not
     * stored.
     */
    private object PhonicsCourseFactory : () -> PhonicsCourseFragment {
        override fun invoke() = PhonicsCourseFragment().apply {
            val pairs = arrayOf<Pair<String, Any?>>("fromPage" to PhonicsCourseFragment.CourseType.PHONICE.getValue())
            arguments = arguments ?: Bundle()
            arguments?.let { bundle ->
                for ((key, value) in pairs) {
                    when (value) {
                        is String -> bundle.putString(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Boolean -> bundle.putBoolean(key, value)
                    }
                }
            }
        }
    }

    /**
     * Built like PhonicsCourseFactory, but stores the EMAMA course type under fromPage, for page
     * 1.
     */
    private object EmamaCourseFactory : () -> PhonicsCourseFragment {
        override fun invoke() = PhonicsCourseFragment().apply {
            val pairs = arrayOf<Pair<String, Any?>>("fromPage" to PhonicsCourseFragment.CourseType.EMAMA.getValue())
            arguments = arguments ?: Bundle()
            arguments?.let { bundle ->
                for ((key, value) in pairs) {
                    when (value) {
                        is String -> bundle.putString(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Boolean -> bundle.putBoolean(key, value)
                    }
                }
            }
        }
    }
}
