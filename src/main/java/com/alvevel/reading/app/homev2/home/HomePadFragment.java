package com.alvevel.reading.app.homev2.home;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.base.BaseLazyFragment;
import com.alvevel.reading.app.homepage.ui.BaseHomeFragment;
import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.app.startup.HomeStartupHelper;
import com.alvevel.reading.app.ybook.HomeYearAdapter;
import com.alvevel.reading.app.ybook.HomeYearEvent;
import com.alvevel.reading.app.ybook.HomeYearViewModel;
import com.alvevel.reading.app.ybook.MathUtil;
import com.alvevel.reading.app.ybook.feed.DefaultItem;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.FeedBlock;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;
import com.obvalia.utils.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页 tab（平板版）：与 HomeFragment 同一条数据路径（HomeYearViewModel -> HomePageRepository）和
 * 同一个 HomeYearAdapter，列表是普通的 RecyclerView：没有下拉刷新，滑到底加载更多，首次加载失败时显示
 * 无网络页，点重连再加载。
 */
public class HomePadFragment extends BaseHomeFragment {

    @BindView(R.id.top_view)
    HomePageTopView mHomePageTopView;
    @BindView(R.id.home_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.autoViewPager)
    HomeAutoRollRecycler mRecyclerBanner;
    @BindView(R.id.rlError)
    HomeNoNetworkPlaceView mHomeErrorView;
    @BindView(R.id.viewLongClick)
    View longClickView;

    private HomeYearViewModel homeViewModel;
    private HomeStartupHelper pageController;
    private HomeYearAdapter itemAdapter;
    private List<BaseItem> itemList = new ArrayList<>();

    /**
     * Taken from each response's pageIndex and passed to the next load-more request.
     */
    private int pageOffset = 0;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Set when a next page is requested and cleared by the next result, so one page is asked for
     * once.
     */
    private boolean loadingMore = false;
    private String logTag = "tag5";

    public static BaseLazyFragment newInstance() {
        return new HomePadFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pad;
    }

    @Override
    protected boolean loadLazyData() {
        // Runs on the first visible hint, before the views are bound; the home's entry work
        // (profile refresh, login count, VIP checks) starts here as in the year home screen.
        pageController = new HomeStartupHelper(getActivity(), true);
        return true;
    }

    /**
     * Runs once the views are bound: the first load is requested here, so its result always finds
     * the list.
     */
    @Override
    protected void initListener() {
        mHomePageTopView.setShowedGuide(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (shouldLoadMore()) {
                    loadingMore = true;
                    onLoadMore();
                }
            }
        });
        mHomeErrorView.setReconnectClickListener(new HomeNoNetworkPlaceView.OnReconnectClickListener() {
            @Override
            public void onReconnectClick() {
                mHomeErrorView.setVisibility(View.GONE);
                homeViewModel.loadData(1, 0, new JSONArray(), false);
            }
        });
        homeViewModel = ViewModelProviders.of(this).get(HomeYearViewModel.class);
        homeViewModel.observeData(this, new Observer<FeedBlock>() {
            @Override
            public void onChanged(FeedBlock data) {
                showHomeData(data);
            }
        });
        homeViewModel.loadData(1, 0, new JSONArray(), false);
    }

    /**
     * A full load (loaded) replaces the list; a failed one shows the error view only while nothing
     * is shown yet. A next page (refreshing) is appended; a failed one sets the footer to retry.
     */
    private void showHomeData(FeedBlock data) {
        if (mRecyclerView == null) {
            return;
        }
        loadingMore = false;
        if (data == null || data.items == null) {
            return;
        }
        pageOffset = data.pageIndex;
        mHomePageTopView.setGrowthTarget(getActivity(), data.footer);
        if (data.refreshing) {
            if (data.error) {
                if (itemAdapter != null) {
                    itemAdapter.setFooterState(1);
                }
            } else if (itemAdapter != null) {
                removePlaceholderItem();
                itemList.addAll(data.items);
                itemList.add(new DefaultItem());
                itemAdapter.notifyDataSetChanged();
                itemAdapter.startFooter();
            }
        } else if (data.loaded) {
            if (data.error) {
                if (itemList.size() == 0) {
                    mHomeErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                mHomeErrorView.setVisibility(View.GONE);
                itemList = new ArrayList<>();
                itemList.addAll(data.items);
                itemList.add(new DefaultItem());
                itemAdapter = new HomeYearAdapter(getActivity(), itemList);
                mRecyclerView.setAdapter(itemAdapter);
                itemAdapter.setFooterClickListener(new HomeYearAdapter.FooterClickListener() {
                    @Override
                    public void onFooterClick() {
                        itemAdapter.setFooterState(0);
                        onLoadMore();
                    }
                });
            }
        }
        Log.i(logTag, "home tab data, items " + itemList.size());
    }

    /*
     * 移除占位数据
     * */
    private void removePlaceholderItem() {
        // Only the first item with type 10 (the footer) is removed.
        for (int i = 0; i < itemList.size(); i++) {
            BaseItem item = itemList.get(i);
            if (item != null && item.type == 10) {
                itemList.remove(i);
                return;
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        if (mHomePageTopView != null) {
            mHomePageTopView.refreshIfReady();
            mHomePageTopView.refreshAchievement();
        }
        super.onFragmentVisible();
    }

    /*
     * 加载更多
     * */
    private void onLoadMore() {
        if (homeViewModel == null || pageController == null) {
            return;
        }
        homeViewModel.loadData(2, pageOffset, pageController.getSimpleIds(), false);
    }

    /**
     * True when the last item is visible, nothing is loading and the footer is not loading either.
     */
    private boolean shouldLoadMore() {
        if (itemAdapter == null || loadingMore) {
            return false;
        }
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        int lastVisibleItemPosition = MathUtil.max(lastVisibleItemPositions);
        return layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && !itemAdapter.footerDelegate.isLoadingState();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // A tap on the home tab while it is shown scrolls back to the top.
        if (event.getType() == HomeYearEvent.HOMEYEAR_CLICK && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
