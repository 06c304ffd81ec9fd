/*
 * Shows only the locked explanations for one difficulty, using an ExplainLoader as the grid's
 * adapter over a single ExplainData that has no item limit. A lock click starts a share or sign-in
 * unlock based on the book's lock status. On success the screen refreshes its own list and posts
 * an ExplainEvent on the default EventBus, which LevelExplainListActivity turns into a refresh of
 * both of its lists.
 */
package com.alvevel.reading.explain.ui;

import android.app.Activity;
import android.content.Intent;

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
import com.obvalia.utils.ExplainEvent;
import com.obvalia.utils.toast.Toaster;

public class LockExplainListActivity extends ActivityUtils implements LockCallback, ExplainLoader.ExplainLoaderListener {
    private QueryGridView explainGrid;
    private ExplainData lockExplainData;
    private LevelConfig gridMetrics;

    /**
     * For difficulty 3 the route is "/daltenix/explain/lock/difficulty/list/3".
     */
    public static void openLockDifficultyList(Activity current, int difficulty) {
        EventRecorder.getInstance()
                .open(current, String.format("/daltenix/explain/lock/difficulty/list/%d", difficulty));
    }

    public static void startWithDifficulty(Activity cur, int difficulty) {
        Intent intent = new Intent(cur, LockExplainListActivity.class);
        intent.putExtra("difficulty", difficulty);
        cur.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        // A missing extra gives difficulty 0, and the value is used only to build the data.
        int difficulty = this.getIntent().getIntExtra("difficulty", 0);
        this.lockExplainData = new ExplainData(difficulty, 2);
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
        // Unlike the level screen, there is no header, so the top is padded by one vertical
        // spacing as well.
        gridListView.setPadding(this.gridMetrics.horizontalPadding, this.gridMetrics.verticalSpacing, this.gridMetrics.horizontalPadding, this.gridMetrics.verticalSpacing);
        gridListView.setNumColumns(this.gridMetrics.columnCount);
        gridListView.setHorizontalSpacing(this.gridMetrics.horizontalSpacing);
        gridListView.setVerticalSpacing(this.gridMetrics.verticalSpacing);
        gridListView.setClipToPadding(false);
        gridListView.setClipChildren(false);
        this.explainGrid.setClipChildren(false);
        this.explainGrid.setClipToPadding(false);
        this.explainGrid.setLoadMoreOnLastItemVisible(true);
        // Here the loader is the grid's adapter, while the level screen gives the same kind of
        // loader only to its header.
        ExplainLoader loader = new ExplainLoader(this, this.lockExplainData, this, this.gridMetrics);
        this.explainGrid.startQuery(this.lockExplainData, loader);
        // The first load is started through the grid rather than by refreshing the data directly.
        this.explainGrid.refresh();
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    public void onLockClick(Product product) {
        // Any lock status other than share or sign-in starts nothing.
        if (product.getBook() != null && product.getBook().getLockStatus() != null) {
            if (product.getBook().getLockStatus().getStatus() == LockType.shareLock.getValue()) {
                ExplainLockHelper.shareUnlock(this, product, this);
            } else if (product.getBook().getLockStatus().getStatus() == LockType.signInLock.getValue()) {
                ExplainLockHelper.signInUnlock(this, product, this);
            }

        }
    }

    @Override
    public void onUnlockSuccess() {
        this.lockExplainData.refresh();
        // 通知其他讲解列表刷新
        ExplainEvent event = new ExplainEvent(LockExplainListActivity.UnlockEvent.unlock);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    @Override
    public void onUnlockFailed(String s) {
        Toaster.show(s);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_explain_lock_list;
    }

    /**
     * Its single constant is the ExplainEvent type that LevelExplainListActivity checks for.
     */
    public enum UnlockEvent {
        unlock
    }
}
