/*
 * Lists explanations for one difficulty: a grid backed by normalExplainData under a
 * DifficultyHeader that is fed by lockExplainData, which is capped at 6 items. initViews depends
 * on the fields set by initData and getViews. Changes to the lock data push its total count and
 * loader into the header and redraw the grid. A lock click starts a share or sign-in unlock based
 * on the book's lock status, and a success, whether reported directly or through an ExplainEvent
 * from LockExplainListActivity, refreshes both lists.
 */
package com.alvevel.reading.explain.ui;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.data.list.BaseList.ShareCallback;
import cn.cydevex.ui.widget.list.GridListView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;
import com.obvalia.daltenix.base.model.LockType;
import com.alvevel.reading.book.model.BookLock.LockCallback;
import com.alvevel.reading.explain.model.ExplainData;
import com.alvevel.reading.explain.model.ExplainLockHelper;
import com.alvevel.reading.level.LevelConfig;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.route.EventRecorder;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.ExplainEvent;
import com.obvalia.utils.toast.Toaster;

/**
 * 按难度显示的全部讲解列表（锁定的和没有锁定的）
 */
public class LevelExplainListActivity extends ActivityUtils implements ShareCallback, LockCallback, ExplainLoader.ExplainLoaderListener {
    private int difficulty;
    private ExplainData lockExplainData;
    private ExplainData normalExplainData;
    private ExplainLoader explainLoader;
    private ExplainGridAdapter explainAdapter;
    private LevelConfig gridMetrics;
    private QueryGridView explainGrid;
    private DifficultyHeader difficultyHeader;
    /**
     * Set by a lock click on a product that has a lock status; onUnlockSuccess reads it only to
     * choose the analytics event.
     */
    private Product pendingProduct;

    /**
     * Goes through EventRecorder with the difficulty in the path, so difficulty 3 gives
     * "/daltenix/explain/difficulty/list/3"; startWithDifficulty instead starts the activity
     * directly with a "difficulty" extra.
     */
    public static void openDifficultyList(Activity current, int difficulty) {
        EventRecorder.getInstance()
                .open(current, String.format("/daltenix/explain/difficulty/list/%d", difficulty));
    }

    public static void startWithDifficulty(Activity cur, int difficulty) {
        Intent intent = new Intent(cur, LevelExplainListActivity.class);
        intent.putExtra("difficulty", difficulty);
        cur.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "Sign_Explain", "听讲解页面进入");
        // A missing extra gives difficulty 0.
        this.difficulty = this.getIntent().getIntExtra("difficulty", 0);
        this.normalExplainData = new ExplainData(this.difficulty, 1);
        this.lockExplainData = new ExplainData(this.difficulty, 2);
        this.lockExplainData.setLimit(6);
        this.gridMetrics = new LevelConfig(this);
        return true;
    }

    @Override
    protected void getViews() {
        this.explainGrid = (QueryGridView)this.findViewById(R.id.gridView);
    }

    @Override
    protected void initViews() {
        GridListView gridListView = this.explainGrid.getRefreshableView();
        // The top padding is 0 here, because the header sits above the first row; the bottom
        // padding is one vertical spacing.
        gridListView.setPadding(this.gridMetrics.horizontalPadding, 0, this.gridMetrics.horizontalPadding, this.gridMetrics.verticalSpacing);
        gridListView.setNumColumns(this.gridMetrics.columnCount);
        gridListView.setHorizontalSpacing(this.gridMetrics.horizontalSpacing);
        gridListView.setVerticalSpacing(this.gridMetrics.verticalSpacing);
        gridListView.setClipToPadding(false);
        gridListView.setClipChildren(false);
        this.explainGrid.setClipChildren(false);
        this.explainGrid.setClipToPadding(false);
        this.explainGrid.setLoadMoreOnLastItemVisible(true);
        // The loader wraps lockExplainData and reports back to this activity. It is not attached
        // to the grid and reaches the screen only through the header in onDataChanged.
        this.explainLoader = new ExplainLoader(this, this.lockExplainData, this, this.gridMetrics);
        this.explainAdapter = new ExplainGridAdapter(this, this.normalExplainData, this.gridMetrics);
        this.difficultyHeader = new DifficultyHeader(this, this.gridMetrics);
        this.difficultyHeader.setDifficulty(this.difficulty);
        gridListView.addHeaderView(this.difficultyHeader);
        this.explainGrid.startQuery(this.normalExplainData, this.explainAdapter);
        // Both lists are refreshed here; startQuery only binds the normal data to the grid.
        this.normalExplainData.refresh();
        this.lockExplainData.refresh();
    }

    @Override
    protected void registerListeners() {
        // Only the lock data is registered, so onDataChanged follows that list alone.
        this.lockExplainData.addListener(this);
    }

    @Override
    public void onDataChanged() {
        this.difficultyHeader.setLockList(this.explainLoader, this.lockExplainData.getTotalCount());
        this.explainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLockClick(Product product) {
        // Products without a book or lock status are ignored, while any other lock status starts
        // no unlock but still becomes pendingProduct.
        if (product.getBook() != null && product.getBook().getLockStatus() != null) {
            if (product.getBook().getLockStatus().getStatus() == LockType.shareLock.getValue()) {
                ExplainLockHelper.shareUnlock(this, product, this);
            } else if (product.getBook().getLockStatus().getStatus() == LockType.signInLock.getValue()) {
                ExplainLockHelper.signInUnlock(this, product, this);
            }

            this.pendingProduct = product;
        }
    }

    @Override
    public void onUnlockSuccess() {
        this.lockExplainData.refresh();
        this.normalExplainData.refresh();
        // When success arrives through the event bus, pendingProduct may be null or stale. Every
        // status other than shareLock logs the sign-in event.
        if (this.pendingProduct != null && this.pendingProduct.getBook() != null && this.pendingProduct.getBook().getLockStatus() != null) {
            if (this.pendingProduct.getBook().getLockStatus().getStatus() == LockType.shareLock.getValue()) {
                Analytics.onEvent(this, "Sign_Explain", "分享解锁成功");
            } else {
                Analytics.onEvent(this, "Sign_Explain", "签到解锁点击");
            }
        }

    }

    @Override
    public void onUnlockFailed(String s) {
        Toaster.show(s);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_explain_list;
    }

    /**
     * The handler is named for EventBus's main-thread delivery; an unlock event posted by
     * LockExplainListActivity triggers the same refresh as a local success.
     */
    public void onEventMainThread(ExplainEvent event) {
        super.onEventMainThread(event);
        if (event.getType() == LockExplainListActivity.UnlockEvent.unlock) {
            this.onUnlockSuccess();
        }

    }
}
