/*
 * Pages by an offset that the host takes from each response, rather than by page number. Before
 * each request, the current offset goes to the PageOffsetListener. The host reports the next
 * offset, and whether more follow, through updatePageOffset; that flag replaces the page-size test
 * in canLoadMore. A reload sets the offset to 0, and a failed reload puts the earlier offset back.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 分页参数，依赖于上一次分页数据的分页
 * <p>
 * offsetHasMore参数为 是否可以加载更多，设置为false后，将不再加载下一页数据,
 * 即使 #onDataReceived 回调的新数据大于等于PageCount
 */
public class PageOffsetRefreshRecyclerView extends BaseRefreshRecyclerView {
    private PageOffsetListener offsetListener;

    protected long pageOffset;
    protected long previousPageOffset;
    /**
     * Starts false, so loading of later pages stays off until updatePageOffset or
     * enableOffsetPaging sets it.
     */
    protected boolean offsetHasMore;

    public PageOffsetRefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageOffsetRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageOffsetRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void reloadData() {
        previousPageOffset = pageOffset;
        pageOffset = 0;
        super.reloadData();
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        // After a failed reload with the old items still on screen, the old offset returns so the
        // next page continues after them.
        if (pageOffset == 0 && !isEmptyData()) {
            pageOffset = previousPageOffset;
        }
    }

    /**
     * onDataReceived reads canLoadMore, so calling this first lets the new flag decide whether the
     * footer shows no more.
     */
    public void updatePageOffset(long newOffset, boolean canContinueLoad) {
        previousPageOffset = pageOffset;
        pageOffset = newOffset;
        offsetHasMore = canContinueLoad;
    }

    /**
     * Opens (true) or closes (false) loading by offset before any page has told whether more
     * follow; the next updatePageOffset sets it again.
     */
    public void enableOffsetPaging(boolean enable) {
        offsetHasMore = enable;
    }

    @Override
    public void onRequestPage(int pageIndex) {
        super.onRequestPage(pageIndex);
        if (offsetListener != null) {
            offsetListener.onPageOffsetAcquired(this, pageOffset);
        }
    }

    public void setOnPageOffsetDataAcquireListener(PageOffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    protected boolean canLoadMore() {
        return offsetHasMore;
    }

    public interface PageOffsetListener {
        void onPageOffsetAcquired(PageOffsetRefreshRecyclerView view, long param);
    }
}
