/*
 * Draws a background bitmap that scrolls at half the speed of a list. attachToPullToRefreshView
 * installs a scroll listener that reads the list's vertical scroll offset through reflection and
 * stores it, and onDraw crops a view-sized band of the bitmap at half that offset, scaled to the
 * view's width. An image must be loaded through setScrollImageResource before anything is drawn.
 */
package com.alvevel.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;

import com.obvalia.utils.Logger2;

import app.picture.BitmapUtils;

import java.lang.reflect.Method;

public class ParallaxImageView extends View {

    private static final Class[] emptyParamTypes = new Class[] {};
    private static final Object[] emptyArgs = new Object[0];

    private int scrollOffset;
    private BitmapDrawable image;

    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls a possibly non-public no-argument method by reflection; on any failure it logs the
     * exception and returns 0, so the scroll offset falls back to 0.
     */
    private Object invokeNoArgMethod(Class cls, Object instance, String methodName) {
        try {
            Method method = cls.getDeclaredMethod(methodName, emptyParamTypes);
            method.setAccessible(true);
            return method.invoke(instance, emptyArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过 {@link cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase#setOnScrollListener(AbsListView.OnScrollListener)}
     * 监听列表滑动，并据此设置背景的滑动偏移量
     * @param refreshView
     */
    public void attachToPullToRefreshView(PullToRefreshAdapterViewBase refreshView) {
        // This replaces any scroll listener already set on the pull-to-refresh view.
        refreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int offset = computeScrollOffset(view);
                setScrollOffset(offset);
            }
        });
    }

    /**
     * 计算滑动偏移量
     * 此方法是反射写的
     * @param listview
     * @return offset 垂直的偏移量
     */
    public int computeScrollOffset(AbsListView listview) {
        return (int) invokeNoArgMethod(AbsListView.class, listview, "computeVerticalScrollOffset");
    }

    /** 设置垂直的滑动偏移量
     *
     * @param offset
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        // Only schedules a redraw for the next animation frame; the crop is worked out again in
        // onDraw.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        // 背景按列表滑动距离的一半移动
        int offset = scrollOffset / 2;
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        // 计算缩放比例
        float scaleRate = (float) bitmapWidth / width;
        // 计算在图片中要截取的高度
        int zoomHeight = (int)(height * scaleRate);

        // 垂直修复 顶部
        if (offset < 0) {
            offset = 0;
        }

        // 垂直修复 底部
        if (offset + zoomHeight > bitmapHeight) {
            // This clamp runs after the top one. When zoomHeight exceeds bitmapHeight, offset stays
            // at 0.
            offset = Math.max(0, bitmapHeight - zoomHeight);
        }

        // 目标区域铺满整个控件
        srcRect.top = offset;
        srcRect.left = 0;
        srcRect.right = bitmapWidth;
        srcRect.bottom = offset + zoomHeight;
        dstRect.top = 0;
        dstRect.left = 0;
        dstRect.right = width;
        dstRect.bottom = height;

        // The source band is stretched to fill the whole view; its aspect ratio matches the view's
        // because zoomHeight was scaled from the view height.
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    /**
     * 释放缩放图像资源
     */
    public void releaseImageResource() {
        // Clearing the reference is also what lets setScrollImageResource load a new image, since
        // that method ignores calls while an image is held.
        image = null;
    }

    /** 加载背景图片资源
     * @param id
     */
    public void setScrollImageResource(int id) {
        // Once an image is loaded, later calls are ignored, even with a different resource id.
        if (image != null) {
            return;
        }
        try {
            image = (BitmapDrawable) BitmapUtils.getDrawable(getContext(), id);
        } catch (OutOfMemoryError oom) {
            Logger2.error("paralaxImage view, outof memory forload resource");
        }

        if (image == null) {
            return;
        }
        int w = image.getIntrinsicWidth();
        int h = image.getIntrinsicHeight();
        image.setBounds(0,0, w, h);
    }
}
