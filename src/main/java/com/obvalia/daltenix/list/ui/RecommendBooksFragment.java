/*
 * Shows a recommended-book list with an advert banner as its header. onCreate builds the layout
 * config, the book loader and the banner request once per fragment. onCreateView binds the list
 * and calls setupContent, which builds the banner, adds it as a list header, attaches a
 * BookRecommendAdapter, starts both loads and registers for EventBus messages. needsRefresh starts
 * true; a successful book query clears it, listen or publish events set it again, and onResume
 * reloads while it is set. onDestroyView cancels both loads, clears the book data and drops the
 * banner container.
 */
package com.obvalia.daltenix.list.ui;

import com.alvevel.reading.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.queryview.QueryListView;

import app.analytics.ReportUtils;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import ad.cache.AdEventTracker;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.AppConfig;
import com.alvevel.business.util.advert.AdvertItem;
import com.alvevel.business.util.advert.AdvertListRequest;
import com.alvevel.business.widget.banner.BannerItem;
import com.alvevel.business.widget.banner.BannerView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RecommendBooksFragment extends Fragment implements ListQueryable.OnQueryFinishedListener {
    @BindView(R.id.qv_list)
    QueryListView qvList;
    /**
     * Created in code by setupContent rather than bound from the layout.
     */
    BannerView banner;

    private BookRecommendAdapter adapter;
    private RecommendThemeLoader query;
    private AdvertListRequest bannerQuery;
    private FrameLayout bannerContainer;
    /**
     * Kept in a field so the banner listener is registered only once per fragment, even though
     * setupContent runs for every new view.
     */
    private ListQueryable.OnQueryFinishedListener bannerListener;
    private PageLayout config;
    private Unbinder unbinder;
    private int sortType = 0;
    private long categoryId = 0;
    /**
     * True at first, so the first onResume calls refresh again unless a successful result has
     * already arrived.
     */
    private boolean needsRefresh = true;

    private void setupContent() {
        if (getActivity() == null) {
            return;
        }
        banner = new BannerView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        banner.setLayoutParams(lp);
        BannerView.SizeConfig sizeConfig = new BannerView.SizeConfig();
        sizeConfig.setIndicatorHidden(true);
        banner.setSizeConfig(sizeConfig);
        float aspectRatio = 3.0454545f;
        banner.setAspectRatio(aspectRatio);
        banner.setList(bannerQuery);
        banner.setOnBannerVisibleChangeListener(new BannerView.VisibleChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                ReportUtils.reportTagged(getContext(), "Book_Recommendation_List", "头部banner展示");
            }
        });

        bannerQuery.refresh();

        // Landscape mode is on whenever the device is not in portrait; the configuration-change
        // event re-applies it.
        banner.setMode(!DeviceUtils.isPortrait(getContext()));

        final FrameLayout container = new FrameLayout(getActivity());
        container.addView(banner);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener reads this field, not the local variable, so after onDestroyView sets it to
        // null a late banner result touches no view.
        bannerContainer = container;
        // Collapse the banner header when no banners could be loaded
        if (bannerListener == null) {
            bannerListener = new ListQueryable.OnQueryFinishedListener() {
                @Override
                public void onFinished(boolean success, boolean showLoading, String message) {
                    FrameLayout current = bannerContainer;
                    // A failed or empty banner load sets the header's height to 0, which collapses
                    // it.
                    if (!success || RecommendBooksFragment.this.bannerQuery.itemCount() == 0) {
                        if (current != null && null != current.getLayoutParams()) {
                            current.getLayoutParams().height = 0;
                        }
                    }
                }
            };
            bannerQuery.registerOnQueryFinishListener(bannerListener);
        }

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reports a banner show with an a_id of 0.
                Map<String, Long> customIds = new HashMap<>();
                customIds.put("a_id", 0L);
                AdEventTracker.reportShow("2_PBM_page", "2_PBM_advertisement_banner_area", "", customIds);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(BannerItem item, int adapterPosition) {
                // Only AdvertItem clicks are reported, both to the ad tracker and as a tagged
                // event that carries the item's description.
                if (item instanceof AdvertItem) {
                    Map<String, Long> customIds = new HashMap<>();
                    customIds.put("a_id", 0L);
                    AdEventTracker.reportClick("2_PBM_page", "2_PBM_advertisement_banner_area", "", customIds);
                    AdvertItem data = (AdvertItem) item;
                    ReportUtils.reportTagged(getActivity(), "Book_Recommendation_List", String.format("点击banner_%s", data.getDesc()));
                }
            }
        });
        qvList.getRefreshableView().addHeaderView(container);
        adapter = new BookRecommendAdapter(getActivity(), query, config);
        // sortType and categoryId are read only here, so the chained setters must run before
        // onCreateView.
        adapter.withScene(sortType);
        adapter.withTimestamp(categoryId);
        qvList.startQuery(query, adapter);
        // A 24dp bottom padding with clipping turned off lets the last rows scroll through the
        // padding instead of being cut off at its edge.
        qvList.getRefreshableView().setPadding(0, 0 ,0, DeviceUtils.dpToPx(24, getActivity()));
        qvList.getRefreshableView().setClipToPadding(false);
        query.refresh();

        AppConfig.ListBuilder listBuilder = new AppConfig.ListBuilder(query, qvList);
        listBuilder.setTopMargin(DeviceUtils.dpToPx(24, getActivity()));
        listBuilder.setBottomMargin(DeviceUtils.dpToPx(100, getActivity()));
        listBuilder.apply();
        EventBus.getDefault().register(this);
    }

    public static RecommendBooksFragment newInstance() {
        Bundle args = new Bundle();
        RecommendBooksFragment fragment = new RecommendBooksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFinished(boolean succeeded, boolean showLoading, String message) {
        if (succeeded) {
            // Only success clears the flag, so a failed load is tried again on the next onResume.
            needsRefresh = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new PageLayout(getActivity());
        query = new RecommendThemeLoader();
        query.registerOnQueryFinishListener(this);
        // Created once per fragment and reused by every view the fragment builds.
        bannerQuery = new AdvertListRequest(12);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_book_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters what setupContent registered. Cancelling both loads and clearing the book
        // data means the next view starts from an empty list, which setupContent then reloads.
        EventBus.getDefault().unregister(this);
        bannerQuery.cancelQuery();
        bannerContainer = null;
        query.cancelQuery();
        query.clear();
    }

    /**
     * Called by EventBus on the main thread. Listen and publish events only mark the list stale;
     * the reload waits for onResume. On a configuration change, the layout is rebuilt and passed
     * to the adapter, and the banner mode is re-applied unless the activity is destroyed.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == ProductController.ProductEventType.ProductListenFinish) {
            needsRefresh = true;
        } else if (event.getType() == ProductController.ProductEventType.ProductPublishFinish) {
            needsRefresh = true;
        } else if (event.getType() == BookDifficultyListActivity.ChangeEvent.CONFIG_CHANGE) {
            config = new PageLayout(getActivity());
            if (adapter != null) {
                adapter.setConfig(config);
            }
            if(banner != null && !BaseActivity.isDestroy(getActivity())) {
                banner.setMode(!DeviceUtils.isPortrait(getActivity()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            query.refresh();
        }
    }
    /**
     * Chained after newInstance; setupContent passes it to adapter.withTimestamp.
     */
    public RecommendBooksFragment setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        return this;
    }
    public RecommendBooksFragment setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }
}
