package cn.cydevex.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page by itself every interval (3 s unless set), wrapping
 * round after the last page, while auto play is on, it is attached to a window and it has more
 * than one page. A touch holds the turning until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int DEFAULT_INTERVAL_MS = 3000;

    private boolean autoPlay = true;
    private int intervalMillSeconds = DEFAULT_INTERVAL_MS;
    private boolean attached;
    private boolean touching;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    public void setIntervalMillSeconds(int intervalMillSeconds) {
        this.intervalMillSeconds = intervalMillSeconds > 0 ? intervalMillSeconds : DEFAULT_INTERVAL_MS;
        schedule();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        schedule();
    }

    /** Restarts the wait for the next turn, or stops turning when it should not play. */
    private void schedule() {
        removeCallbacks(turnPage);
        if (autoPlay && attached && !touching) {
            // Pages may come later (the adapter's data changes), so the wait runs anyway and the
            // turn itself checks for pages.
            postDelayed(turnPage, intervalMillSeconds);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
