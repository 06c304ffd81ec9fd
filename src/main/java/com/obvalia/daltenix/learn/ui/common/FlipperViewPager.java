/*
 * A ViewPager whose pages fold instead of sliding: during a scroll the two pages in view are
 * shifted back against the scroll so they stay put, while their FlipperLayout fold factors follow
 * the offset. Each page must be a FlipperLayout carrying its adapter position as an Integer tag,
 * because pages are found by that tag and cast. When scrolling settles, the current page is
 * flattened. Until setCanScroll(true), drags toward the next page are refused and reported to the
 * listener.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;

public class FlipperViewPager extends ViewPagerFixed {

    private enum PageState {
        IDLE,
        GOING_LEFT,
        GOING_RIGHT,
    }

    private final static String TAG = FlipperViewPager.class.getSimpleName();

    private PageState state;
    private int currentIndex;

    private OnDisallowedRightSwipeListener disallowedRightSwipeListener;
    private float downX;
    private boolean canScroll;

    public FlipperViewPager(Context context) {
        this(context, null);
    }

    public FlipperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        canScroll = false;

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both setters ignore a value already at 0, so only a page still folded is
                // redrawn.
                if (state == SCROLL_STATE_IDLE) {
                    FlipperLayout holder = (FlipperLayout) findPageByPosition(getCurrentItem());
                    if (holder == null) {
                        return;
                    }

                    holder.setFoldFactor(0);
                    holder.setFoldFactorLeft(0);
                }
            }
        });
    }

    // Unless scrolling is unlocked, a swipe towards the next page is blocked and reported.
    private boolean checkTouchAllowed(MotionEvent event) {
        if (canScroll) {
            return true;
        }
        // The down position anchors every later move of the gesture: moving from 400 to 380 gives
        // -20 and is refused, moving to 420 is let through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float deltaX = event.getX() - downX;
                if (deltaX > 0) {
                    return true;
                } else if (deltaX < 0) {
                    // Fires on each refused move event, so one gesture can report many times.
                    notifyDisallowedRightSwipe();
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    private void notifyDisallowedRightSwipe() {
        if (disallowedRightSwipeListener != null) {
            disallowedRightSwipeListener.onDisallowedRightSwipe();
        }
    }

    /**
     * Clears the shift of every child outside excludes, so a page that left the visible pair does
     * not stay offset.
     */
    private void resetTranslation(View... excludes) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean skip = false;
            for (View v : excludes) {
                if (child == v) {
                    skip = true;
                    break;
                }
            }
            if (skip) {
                continue;
            }
            child.setTranslationX(0);
        }
    }

    public View findPageByPosition(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each page keeps its adapter position under this tag key.
            int pos = (int) child.getTag(33554432);
            if (pos == position) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean allowed = checkTouchAllowed(event);
        if (allowed) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Not intercepting leaves the event to the children; the pager does not start a drag.
            return false;
        }
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        FlipperLayout mLeft = (FlipperLayout) findPageByPosition(position);
        FlipperLayout mRight = (FlipperLayout) findPageByPosition(position + 1);
        resetTranslation(mLeft, mRight);
        // position is the left page of the pair in view; if it equals the current item the user is
        // heading to the next page, otherwise to the previous one.
        if (state == PageState.IDLE && positionOffset > 0) {
            currentIndex = getCurrentItem();
            state = position == currentIndex ? PageState.GOING_RIGHT : PageState.GOING_LEFT;
        }

        boolean goingRight = position == currentIndex;
        if (state == PageState.GOING_RIGHT && !goingRight) {
            state = PageState.GOING_LEFT;
        } else if (state == PageState.GOING_LEFT && goingRight) {
            state = PageState.GOING_RIGHT;
        }

        Log.e(TAG, " mleft is " + mLeft + " mRight is " + mRight);

        // Both pages are pinned in place so the fold is drawn instead of a slide.
        if (mLeft != null) {
            mLeft.setVisibility(VISIBLE);
            mLeft.setFoldFactor(positionOffset);
            // Shifting by the scrolled pixels cancels the pager's scroll: with width 1000, no
            // margin and offset 0.3 the left page moves +300 and folds by 0.3, while the right
            // page moves -700 from its slot and gets factor 0.7.
            mLeft.setTranslationX(positionOffsetPx);
            // The page moved further sits lower, so at offset 0.3 the left page (z-300) draws over
            // the right one (z-700).
            mLeft.setTranslationZ(getTranslationZ() - Math.abs(positionOffsetPx));
        }
        if (mRight != null) {
            mRight.setVisibility(VISIBLE);
            mRight.setFoldFactorLeft(1 - positionOffset);
            int right = -getWidth() - getPageMargin() + positionOffsetPx;
            mRight.setTranslationX(right);
            mRight.setTranslationZ(getTranslationZ() - Math.abs(right));
        }

        super.onPageScrolled(position, positionOffset, positionOffsetPx);

        // An offset of 0 means a page is settled, which ends the direction tracking.
        if (positionOffset == 0) {
            state = PageState.IDLE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean allowed = checkTouchAllowed(event);
        if (allowed) {
            return super.onTouchEvent(event);
        } else {
            // Consuming the refused event keeps it from the pager's own dragging.
            return true;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnDisallowedRightSwipeListener(OnDisallowedRightSwipeListener disallowedRightSwipeListener) {
        this.disallowedRightSwipeListener = disallowedRightSwipeListener;
    }

    public interface OnDisallowedRightSwipeListener {
        void onDisallowedRightSwipe();
    }
}
