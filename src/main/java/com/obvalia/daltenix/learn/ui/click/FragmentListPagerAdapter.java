/*
 * Pages a caller-owned fragment list, read by reference so list changes appear after a notify.
 * pendingRefresh makes exactly one getItemPosition call per notify report a change.
 */
package com.obvalia.daltenix.learn.ui.click;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private int pendingRefresh;
    public FragmentListPagerAdapter(FragmentManager parent, List<Fragment> fragments) {
        super(parent);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Each call counts down. The call that reaches zero returns POSITION_NONE and the others use
     * the default. For example, with two pages the second call after a notify returns
     * POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        if (--pendingRefresh == 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }
}
