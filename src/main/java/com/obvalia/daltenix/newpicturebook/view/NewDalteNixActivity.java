/*
 * Picture-book home screen for a language picked by language_type, where 1 adds a Chinese title
 * and a search icon. HomePageLoader returns the sections as DaltenixHomeBaseModel items. The
 * MultiTypeAdapter turns each one into a row through the factory registered for its model class.
 * start writes scene and date to DalteNixFilter before launch, and onDestroy resets them. initData
 * builds the loader before initViews uses it. Refresh results close the loading dialog, and
 * onResume and onPause report page entry and time spent on the page.
 */
package com.obvalia.daltenix.newpicturebook.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;
import cn.cydevex.ui.widget.dialog.ProgressForWhite;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.errorui.EngNoNetworkView;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.ui.RefreshRecycleView;
import com.obvalia.daltenix.china.search.ui.PbChinaSearchBooksActivity;
import com.obvalia.daltenix.dailylearn.BannerViewHolder;
import com.obvalia.daltenix.dailylearn.ChoiceViewHolder;
import com.obvalia.daltenix.dailylearn.DailyLearnViewHolder;
import com.obvalia.daltenix.dailylearn.EntryViewHolder;
import com.obvalia.daltenix.dailylearn.IpSectionHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.dailylearn.PrizeSectionHolder;
import com.obvalia.daltenix.dailylearn.PublishHolder;
import com.obvalia.daltenix.dailylearn.QualityHolder;
import com.obvalia.daltenix.dailylearn.RankHolder;
import com.obvalia.daltenix.difficulty2.DifficultyManager;
import com.obvalia.daltenix.home.HomePageLoader;
import com.obvalia.daltenix.newpicturebook.model.AgeBookModel;
import com.obvalia.daltenix.newpicturebook.model.BannerModel;
import com.obvalia.daltenix.newpicturebook.model.ChoiceModel;
import com.obvalia.daltenix.newpicturebook.model.DailyLearnModel;
import com.obvalia.daltenix.newpicturebook.model.EntryModel;
import com.obvalia.daltenix.newpicturebook.model.HotBooksModel;
import com.obvalia.daltenix.newpicturebook.model.IpModel;
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel;
import com.obvalia.daltenix.newpicturebook.model.DaltenixHomeBaseModel;
import com.obvalia.daltenix.newpicturebook.model.PrizeModel;
import com.obvalia.daltenix.newpicturebook.model.PublishModel;
import com.obvalia.daltenix.newpicturebook.model.QualityModel;
import com.obvalia.daltenix.viewholder.AgeBookViewHolder;
import com.obvalia.daltenix.viewholder.LoadingMoreViewHolder;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.widget.ProgressDialogs;
import analytics.report.JsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

public class NewDalteNixActivity extends BaseActivity
        implements RefreshRecycleView.RefreshListener, CustomAdapt {
    private MultiTypeAdapter<DaltenixHomeBaseModel> adapter;
    private List<DaltenixHomeBaseModel> items = new ArrayList<>();
    @BindView(R.id.recycleview)
    public RefreshRecycleView recycleview;
    @BindView(R.id.error_view)
    public EngNoNetworkView noNetworkView;
    @BindView(R.id.nav_search)
    public ImageView navSearch;
    @BindView(R.id.tv_nav_bar_title)
    public TextView tvNavBarTitle;
    /**
     * generateViewId gives a unique id, so showLoadingDialog and hideLoadingDialog always act on
     * the same dialog.
     */
    private int loadingViewId = View.generateViewId();
    int languageType = 0; // 1：中文
    private LoadingMoreViewHolder loadingMoreBinder;
    /**
     * This is set in onResume and read in onPause to measure how long the page was on screen.
     */
    private long enterTimeMillis = 0;

    private String pageTypeKey = "picbook_type";

    /**
     * This is the value reported under picbook_type; for example, languageType 1 gives "1".
     */
    String getPageType() {
        return languageType + "";
    }

    private HomePageLoader.HomeListener loadCallback = new HomePageLoader.HomeListener() {
        @Override
        public void onResult(List<DaltenixHomeBaseModel> result, boolean hasMore, boolean isRefresh) {
            // Only refresh results close the dialog, clear the list and hide the error view. Later
            // pages just drop the footer before appending.
            if (isRefresh) {
                hideLoadingDialog();
                items.clear();
                adapter.notifyDataSetChanged();
                noNetworkView.setVisibility(View.GONE);
            } else {
                removeLoadingMoreItem();
            }
            recycleview.finishLoad();
            items.addAll(result);
            adapter.notifyDataSetChanged();
            // This passes the loader's hasMore flag to the list, so it can tell whether to request
            // further pages.
            recycleview.setHasMore(hasMore);
        }

        @Override
        public void onError(boolean isRefresh) {
            removeLoadingMoreItem();
            recycleview.finishLoad();
            if (isRefresh) {
                hideLoadingDialog();
                noNetworkView.setVisibility(View.VISIBLE);
            }
        }
    };

    private LoadingMoreModel loadingMoreItem = new LoadingMoreModel();
    private HomePageLoader loader;

    /**
     * The contains check keeps the single footer item from being added twice.
     */
    private void addLoadingMoreItem(){
        if (!items.contains(loadingMoreItem)) {
            items.add(loadingMoreItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void hideLoadingDialog() {
        ProgressDialogs.dismissProgress(this, loadingViewId);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_new_picture_book;
    }


    @Override
    protected boolean initData() {
        // Without the extra, languageType is 0, so the Chinese title and search icon stay hidden.
        languageType = getIntent().getIntExtra("language_type", 0);
        // The pocket apps' small screens get the compact home, without the entry row.
        loader = new HomePageLoader(languageType, loadCallback, AppModeManager.getInstance().isPocketApp());
        DifficultyManager.getInstance().loadDifficulties(languageType, null);
        return true;
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter<>();
        loadingMoreBinder = new LoadingMoreViewHolder(new DaltenixLoadingMoreView(this));
        // One holder instance serves the footer. That is enough because at most one footer item is
        // in the list.
        adapter.registerType(LoadingMoreModel.class, (group, inflater) -> loadingMoreBinder);
        // Banner, quality, prize, choice and daily-learn rows get languageType through their
        // factories. The other row types do not.
        adapter.registerType(BannerModel.class, new BannerViewHolder.BannerFactory(languageType));
        adapter.registerType(EntryModel.class, new EntryViewHolder.EntryFactory());
        adapter.registerType(QualityModel.class, new QualityHolder.QualityHolderFactory(languageType));
        adapter.registerType(PublishModel.class, new PublishHolder.PublishHolderFactory());
        adapter.registerType(HotBooksModel.class, new RankHolder.RankHolderFactory());
        adapter.registerType(PrizeModel.class, new PrizeSectionHolder.PrizeHolderFactory(languageType));
        adapter.registerType(IpModel.class, new IpSectionHolder.IpHolderFactory());
        adapter.registerType(ChoiceModel.class, new ChoiceViewHolder.ChoiceFactory(languageType));
        adapter.registerType(AgeBookModel.class, new AgeBookViewHolder.AgeBookViewHolderFactory());
        adapter.registerType(DailyLearnModel.class, new DailyLearnViewHolder.Factory(languageType));
        adapter.setItems(items);
    }


    /**
     * Scene and date are written to DalteNixFilter here, before the activity starts; only
     * language_type travels in the intent. onDestroy resets the filter to 0.
     */
    public static void start(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, NewDalteNixActivity.class);
        int scene = params.getInt("scene");
        long date = params.getLong("date");
        int languageType = params.getInt("language_type");
        DalteNixFilter.getInstance().setScene(scene);
        DalteNixFilter.getInstance().setDate(date);
        intent.putExtra("language_type", languageType);
        activity.startActivity(intent);
    }


    private void removeLoadingMoreItem() {
        if (items.contains(loadingMoreItem)) {
            items.remove(loadingMoreItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoadingDialog() {
        // The factory builds the view from this activity, whatever activity it is passed.
        ProgressDialogs.showProgress(this, loadingViewId, new ProgressDialogs.ProgressViewFactory() {
            @Override
            public BaseProgressDialogView createView(Activity activity) {
                return new ProgressForWhite(NewDalteNixActivity.this);
            }
        }, getString(StringResources.loading));
    }


    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        mNavBar.setBackgroundColor(Color.WHITE);
        mNavBar.setLeftTextColor(Color.parseColor("#FF333333"));
        // Only language type 1 changes the nav bar. Any other value keeps the layout's own title
        // and search icon state.
        if (languageType == 1) {
            navSearch.setVisibility(View.VISIBLE);
            navSearch.setOnClickListener(v -> {
                PbChinaSearchBooksActivity.openSearchRoute(this, "", 3);
                ReportUtils.onEvent(this, "chinesebook_homepage", "search_click");
            });
            tvNavBarTitle.setText("中文图书馆");
        }
        // A retry shows the dialog again, and the refresh-path onResult or onError closes it.
        noNetworkView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                loader.refresh();
            }
        });
        // The dialog goes up before the adapter is set and the first refresh starts, and the
        // refresh result takes it down.
        showLoadingDialog();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        recycleview.setAdapter(adapter);
        loader.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both values go back to 0, so screens opened later do not inherit the scene and date that
        // start wrote.
        DalteNixFilter.getInstance().setDate(0);
        DalteNixFilter.getInstance().setScene(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> params = new HashMap<>();
        params.put(pageTypeKey, getPageType());
        // The value is a difference of currentTimeMillis readings; for example, onResume at 1000
        // and onPause at 4500 report "3500".
        params.put("stay_microseconds", System.currentTimeMillis() - enterTimeMillis + "");
        ReportUtils.onEventWithParams(this, "绘本_中英文绘本_首页_v2105", "页面停留时长", params);
        enterTimeMillis = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put(pageTypeKey, getPageType());
        ReportUtils.onEventWithParams(this, "绘本_中英文绘本_首页_v2105", "页面进入", params);
        enterTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    @Override
    protected void registerListeners() {
        recycleview.addListener(this);
    }

    @Override
    public void refresh() {
        loader.refresh();
    }

    @Override
    public void reload() {

    }

    @Override
    public void loadMore() {
        // The footer row is added only while the loader reports more pages. onResult or onError
        // removes it.
        if (loader.hasMore()) {
            addLoadingMoreItem();
        }
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning true, AndroidAutoSize lays this screen out as if it were
        // 375 dp wide.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }


}
