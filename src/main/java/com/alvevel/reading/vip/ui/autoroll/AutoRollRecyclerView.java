/*
 * Scrolls itself forward one item every 2 seconds and ignores all touch input. startRoll posts a
 * RollRunnable, which advances scrollPosition, smooth-scrolls to it and posts itself again while
 * the rolling flag is set. stopRoll clears the flag and removes the pending post.
 */
package com.alvevel.reading.vip.ui.autoroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoRollRecyclerView extends RecyclerView {
    RollRunnable rollTask;
    private int scrollPosition = 0;
    private boolean rolling;

    public AutoRollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rollTask = new RollRunnable(this);
    }

    public boolean isRolling() {
        return rolling;
    }

    public void startRoll() {
        if (rolling) {
            // Removing any pending post first keeps a repeated call from running two loops at
            // once.
            stopRoll();
        }
        rolling = true;
        postDelayed(rollTask, 2000);
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This method and onTouchEvent consume every event without calling super, so children
        // never receive touches and the user cannot drag the list.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    static class RollRunnable implements Runnable {

        /**
         * A weak reference keeps a posted task from holding the view alive.
         */
        private final WeakReference<AutoRollRecyclerView> viewRef;

        RollRunnable(AutoRollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoRollRecyclerView view = viewRef.get();
            if (view != null && view.rolling) {
                // stopRoll never resets scrollPosition, so a restart continues from the last item
                // reached.
                view.smoothScrollToPosition(++view.scrollPosition);
                view.postDelayed(view.rollTask, 2000);
            }
        }
    }
}
