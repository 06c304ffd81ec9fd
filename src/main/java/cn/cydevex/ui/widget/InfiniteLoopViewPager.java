/*
 * Turns a ViewPager into an endless carousel that advances on a timer. LoopPagerAdapter wraps the
 * caller's adapter and reports infinitePage * 2 virtual pages when there are at least two real
 * ones, mapping virtual positions to real ones by modulo. getCurrentItem, getAdapter and the
 * forwarded page events all use real positions. PageChangeListenerProxy, installed as the pager's
 * own listener, stops auto-play while the user drags and jumps back one real cycle when the pager
 * goes idle past infinitePage. Auto-play is a self-reposting Runnable, started and stopped by
 * attach, detach, window focus and adapter changes. Reflection installs a scroller with a fixed
 * duration.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class InfiniteLoopViewPager extends ViewPager {

    /**
     * Half the virtual page count, and also the threshold past which an idle pager jumps back one
     * cycle.
     */
    private int infinitePage = 100; // count of pages to expand to
    private OnPageChangeListener pageChangeListener = null;

    /**
     * Read each time the runnable is posted.
     */
    private int intervalMillis = 6000; // auto-play interval
    private AutoPlayRunnable autoPlayRunnable = new AutoPlayRunnable(); // Runnable perform auto-play
    private boolean autoPlaying = false; // true when during auto-play
    private boolean autoPlay = true; // true when set auto-play
    /**
     * When false, the idle jump back by one cycle is skipped.
     */
    private boolean scrollSetCurrent = true;

    /**
     * Duration, in milliseconds, that FixedScroller uses for every scroll in place of the duration
     * the pager asks for.
     */
    private int scrollDuration = 1000;

    private LoopPagerAdapter loopAdapter = null; // wrapped LoopPagerAdapter
    private PagerAdapter adapter = null; // user set PagerAdapter

    private class PageChangeListenerProxy implements
            OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any drag or settle ends the auto-play loop. It restarts on idle when autoPlay is
            // set.
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                stopAutoPlay();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = InfiniteLoopViewPager.super.getCurrentItem();
                // Example: with 3 real pages and infinitePage 100, going idle at 101 calls
                // setCurrentItem(98, false). That shows the same real page 2 without animation and
                // keeps the position away from the end.
                if (currentItem > infinitePage && scrollSetCurrent) {
                    int count = adapter.getCount();
                    setCurrentItem(currentItem - count, false);
                }

                if (autoPlay) {
                    startAutoPlay();
                }
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (pageChangeListener != null) {
                // Positions are converted to real ones, and offsets pass through unchanged.
                pageChangeListener.onPageScrolled(toRealPosition(position),
                        positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(toRealPosition(position));
            }
        }

    }

    private class AutoPlayRunnable implements Runnable {
        public void run() {
            // Advances one virtual page only while the view is shown, but keeps rescheduling while
            // autoPlaying, so a hidden pager resumes at the same interval once it is shown again.
            if (autoPlaying && isShown()) {
                int currentItem = InfiniteLoopViewPager.super.getCurrentItem() + 1;
                setCurrentItem(currentItem, true);
            }

            if (autoPlaying) {
                scheduleAutoPlay();
            }
        }
    }

    /**
     * Ignores the duration ViewPager passes and reads scrollDuration at each scroll start, so
     * setScrollDuration applies to later scrolls.
     */
    private class FixedScroller extends Scroller{
        FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    public InfiniteLoopViewPager(Context context) {
        super(context);
        initScroller();
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        // Goes through super because this class's setOnPageChangeListener only stores the caller's
        // listener, which the proxy forwards events to.
        super.setOnPageChangeListener(new PageChangeListenerProxy());

        try {
            // Replaces ViewPager's private mScroller field. If that fails, the trace is printed
            // and the default scrolling stays.
            Field scroll = ViewPager.class.getDeclaredField("mScroller");
            scroll.setAccessible(true);
            scroll.set(this, new FixedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if auto-play is already stopped. removeCallbacks drops any pending tick.
     */
    private void stopAutoPlay() {
        if (!autoPlaying) {
            return;
        }
        autoPlaying = false;
        removeCallbacks(autoPlayRunnable);
    }

    private void scheduleAutoPlay() {
        postDelayed(autoPlayRunnable, intervalMillis);
    }

    private void resetToStartPosition() {
        if (adapter == null) {
            return;
        }

        // Moves without animation to the first multiple of the real count at or above
        // infinitePage, so the page maps to real page 0 with room to swipe back. Example:
        // infinitePage 100 and 3 pages give 102. One page goes to 0, and zero pages leave the
        // position as it is.
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }

        if (count == 1) {
            setCurrentItem(0, false);
            return;
        }

        int start = infinitePage;
        while (start % count != 0) {
            start++;
        }

        setCurrentItem(start, false);
    }

    private void startAutoPlay() {
        if (autoPlaying) {
            return;
        }
        // Needs at least two real pages. Removing pending callbacks first keeps only one tick in
        // the queue.
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        autoPlaying = true;
        removeCallbacks(autoPlayRunnable);
        scheduleAutoPlay();
    }

    private int toRealPosition(int position) {
        // Example: with 3 real pages, virtual 104 gives 2. Returns 0 when there is no adapter or
        // it is empty.
        int realCount = adapter == null ? 0 : adapter.getCount();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // swallow exceptions thrown while dispatching touch events
        }
        return false;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter, not the wrapper that super holds.
        if (adapter == null) {
            return null;
        }
        return loopAdapter.getWrappedAdapter();
    }

    @Override
    public int getCurrentItem() {
        int currentItem = super.getCurrentItem();
        // With fewer than two pages, virtual and real positions are the same, so no mapping is
        // applied.
        if (adapter == null || adapter.getCount() < 2) {
            return currentItem;
        }
        return toRealPosition(currentItem);
    }

    /*
     * unregister ViewPager's own adapter observer via reflection
     */
    void unregisterAdapterObserver() {
        // Called on detach. It reads and nulls ViewPager's private mObserver field, and reflection
        // failures are only printed.
        if (super.getAdapter() != null) {
            try {
                Field mObserver = ViewPager.class
                        .getDeclaredField("mObserver");
                mObserver.setAccessible(true);
                DataSetObserver obs = (DataSetObserver) mObserver
                        .get(this);
                if (obs != null) {
                    super.getAdapter().unregisterDataSetObserver(obs);
                }

                // clear the mObserver field
                mObserver.set(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }

        // Registers the wrapper's observer on the caller's adapter again, undoing the unregister
        // done on detach.
        if (loopAdapter != null) {
            loopAdapter.registerObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        unregisterAdapterObserver();

        if (loopAdapter != null) {
            loopAdapter.unregisterObserver();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (autoPlay) {
                Log.d("InfinitLoopViewPager",
                        "start auto-play on window focus");
                startAutoPlay();
            }
        } else {
            Log.d("InfinitLoopViewPager",
                    "pause auto-play on window lose focus");
            stopAutoPlay();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The old wrapper stops listening before the new wrapper registers its own observer in its
        // constructor.
        if (loopAdapter != null) {
            loopAdapter.unregisterObserver();
        }
        this.adapter = adapter;
        stopAutoPlay();
        if (this.adapter != null) {
            // Each call makes a new wrapper, and the pager is placed at the start position before
            // auto-play resumes.
            super.setAdapter(loopAdapter = new LoopPagerAdapter(this.adapter));
            resetToStartPosition();
            if (autoPlay) {
                startAutoPlay();
            }
        } else {
            super.setAdapter(null);
            loopAdapter = null;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Read live by the wrapper's getCount and by the idle jump back.
     */
    public void setInfinitePage(int page) {
        this.infinitePage = page;
    }

    public void setIntervalMillSeconds(int miliSeconds) {
        this.intervalMillis = miliSeconds;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setPageScrollSetCurrent(boolean scrollSetCurrent) {
        this.scrollSetCurrent = scrollSetCurrent;
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    /*
     * wrap a PagerAdapter and let user scroll between virtual pages instead of
     * real pages
     */
    private class LoopPagerAdapter extends PagerAdapter {
        private PagerAdapter wrappedAdapter = null;
        /**
         * Cached count of the caller's adapter, refreshed only by the observer callbacks.
         */
        private int realCount = 0;
        /**
         * Null while unregistered. registerObserver and unregisterObserver rely on this to avoid
         * registering or unregistering twice.
         */
        private LoopDataSetObserver observer;

        class LoopDataSetObserver extends DataSetObserver {
            @Override
            public void onChanged() {
                // The cached count is refreshed before the pager is notified, and then the start
                // position is reset, so any data change returns the user to the first real page.
                realCount = wrappedAdapter.getCount();
                notifyDataSetChanged();
                resetToStartPosition();

                // Covers an adapter that grows from fewer than two pages, a case where
                // startAutoPlay returned early without setting autoPlaying.
                if (autoPlay && !autoPlaying) {
                    startAutoPlay();
                }
            }

            @Override
            public void onInvalidated() {
                realCount = wrappedAdapter.getCount();
                notifyDataSetChanged();
                resetToStartPosition();
            }
        }

        LoopPagerAdapter(PagerAdapter adapter) {
            wrappedAdapter = adapter;
            realCount = this.wrappedAdapter.getCount();
            observer = new LoopDataSetObserver();
            wrappedAdapter.registerDataSetObserver(observer);
        }

        public PagerAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        protected void registerObserver() {
            if (wrappedAdapter != null && observer == null) {
                observer = new LoopDataSetObserver();
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        protected void unregisterObserver() {
            if (wrappedAdapter != null && observer != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
                observer = null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With no real pages the position passes through unmapped, which avoids a modulo by
            // zero.
            if (realCount == 0) {
                wrappedAdapter.destroyItem(container, position, object);
                return;
            }
            int virtualPosition = position % realCount;
            wrappedAdapter.destroyItem(container, virtualPosition, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            wrappedAdapter.finishUpdate(container);
        }

        @Override
        public int getCount() {
            // Example: infinitePage 100 with 5 real pages gives 200 virtual pages. With 0 or 1
            // page the real count is returned, so nothing loops.
            return realCount < 2 ? realCount : infinitePage * 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return wrappedAdapter.getPageTitle(realCount == 0 ? position : position % realCount);
        }

        @Override
        public float getPageWidth(int position) {
            return wrappedAdapter.getPageWidth(realCount == 0 ? position : position % realCount);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (realCount == 0) {
                // Returns null without calling the caller's adapter when it has no pages.
                return null;
            }
            int virtualPosition = position % realCount;
            return wrappedAdapter.instantiateItem(container, virtualPosition);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return wrappedAdapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            wrappedAdapter.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return wrappedAdapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            wrappedAdapter.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and instantiate every page again on each
            // notifyDataSetChanged, rather than keep the existing ones.
            return POSITION_NONE;
        }
    }

}
