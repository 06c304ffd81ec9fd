/*
 * Shows the themes for one publishid as a paged list. start packs the launch values into intent
 * extras, and initData reads them back. initData writes scene and date into the process-wide
 * DalteNixFilter and builds the ThemeListLoader2 with listCallback, so it must run before
 * initViews calls presenter.refresh(). The callback fills the items list, which the adapter shares
 * through setItems. loadMore adds one footer row while a page is requested, and either callback
 * removes it. onDestroy resets the filter.
 */
package com.obvalia.daltenix.newpicturebook.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.home.ThemeListLoader;
import com.obvalia.daltenix.home.ThemeListLoader2;
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.daltenix.viewholder.LoadingMoreViewHolder;
import com.obvalia.daltenix.viewholder.PublishViewHolder;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.widget.ProgressDialogs;
import analytics.report.JsonMap;

import java.util.ArrayList;
import java.util.List;

public class AllPublishActivity extends BaseActivity implements RefreshRecycleView.RefreshListener {
    private MultiTypeAdapter adapter;
    @BindView(R.id.noDataView)
    public EngNoDataView noDataView;
    @BindView(R.id.recycleview)
    public RefreshRecycleView recycleview;
    /**
     * The adapter holds this same list, so each change to it below is followed by
     * notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();
    private ThemeListLoader2 presenter;
    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_all_publish;
    }

    @Override
    protected void getViews() {
        // The white progress dialog opened here is closed by both onLoaded and onError, using the
        // same view id.
        ProgressDialogs.showProgress(this, ViewIds.id_progress_for_white,
                activity -> new ProgressForWhite(activity), getString(StringResources.loading));
    }

    private long publishId;
    private String title;

    @Override
    protected boolean initData() {
        // A missing extra gives 0 for publishid, scene and date, and null for title.
        publishId = getIntent().getLongExtra("publishid", 0);
        title = getIntent().getStringExtra("title");
        int scene = getIntent().getIntExtra("scene", 0);
        long date = getIntent().getLongExtra("date", 0);
        // Scene and date go into the process-wide DalteNixFilter, not the intent-built loader.
        // onDestroy resets both to 0.
        DalteNixFilter.getInstance().setScene(scene);
        DalteNixFilter.getInstance().setDate(date);
        // listCallback is set by a field initializer, and those run at construction, so it is
        // already non-null when this line runs.
        presenter = new ThemeListLoader2(publishId, listCallback);
        return true;
    }

    private void initAdapter() {
        // The same holder is returned for every LoadingMoreModel. That works because
        // addLoadingMoreItem keeps at most one footer item in the list.
        loadingMoreBinder = new LoadingMoreViewHolder(new DaltenixLoadingMoreView(this));
        adapter = new MultiTypeAdapter<>();
        adapter.registerType(LoadingMoreModel.class, new MultiTypeAdapter.ViewHolderFactory() {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup group, LayoutInflater inflater) {
                return loadingMoreBinder;
            }
        });
        adapter.registerType(ThemeInfo.class, new PublishViewHolder.PublishViewHolderFactory());
        adapter.setItems(items);
    }

    private LoadingMoreViewHolder loadingMoreBinder;


    private ThemeListLoader.ThemeListener listCallback = new ThemeListLoader.ThemeListener() {
        @Override
        public void onLoaded(List<ThemeInfo> themes, boolean hasMore, String name, boolean isRefresh) {
            ProgressDialogs.dismissProgress(AllPublishActivity.this, ViewIds.id_progress_for_white);
            if (!TextUtils.isEmpty(name)) {
                mNavBar.setLeftText(name);
            }
            if (isRefresh) {
                items.clear();
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                removeLoadingMoreItem();
            }
            recycleview.finishLoad();
            items.addAll(themes);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            ProgressDialogs.dismissProgress(AllPublishActivity.this, ViewIds.id_progress_for_white);
            recycleview.finishLoad();
            removeLoadingMoreItem();
            // The empty state appears on error only when nothing is listed yet, so a failed later
            // page keeps the existing rows.
            if (items.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * This one instance is what add and remove look for, so the footer is never a fresh object.
     */
    private LoadingMoreModel loadingMoreItem = new LoadingMoreModel();



    /**
     * The four keys written here are the ones initData reads back.
     */
    public static void start(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, AllPublishActivity.class);
        intent.putExtra("publishid", params.getLong("publishid"));
        intent.putExtra("title", params.getString("title"));
        intent.putExtra("scene", params.getInt("scene"));
        intent.putExtra("date", params.getLong("date"));
        activity.startActivity(intent);
    }

    private void addLoadingMoreItem(){
        // The guard stops repeated loadMore calls from adding a second footer row.
        if (!items.contains(loadingMoreItem)) {
            items.add(loadingMoreItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void removeLoadingMoreItem() {
        if (items.contains(loadingMoreItem)) {
            items.remove(loadingMoreItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        mNavBar.setBackgroundColor(Color.WHITE);
        mNavBar.setLeftTextColor(Color.parseColor("#FF333333"));
        mNavBar.setLeftText(title);
        // The layout manager and adapter must be set before presenter.refresh(), because its
        // callback writes into the adapter.
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        recycleview.setAdapter(adapter);
        recycleview.addItemDecoration(new ItemSpaceDecoration());
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both values go back to 0 so that screens opened later do not read this screen's scene
        // and date from the singleton.
        DalteNixFilter.getInstance().setDate(0);
        DalteNixFilter.getInstance().setScene(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.onEvent(this, "englishbook_publish_page", "页面进入");
    }

    @Override
    protected void registerListeners() {
        recycleview.addListener(this);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void reload() {

    }

    @Override
    public void loadMore() {
        // The footer is added only when presenter.loadMore() returns true. onLoaded or onError
        // removes it again.
        if (presenter.loadMore()) {
            addLoadingMoreItem();
        }
    }

    public static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each row gets 15 dp of space on the left and right and 12 dp above, with nothing
            // below.
            outRect.left = DisplayUtils.dpToPx(15, view.getContext());
            outRect.right = DisplayUtils.dpToPx(15, view.getContext());
            outRect.top = DisplayUtils.dpToPx(12, view.getContext());
        }
    }
}
