/*
 * A loading header with no image and no animation. Returning 0 from getDefaultDrawableResId makes
 * the base hide the image, and every state hook is empty, so only the base's label switching
 * shows. The constructor then pads the label and sets its text size.
 */
package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

/**
 * A header that shows only its label (set with setPullLabel and the like), for pulls that reveal
 * a hint rather than a loading animation.
 */
@SuppressLint("ViewConstructor")
public class TextLoadingLayout extends LoadingLayout {

    public TextLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // 16dp converted to pixels for this display, e.g. 32 pixels at density 2; the cast
        // truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {
    }

    @Override
    protected void onPull(float scaleOfLayout) {
    }

    @Override
    protected void onPullToRefresh() {
    }

    @Override
    protected void onRefreshing() {
    }

    @Override
    protected void onReleaseToRefresh() {
    }

    @Override
    protected void onReset() {
    }
}
