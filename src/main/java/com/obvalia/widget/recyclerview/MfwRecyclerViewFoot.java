/*
 * List footer holding a white loading animation, aligned to the bottom of a RelativeLayout parent
 * and collapsed at height 0 until setLayoutHeight grows it. setState 3 starts the animation and
 * any other state stops it.
 */
package com.obvalia.widget.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.pulltorefresh.internal.SubmarineLoadingLayout;

import lib.ui.common.Styleables;

public class MfwRecyclerViewFoot extends RelativeLayout {

    /**
     * 40 dp in pixels from the system display metrics, truncated to int; e.g. density 2.0 gives 80
     * px and a MAX_HEIGHT of 160 px. It is computed once, when the class loads.
     */
    public static final int DEFAULT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics());
    private static final int MAX_HEIGHT = DEFAULT_HEIGHT * 2;
    private Context context;

    private RelativeLayout.LayoutParams layoutParams;
    private SubmarineLoadingLayout loadingLayout;

    private int state = 0;
    private int defaultHeight = DEFAULT_HEIGHT;

    public MfwRecyclerViewFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MfwRecyclerViewFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MfwRecyclerViewFoot(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        // No AttributeSet is passed, so only theme values fill the array; after recycle it can't
        // be read again, so the loading layout may use it only while it is being constructed.
        TypedArray attrsArray = context.obtainStyledAttributes(null, Styleables.PullToRefresh);
        loadingLayout =
                new SubmarineLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, attrsArray);
        attrsArray.recycle();

        loadingLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingLayout, lp);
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

    public void setLayoutHeight(int height) {
        // A height above MAX_HEIGHT is ignored, not clamped, so the previous height stays; e.g.
        // 200 px at density 2.0 is dropped.
        if (height > MAX_HEIGHT) {
            return;
        }
        layoutParams.height = height;
        // Setting the params again makes the new height take effect in the next layout.
        setLayoutParams(layoutParams);
    }

    public void setState(int state) {
        this.state = state;
        if (state == 3) {
            loadingLayout.startLoading();
        } else {
            loadingLayout.stopLoading();
        }
    }
}
