/*
 * Stand-in for SmartRefreshHorizontal (the horizontal add-on of SmartRefreshLayout), which Maven
 * Central does not serve. It is a plain SmartRefreshLayout: pulling works along the vertical axis
 * only, the horizontal turn of the add-on is not reproduced.
 */
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
