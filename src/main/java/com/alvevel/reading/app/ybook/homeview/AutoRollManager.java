/*
 * Runs an auto-rolling banner strip inside a RecyclerView. The constructor wires a BannerAdapter
 * into an AutoRollHelper, sets a 5000 ms interval, and registers an idle listener that reports an
 * exposure for the banner currently shown. setData hands a non-empty list to the helper and starts
 * rolling unless paused, and pause and resume stop or restart the helper through the shared paused
 * flag. scrollToCurrent lines the RecyclerView up with the helper's current position.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.message.model.BaseMessageModel;
import com.alvevel.reading.util.common.message.autoroll.AutoRollHelper;
import com.alvevel.reading.util.common.message.MessageFeed;

import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AutoRollManager {
    private AutoRollHelper<BaseMessageModel> autoRoller;
    private BannerAdapter adapter;
    private MessageFeed data = new MessageFeed();
    private boolean paused = false;
    private String logTag = "tag5";
    private RecyclerView recyclerView;
    public AutoRollManager(FragmentActivity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter = new BannerAdapter(activity);
        autoRoller = new AutoRollHelper<BaseMessageModel>(activity, recyclerView, adapter);
        autoRoller.addIdleListener(new AutoRollHelper.ScrollIdleListener() {
            @Override
            public void onIdle() {
                // The helper's position can exceed the item count, so the modulo maps it to an
                // item index: with 3 items, position 7 gives index 1 and reports the 2nd banner.
                int size = adapter.getItems().size();
                if (size > 0) {
                    ReportUtils.reportTaggedDefault(
                            "绘本_首页v2",
                            String.format(
                                    Locale.getDefault(),
                                    "首页第%d个消息条的曝光",
                                    (autoRoller.getPosition() % size) + 1));
                    // 上报平台数据
                    int position = autoRoller.getPosition() % size;
                    Map<String,Long> map = new HashMap<>();
                    ArrayList<BaseMessageModel> models = adapter.getItems();
                    // Java's % keeps the sign, so a negative position stays negative and fails
                    // this check; a_id is then left out and the show event is still reported with
                    // an empty map.
                    if(models != null && position >= 0 && position < models.size()){
                        BaseMessageModel model = models.get(position);
                        if(model != null){
                            map.put("a_id",model.getId());
                        }
                    }
                    AdEventTracker.reportShow("2_Main_page",
                            "2_Main_advertisement_topstrip_area",
                            "",map);
                }
            }
        });
        autoRoller.setInterval(5000L);
    }

    private void stopRoll() {
        autoRoller.stop();
    }
    private void startRoll() {
        // While paused, setData stores the list without starting, and resume starts the helper
        // later.
        if (paused) {
            return;
        }
        autoRoller.start();
    }
    public void scrollToCurrent() {
        try {
            Log.i(logTag, "year adapter manager deal");
            if (adapter == null || recyclerView == null || autoRoller == null) {
                return;
            }
            ArrayList<BaseMessageModel> data = adapter.getItems();
            // A single item has nothing to roll to, so only lists with two or more items are
            // scrolled.
            if (data != null && data.size() > 1) {
                int position = autoRoller.getPosition();
                recyclerView.scrollToPosition(position);
            }
        } catch (Exception exception) {
        }
    }

    public void setData(ArrayList<BaseMessageModel> feed) {
        if (autoRoller == null) {
            return;
        }
        // A null or empty feed is ignored, so the helper keeps whatever list it had before.
        if(feed != null && feed.size() > 0){
            autoRoller.setData(feed);
            startRoll();
        }
    }

    public void pause() {
        paused = true;
        stopRoll();
    }
    public void resume() {
        // This calls the helper directly because startRoll would return early while paused is
        // still true; resume without an earlier pause starts nothing.
        if (paused) {
            autoRoller.start();
        }
        paused = false;
    }
}
