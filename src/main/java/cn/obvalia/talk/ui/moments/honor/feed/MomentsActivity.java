/*
 * Hosts the topic feed screen: it sends one tagged page-view report when its data is initialised,
 * and it places a single TopicFeedFragment into the frag_root container. That fragment is built
 * from the intent's activity_id and filter extras, which default to 0 when absent.
 */
package cn.obvalia.talk.ui.moments.honor.feed;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.shared.res.LayoutIds;
import app.drawable.ViewIds;
import app.analytics.ReportUtils;

import com.alvevel.business.app.BaseActivity;

import org.jetbrains.annotations.Nullable;

public class MomentsActivity extends BaseActivity {

    @Nullable
    private TopicFeedFragment feedFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.growup_act_moment_list;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "Topic_report",
                "话题内容页面浏览次数");

        return true;
    }

    @Override
    protected void getViews() {

        // A fragment already registered under the tag moments is reused instead of adding a second
        // copy, for example after the activity is recreated.
        feedFragment = (TopicFeedFragment) getSupportFragmentManager().findFragmentByTag("moments");
        if (feedFragment != null) {
            return;
        }
        feedFragment = TopicFeedFragment.newInstance(getIntent().getIntExtra("activity_id", 0),
                getIntent().getIntExtra("filter", 0));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds.frag_root, feedFragment, "moments");
        // commitAllowingStateLoss lets the add go through even after the state has been saved, but
        // the add is lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void registerListeners() {
    }

}
