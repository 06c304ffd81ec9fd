/*
 * Builds two ad-backed sections of the mine page. loadAdSections() asks the ad manager for up to
 * 100 items from each of two positions, whose ids depend on the release environment. It removes
 * some boutique items under purchase or store limits, then passes each list to its binder. The
 * boutique binder fills a two-column image grid once the grid is laid out. The function binder
 * fills a horizontal list, skips some entries by mode or channel, and keeps a custom scroll
 * indicator in step with the list.
 */
package com.alvevel.reading.app.homev2.mine.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ad.model.AdItem;
import cn.cydevex.ad.model.AdItemList;
import cn.cydevex.ad.model.AdRequest;

import com.alvevel.business.recycler.RefreshAdapter;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.app.homev2.mine.cell.MyFunAdCell;
import com.alvevel.reading.offer.data.MineImageCell;
import com.alvevel.reading.user.detailpage.MeItemContainer2;
import com.alvevel.reading.user.detailpage.MeItemImgView;
import com.rendavel.tvcast.R;

import app.ad.AdManager;
import app.core.AppGlobals;
import app.net.ApiClient;
import app.util.ContextUtils;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineSectionBinder {
    /**
     * Layout work is posted so that the grid has a measured width when cells are sized; a null
     * list adds no cells. The short-content flag is not consulted here.
     */
    public static void bindBoutiqueSection(View rootView, final AdItemList boutiqueAdItemList, boolean isShortContentMode) {
        final MeItemContainer2 imageGrid = rootView.findViewById(R.id.boutiqueGrid);
        TextView boutiqueTitle = rootView.findViewById(R.id.boutiqueTitle);
        final List<AdItem> boutiqueItems = boutiqueAdItemList != null ? boutiqueAdItemList.getItems() : null;
        final int itemCount = boutiqueItems != null ? boutiqueItems.size() : 0;
        boutiqueTitle.setText("精选内容");
        imageGrid.post(new Runnable() {
            @Override
            public void run() {
                int spanCount = 2;
                // Each of the two columns gets half the grid width, so a 720 px grid gives 360 px
                // cells; the last argument is 1 dp converted to pixels.
                imageGrid.setLayoutParams(spanCount, imageGrid.getWidth()/spanCount, DisplayUtils.dpToPx(1.0F, AppContext.getContext()));
                for (int i = 0; i < itemCount; i++) {
                    AdItem item = boutiqueItems.get(i);
                    final MeItemImgView child = imageGrid.addItem(new MineImageCell(item.getFirstMaterialUrl(), item.getClick_url()));
                    final String click_url = item.getClick_url();
                    child.setAdItem(item);
                    // The click url is captured per item, so each cell opens its own route and
                    // reports a click for its own ad item.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance().open(ContextUtils.getActivity(v.getContext()), click_url);
                            AdManager.getInstance().trackClick(item);
                        }
                    });
                }
            }
        });
    }

    public static void bindFunctionSection(View rootView, final AdItemList functionItemList, boolean isShortContentMode) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.functionRecycler);
        final View indicator = rootView.findViewById(R.id.indicator);
        final View track = rootView.findViewById(R.id.track);
        final View container = rootView.findViewById(R.id.functionContainer);
        TextView functionTitle = rootView.findViewById(R.id.functionTitle);
        functionTitle.setText("我的功能");
        // An empty or missing list hides only the recycler in short-content mode but the whole
        // container otherwise. It then returns before any adapter or scroll listener is set.
        if (functionItemList == null || functionItemList.getItems() == null || functionItemList.getItems().size() == 0) {
            if (isShortContentMode) {
                recyclerView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.GONE);
            }
            return;
        }

        // Both views are shown again, since an earlier empty bind may have hidden either one.
        container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        final RefreshAdapter<MyFunAdCell> adapter = new RefreshAdapter<>();
        // Short-content mode lays items out in two horizontal rows; otherwise they form a single
        // horizontal row.
        if (isShortContentMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        }
        recyclerView.setAdapter(adapter);
        // Cells are built after layout because the short-content cells and the bottom padding
        // depend on the recycler's measured size.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                List<AdItem> items = functionItemList.getItems();
                int itemCount = items.size();
                List<MyFunAdCell> cells = new ArrayList<>();
                if (isShortContentMode) {
                    float scaleFactor = 0.14f;
                    // The bottom padding is 14% of the recycler height, so a height of 500 px
                    // gives 70 px.
                    int itemHeight = (int) (recyclerView.getHeight() * scaleFactor);
                    recyclerView.setPadding(0, 0, 0, itemHeight);
                }
                for (int i = 0; i < itemCount; i++) {
                    // An entry is dropped when its ad id matches one of three fixed ids and that
                    // id's mode or channel check is true; every other entry becomes a cell.
                    AdItem item = items.get(i);
                    // some entries are skipped for certain modes or channels
                    if (item.getAd_id() == 1260124L && AppModeManager.getInstance().isFunctionLimited()) {
                    } else if (item.getAd_id() == 1260123L && TextUtils.equals("tianmaojingling", AppGlobals.getAppConfig().getChannel())) {
                    }else if(item.getAd_id() == 1260266L && AppModeManager.getInstance().isTrialLimited()){
                    } else {
                        if (isShortContentMode) {
                            cells.add(new MyFunAdCell(ContextUtils.getActivity(rootView.getContext()), item, recyclerView.getWidth(), recyclerView.getHeight()));
                        } else {
                            cells.add(new MyFunAdCell(ContextUtils.getActivity(rootView.getContext()), item));
                        }
                    }
                }
                // The built list replaces the adapter's contents in one call.
                adapter.replaceItems(cells, true);
            }
        });
        // The indicator is only updated from scroll events, so before the first scroll it keeps
        // whatever state the layout gives it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //可视化区域
                int extent = recyclerView.computeHorizontalScrollExtent();
                //整个View的宽度
                int range = recyclerView.computeHorizontalScrollRange();
                //偏移的距离
                int offset = recyclerView.computeHorizontalScrollOffset();
                // When the content fits, range equals extent and both the indicator and the track
                // are hidden, which also keeps the division below from using a zero divisor.
                if (extent == range) {   //能完全显示
                    indicator.setVisibility(View.GONE);
                    track.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    track.setVisibility(View.VISIBLE);
                    int moveRange = track.getWidth() - indicator.getWidth();
                    // With a 100 px track and a 40 px indicator, the indicator can travel 60 px;
                    // with range 1000, extent 400 and offset 300 the fraction is 300 / 600 = 0.5,
                    // so it moves 30 px.
                    indicator.setTranslationX(moveRange * ((float) offset / (range - extent)));
                }
            }
        });
    }

    public static void loadAdSections(View rootView, boolean isShortContentMode) {
        // Position ids switch between release and non-release values; the callback uses these
        // locals to look up each list in the result map.
        long boutiqueAdId = ApiClient.isReleaseEnv() ? 1260041 : 90057;
        long functionAdId = ApiClient.isReleaseEnv() ? 1215115 : 720079;
        AdManager adManager = AdManager.getInstance();
        adManager.requestAds(new AdRequest[]{new AdRequest.Builder()
                        .setNum(100)
                        .setPositionId(boutiqueAdId)
                        .setDebug(false)
                        .build(),
                new AdRequest.Builder()
                        .setPositionId(functionAdId)
                        .setNum(100)
                        .build()},
                new AdManager.AdListCallback() {
                    @Override
                    public void onAdsLoaded(Map<Long, AdItemList> adItemListMap) {
                        AdItemList boutiqueAdItemList = adItemListMap.get(boutiqueAdId);
                        // When purchases or the store are limited, boutique items whose click url
                        // contains either of two encoded store paths are removed in place before
                        // binding.
                        if (AppModeManager.getInstance().isPurchaseLimited() || AppModeManager.getInstance().isStoreLimited()) {
                            Iterator<AdItem> iterator = boutiqueAdItemList != null ? boutiqueAdItemList.getItems().iterator() : null;
                            while (iterator != null && iterator.hasNext()) {
                                AdItem item = iterator.next();
                                boolean removeVipCouponAd = item.getClick_url().contains("store-center%2Freadcamp-trying-buy-v5")
                                        || item.getClick_url().contains("store-center%2Fsingapore-math-buy");
                                if (removeVipCouponAd) {
                                    iterator.remove();
                                }
                            }
                        }
                        AdItemList functionItemList = adItemListMap.get(functionAdId);
                        // Both sections are bound from the same callback, the boutique one even
                        // when its list is null.
                        bindBoutiqueSection(rootView, boutiqueAdItemList, isShortContentMode);
                        bindFunctionSection(rootView, functionItemList, isShortContentMode);
                    }
                });
    }
}
