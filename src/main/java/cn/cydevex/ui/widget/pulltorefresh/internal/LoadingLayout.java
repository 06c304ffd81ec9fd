package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header (or footer) of a pull-to-refresh view, shown while the content is pulled past its
 * start (or end). It fills the whole pull distance; its content, {@link #headerView} (an image
 * and a label), sits at the edge next to the content. Subclasses animate the image for each
 * state: pulling, release-to-refresh, refreshing and reset.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

    /** The visible content of the header, at the edge next to the pulled content. */
    protected final FrameLayout headerView;
    protected final ImageView imageView;
    protected final TextView labelView;

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;

        headerView = new FrameLayout(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(GONE);
        inner.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inner.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        boolean vertical = scrollDirection != PullToRefreshBase.Orientation.HORIZONTAL;
        int gravity;
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            gravity = vertical ? Gravity.TOP : Gravity.LEFT;
        } else {
            gravity = vertical ? Gravity.BOTTOM : Gravity.RIGHT;
        }
        FrameLayout.LayoutParams lp = vertical
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        addView(headerView, lp);

        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(getContext().getDrawable(resId));
        } else {
            imageView.setVisibility(GONE);
        }
        reset();
    }

    /** Size of the header's content along the pull: the distance to pull before a refresh. */
    public int getContentSize() {
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            return headerView.getWidth();
        }
        return headerView.getHeight();
    }

    public final void setLoadingDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
        onLoadingDrawableSet(drawable);
    }

    /** A null or empty label hides the label line for that state. */
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    private void showLabel(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setText(label);
            labelView.setVisibility(VISIBLE);
        }
    }

    /** @param scaleOfLayout pulled distance as a share of the content size (1 at the refresh point) */
    public final void onPullScale(float scaleOfLayout) {
        onPull(scaleOfLayout);
    }

    public final void pullToRefresh() {
        showLabel(pullLabel);
        onPullToRefresh();
    }

    public final void releaseToRefresh() {
        showLabel(releaseLabel != null ? releaseLabel : pullLabel);
        onReleaseToRefresh();
    }

    public final void refreshing() {
        showLabel(refreshingLabel);
        onRefreshing();
    }

    public final void reset() {
        showLabel(pullLabel);
        onReset();
    }

    public void startLoading() {
        refreshing();
    }

    public void stopLoading() {
        reset();
    }

    /** The image shown before any loading drawable is set; 0 for none. */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable drawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void onPullToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onReleaseToRefresh();

    protected abstract void onReset();
}
