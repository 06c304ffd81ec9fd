/*
 * Builds a FlexibleLayout by hand inside the main screen and wires its views and listeners. It
 * then feeds the layout a hand-made down, two moves and an up, and checks that a long downward
 * drag fires the close listener.
 */
package com.obvalia.daltenix.detail.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvevel.reading.app.StartTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The stretchable layout with a panel: a finger pulling down far and letting go closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleLayoutTest {

    @Test
    public void aLongPullDownClosesThePanel() {
        Activity screen = StartTest.reachMain();
        FlexibleLayout layout = new FlexibleLayout(screen);
        View header = new View(screen), pages = new View(screen), panel = new View(screen);
        layout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        pages.setClickable(true); // the pages under the finger take the touch until the pull starts
        layout.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        screen.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the queued layout pass run so the children have sizes before any touch arrives.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        boolean[] closed = new boolean[1];
        // The views go in under the layout's own roles: header as the content view, pages as the
        // header view. The scroll checker answers true every time, and the one-element array lets
        // the lambda record the close call.
        layout.setContentView(header).setHeaderView(pages).setPanelView(panel)
                .setScrollChecker(() -> true).setCloseListener(() -> closed[0] = true);

        // straight down by the screen's width, well past a third of it, then let go
        int pull = screen.getResources().getDisplayMetrics().widthPixels;
        // All events share one down time, as one gesture must, and their event times step by 10
        // ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // On a 480-pixel-wide display the finger moves from y 10 to 250, then to 490, and lifts
        // there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 10 + pull / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + pull, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        assertTrue(closed[0]);
    }
}
