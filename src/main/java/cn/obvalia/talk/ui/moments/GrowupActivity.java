/*
 * Hosts the moments feed fragment in a generic fragment layout and ties the nav-bar right button
 * to an honor menu popup. In initViews the feed fragment is swapped in and the popup is built. A
 * view model then loads config, and every non-null LiveData emission pushes the config's extend
 * list into the popup. Static helpers start this screen directly or route to the honor list page.
 */
package cn.obvalia.talk.ui.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.router2.Router;
import app.analytics.ReportUtils;
import cn.obvalia.talk.ui.moments.honor.HonorMenuPopup;
import cn.obvalia.talk.ui.moments.honor.feed.MomentsFeedFragment;
import cn.obvalia.talk.ui.moments.livedata.PgcConfigViewModel;
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo;

import com.alvevel.business.app.BaseActivity;

public class GrowupActivity extends BaseActivity {
    private View anchorView;
    private MomentsFeedFragment feedFragment;
    private HonorMenuPopup honorPopup;
    private PgcConfigViewModel viewModel;

    public static void openHonorList(Activity activity) {
        Router.getInstance().open(activity, "/honor/list");
    }

    public static void launchGrowup(Activity activity) {
        Intent intent = new Intent(activity, GrowupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean initData() {
        ReportUtils.onEvent(this, "Moments_Page", "页面进入");
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setRightImageResource(R.drawable.icon_nav_honor);
        // This can be null if the layout has no menu_clock view, so the popup is anchored to the
        // nav bar's right view instead.
        anchorView = findViewById(R.id.menu_clock);
        feedFragment = new MomentsFeedFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_fragment, feedFragment);
        // commitAllowingStateLoss lets the swap go ahead even after state has been saved; the cost
        // is that the transaction may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        honorPopup = new HonorMenuPopup(this);

        viewModel = ViewModelProviders.of(this).get(PgcConfigViewModel.class);
        // Loading before observing loses nothing, because LiveData hands its latest value to an
        // observer once the activity is started.
        viewModel.loadConfig();

        viewModel.getLiveData().observe(this, new Observer<PgcConfigInfo>() {
            @Override
            public void onChanged(@Nullable PgcConfigInfo pgcConfigInfo) {
                // Null emissions are ignored, so the popup keeps whatever list it was last given.
                if (pgcConfigInfo == null) {
                    return;
                }

                honorPopup.updateExtendList(pgcConfigInfo.getBaseConfig().getExtendList());
            }
        });
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onNavBarRightViewClick() {
        if (honorPopup != null) {
            honorPopup.showNearView(anchorView == null ? mNavBar.getRightView() : anchorView);
        }
    }
}
