package cn.obvalia.talk.ui.widget.tablayout;

/**
 * Tab clicks of the talk tab rows (SlidingTabLayout, SlidingGrowUpTabLayout): a click on another
 * tab, or on the tab already selected.
 */
public interface TabLayoutListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
