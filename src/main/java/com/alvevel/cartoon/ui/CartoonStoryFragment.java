/*
 * A course feed fragment that reports feed type 5 and times how long the page stays visible. When
 * shown, loadIfVisible sets the tracker page, reports an entry event and records the start time.
 * When hidden, it reports the elapsed milliseconds as "stay". onDestroyView calls releasePlayer,
 * which here only clears the view cache.
 */
package com.alvevel.cartoon.ui;

import app.subtitle.VideoPlayTracker;
import app.analytics.ReportUtils;
import com.obvalia.utils.AppContext;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CartoonStoryFragment extends CourseFeedFragment {
    private HashMap _$_findViewCache;
    private long startTime;

    @Override
    public void loadIfVisible(boolean visible, boolean ignorePlayer) {
        super.loadIfVisible(visible, ignorePlayer);
        if (visible) {
            VideoPlayTracker.Companion.setPage("绘本_动画儿歌_讲故事页_v2106");
            ReportUtils.reportTagged(getActivity(), "绘本_动画儿歌_讲故事页_v2106", "页面进入");
            this.startTime = System.currentTimeMillis();
            return;
        }
        // A zero start time means there has been no show since the last hide, so a repeated hide,
        // or a hide before any show, sends no stay report.
        if (this.startTime != 0) {
            ReportUtils.reportWithParams(AppContext.get(), "绘本_动画儿歌_讲故事页_v2106", "页面停留时长", MapsKt.mapOf(TuplesKt.to("stay", System.currentTimeMillis() - this.startTime)));
        }
        this.startTime = 0;
    }

    @Override
    public int getFeedType() {
        return 5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
    }

    @Override
    public void releasePlayer() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
