/*
 * Stops a ViewPager from paging when a drag lands on an embedded web view. canScroll reports that
 * any descendant BaseWebView can scroll, so the pager leaves the gesture to it, and every other
 * view gets ViewPager's usual check.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.cydevex.webview.BaseWebView;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        Log.d("cccc", "v=" + v);

        // 当 v 是 WebView 时交给网页继续滑动，而不是触发 ViewPager 翻页
        if(v != this && v instanceof BaseWebView){
            return true;
        }else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
