/*
 * Resizes the activity's content view to the visible window height, so a soft keyboard shrinks the
 * layout instead of covering it. attach registers a global-layout listener on the content root;
 * each layout pass recomputes the visible height and sets the content's height only when that
 * height changes. detach removes the listener. It must be attached after setContentView, and the
 * content root's layout params must be FrameLayout.LayoutParams.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.DeviceUtils;

import java.lang.reflect.Method;

public class KeyboardResizeHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int lastVisibleHeight = 0;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private Activity activity;

    private KeyboardResizeHelper(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout set by setContentView, which is
        // why BaseActivity attaches only after view setup.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight(Activity activity) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The status bar height is added back so the result can be compared with the full real
        // screen height.
        return r.bottom - r.top + DeviceUtils.getStatusBarHeight(activity);
    }

    /**
     * Display.getRealMetrics is called through reflection; if that fails, 0 is returned.
     */
    private int getRealScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realHeight = 0;

        try {
            Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    public static KeyboardResizeHelper attach(Activity activity) {
        return new KeyboardResizeHelper(activity);
    }

    private void adjustContentHeight(Activity activity) {
        int visibleHeight = computeVisibleHeight(activity);
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = getRealScreenHeight(activity);
            // 去掉可能存在的虚拟导航栏高度
            int virtualNavBarHeight = screenHeight - visibleHeight;
            // A gap up to 7% of the screen is taken as a navigation bar: with a screen of 2400 and
            // a visible height of 2280, the gap of 120 is at most 168, so the screen counts as
            // 2280 and the content gets the full 2280.
            if (virtualNavBarHeight > 0 && virtualNavBarHeight <= screenHeight * 0.07) {
                screenHeight -= virtualNavBarHeight;
            }
            // 不可见高度超过屏幕的 1/4 时认为键盘弹出
            if (screenHeight - visibleHeight > screenHeight / 4) {
                contentLayoutParams.height = screenHeight - (screenHeight - visibleHeight);
            } else {
                contentLayoutParams.height = screenHeight;
            }
            // 重新调整布局
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Drops the activity only after the listener is removed, so no later layout pass reads
            // it.
            activity = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        adjustContentHeight(activity);
    }
}
