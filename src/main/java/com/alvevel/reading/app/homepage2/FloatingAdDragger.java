/*
 * Lets the user drag a floating ad over the home list and keeps it docked at a side edge. A touch
 * overlay (touchView) receives all touches. It forwards taps to the ad view, and after a 500 ms
 * long press it moves both views together; on release both animate to the nearer edge. Scrolling
 * the list slides the ad half past its docked edge and dims it, and 500 ms after scrolling stops
 * it snaps back. isDockedLeft, set by snapToEdge, tells the scroll hide which edge to use.
 */
package com.alvevel.reading.app.homepage2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ReportUtils;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

public class FloatingAdDragger {
    private View adView;
    /**
     * True from the moment the long press fires until the finger lifts or the gesture is
     * cancelled; only then do move events reposition the views.
     */
    private boolean isDragging;
    private boolean isLandscape;
    /**
     * Raw screen coordinates of the last handled point; during a drag they advance with each move,
     * otherwise they stay at the down point.
     */
    private float lastRawX;
    private float lastRawY;
    private RecyclerView recyclerView;
    private View touchView;
    /**
     * Side chosen by the last snap; it is false until then, so a scroll before any snap hides the
     * ad at the right edge.
     */
    private boolean isDockedLeft = false;
    /**
     * Set when the drag starts and used for the duration reported on release.
     */
    private long lastTouchTime = 0;
    /**
     * Runs 500 ms after a down: enlarges both views by 1.2 to show drag mode and starts the drag.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            FloatingAdDragger.this.touchView.setScaleX(1.2f);
            FloatingAdDragger.this.touchView.setScaleY(1.2f);
            FloatingAdDragger.this.adView.setScaleX(1.2f);
            FloatingAdDragger.this.adView.setScaleY(1.2f);
            FloatingAdDragger.this.isDragging = true;
            FloatingAdDragger.this.lastTouchTime = System.currentTimeMillis();
        }
    };
    /**
     * Posted 500 ms after the list becomes idle; each scroll-state change removes it first, so
     * only a pause that lasts the whole delay snaps the ad.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            FloatingAdDragger.this.snapToEdge();
        }
    };

    private FloatingAdDragger(RecyclerView recyclerView, View touchView, View adView) {
        this.recyclerView = recyclerView;
        this.touchView = touchView;
        this.adView = adView;
        bindListeners();
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; updateOrientation changes
        // the flag later.
        this.isLandscape = adView.getContext().getResources().getConfiguration().orientation == 2;
    }

    public static FloatingAdDragger create(RecyclerView recyclerView, View touchView, View adView) {
        return new FloatingAdDragger(recyclerView, touchView, adView);
    }

    /**
     * The width for edge maths is picked by the stored orientation flag, not read from the ad
     * view.
     */
    private int getScreenWidth() {
        if (this.isLandscape) {
            return DisplayUtils.getLandscapeWidth(this.adView.getContext());
        }
        return DisplayUtils.getPortraitWidth(this.adView.getContext());
    }

    private void bindListeners() {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerView.removeCallbacks(FloatingAdDragger.this.snapRunnable);
                // State 1 is SCROLL_STATE_DRAGGING: the ad slides so half of it sits past the
                // docked edge. Example: an ad 100 px wide docked left goes to x = -50; docked
                // right on a 1080 px screen it goes to x = 1030.
                if (newState == 1) {
                    float pointX = FloatingAdDragger.this.isDockedLeft ? -(FloatingAdDragger.this.adView.getWidth() / 2) : FloatingAdDragger.this.getScreenWidth() - (FloatingAdDragger.this.adView.getWidth() / 2);
                    ObjectAnimator hideAnim = ObjectAnimator.ofFloat(FloatingAdDragger.this.adView, "x", FloatingAdDragger.this.adView.getX(), pointX);
                    // The overlay animates from the ad's x, not its own, so both views end at the
                    // same place.
                    ObjectAnimator hideClickAnim = ObjectAnimator.ofFloat(FloatingAdDragger.this.touchView, "x", FloatingAdDragger.this.adView.getX(), pointX);
                    hideAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Dims the half-hidden ad; snapToEdge sets full alpha again.
                            FloatingAdDragger.this.adView.setAlpha(0.6f);
                        }
                    });
                    hideAnim.start();
                    hideClickAnim.start();
                    return;
                }
                // Only SCROLL_STATE_IDLE (0) schedules the snap; settling (2) waits for the next
                // idle.
                if (newState != 0) {
                    return;
                }
                recyclerView.postDelayed(FloatingAdDragger.this.snapRunnable, 500L);
            }
        });
        // Movement within this slop before the long press fires still counts as a tap.
        final int mTouchSlop = ViewConfiguration.get(this.adView.getContext()).getScaledTouchSlop();
        this.touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ACTION_DOWN starts the long-press timer and forwards the down, so the ad view
                // can begin its own click handling.
                if (action == 0) {
                    v.postDelayed(FloatingAdDragger.this.longPressRunnable, 500L);
                    FloatingAdDragger.this.adView.dispatchTouchEvent(event);
                    FloatingAdDragger.this.lastRawX = event.getRawX();
                    FloatingAdDragger.this.lastRawY = event.getRawY();
                } else if (action == 1 || action == 3) {
                    v.removeCallbacks(FloatingAdDragger.this.longPressRunnable);
                    FloatingAdDragger.this.touchView.setScaleX(1.0f);
                    FloatingAdDragger.this.touchView.setScaleY(1.0f);
                    FloatingAdDragger.this.adView.setScaleX(1.0f);
                    FloatingAdDragger.this.adView.setScaleY(1.0f);
                    // Without a drag the ad gets the real up event and can see a click. After a
                    // drag it gets a cancel instead, so no click fires; then it snaps and the
                    // duration is reported.
                    if (!FloatingAdDragger.this.isDragging) {
                        FloatingAdDragger.this.adView.dispatchTouchEvent(event);
                    } else {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        FloatingAdDragger.this.adView.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        FloatingAdDragger.this.snapToEdge();
                        // Converted to whole seconds by integer division, so 2500 ms is reported
                        // as 2.
                        long movetime = System.currentTimeMillis() - FloatingAdDragger.this.lastTouchTime;
                        Map<String, String> params = new HashMap<>();
                        params.put("拖动时长", (movetime / 1000) + "秒");
                        Logger2.log("movetime is  " + movetime);
                        ReportUtils.reportWithParams(FloatingAdDragger.this.adView.getContext(), "首页悬浮广告", "拖动广告btn_时长", params);
                    }
                    FloatingAdDragger.this.isDragging = false;
                } else if (action == 2) {
                    if (FloatingAdDragger.this.isDragging) {
                        // Moves by the raw finger delta from the overlay's current place. x is not
                        // clamped; y stays between the list top and 75 dp above the list bottom.
                        // Example: top 200, bottom 1800 and 75 dp = 225 px at density 3 keep y
                        // within 200..1575.
                        float newX = v.getX() + (event.getRawX() - FloatingAdDragger.this.lastRawX);
                        float newY = v.getY() + (event.getRawY() - FloatingAdDragger.this.lastRawY);
                        if (newY < FloatingAdDragger.this.recyclerView.getTop()) {
                            newY = FloatingAdDragger.this.recyclerView.getTop();
                        }
                        int maxY = FloatingAdDragger.this.recyclerView.getBottom() - DisplayUtils.dpToPx(75.0f, FloatingAdDragger.this.adView.getContext());
                        Logger2.log("bottom is " + maxY);
                        if (newY > maxY) {
                            newY = maxY;
                        }
                        FloatingAdDragger.this.touchView.setX(newX);
                        FloatingAdDragger.this.touchView.setY(newY);
                        FloatingAdDragger.this.adView.setX(newX);
                        FloatingAdDragger.this.adView.setY(newY);
                        FloatingAdDragger.this.lastRawX = event.getRawX();
                        FloatingAdDragger.this.lastRawY = event.getRawY();
                    } else {
                        // Not dragging yet, so this is the distance from the down point;
                        // lastRawX/Y are not updated on this path.
                        double distance = Math.sqrt(((event.getRawX() - FloatingAdDragger.this.lastRawX) * (event.getRawX() - FloatingAdDragger.this.lastRawX)) + ((event.getRawY() - FloatingAdDragger.this.lastRawY) * (event.getRawY() - FloatingAdDragger.this.lastRawY)));
                        // Past the slop the long press is dropped and the ad view gets a cancel,
                        // so the gesture becomes neither tap nor drag; later moves past the slop
                        // repeat this.
                        if (distance > mTouchSlop) {
                            v.removeCallbacks(FloatingAdDragger.this.longPressRunnable);
                            MotionEvent cancelEvent = MotionEvent.obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            FloatingAdDragger.this.adView.dispatchTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                    }
                }
                // Every event is consumed, so the ad view only sees the events forwarded to it.
                return true;
            }
        });
    }

    /**
     * Docks the ad 15 dp from the nearer side by comparing its centre with half the screen width.
     * Example: width 100 and x 300 give centre 350; on a 1080 px screen 350 < 540, so it moves to
     * 15 dp from the left and isDockedLeft becomes true. At x 600 the centre is 650, so the target
     * is 1080 − 15 dp − 100.
     */
    private void snapToEdge() {
        Logger2.log("y is ====" + this.adView.getY());
        // This is the measured width, so an unmeasured view gives 0 and the centre equals its x.
        int width = this.adView.getMeasuredWidth();
        float center = (width / 2) + this.adView.getX();
        this.adView.setAlpha(1.0f);
        int screenW = getScreenWidth();
        float targetX = center < ((float) (screenW / 2)) ? DisplayUtils.dpToPx(15.0f, this.adView.getContext()) : (screenW - DisplayUtils.dpToPx(15.0f, this.adView.getContext())) - width;
        this.isDockedLeft = center < ((float) (screenW / 2));
        ObjectAnimator adAnimator = ObjectAnimator.ofFloat(this.adView, "x", this.adView.getX(), targetX);
        ObjectAnimator touchAnimator = ObjectAnimator.ofFloat(this.touchView, "x", this.adView.getX(), targetX);
        adAnimator.start();
        touchAnimator.start();
    }

    /**
     * Runs when the orientation changes. The work is posted to the ad view's queue; there y is
     * clamped again to the list bounds and the ad snaps using the new screen width.
     */
    public void updateOrientation(boolean landscape) {
        this.isLandscape = landscape;
        this.adView.post(new Runnable() {
            @Override
            public void run() {
                float newY = FloatingAdDragger.this.adView.getY();
                if (newY < FloatingAdDragger.this.recyclerView.getTop()) {
                    newY = FloatingAdDragger.this.recyclerView.getTop();
                }
                float maxY = FloatingAdDragger.this.recyclerView.getBottom() - DisplayUtils.dpToPx(75.0f, FloatingAdDragger.this.adView.getContext());
                if (newY > maxY) {
                    newY = maxY;
                }
                FloatingAdDragger.this.touchView.setY(newY);
                FloatingAdDragger.this.adView.setY(newY);
                FloatingAdDragger.this.snapToEdge();
            }
        });
    }
}
