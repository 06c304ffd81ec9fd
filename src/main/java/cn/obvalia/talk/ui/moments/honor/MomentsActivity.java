/*
 * Hosts a single HonorMomentsFragment in a ViewPagerFixed for one activity id and filter, both
 * read from the launch intent. initData stores the extras, and getViews then builds the fragment
 * from them, so they must be set before getViews runs. The activity gives the fragment a nav bar
 * label through setLabelText. It refreshes the fragment's list after a podcast delete event, and
 * it passes new ids to the same fragment when a new intent arrives.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;

import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

public class MomentsActivity extends BaseActivity implements HonorMomentsFragment.OnLabelTextListener {

    private ViewPagerFixed viewPager;

    /**
     * Single slot holding the only page; the adapter, the event handler and onNewIntent all read
     * slot 0.
     */
    private final Fragment[] fragments = new Fragment[1];

    /**
     * Opens the page through the router, putting actId into the path and filter into the param
     * map.
     */
    public static void launch(Activity activity, int actId, int filter) {
        JsonMap param = new JsonMap();
        param.put("filter", filter);
        Router.getInstance().open(activity, String.format("/im/moment/activity/%d", actId), param);
    }

    private int activityId;
    private int filter;

    @Override
    public void setLabelText(String labelText) {
        // Called by the fragment to show its label as the nav bar's left text.
        mNavBar.setLeftText(labelText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_moments;
    }

    @Override
    protected void getViews() {
        viewPager = findViewById(R.id.viewPager);
        // Uses activityId and filter as initData left them; if either extra was missing it is 0.
        fragments[0] = HonorMomentsFragment.newInstance(activityId, filter);
    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "Moments_Page", "进入成长秀活动列表页");
        // Missing extras fall back to 0.
        activityId = getIntent().getIntExtra("activity_id", 0);
        filter = getIntent().getIntExtra("filter", 0);
        return true;
    }

    @Override
    protected void initViews() {
        // The page count is the array length, so the pager always shows exactly one page.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // A podcast delete reloads the hosted list, but only when slot 0 holds an
        // HonorMomentsFragment.
        if (event.getEventType() == PodcastEvent.kDeletePodcast && fragments[0] != null) {
            if (fragments[0] instanceof HonorMomentsFragment) {
                ((HonorMomentsFragment) fragments[0]).refreshList();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the new extras and pushes them into the existing fragment
        // instead of building a new one.
        activityId = intent.getIntExtra("activity_id", 0);
        filter = intent.getIntExtra("filter", 0);
        if (fragments.length > 0) {
            ((HonorMomentsFragment) fragments[0]).setActivityId(activityId);
            ((HonorMomentsFragment) fragments[0]).setFilterId(filter);
        }
    }
}
