/*
 * Hosts a book's product lists as pager tabs under a custom indicator. No tabs exist until
 * onBookDataLoaded, which reads whether the book is scorable; setupTabs then builds two or three
 * child fragments, a FragmentPagerAdapter over them, and the indicator and page listeners. Later
 * calls route work to the children: play events go to the current tab, refreshHotTab goes to the
 * first tab, and refreshCurrentTab or a page selection goes to a Refreshable tab. Each of these
 * entry points checks isActivityGone first and does nothing when it is true.
 */
package com.obvalia.daltenix.detail.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.DalteNixApi;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.utils.EventMessage;

import apm.log.ApmLogger;

public class ProductTabFragment extends Fragment
        implements DalteNixDetailActivity.DetailPageListener {
    private SimpleViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;
    private String[] titles;
    private Fragment[] fragments;
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Incremented by each setupTabs call and placed in the high 32 bits of the pager item ids.
     */
    private int tabGeneration;
    private long bookId;
    private boolean hasScoreTab;

    /**
     * True when the activity is destroyed, this fragment is detached or it has no context. Callers
     * return early instead of touching views or children.
     */
    private boolean isActivityGone() {
        return BaseActivity.isDestroy(getActivity()) || isDetached() || getContext() == null;
    }

    private void setupTabs() {
        // With a score tab the order is hot, score rank, latest; without it, hot, latest.
        // onPageEventReceived casts by these indices, so both must change together.
        if (hasScoreTab) {
            titles = new String[3];
            titles[0] = this.getString(StringResources.read_hot_list);
            titles[1] = this.getString(StringResources.read_score_rank_list);
            titles[2] = this.getString(StringResources.read_lastest_list);
            fragments = new Fragment[3];
            fragments[0] = DalteNixLatestFragment.newInstance(bookId);
            fragments[1] = DalteNixLatestFilteredFragment.newInstance(bookId);
            fragments[2] = LatestListFragment.newInstance(bookId);

            // With three pages, keeping two offscreen on each side keeps every tab's fragment
            // alive. The two-tab layout relies on the pager's default of one.
            viewPager.setOffscreenPageLimit(2);
        } else {
            titles = new String[2];
            titles[0] = this.getString(StringResources.read_hot_list);
            titles[1] = this.getString(StringResources.read_lastest_list);
            fragments = new Fragment[2];
            fragments[0] = DalteNixLatestFragment.newInstance(bookId);
            fragments[1] = LatestListFragment.newInstance(bookId);
        }

        indicator.setTitles(titles, 18);

        // Each setup gets a fresh id range: the first call uses base 0 and ids 0, 1, 2, and the
        // second uses 1 << 32, so ids 4294967296 and up. FragmentPagerAdapter tags its fragments
        // by item id, so the new ids make it add the new fragment instances instead of reattaching
        // ones from an earlier setup.
        final long itemIdBase = (long) tabGeneration++ << 32;
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public long getItemId(int position) {
                return itemIdBase + position;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instances built above rather than making new ones; the casts
                // elsewhere depend on these being the same objects.
                return fragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);

        indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores indicator clicks past the last page.
                if (pagerAdapter.getCount() > position) {
                    viewPager.setCurrentItem(position, true);

                }
            }
        });

        // Removes the previous setup's listener so repeated setups do not register it twice and
        // refresh a selected tab more than once.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator position in step with the swipe.
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Every fragment in the array must implement Refreshable, or this cast throws.
                // Selecting a tab runs its refreshList.
                if (fragments != null && position < fragments.length) {
                    ((Refreshable)fragments[position]).refreshList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public static ProductTabFragment newInstance(long bookId) {
        ProductTabFragment fragment = new ProductTabFragment();
        Bundle args = new Bundle();
        args.putLong("bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only logs an APM event carrying the title; the page is not changed.
     */
    @Override
    public void onTitleChanged(String title) {

        ApmLogger.logEvent("优秀作品排行榜_数据加载失败", "1003", title);

    }

    /**
     * Handles only ProductPlay events and sends each to the tab now shown. With a score tab, index
     * 0 and 1 get onCommentPosted and index 2 gets updatePlayCount; without it, index 0 gets
     * onCommentPosted and index 1 gets updatePlayCount. Tabs not shown do not get the event.
     */
    @Override
    public void onPageEventReceived(EventMessage event) {
        if (isActivityGone()) {
            return;
        }
        if (event.getType() == ProductController.ProductEventType.ProductPlay) {
            ProductController.ProductEvent e = (ProductController.ProductEvent) event.getData();
            int index = viewPager.getCurrentItem();
            if (index == 0) {
                ((DalteNixLatestFragment)fragments[0]).onCommentPosted(e);
            } else if (hasScoreTab) {
                if (index == 1) {
                    ((DalteNixLatestFilteredFragment)fragments[1]).onCommentPosted(e);
                } else if (index == 2) {
                    ((LatestListFragment)fragments[2]).updatePlayCount(e);
                }
            } else if (index == 1) {
                ((LatestListFragment)fragments[1]).updatePlayCount(e);
            }
        }
    }

    /**
     * Without arguments bookId stays 0 and is passed to every tab built later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bookId = getArguments().getLong("bookid");
        }
    }

    /**
     * Only styles the indicator; titles, pages and the adapter come later from setupTabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes2.fragment_read_book_product, container, false);
        indicator = (SimpleViewPagerIndicator)v.findViewById(ViewIds.id_indicator);
        viewPager = (ViewPagerFixed)v.findViewById(ViewIds.id_viewpager);

        indicator.setEnableTabDivider(false);
        indicator.setEnableDivider(false);
        indicator.setEnableMiddleDivider(false);
        indicator.setNormalColor(Color.parseColor("#32D1FF"));
        indicator.setIndicatorColor(Color.parseColor("#32D1FF"));
        indicator.setEnableMiddleDivider(false);
        indicator.setBaldOnSelect(true);
        indicator.setNormalBackground(DrawableIds.bg_product_normal);
        indicator.setIndicatorBackground(DrawableIds.bg_product_select);
        indicator.setNormalHeightPercent(0.71f);
        indicator.setIndicatorHeightPercent(1.0f);

        return v;
    }

    /**
     * May run more than once. Each call rebuilds all tabs from the latest scorable flag and starts
     * a new id generation.
     */
    @Override
    public void onBookDataLoaded(DalteNixApi.DetailData bookData) {
        if (isActivityGone()) {
            return;
        }
        hasScoreTab = bookData.product.getBook().isScorable();
        setupTabs();
    }

    public void refreshHotTab() {
        if (isActivityGone()) {
            return;
        }
        // Refreshes only the first tab, and only when it is a DalteNixLatestFragment.
        if (null != fragments && fragments.length > 0
                && fragments[0] instanceof DalteNixLatestFragment) {
            if (null != fragments) {
                DalteNixLatestFragment fragment = (DalteNixLatestFragment)fragments[0];
                fragment.refreshList();
            }
        }
    }

    /**
     * Uses the pager's current index. Before any setup, or if that fragment is not Refreshable,
     * nothing happens.
     */
    public void refreshCurrentTab() {
        if (isActivityGone()) {
            return;
        }

        if (null != fragments && fragments.length > viewPager.getCurrentItem()
                && fragments[viewPager.getCurrentItem()] instanceof Refreshable) {
            if (null != fragments) {
                ((Refreshable)fragments[viewPager.getCurrentItem()]).refreshList();
            }

        }
    }

    /**
     * Implemented by tab fragments that can reload their list; onPageSelected casts every tab to
     * it.
     */
    public interface Refreshable {
        void refreshList();
    }
}
