/*
 * Shows a pull-to-refresh loading header that cycles through nine submarine images while
 * refreshing. The constructor sizes the inherited header to 85 dp at full width, and paints a
 * fixed background color unless a header background attribute is set. onRefreshing starts a
 * runnable that reposts itself to swap the image every 100 ms, and onReset or detaching from the
 * window removes it. The pull callbacks are empty, so the image stays still while the user pulls.
 */
package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

import app.base.res.DrawableRes2;
import app.base.res.StyleRes;

import app.picture.BitmapUtils;

import app.util.DeviceUtils;

@SuppressLint("ViewConstructor")
public class SubmarineLoadingLayout extends LoadingLayout {

    public SubmarineLoadingLayout(Context context, final PullToRefreshBase.Mode mode,
                             final PullToRefreshBase.Orientation style, TypedArray attrs) {
        super(context, mode, style, attrs);

        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)headerView.getLayoutParams();
        if (lp != null) {
            lp.height = DeviceUtils.dpToPx(85.0F, getContext());
            lp.width = LayoutParams.MATCH_PARENT;
        }

        View root = headerView.getRootView();
        // A background given through the style attribute takes precedence, so the fixed color is
        // applied only when that attribute is absent.
        if (!attrs.hasValue(StyleRes.PullToRefresh_ptrHeaderBackground) && root != null) {
            root.setBackgroundColor(Color.parseColor("#39aee2"));
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return DrawableRes2.submarine_01;
    }

    @Override
    protected void onRefreshing() {
        startFrames();
    }

    @Override
    protected void onReset() {
        stopFrames();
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
    protected void onReleaseToRefresh() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFrames();
    }

    /**
     * Not reset in onReset, so the next refresh resumes from the frame where the last one stopped.
     */
    private int frameIndex = 0;
    private int[] imageResIds = new int[] {
            DrawableRes2.submarine_01,
            DrawableRes2.submarine_02,
            DrawableRes2.submarine_03,
            DrawableRes2.submarine_04,
            DrawableRes2.submarine_05,
            DrawableRes2.submarine_06,
            DrawableRes2.submarine_07,
            DrawableRes2.submarine_08,
            DrawableRes2.submarine_09,
    };

    /**
     * Advances before reading, so starting from 0 the first frame shown is index 1. At index 8 the
     * increment gives 9, which equals the array length, so it wraps to 0.
     */
    private int getResourceId() {
        frameIndex ++;
        if (frameIndex >= imageResIds.length) {
            frameIndex = 0;
        }
        return imageResIds[frameIndex];
    }

    /**
     * Removing any pending post first keeps repeated calls from stacking several loops, which
     * would advance the frames faster.
     */
    private void startFrames() {
        removeCallbacks(frameRunnable);
        postDelayed(frameRunnable, 100);
    }

    private void stopFrames() {
        removeCallbacks(frameRunnable);
    }

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable drawable = BitmapUtils.getDrawable(getContext(), getResourceId());
            imageView.setImageDrawable(drawable);
            postDelayed(frameRunnable, 100);
        }
    };
}
