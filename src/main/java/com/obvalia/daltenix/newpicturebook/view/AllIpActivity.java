/*
 * Shows all themes under one theme id as a paged grid, five columns on tablets and three
 * otherwise. start copies the theme id, title, scene and date from a JsonMap into intent extras,
 * and initData reads them back, puts scene and date on the shared DalteNixFilter and builds a
 * ThemeListLoader. initViews sets up the grid and adapter and asks the loader for the first page,
 * which initViews can only do once initData has created the loader. Results come back through
 * presenterCallback, which fills items, while one LoadingMoreModel row is added to and removed
 * from the end of items to show that another page is loading.
 */
package com.obvalia.daltenix.newpicturebook.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.obvalia.daltenix.home.ThemeListLoader;
import com.obvalia.daltenix.viewholder.LoadingMoreViewHolder;
import com.obvalia.daltenix.viewholder.ThemeViewHolder;
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;

import analytics.report.JsonMap;

import app.util.DeviceUtils;
import app.widget.ProgressDialogs;

import java.util.ArrayList;
import java.util.List;

public class AllIpActivity extends BaseActivity implements RefreshRecycleView.RefreshListener {
    @BindView(R.id.recycleview)
    public RefreshRecycleView recycleview;
    @BindView(R.id.noDataView)
    public EngNoDataView noDataView;

    private MultiTypeAdapter adapter;
    /**
     * items mixes ThemeInfo rows with the loadingItem placeholder, and the adapter picks a holder
     * by each element's class.
     */
    private List<Object> items = new ArrayList<>();

    private long themeId;
    private String title;

    /**
     * One placeholder instance is reused, and LoadingMoreModel keeps Object's identity equality,
     * so contains and remove find exactly this instance.
     */
    private LoadingMoreModel loadingItem = new LoadingMoreModel();
    /**
     * The LoadingMoreModel factory hands back this same holder each time; the guard in
     * showLoadingItem keeps at most one placeholder in items, so one holder is enough.
     */
    private LoadingMoreViewHolder loadingView;
    private ThemeListLoader presenter;

    public static void start(Activity activity, JsonMap jsonMap) {
        Intent intent = new Intent(activity, AllIpActivity.class);
        // The JsonMap key themeid is stored under the extra name theme_id, which initData reads.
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
        adapter.registerType(ThemeInfo.class, new ThemeViewHolder.ThemeViewHolderFactory());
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
        return LayoutRes2.activity_all_ip;
    }

    @Override
    protected void getViews() {
        ProgressDialogs.showProgress(this, ViewIds.id_progress_for_white, activity -> new ProgressForWhite(activity),
                getString(StringResources.loading));
    }

    @Override
    protected boolean initData() {
        // Missing extras fall back to 0 or null, so an intent without theme_id asks the loader for
        // theme 0.
        themeId = getIntent().getLongExtra("theme_id", 0);
        title = getIntent().getStringExtra("title");
        int scene = getIntent().getIntExtra("scene", 0);
        long date = getIntent().getLongExtra("date", 0);
        // Scene and date are set on the shared DalteNixFilter before the loader is built.
        // onDestroy resets both to 0.
        DalteNixFilter.getInstance().setScene(scene);
        DalteNixFilter.getInstance().setDate(date);
        // presenterCallback is set by a field initializer during construction, so it is already
        // non-null here even though it is declared further down.
        presenter = new ThemeListLoader(themeId, presenterCallback);
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setBackgroundColor(Color.WHITE);
        mNavBar.setLeftTextColor(Color.parseColor("#FF333333"));

        int spancount =  DeviceUtils.isTablet(this) ? 5 : 3;
        recycleview.setLayoutManager(new GridLayoutManager(this, spancount));
        initAdapter();
        recycleview.setAdapter(adapter);
        recycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every cell gets 12dp above and 12dp below, so two neighbouring grid rows end up
                // 24dp apart.
                outRect.top = DeviceUtils.dpToPx(12f, AllIpActivity.this);
                outRect.bottom = DeviceUtils.dpToPx(12f, AllIpActivity.this);
            }
        });
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter instance is shared, so leaving these values set would carry this screen's
        // scene and date to whatever reads the filter next.
        DalteNixFilter.getInstance().setDate(0);
        DalteNixFilter.getInstance().setScene(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a tablet is put back into landscape whenever the screen
        // returns.
        if(DeviceUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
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
        // Registers this activity as the list's RefreshListener, which is how refresh and loadMore
        // get called.
        recycleview.addListener(this);
    }
    private ThemeListLoader.ThemeListener presenterCallback = new ThemeListLoader.ThemeListener() {
        @Override
        public void onLoaded(List<ThemeInfo> themeInfos, boolean hasMore, String listName, boolean first) {
            // The progress dialog opened in getViews is dismissed on each successful load, whether
            // first page or later.
            ProgressDialogs.dismissProgress(AllIpActivity.this, ViewIds.id_progress_for_white);
            // On the first page, old rows are cleared and the empty view is shown only for an empty
            // page before new rows go in.
            if (first) {
                items.clear();
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(themeInfos.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // The placeholder comes off before addAll so it does not end up between old and
                // new rows; with 6 themes plus the placeholder, a next page of 6 leaves 12 themes
                // and no placeholder.
                hideLoadingItem();
            }
            recycleview.finishLoad();
            items.addAll(themeInfos);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            // Rows already loaded stay; only the pending-load state and placeholder are cleared,
            // so a later loadMore can add the placeholder again.
            recycleview.finishLoad();
            hideLoadingItem();
        }
    };
}
