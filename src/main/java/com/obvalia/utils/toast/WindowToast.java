/*
 * Shows toast-like views by adding them straight to the WindowManager, one at a time, through a
 * static FIFO queue shared by all instances. show enqueues the toast and starts a dispatch cycle
 * if none is running. Each cycle peeks at the head, posts its show, then posts its hide and the
 * next dispatch after its duration. The hide removes the view and polls the head, so the next
 * dispatch sees the following toast, and an empty queue ends the cycle.
 */
package com.obvalia.utils.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.media.OverlayPermission;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WindowToast implements Toaster
{
    private static final Runnable dispatchRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            dispatchNext();
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so that thread must have a looper, normally the main thread.
     */
    private static Handler handler = new Handler();
    private static BlockingQueue<WindowToast> queue = new LinkedBlockingDeque<>();
    /**
     * Marks a running dispatch cycle: 0 when idle, set to 1 by show, and back to 0 when dispatch
     * finds the queue empty.
     */
    private static AtomicInteger showCount = new AtomicInteger(0);
    private Context context;
    private long duration;
    private final Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            handleHide();
        }
    };
    private final Runnable showRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            handleShow();
        }
    };
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public WindowToast(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // API 24 and up needs overlay permission, then uses TYPE_APPLICATION_OVERLAY on 26+ or
        // TYPE_PHONE on 24 and 25; without the permission the type stays at the LayoutParams
        // default. API 23 and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (OverlayPermission.hasOverlayPermission(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.setTitle("Toast");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;
    }

    private static void dispatchNext()
    {
        WindowToast toast = queue.peek();
        if (null == toast)
        {
            showCount.decrementAndGet();
        }
        else
        {
            handler.post(toast.showRunnable);
            // Hide and next dispatch share one delay and are posted in this order on one handler,
            // so the hide's poll runs before dispatchNext peeks again; e.g. a short toast shown at
            // t hides at t+2000 ms, and the next toast is dispatched right after.
            handler.postDelayed(toast.hideRunnable, toast.duration);
            handler.postDelayed(dispatchRunnable, toast.duration);
        }
    }

    private void handleHide()
    {
        if (null != view)
        {
            if (null != view.getParent())
            {
                windowManager.removeView(view);
            }
            view = null;
        }
        // Polls even when there was no view, so each hide advances the queue by exactly one.
        queue.poll();
    }

    private void handleShow()
    {
        if (null != view)
        {
            if (null != view.getParent())
            {
                windowManager.removeView(view);
            }
            // A BadTokenException, thrown when the window can't be added, is printed and the toast
            // just doesn't appear; its scheduled hide still advances the queue.
            try {
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public static Toaster makeText(Context context, String text, long duration)
    {
        WindowToast toast = new WindowToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(80.0F, context));
        return toast;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Toaster setGravity(int gravity, int offsetX, int offsetY)
    {
        // Reads the view's context on API 17+, so setText or setView must come first;
        // getAbsoluteGravity turns START and END into LEFT or RIGHT for the layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity, view.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        layoutParams.gravity = gravity;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL)
        {
            layoutParams.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL)
        {
            layoutParams.verticalWeight = 1.0f;
        }
        layoutParams.y = offsetY;
        layoutParams.x = offsetX;
        return this;
    }

    @Override
    public Toaster setDuration(long duration)
    {
        // 0 and 1 are taken as Toast.LENGTH_SHORT and LENGTH_LONG and become 2000 and 3500 ms;
        // negatives clamp to 0 and also give 2000 ms; any other value is used as milliseconds,
        // e.g. 5000 stays 5000.
        if (duration < 0)
        {
            duration = 0;
        }
        if (duration == 0)
        {
            this.duration = 2000;
        }
        else if (duration == 1)
        {
            this.duration = 3500;
        }
        else
        {
            this.duration = duration;
        }
        return this;
    }

    public Toaster setText(String text)
    {
        setView(ToastViews.createView(context, text));
        return this;
    }

    public Toaster setView(View view)
    {
        this.view = view;
        return this;
    }

    @Override
    public void show()
    {
        queue.offer(this);
        // Only the first show after the queue went idle starts a cycle; later calls just wait in
        // the queue.
        if (showCount.get() == 0)
        {
            showCount.incrementAndGet();
            handler.post(dispatchRunnable);
        }
    }
}
