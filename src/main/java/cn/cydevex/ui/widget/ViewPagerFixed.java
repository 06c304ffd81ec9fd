/*
 * A ViewPager that uses reflection to replace its internal Scroller with one whose page-change
 * animation length can be scaled or fixed. Its touch handlers catch exceptions from the superclass
 * and report the event as not handled. setCurrentItem applies a custom duration only for the
 * length of its own call and then restores automatic timing.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.obvalia.utils.Logger2;

import java.lang.reflect.Field;

public class ViewPagerFixed extends ViewPager {
    private static class FixedScroller extends Scroller {


        // Sentinel meaning "use the scaled default duration"
        public static int AUTO_SCROLL_DURATION;

        /**
         * Upper limit, in milliseconds, on scaled durations.
         */
        public static int MAX_SCROLL_DURATION = 1300;
        private double durationFactor = 1.0;
        /**
         * AUTO_SCROLL_DURATION is a static int with no initializer, so it is 0, and so are this
         * default and DEFAULT_SCROLL_DURATION; a custom duration of 0 means auto mode.
         */
        private int customDuration = AUTO_SCROLL_DURATION;
        public void setCustomDuration(int duration) {
            customDuration = duration;
        }

        public void setDurationFactor(double factor) {
            durationFactor = factor;
        }

        FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // In auto mode a requested 600 ms becomes 1200 with factor 2, while factor 3 gives
            // 1800, which is clamped to 1300. A custom duration is used as given, unscaled and
            // uncapped.
            if (customDuration == AUTO_SCROLL_DURATION) {
                int delta = (int) (duration * durationFactor);
                delta = (delta > MAX_SCROLL_DURATION) ? MAX_SCROLL_DURATION : delta;
                super.startScroll(startX, startY, dx, dy, delta);
            } else {
                super.startScroll(startX, startY, dx, dy, customDuration);
            }

        }
    }

    private FixedScroller fixedScroller = null;
    protected int customScrollDuration = DEFAULT_SCROLL_DURATION;
    public static final int DEFAULT_SCROLL_DURATION = FixedScroller.AUTO_SCROLL_DURATION;


    public ViewPagerFixed(Context context) {
        super(context);
        replaceScroller();
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /**
     * Replaces ViewPager's private mScroller with a FixedScroller that uses the pager's own static
     * interpolator. If either field lookup fails, the error is logged and fixedScroller stays
     * null, so the duration setters have no effect.
     */
    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField =
                    ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            fixedScroller = new FixedScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, fixedScroller);
        } catch (Exception e) {
            Logger2.log("cannot get scroller: " + e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the superclass is swallowed, and the event is reported as
            // unhandled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The custom duration is installed only around the superclass call that starts the scroll.
        // Resetting it afterwards keeps other scrolls, such as the settle after a swipe, on auto
        // timing.
        if (customScrollDuration != DEFAULT_SCROLL_DURATION && null != fixedScroller) {
            fixedScroller.setCustomDuration(customScrollDuration);
        }

        super.setCurrentItem(item);
        if (null != fixedScroller) {
            fixedScroller.setCustomDuration(FixedScroller.AUTO_SCROLL_DURATION);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (customScrollDuration != DEFAULT_SCROLL_DURATION && null != fixedScroller) {
            fixedScroller .setCustomDuration(customScrollDuration);
        }

        super.setCurrentItem(item, smoothScroll);
        if (null != fixedScroller) {
            fixedScroller.setCustomDuration(FixedScroller.AUTO_SCROLL_DURATION);
        }
    }

    /**
     * Takes effect on the next setCurrentItem call; DEFAULT_SCROLL_DURATION keeps auto timing.
     */
    public void setCustomizeScrollDuration(int duration) {
        customScrollDuration = duration;
    }

    /**
     * The int factor is stored as a double and scales every auto-mode scroll.
     */
    public void setScrollDurationFactor(int factor) {
        if (null != fixedScroller) {
            fixedScroller.setDurationFactor(factor);
        }
    }

}
