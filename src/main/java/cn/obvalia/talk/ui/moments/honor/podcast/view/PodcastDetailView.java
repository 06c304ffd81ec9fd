/*
 * A paged list view that hands its data loading to an OnDataAcquireListener. The base view
 * requests pages and asks whether more can load, and this view forwards both questions to the
 * listener when one is set.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alvevel.business.recycler.BaseRefreshRecyclerView;

public class PodcastDetailView extends BaseRefreshRecyclerView {

    private OnDataAcquireListener dataListener;

    public PodcastDetailView(@NonNull Context context) {
        super(context);
        configureDefaults();
    }

    public PodcastDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureDefaults();
    }

    public PodcastDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureDefaults();
    }

    public PodcastDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureDefaults();
    }

    /**
     * Every constructor ends here, so any instance, whether built in code or inflated from XML,
     * starts with automatic load-more and paging on and pull-to-refresh off.
     */
    private void configureDefaults() {
        setAutoLoadMore(true);
        setPageBreak(true);
        setPullToRefresh(false);
    }

    @Override
    public void onRequestPage(int currentPage) {
        // With no listener set, the page request is dropped silently. The listener should be
        // attached before the first page is requested.
        if (dataListener != null) {
            dataListener.loadPage(this, currentPage);
        }
    }

    @Override
    protected boolean canLoadMore() {
        // A set listener fully replaces the base decision. Without one, the base class decides.
        if (dataListener != null) {
            return dataListener.canLoadMore();
        }

        return super.canLoadMore();
    }

    public void setOnDataAcquireListener(OnDataAcquireListener listener) {
        this.dataListener = listener;
    }

    public interface OnDataAcquireListener {
        /**
         * Receives the view itself so the listener can report page results back to the same
         * widget.
         */
        void loadPage(PodcastDetailView refreshWidget, int currentPage);

        boolean canLoadMore();
    }
}
