/*
 * Footer that shows a loading animation while a list loads more items. It is a RelativeLayout
 * pinned to its parent's bottom, with a white SubmarineLoadingLayout inside. It starts at zero
 * height. Callers resize it through setLayoutHeight, which mutates one shared LayoutParams object.
 * They switch the animation through setState. getDefaultHeight and getState let callers read back
 * the resting height and the last state set.
 */
package com.alvevel.phonics.base.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.pulltorefresh.internal.SubmarineLoadingLayout;

import app.core2.AppContextHolder;
import common.core.base.app.Styleable;
import app.resources.util.ViewExtKt;

/**
 * 列表上拉加载动画
 */

public class MfwRecyclerViewFoot extends RelativeLayout {
    private Context context;
    private RelativeLayout.LayoutParams layoutParams;
    private int state = 0;
    private int defaultHeight;
    /**
     * Twice 20dp in pixels, so 40dp. It is computed once, when the class loads, from the
     * application held by AppContextHolder.
     */
    public static final int DEFAULT_HEIGHT = ViewExtKt.dpToPx(AppContextHolder.getApplication(), 20) * 2;
    /**
     * Heights above this value (80dp) are ignored by setLayoutHeight, not clamped to it.
     */
    private static final int MAX_HEIGHT = DEFAULT_HEIGHT * 2;
    private SubmarineLoadingLayout loadingLayout;

    public MfwRecyclerViewFoot(Context context) {
        super(context);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    public MfwRecyclerViewFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    public MfwRecyclerViewFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.defaultHeight = DEFAULT_HEIGHT;
        initView();
    }

    private void initView() {
        context = getContext();
        // Starts collapsed at height zero. setLayoutHeight later changes this same object and
        // reapplies it, so it must stay the instance attached here.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);

        // With a null AttributeSet, only theme values for PullToRefresh reach the loading layout.
        // The array is recycled once the layout has been built from it.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleable.PullToRefresh);
        loadingLayout = new SubmarineLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, typedArray);
        typedArray.recycle();
        loadingLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParamsY = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * Example: if 20dp is 60px, MAX_HEIGHT is 240px. A call with 250 leaves the height as it was,
     * while 100 is applied. There is no lower bound check.
     */
    public void setLayoutHeight(int layoutHeight) {
        if (layoutHeight > MAX_HEIGHT) {
            return;
        }
        layoutParams.height = layoutHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Only state 3 starts the loading animation. Every other value, including unknown ones, resets
     * it.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 3) {
            loadingLayout.refreshing();
        } else {
            loadingLayout.reset();
        }
    }
}
