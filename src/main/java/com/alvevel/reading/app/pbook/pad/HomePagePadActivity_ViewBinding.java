/*
 * Attaches the pad home screen's view fields to views found under a given root view, and detaches
 * them again. The constructor looks up each id below the root and stores the result in the
 * activity's fields; ButterKnife's required lookups throw if an id is absent or, for the typed
 * ones, the view has the wrong class. unbind nulls those same fields and the stored target, so it
 * can succeed only once per binding.
 */
package com.alvevel.reading.app.pbook.pad;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

public class HomePagePadActivity_ViewBinding implements Unbinder {
    private HomePagePadActivity target;

    @UiThread
    public HomePagePadActivity_ViewBinding(HomePagePadActivity homePagePadActivity, View view) {
        this.target = homePagePadActivity;
        homePagePadActivity.mHomePageTopView = Utils.findRequiredViewAsType(view, R.id.top_view, "field 'mHomePageTopView'", HomePageTopView.class);
        homePagePadActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.home_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        homePagePadActivity.mRecyclerBanner = Utils.findRequiredViewAsType(view, R.id.autoViewPager, "field 'mRecyclerBanner'", HomeAutoRollRecycler.class);
        homePagePadActivity.mHomeErrorView = Utils.findRequiredViewAsType(view, R.id.rlError, "field 'mHomeErrorView'", HomeNoNetworkPlaceView.class);
        // Bound as a plain View with no type check, unlike the four typed lookups above.
        homePagePadActivity.longClickView = Utils.findRequiredView(view, R.id.viewLongClick, "field 'longClickView'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HomePagePadActivity homePagePadActivity = this.target;
        if (homePagePadActivity != null) {
            // Clearing the target first means any later unbind call finds null and reaches the
            // exception below.
            this.target = null;
            homePagePadActivity.mHomePageTopView = null;
            homePagePadActivity.mRecyclerView = null;
            homePagePadActivity.mRecyclerBanner = null;
            homePagePadActivity.mHomeErrorView = null;
            homePagePadActivity.longClickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
