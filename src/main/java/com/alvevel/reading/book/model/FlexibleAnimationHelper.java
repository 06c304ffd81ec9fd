package com.alvevel.reading.book.model;

import android.animation.Animator;
import android.view.View;
import android.view.ViewParent;

/**
 * Moves the views of FlexibleLayout while the user pulls down: the content (header) grows from its
 * top edge and the anchor below it follows; the bottom panel slides down and tilts, and either
 * falls away (close) or slides back.
 */
public class FlexibleAnimationHelper {

    private static final long RESET_DURATION = 300;
    private static final long CLOSE_DURATION = 300;
    /**
     * Tilt of the bottom panel, in degrees, once the drag reaches the close threshold.
     */
    private static final float MAX_TILT = 8f;
    private static final float CLOSE_TILT = 30f;

    private FlexibleAnimationHelper() {
    }

    /**
     * Grows content by half the drag distance (at most half the screen width), scaling it around
     * its top centre, and moves anchor down by the same growth.
     */
    public static void dragContent(View content, View anchor, int contentHeight, int contentWidth,
            int dy, int screenWidth) {
        if (content == null || anchor == null || contentHeight <= 0 || contentWidth <= 0) {
            return;
        }
        float offset = Math.min(Math.max(dy, 0), screenWidth) * 0.5f;
        float scale = (contentHeight + offset) / contentHeight;
        content.setPivotX(contentWidth / 2f);
        content.setPivotY(0);
        content.setScaleX(scale);
        content.setScaleY(scale);
        anchor.setTranslationY(offset);
    }

    /**
     * Animates content and anchor back to their size and place.
     */
    public static void resetContent(View content, View anchor, int contentHeight, int contentWidth) {
        if (content != null) {
            content.setPivotX(contentWidth / 2f);
            content.setPivotY(0);
            content.animate().scaleX(1f).scaleY(1f).setDuration(RESET_DURATION).start();
        }
        if (anchor != null) {
            anchor.animate().translationY(0).setDuration(RESET_DURATION).start();
        }
    }

    /**
     * Below minOffset the panel stays put. Beyond it the panel follows the finger and tilts more
     * the closer the drag gets to closeThreshold.
     */
    public static void dragBottom(View bottom, int dy, int minOffset, int closeThreshold) {
        if (bottom == null) {
            return;
        }
        if (dy < minOffset) {
            bottom.setTranslationY(0);
            bottom.setRotation(0);
            return;
        }
        float progress = closeThreshold > 0 ? Math.min(1f, (float) dy / closeThreshold) : 1f;
        bottom.setPivotX(0);
        bottom.setPivotY(0);
        bottom.setTranslationY(dy);
        bottom.setRotation(MAX_TILT * progress);
    }

    /**
     * Lets the panel fall out below its parent while turning further.
     */
    public static void closeBottom(View bottom) {
        if (bottom == null) {
            return;
        }
        float distance = bottom.getHeight();
        ViewParent parent = bottom.getParent();
        if (parent instanceof View) {
            distance = Math.max(distance, ((View) parent).getHeight());
        }
        bottom.setPivotX(0);
        bottom.setPivotY(0);
        bottom.animate()
                .translationY(distance)
                .rotation(CLOSE_TILT)
                .setDuration(CLOSE_DURATION)
                .setListener(null)
                .start();
    }

    /**
     * Slides the panel back to its place and straightens it. A panel still within minOffset was
     * never moved by dragBottom and snaps back at once; listener hears the end either way.
     */
    public static void resetBottom(View bottom, int minOffset, Animator.AnimatorListener listener) {
        if (bottom == null) {
            return;
        }
        long duration = bottom.getTranslationY() <= minOffset ? 0 : RESET_DURATION;
        bottom.animate()
                .translationY(0)
                .rotation(0)
                .setDuration(duration)
                .setListener(listener)
                .start();
    }
}
