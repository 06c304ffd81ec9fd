package com.alvevel.business.util;

import androidx.viewpager.widget.ViewPager;

/**
 * Sets up a plain ViewPager the way the reading screens set up their own pagers: two pages are
 * kept alive on each side of the current one, so turning to a neighbouring page (the end page,
 * for one) finds it already built.
 */
public class ViewPagerUtils {

    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    private ViewPagerUtils() {
    }

    public static void configure(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }
}
