/*
 * Shows a two-tab class ranking screen whose tabs are titled from the seven-day and total rank
 * strings. getViews finds the tab indicator and pager, initData fills the titles, and initViews
 * styles the indicator and gives the pager an adapter with one ClassListFragment per tab, so those
 * three must run in that order. registerListeners keeps tabs and pages in step and logs an
 * analytics event each time a page is selected. The nav bar's right button opens the ranking rules
 * in a web page.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.rendavel.tvcast.R;

import app.weburl.HelpUrl;
import app.analytics.ReportUtils;
import app.router2.Router;

public class ClassRankActivity extends BaseActivity {
    private final String[] titles = new String[2];
    private SimpleViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Opens this screen through the router path, while launch starts it directly with an explicit
     * intent.
     */
    public static void openRankPage(Activity activity) {
        Router.getInstance().open(activity, "/im/group/rank");
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ClassRankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected boolean initData() {
        // Logs the same event as selecting the first tab, which is the page initViews shows.
        ReportUtils.reportTagged(this,"Class_Hot","7日榜点击");
        titles[0] = getString(com.alvevel.reading.R.string.class_rank_sevenday);
        titles[1] = getString(com.alvevel.reading.R.string.class_rank_total);
        return true;
    }

    @Override
    protected void onNavBarRightViewClick() {
        WebViewActivity.open(this, HelpUrl.kClassRankRule.getUrl());
    }

    @Override
    protected void initViews() {
        indicator.setVisibility(View.VISIBLE);
        indicator.setTitles(titles, 18);
        indicator.setEnableDivider(true);
        indicator.setDividerLineHeight(1.0f);
        indicator.setDividerLineColor(ContextCompat.getColor(this, R.color.gray_bg));
        indicator.setEnableTabDivider(true);
        indicator.setEnableMiddleDivider(false);
        indicator.setIndicatorColor(ContextCompat.getColor(this, R.color.indicator_text_blue));
        indicator.setNormalColor(ContextCompat.getColor(this, R.color.normal_text_blue));
        indicator.setTextSizeIndicator(18);
        indicator.setTextSizeNormal(16);
        indicator.setBold(true);
        indicator.setIndicatorLineRaido(0.1f);
        indicator.setmIndicatorLineHeight(10);
        // Tab 0 gets ClassListFragment.newInstance(0) and any other index gets newInstance(1); the
        // count of 2 matches the two titles.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                if(i == 0) {
                    return ClassListFragment.newInstance(0);
                } else {
                    return ClassListFragment.newInstance(1);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void registerListeners() {
        indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int n) {
                // A tap on an index at or past the page count is ignored, so no missing page is
                // ever selected.
                if (pagerAdapter.getCount() > n) {
                    viewPager.setCurrentItem(n, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Forwards the page position and offset so the indicator can follow a drag between
                // tabs.
                indicator.onPageScrolled(i, v);
            }

            @Override
            public void onPageSelected(int n) {
                // Page 0 logs the seven-day tab event, and every other page logs the total tab
                // event.
                if (n == 0) {
                    ReportUtils.reportTagged(ClassRankActivity.this,"Class_Hot","7日榜点击");
                } else {
                    ReportUtils.reportTagged(ClassRankActivity.this,"Class_Hot","总榜点击");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return 2131492949;
    }
}
