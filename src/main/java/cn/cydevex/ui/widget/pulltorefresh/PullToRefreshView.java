/*
 * Adds no behaviour to PullToRefreshBase: its three constructors forward context, attributes or
 * mode unchanged, and it stays abstract, so subclasses still supply the content view.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Another name of {@link PullToRefreshBase}.
 */
public abstract class PullToRefreshView<T extends View> extends PullToRefreshBase<T> {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshView(Context context, Mode mode) {
        super(context, mode);
    }
}
