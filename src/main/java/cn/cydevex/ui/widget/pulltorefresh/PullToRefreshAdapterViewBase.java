/*
 * Supplies the vertical list-or-grid side of pull-to-refresh. It registers itself as the
 * refreshable view's scroll listener, so scroll events pass through here before reaching a
 * listener set with setOnScrollListener. onScroll records whether the end of the list is near, and
 * the next idle scroll state then fires the last-item listener. isFirstItemVisible and
 * isLastItemVisible check the first and last visible children, and they answer the base class's
 * readiness checks for pulls. The empty view goes into the refreshable view's wrapper, on top of
 * the list.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import cn.cydevex.ui.widget.pulltorefresh.internal.EmptyViewInternal;

/**
 * Pull-to-refresh around a list or grid (an AbsListView): it may be pulled from the start when
 * its first item is fully in view, and from the end when its last item is. It also tells when the
 * last item comes into view while scrolling, for loading the next page.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    /**
     * Written in onScroll and read when scrolling stops. It is only kept current while a last-item
     * listener is set.
     */
    private boolean lastItemVisible;
    /**
     * The caller's scroll listener. The refreshable view's own listener slot is taken by this
     * object.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Each constructor takes the refreshable view's scroll listener slot after the base has
        // created the view.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        refreshableView.setOnScrollListener(this);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            // Counts as near the end one item early. Example: with 20 items, first visible 15 and
            // 4 visible gives 19 >= 19, true even though item 19 is not yet shown.
            lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling settles, not on every scroll frame, and only if the last recorded
        // onScroll was near the end.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && onLastItemVisibleListener != null && lastItemVisible) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /** Sets the adapter of the refreshable view. */
    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    /**
     * Callers use this in place of the refreshable view's setOnScrollListener. Passing null stops
     * the forwarding.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /**
     * Shows emptyView over the refreshable view while its adapter is empty. The empty view is
     * moved into this view.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (newEmptyView != null) {
            // Clickable, so touches on the empty view are consumed there instead of reaching the
            // list beneath.
            newEmptyView.setClickable(true);
            // A view can have only one parent, so it is detached from its old one before going
            // into the wrapper.
            ViewGroup parent = (ViewGroup) newEmptyView.getParent();
            if (parent != null) {
                parent.removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Refreshable views that implement EmptyViewInternal get the empty view through that
        // interface; any other gets AdapterView.setEmptyView.
        if (refreshableView instanceof EmptyViewInternal) {
            ((EmptyViewInternal) refreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            refreshableView.setEmptyView(newEmptyView);
        }
        // The previous empty view is removed only after the new one is set. Setting the same view
        // again keeps it in place.
        if (emptyView != null && emptyView != newEmptyView) {
            wrapper.removeView(emptyView);
        }
        emptyView = newEmptyView;
    }

    /** Whether the last item is fully in view (or there are no items). */
    public boolean isLastItemVisible() {
        final Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
        // The last visible position may be the final item or the one before it. The child at that
        // position must then end no lower than the list's bottom edge.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // Child indexes count from the first visible position, not from position 0.
            final int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = refreshableView.getChildAt(childIndex);
            // No child at that index, for example before layout, counts as not ready.
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }

    /** Whether the first item is fully in view (or there are no items). */
    public boolean isFirstItemVisible() {
        final Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 or 1 may be the first visible one; then the top of child 0 is compared with
        // the list's top edge.
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull can begin at the start only while the list shows its first item, so ordinary
        // scrolling back up is not taken for a pull.
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }
}
