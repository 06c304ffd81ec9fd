/*
 * List header holding a white loading animation in a RelativeLayout. It starts at height 0, with
 * no bottom alignment and no upper limit on setLayoutHeight. setState stops the animation for
 * state 0 and starts it for states 1 to 3.
 */
package com.obvalia.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.pulltorefresh.internal.SubmarineLoadingLayout;

import lib.ui.common.Styleables;
import lib.ui.common.util.DimensionUtils;

public class MfwRecyclerViewHead extends RelativeLayout {
	
    private Context context;
    /**
     * 60 dp converted once at class initialization; getDefaultHeight reports it, but the header
     * still starts at height 0.
     */
    private static final int DEFAULT_HEIGHT = DimensionUtils.dpToPx(60);

    static {
        DimensionUtils.dpToPx(20);
    }
    
    private RelativeLayout.LayoutParams layoutParams;
    private SubmarineLoadingLayout loadingLayout;
    
    private int state = 0;
    private int defaultHeight = DEFAULT_HEIGHT;

	public MfwRecyclerViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MfwRecyclerViewHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public MfwRecyclerViewHead(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        setLayoutParams(layoutParams);
        
        // Only theme values fill the array, since no AttributeSet is given; the array is recycled
        // as soon as the loading layout is built.
        final TypedArray attrsArray = context.obtainStyledAttributes(null, Styleables.PullToRefresh);
        loadingLayout = new SubmarineLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START ,PullToRefreshBase.Orientation.VERTICAL , attrsArray);
        attrsArray.recycle();
        loadingLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingLayout, lp);
    }
    
    public int getDefaultHeight()
    {
    	return defaultHeight;
    }
    
    public int getLayoutHeight() {
        return layoutParams.height;
    }
    
    public int getState()
    {
    	return state;
    }

    public void setLayoutHeight(int height) {
        // Any height is applied, including ones above the default; setting the params again makes
        // it take effect.
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
    
    public void setState(int state) {
        this.state = state;
        // Values outside 0 to 3 update the stored state but leave the animation running or stopped
        // as it was.
        switch (state) {
        case 0:
            loadingLayout.stopLoading();
            break;  
        case 1:
        case 2:
        case 3:
        	loadingLayout.startLoading();
            break;
        }
    }
}
