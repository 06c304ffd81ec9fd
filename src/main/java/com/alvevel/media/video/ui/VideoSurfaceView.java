/*
 * SurfaceView that, when constructed, swaps the draw listener held in the framework's private
 * mDrawListener field for a wrapper that catches exceptions the original listener throws.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
        wrapDrawListener();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrapDrawListener();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wrapDrawListener();
    }

    /**
     * Reads the private field by reflection and wraps it only when it holds an OnPreDrawListener.
     * If the class or field is missing or access is denied, the stack trace is printed and the
     * original listener stays in place.
     */
    private void wrapDrawListener() {
        try {
            Class clsSurfaceView = Class.forName("android.view.SurfaceView");
            Field fieldDrawListener = clsSurfaceView.getDeclaredField("mDrawListener");
            fieldDrawListener.setAccessible(true);

            Object obj = fieldDrawListener.get(this);
            if (obj instanceof ViewTreeObserver.OnPreDrawListener) {
                fieldDrawListener.set(this, new DrawListenerWrapper((ViewTreeObserver.OnPreDrawListener) fieldDrawListener.get(this)));
            }
        } catch (ClassNotFoundException
                | NoSuchFieldException
                | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class DrawListenerWrapper implements ViewTreeObserver.OnPreDrawListener {

        ViewTreeObserver.OnPreDrawListener delegate;

        DrawListenerWrapper(ViewTreeObserver.OnPreDrawListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onPreDraw() {
            boolean result = false;
            if(delegate != null) {
                try {
                    result = delegate.onPreDraw();
                }catch (Exception e) {
                }
            }
            return result;
        }
    }
}
