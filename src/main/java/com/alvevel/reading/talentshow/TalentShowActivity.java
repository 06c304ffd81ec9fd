/*
 * Screen that shows TalentShowFragment inside the BaseActivity lifecycle hooks. initData logs an
 * analytics event and initViews sets the nav bar's right icon and places the fragment in the
 * container. Tapping that icon opens a web page whose address comes from
 * WebUrl.kTalentShowInstruction. Results for request 1402 make the held fragment reload its data.
 */
package com.alvevel.reading.talentshow;

import android.app.Activity;
import android.content.Intent;

import app.core.AppController;
import cn.obvalia.talk.model.web.WebUrl;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.obvalia.daltenix.talentshow.ui.TalentShowFragment;
import com.obvalia.analytics.Analytics;

/**
 * 才艺秀
 */

public class TalentShowActivity extends BaseActivity {

    /**
     * This field is kept so onActivityResult can reach the fragment added in initViews. It stays
     * null until initViews runs, which is why it is checked there.
     */
    private TalentShowFragment talentShowFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TalentShowActivity.class));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_talent_show;
    }

    @Override
    protected boolean initData() {
        Analytics.onEvent(AppController.instance().getApplication(),
                "Spotlight_Rendavel", "页面进入");

        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        mNavBar.setRightImageResource(R.drawable.icon_nav_detail);

        talentShowFragment = TalentShowFragment.newInstance();
        // Using replace instead of add swaps out any fragment already in llContainer, so the
        // container holds only one fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.llContainer, talentShowFragment)
                .commit();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onNavBarRightViewClick() {
        WebViewActivity.open(this, WebUrl.kTalentShowInstruction.url());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, and the reload follows only for the matching request code.
        super.onActivityResult(requestCode, resultCode, data);

        // refresh the list when returning from request 1402
        if (requestCode == 1402 && talentShowFragment != null) {
            talentShowFragment.reloadData();
        }
    }
}
