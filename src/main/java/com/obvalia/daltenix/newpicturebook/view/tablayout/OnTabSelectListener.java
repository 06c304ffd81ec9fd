package com.obvalia.daltenix.newpicturebook.view.tablayout;

/**
 * Tab clicks of a SlidingTabLayout: a click on another tab, or on the tab already selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
