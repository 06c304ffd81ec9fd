/*
 * Drives a horizontal, auto-rolling RecyclerView of BannerItem. The constructor adds a scroll
 * listener, creates the FloatingAdAdapter, wraps both in an AutoRollHelper that steps every 4000
 * ms, and configures the layout manager. The RecyclerView must already hold a
 * ScrollSpeedLinearLayoutManager, or the cast in the constructor throws. When scrolling goes idle,
 * the first visible item's exposure is reported. `pause` and `resume` pass start and stop on to
 * the roller only when the `paused` flag actually changes.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;
import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;

import com.alvevel.reading.app.advert.BannerItem;
import com.alvevel.reading.util.common.message.autoroll.AutoRollHelper;
import com.alvevel.reading.vip.ui.autoroll.ScrollSpeedLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FloatingAdRoller {

    private AutoRollHelper<BannerItem> autoRoller;
    private FloatingAdAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Starts true, so the first resume() starts the roller and a pause() before any resume does
     * nothing.
     */
    private boolean paused = true;

    public FloatingAdRoller(RecyclerView recyclerView, Context context, final boolean adMode) {
        this.recyclerView = recyclerView;
        // The listener is added before `adapter` is assigned; it reads that field only inside the
        // callback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This cast holds because the ScrollSpeedLinearLayoutManager required below is
                    // a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    BannerItem item = (BannerItem) adapter.getItem(firstVisiblePosition);
                    // No report is made when the adapter returns no item for the first visible
                    // position.
                    if (item == null) {
                        return;
                    }

                    if (adMode) {
                        int index = 1;
                        ArrayList<BannerItem> items = adapter.getItems();
                        if (items != null && items.size()>0) {
                            // Same ordinal rule as the adapter's click: position 5 with 2 items
                            // gives 5 % 2 = 1, reported as the 2nd ad. An empty or null list gives
                            // 2.
                            index = firstVisiblePosition % items.size();
                        }
                        index++;

                        Log.i("tag5", "展示图片广告");
                        ReportUtils.reportTaggedDefault("绘本_首页v2",
                                String.format(Locale.getDefault(),"展示第%d条悬浮广告", index));

                        Map<String, Long> resourceIds = new HashMap<>();
                        resourceIds.put("a_id", item.itemId);
                        AdEventTracker.reportShow("2_Main_page", "2_Main_advertisement_spicon_area", "", resourceIds);
                    } else {
                        ReportUtils.reportTaggedDefault("Homepage_Floating_Icon", item.name + "_曝光");
                    }

                }
            }
        });
        adapter = new FloatingAdAdapter(adMode);
        this.recyclerView.setAdapter(adapter);
        autoRoller = new AutoRollHelper<>(context, recyclerView, adapter);
        // Orientation and 70 dp of extra layout space are set on the manager already attached to
        // the view, after the AutoRollHelper is built.
        ScrollSpeedLinearLayoutManager layoutManager = (ScrollSpeedLinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setExtraLayoutSpace(DeviceUtils.dpToPx(70.0F, context));
        autoRoller.setInterval(4000);
    }

    public void setListener(FloatingAdAdapter.FloatingAdListener listener) {
        adapter.setListener(listener);
    }

    public void setData(ArrayList<BannerItem> items) {
        adapter.setItems(items);
        // Holders whose item and index come back unchanged skip reloading because of the check in
        // AdViewHolder.bind.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the roller without touching `paused`; only pause() and resume() keep that flag.
     */
    public void resumeRolling() {
        autoRoller.start();
    }

    public void pauseRolling() {
        autoRoller.stop();
    }

    public void pause() {
        if (paused) {
            return;
        }

        pauseRolling();
        paused = true;
    }

    public void resume() {
        if (!paused) {
            return;
        }

        resumeRolling();
        paused = false;
    }

}
