/*
 * Callback for banner page selection and scroll position changes.
 */
package com.obvalia.daltenix.base.ui.bannerview;

public interface OnBannerPageListener {
    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset);
}
