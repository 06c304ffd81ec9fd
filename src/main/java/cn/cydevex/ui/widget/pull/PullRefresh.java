package cn.cydevex.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A view that can be pulled to refresh (at its start) and to load more (at its end); the
 * implementation is {@code cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase}.
 */
public abstract class PullRefresh extends LinearLayout {

    /** The look of the pull header, as PullToRefreshBase.PullStyle. */
    public enum Step {
        SUBMARINE,
        STEP_DISCOVER
    }

    /** The header look of views made from now on: STEP_DISCOVER here or in pullStyle wins. */
    public static Step step = Step.SUBMARINE;

    public interface OnRefreshListener {
        /** Pulled at the start. */
        void onRefresh(PullRefresh view);

        /** Pulled at the end. */
        void onLoadMore(PullRefresh view);
    }

    public PullRefresh(Context context) {
        super(context);
    }

    public PullRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
