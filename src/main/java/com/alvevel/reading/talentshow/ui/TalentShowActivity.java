/*
 * An activity showing a paged grid feed loaded through TalentShowList, with a parallax background
 * that follows the scroll. initViews wires the adapter and scroll listener and starts the first
 * load. Reaching the last item loads the next page while more pages exist. Each load callback
 * resets the pull mode, ends the refresh spinner and pushes the list to the adapter. The right nav
 * icon logs an event and opens the instruction page in a web view.
 */
package com.alvevel.reading.talentshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshView;
import cn.cydevex.util.LogUtils;
import cn.cydevex.util.ToastUtils;
import cn.obvalia.talk.app.AppContextHolder;
import cn.obvalia.talk.app.url.ServerUrl;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtils;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.talentshow.model.TalentShowList;
import com.alvevel.ui.widgets.ParallaxImageView;
import com.alvevel.ui.widgets.PullToRefreshStickyHeaderGridView;

/**
 * 才艺秀首页
 *
 */
public class TalentShowActivity extends BaseActivity implements TalentShowList.OnLoadListener {

    private PullToRefreshStickyHeaderGridView feedGridView;
    private TalentShowAdapter adapter;
    private ParallaxImageView backgroundImage;

    /**
     * Holds the paged list state; the adapter gets this same instance and is updated from it after
     * every load.
     */
    private TalentShowList dataManager = new TalentShowList();

    public static void start(Context context) {
        // The event is logged before the activity is launched, so it is counted even if the launch
        // fails.
        AnalyticsUtils.onEvent(AppContextHolder.getContext(), "Spotlight_Rendavel", "页面进入");
        Intent intent = new Intent(context, TalentShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getViews() {
        feedGridView = (PullToRefreshStickyHeaderGridView) findViewById(R.id.styGridView);
        backgroundImage = (ParallaxImageView) findViewById(R.id.imvBg);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_talent_show;
    }

    @Override
    protected void initViews() {
        ImageView ivRight = (ImageView) findViewById((R.id.ivRight));
        mNavBar.setRightImageResource(R.drawable.icon_talent_show_instruction);
        mNavBar.setLeftText(getString(R.string.rendavel_spotligh));
        adapter = new TalentShowAdapter(this, dataManager);
        feedGridView.setAdapter(adapter);
        backgroundImage.setScrollImageResource(R.drawable.bg_detail);
        // Only pulling up from the bottom is allowed; it is used for paging, not for a top
        // refresh.
        feedGridView.setMode(PullToRefreshView.Mode.PULL_FROM_END);
        feedGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on any scroll-state change while the last item is visible; with 20 items
                // that means position 19. The isRefreshing check stops a second request while one
                // is in flight.
                if(view.getLastVisiblePosition() == view.getCount()-1
                        &&!feedGridView.isRefreshing() && dataManager.hasMore()) {
                    feedGridView.setRefreshing();
                    requestData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The background offset is recomputed on every scroll callback to keep the
                // parallax in step with the grid.
                int scrollOffset = backgroundImage.computeScrollOffset(view);
                backgroundImage.setScrollOffset(scrollOffset);
            }
        });


        // Shows the spinner and starts the first page load as soon as the views are set up.
        feedGridView.setRefreshing();
        requestData();

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(AppContextHolder.getContext(), "Spotlight_Rendavel", "点击右上说明");
                String url = ServerUrl.kTalentShowInstruction.url();
                WebViewActivity.open(TalentShowActivity.this, url);
            }
        });
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    void requestData () {
        dataManager.load(this);
    }

    @Override
    public void onLoadSuccess() {
        if (!dataManager.hasMore()) {
            // With no more pages, pull-to-load is turned off so the end of the list does not offer
            // a useless pull.
            feedGridView.setMode(PullToRefreshView.Mode.MANUAL_REFRESH_ONLY);
        } else {
            feedGridView.setMode(PullToRefreshView.Mode.PULL_FROM_END);
        }
        feedGridView.onRefreshComplete();
        adapter.update(dataManager);
    }

    @Override
    public void onLoadFailed(String hint) {
        ToastUtils.show(hint);
        // After a failure the pull gesture is re-enabled so the user can retry by pulling up.
        feedGridView.setMode(PullToRefreshView.Mode.PULL_FROM_END);
        feedGridView.onRefreshComplete();
        adapter.update(dataManager);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // An IllegalArgumentException while restoring state is logged and swallowed, so the
        // activity carries on without the saved view state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalArgumentException e) {
            LogUtils.logError("restore instace state failure." + e.getMessage());
        }
    }
}
