/*
 * Hosts the talent show page. It reports a page-entry event, puts a TalentShowFragment into the
 * container and sets a nav-bar icon that opens a web page on the API host. When a result comes
 * back for request code 1402, it asks the fragment to reload.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.webview.WebViewActivity;

import app.net.BaseUrlLocator;
import app.analytics.ReportUtils;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.utils.AppContext;

public class TalentShowActivity extends BaseActivity {

    private TalentShowFragment fragment;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TalentShowActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_talent_show;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(AppContext.getContext(), "Spotlight_Rendavel", "页面进入");
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setRightImageResource(DrawableIds.icon_nav_detail);
        fragment = TalentShowFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ViewIds.llContainer, fragment);
        // commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
        // of losing it if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before initViews has created the fragment.
        if (requestCode == 1402 && fragment != null) {
            fragment.reloadData();
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The URL is the API host followed directly by the path, which already starts with a
        // slash.
        WebViewActivity.startWithUrl(this, String.format("%s%s", BaseUrlLocator.getService().getApiHost(), "/klian/web/dist/daltenix/seek.html"));
    }
}
