/*
 * Measures the pager once so its pages exist, then measures each page with the pager's own specs,
 * keeps the largest measured height, and measures the pager again with that height as an EXACTLY
 * spec, so it is as tall as its tallest page.
 */
package com.obvalia.daltenix.newpicturebook.viewholder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.ViewPagerFixed;

/**
 * ViewPager whose height follows its tallest child.
 */
public class AdapterViewPager extends ViewPagerFixed {
    public AdapterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // adds the pages, which the first measure lacks
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // With no pages the height stays 0, so the pager collapses to zero height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
