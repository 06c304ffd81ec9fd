/*
 * Interactive image view that, on click, posts an event report with eventid 1, then fetches a
 * route from the server and opens it. requestRoute keeps a single request in flight through `task`
 * and shows a progress HUD on the host activity while it waits. On a successful response carrying
 * an "ent" object, it pauses the playlist player and opens the route with request_code 100.
 */
package com.alvevel.reading.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;

import app.widget.ViewUtils;
import app.net.ApiClient;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SongImageView extends LottieInteractImageView {
    public HttpTask task;
    public SongImageView(Context context) {
        super(context);
        init();
    }

    public SongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void requestRoute() {
        // A pending request ignores repeated taps.
        if (task != null) {
            return;
        }

        final Activity activity = ViewUtils.getActivity(SongImageView.this);
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        XCProgressHUD.show(activity);

        ReportUtils.reportTagged(activity, "NewMain_Page", "童谣点击");
        ReportUtils.reportTagged(activity, "Classic_Course", "进入精品课首页");
        task = ApiClient.request("/ugc/daltenix/childrenfolk/route/get", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                // `task` is cleared before any early return, so every outcome, including failure
                // or a destroyed activity, re-enables the next tap.
                SongImageView.this.task = null;

                // The activity may have been destroyed while the request was running.
                if (BaseActivity.isDestroy(activity)) {
                    return;
                }
                HttpClient.HttpResult result = task.response;
                if (!result.success) {
                    return;
                }
                JSONObject ent = result.data.optJSONObject("ent");
                if (ent == null) {
                    return;
                }
                // The playlist is paused only when there is a route to open.
                PlaylistPlayer.getInstance().pause();
                String route = ent.optString("route");
                JsonMap paramMap = new JsonMap();
                paramMap.put("request_code", 100);
                Router.getInstance().openWithParams(activity, route, paramMap);
            }
        });
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("eventid", 1);
                    // The tag is the click listener instance, not the view. The null callback
                    // means the result of this report is never read.
                    ApiClient.requestWithTag(this,
                            "/ugc/daltenix/event/report", jsonEvent, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestRoute();
            }
        });
    }
}
