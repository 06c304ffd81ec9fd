/*
 * Shows all themes under one theme id as a single-column list of theme sections and reports page
 * entry and stay time for analytics. start packs language type, theme id, title, scene and date
 * into the intent; initData reads them, puts scene and date on the shared DalteNixFilter and
 * builds a ThemeListLoader, which initViews then uses to start the first load after setting the
 * title, spacing and adapter. presenterCallback fills items as pages arrive and may retitle the
 * nav bar with the list name, while a single LoadingMoreModel row at the end marks a pending page.
 * onResume and onPause bracket each visible period to time the stay.
 */
package com.obvalia.daltenix.newpicturebook.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cydevex.ui.widget.dialog.ProgressForWhite;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.errorui.EngNoDataView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.RefreshRecycleView;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.dailylearn.ThemeSectionHolder;
import com.obvalia.daltenix.home.ThemeListLoader;
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.daltenix.viewholder.LoadingMoreViewHolder;

import analytics.report.JsonMap;

import app.analytics.ReportUtils;
import app.widget.ProgressDialogs;

import com.obvalia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllPrizeActivity extends BaseActivity implements RefreshRecycleView.RefreshListener {
    @BindView(R.id.recycleview)
    public RefreshRecycleView recycleview;
    @BindView(R.id.noDataView)
    public EngNoDataView noDataView;

    private MultiTypeAdapter adapter;
    private List<Object> items = new ArrayList<>();

    private int languageType;
    private long themeId;
    private String title;
    /**
     * Parameter names under which the theme id and language type go into both analytics events.
     */
    private String themeIdKey = "picbook_theme_id";
    private String typeKey = "picbook_type";
    /**
     * The placeholder is found by identity, so contains and remove in the two helpers below act
     * only on this instance.
     */
    private LoadingMoreModel loadingItem = new LoadingMoreModel();
    private LoadingMoreViewHolder loadingView;
    private ThemeListLoader presenter;
    private long enterTime = 0;//为0表示未进入到该页面

    public static void start(Activity activity, JsonMap jsonMap) {
        Intent intent = new Intent(activity, AllPrizeActivity.class);
        intent.putExtra("language_type", jsonMap.getInt("language_type"));
        intent.putExtra("theme_id", jsonMap.getLong("themeid"));
        intent.putExtra("title", jsonMap.getString("title"));
        intent.putExtra("scene", jsonMap.getInt("scene"));
        intent.putExtra("date", jsonMap.getLong("date"));
        activity.startActivity(intent);
    }

    private void hideLoadingItem() {
        if (items.contains(loadingItem)) {
            items.remove(loadingItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoadingItem() {
        if (!items.contains(loadingItem)) {
            items.add(loadingItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        loadingView = new LoadingMoreViewHolder(new DaltenixLoadingMoreView(this));
        adapter = new MultiTypeAdapter();
        // Each ThemeInfo gets a fresh ThemeSectionHolder inflated from theme_item_grid, while
        // every placeholder shares loadingView.
        adapter.registerType(ThemeInfo.class, (group, inflater) -> new ThemeSectionHolder(inflater.inflate(LayoutRes2.theme_item_grid, group, false)));
        adapter.registerType(LoadingMoreModel.class, (group, inflater) -> loadingView);

        adapter.setItems(items);
    }

    @Override
    public void loadMore() {
        if (presenter.hasMore()) {
            showLoadingItem();
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_all_prize;
    }

    @Override
    protected void getViews() {
        ProgressDialogs.showProgress(this, ViewIds.id_progress_for_white, activity -> new ProgressForWhite(activity),
                getString(StringResources.loading));
    }

    @Override
    protected boolean initData() {
        // Missing extras become 0 or null; languageType is read only for the analytics maps in
        // onResume and onPause.
        languageType = getIntent().getIntExtra("language_type", 0);
        themeId = getIntent().getLongExtra("theme_id", 0);
        title = getIntent().getStringExtra("title");
        int scene = getIntent().getIntExtra("scene", 0);
        long date = getIntent().getLongExtra("date", 0);
        DalteNixFilter.getInstance().setScene(scene);
        DalteNixFilter.getInstance().setDate(date);
        presenter = new ThemeListLoader(themeId, presenterCallback);
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setBackgroundColor(Color.WHITE);
        mNavBar.setLeftTextColor(Color.parseColor("#FF333333"));
        // The intent title shows until a non-empty listName arrives in onLoaded.
        mNavBar.setLeftText(title);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every row but the first gets 25dp above and only the last adapter position gets
                // 25dp below; with three rows, row 0 has top 0, row 1 top 25, and row 2 top 25 and
                // bottom 25. While the placeholder is in items it holds the last position, so it
                // takes the bottom margin instead of the last theme.
                if (pos > 0) {
                    outRect.top = DisplayUtils.dpToPx(25f, recycleview.getContext());
                }
                if (parent.getAdapter() != null && pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DisplayUtils.dpToPx(25f, recycleview.getContext());
                }
                outRect.left = DisplayUtils.dpToPx(20f, recycleview.getContext());
                outRect.right = DisplayUtils.dpToPx(20f, recycleview.getContext());
            }
        });
        initAdapter();
        recycleview.setAdapter(adapter);
        // Needs presenter from initData; the first page is answered through presenterCallback.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter instance is shared, so resetting both values keeps this screen's scene and
        // date from reaching whatever reads the filter next.
        DalteNixFilter.getInstance().setDate(0);
        DalteNixFilter.getInstance().setScene(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> map = new HashMap<String, String> ();
        map.put(themeIdKey, "" + themeId);
        map.put(typeKey, "" + languageType);
        // Both readings come from System.currentTimeMillis, so the value counts milliseconds;
        // resuming at 1,000 and pausing at 6,500 reports 5500.
        long stayTime = System.currentTimeMillis() - enterTime;
        map.put("stay_microseconds", stayTime + "");
        ReportUtils.reportWithParams(this,
                "绘本_中英文绘本_分类主题详情页_v2105",
                "页面停留时长",
                map);
        // Cleared so the next stay is measured only from the next onResume.
        enterTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(DisplayUtils.isLargeScreen(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Map<String, String> map = new HashMap<String, String> ();
        map.put(themeIdKey, "" + themeId);
        map.put(typeKey, "" + languageType);
        ReportUtils.reportWithParams(this,
                "绘本_中英文绘本_分类主题详情页_v2105",
                "页面进入",
                map);
        // Set after the entry event is sent, so the stay time counts from this point.
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void reload() {

    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    protected void registerListeners() {
        recycleview.addListener(this);
    }
    private ThemeListLoader.ThemeListener presenterCallback = new ThemeListLoader.ThemeListener() {
        @Override
        public void onLoaded(List<ThemeInfo> themeInfos, boolean hasMore, String listName, boolean first) {
            // Dismissed on each successful load; onError below dismisses it as well.
            ProgressDialogs.dismissProgress(AllPrizeActivity.this, ViewIds.id_progress_for_white);
            // A null or empty listName leaves the current title, such as the one taken from the
            // intent.
            if (!TextUtils.isEmpty(listName)) {
                mNavBar.setLeftText(listName);
            }
            // On the first page, old rows are cleared and the empty view is shown only for an empty
            // page.
            if (first) {
                items.clear();
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(themeInfos.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // The placeholder comes off before the new page is appended, so it does not end up
                // between old and new rows.
                hideLoadingItem();
            }
            recycleview.finishLoad();
            items.addAll(themeInfos);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            ProgressDialogs.dismissProgress(AllPrizeActivity.this, ViewIds.id_progress_for_white);
            recycleview.finishLoad();
            // Hiding the placeholder first means size counts only theme rows, so a failed first
            // load with nothing shown reveals the empty view, while a failed later page keeps the
            // rows already there.
            hideLoadingItem();
            if (items.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    };
}
