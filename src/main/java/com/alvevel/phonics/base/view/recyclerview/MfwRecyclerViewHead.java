/*
 * Header that shows a loading animation while a list refreshes. It is a RelativeLayout holding a
 * white SubmarineLoadingLayout and starts at zero height. Callers grow or shrink it through
 * setLayoutHeight, which mutates one shared LayoutParams object. They drive the animation through
 * setState. It mirrors the list footer but has a taller default, no height cap and a wider set of
 * active states.
 */
package com.alvevel.phonics.base.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.pulltorefresh.internal.SubmarineLoadingLayout;

import app.core2.AppContextHolder;
import common.core.base.app.Styleable;
import app.resources.util.ViewExtKt;

/**
 * 列表下拉刷新动画
 */

public class MfwRecyclerViewHead extends RelativeLayout {
    private Context context;
    private RelativeLayout.LayoutParams layoutParams;
    private int state = 0;
    private int defaultHeight;
    private SubmarineLoadingLayout loadingLayout;
    /**
     * Three times 20dp in pixels, so 60dp, computed once at class load. This is taller than the
     * footer's 40dp default.
     */
    private static final int DEFAULT_HEIGHT = ViewExtKt.dpToPx(AppContextHolder.getApplication(), 20) * 3;

    static {
        ViewExtKt.dpToPx(AppContextHolder.getApplication(), 20);
    }

    public MfwRecyclerViewHead(Context context) {
        super(context);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    public MfwRecyclerViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    public MfwRecyclerViewHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    private void initView() {
        context = getContext();
        // Starts collapsed at height zero and, unlike the footer, adds no alignment rule.
        // setLayoutHeight later mutates this same object.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        setLayoutParams(layoutParams);

        // With a null AttributeSet, only theme values for PullToRefresh feed the loading layout.
        // The array is recycled right after the layout is built.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleable.PullToRefresh);
        loadingLayout = new SubmarineLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, typedArray);
        typedArray.recycle();
        loadingLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParamsY = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(loadingLayout, layoutParamsY);
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public int getLayoutHeight() {
        return layoutParams.height;
    }

    public int getState() {
        return state;
    }

    /**
     * Unlike the footer, any height is applied with no upper limit, so the caller alone decides
     * how tall the header grows.
     */
    public void setLayoutHeight(int layoutHeight) {
        layoutParams.height = layoutHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * States 1, 2 and 3 run the loading animation and state 0 resets it. Any other value is stored
     * but leaves the animation as it was.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
            case 2:
            case 3:
                loadingLayout.refreshing();
                break;
            case 0:
                loadingLayout.reset();
                break;
        }
    }
}
