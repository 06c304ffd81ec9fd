/*
 * Displays a header icon and title above a horizontal list of VIP package cells fetched from the
 * server. loadVipPackages posts a request and parses each "ent" entry with Gson into
 * VipActivityInfo. Each entry is wrapped in a VipItemCell that shares this view's click listener,
 * and the list replaces the adapter's items. A click opens an in-app web route built by
 * buildWebUrl, taking the package id from the clicked view's tag when present.
 */
package com.alvevel.reading.app.homev2.mine.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.RefreshAdapter;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homev2.mine.cell.VipItemCell;
import com.alvevel.reading.app.homev2.mine.model.VipActivityInfo;
import com.alvevel.reading.dialog.ActivityResolver;
import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DisplayUtils;

import app.net.ApiClient;

import app.router2.Router;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHorVipListView extends RelativeLayout {

    private ImageView icon;
    private TextView title;
    private RecyclerView recyclerView;
    private RefreshAdapter adapter;
    private OnClickListener clickListener;

    public MyHorVipListView(Context context) {
        super(context);
        initView();
    }

    public MyHorVipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyHorVipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Uses the configured URL or the built-in default, appends the channel and, only for a
     * positive id, the pkg parameter; packageId -1 or 0 adds no pkg.
     */
    private String buildWebUrl(long packageId) {
        String url = AppConfig.getInstance().getString("PFBMine_RecommendVipMoreRouter");
        if (TextUtils.isEmpty(url)) {
            url = "https://www.picturebooks.example/picture/template/sale.html?id=2021052602001&theme=darkGold";
        }
        url += "&channel=1240";
        if (packageId > 0) {
            url += "&pkg=" + packageId;
        }
        try {
            // Encoding keeps the page's own query inside the single url parameter of the web
            // route; an encoding failure yields an empty route.
            return "/web?url=" + URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initView() {
        boolean miniPad = DisplayUtils.isMiniPad(getContext());
        // The miniPad flag selects an alternate layout.
        LayoutInflater.from(getContext())
                .inflate(miniPad ? R.layout.widget_hor_vip_list_minipad : R.layout.widget_hor_vip_list, this);
        icon = findViewById(R.id.img_icon);
        title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_list);
        adapter = new RefreshAdapter<VipItemCell>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        clickListener =  new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // A tag must hold a long package id; an untagged view opens the page without a
                // package.
                if (null != obj) {
                    long pkgId = (long)obj;
                    Router.getInstance().open(ActivityResolver.getActivity(getContext()), buildWebUrl(pkgId));
                } else {
                    Router.getInstance().open(ActivityResolver.getActivity(getContext()), buildWebUrl(-1));
                }
            }
        };
        title.setOnClickListener(clickListener);
        icon.setOnClickListener(clickListener);
    }

    public void loadVipPackages() {
        JSONObject param = new JSONObject();
        try {
            // A JSONException is rethrown unchecked.
            param.put("activityId", 2024060302001L);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ApiClient.post("/picturebookvipapi/package/list", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // On failure nothing changes and the previous items stay. A missing "ent" gives
                // count 0, so an empty list replaces them.
                if (result.success) {
                    JSONArray array = result.data.optJSONArray("ent");
                    int count = array == null ? 0 : array.length();
                    Gson gson = new Gson();
                    // The activity is resolved once and shared by every cell in this batch.
                    Activity activity = ActivityResolver.getActivity(getContext());
                    List<VipItemCell> list = new ArrayList<>();
                    for (int index = 0; index < count; index++) {
                        VipActivityInfo info = gson.fromJson(array.optJSONObject(index).toString(), VipActivityInfo.class);
                        VipItemCell cell = new VipItemCell(activity, info, clickListener);
                        list.add(cell);
                    }
                    adapter.replaceItems(list, true);
                }
            }
        });
    }
}
