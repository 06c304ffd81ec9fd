/*
 * SurfaceView whose internal pre-draw listener is replaced at construction by a wrapper that
 * forwards each call and turns any exception into a false return. The field is read and written by
 * reflection. If it cannot be found or accessed, the error is printed and the view keeps its
 * original listener.
 */
package cn.obvalia.talk.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
        hookDrawListener();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookDrawListener();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hookDrawListener();
    }

    // Wraps SurfaceView's internal pre-draw listener so exceptions thrown by it are swallowed.
    private void hookDrawListener() {
        try {
            Class<?> cls = Class.forName("android.view.SurfaceView");
            Field field = cls.getDeclaredField("mDrawListener");
            field.setAccessible(true);
            Object value = field.get(this);
            if (value instanceof ViewTreeObserver.OnPreDrawListener) {
                // The wrapper stands in only for the listener this instance already holds, so
                // normal drawing is unchanged while no exception occurs.
                ViewTreeObserver.OnPreDrawListener listenerWrapper = new DrawListenerWrapper((ViewTreeObserver.OnPreDrawListener) field.get(this));
                field.set(this, listenerWrapper);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class DrawListenerWrapper implements ViewTreeObserver.OnPreDrawListener {
        ViewTreeObserver.OnPreDrawListener delegate;

        DrawListenerWrapper(ViewTreeObserver.OnPreDrawListener preDrawListener) {
            this.delegate = preDrawListener;
        }

        @Override
        public boolean onPreDraw() {
            ViewTreeObserver.OnPreDrawListener onPreDrawListener = this.delegate;
            if (onPreDrawListener != null) {
                try {
                    // A false result from onPreDraw cancels the current drawing pass, so a
                    // throwing listener skips a frame instead of passing the exception on. A null
                    // delegate gives the same result.
                    return onPreDrawListener.onPreDraw();
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }
}
