/*
 * Drives a header that stretches on pull and a refresh icon. While the user pulls, onHeaderPull
 * enlarges the header at its original aspect ratio and pushes the content down, and onIconPull
 * slides and turns the icon; startRotate then spins the icon. resetHeader animates the header and
 * content back, and hideIcon stops the spin and slides the icon away. The spin is held in one
 * static field, so a second startRotate replaces it and hideIcon cancels only the latest one.
 */
package com.obvalia.daltenix.ugc.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class PullAnimationUtil {
    private static ObjectAnimator rotateAnimator;

    public static void startRotate(View view) {
        // One full turn from the current angle each second, linear, restarting forever until
        // hideIcon cancels it.
        float rotation = view.getRotation();
        (rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", rotation, rotation + 360.0F)).setDuration(1000L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    public static void onHeaderPull(View header, View content, int originHeight, int originWidth, int pullDistance,
                                    int maxExtraHeight) {
        if (header == null) {
            return;
        }
        // 下拉距离做阻尼处理，并按原宽高比放大头部
        int height = Math.min(maxExtraHeight + originHeight, (int) Math.pow(pullDistance, 0.9) + originHeight);
        int width = (int) ((float) height / originHeight * originWidth);
        header.getLayoutParams().height = height;
        header.getLayoutParams().width = width;
        int offset = (width - originWidth) / 2;
        // Shifts the header left by half the extra width to keep it centred, except when its
        // parent is a RelativeLayout, where no shift is applied.
        header.setTranslationX(-(header.getParent() != null && header.getParent() instanceof RelativeLayout ? 0 : offset));
        // Content moves down by exactly the extra height, 63 in the example above.
        content.setTranslationY(height - originHeight);
        header.requestLayout();
        content.requestLayout();
    }

    public static void onIconPull(View icon, int pullDistance, int originOffset, int maxOffset) {
        if (icon == null) {
            return;
        }
        // Uses the same damping as the header; the damped value is also used as the rotation in
        // degrees, so a pull of 100 turns the icon about 63 degrees.
        int dampedDistance = (int) Math.pow(pullDistance, 0.9);
        // The icon starts at -originOffset and moves down by at most maxOffset.
        icon.setTranslationY(-originOffset + Math.min(maxOffset, dampedDistance));
        icon.setRotation(dampedDistance);
        icon.requestLayout();
    }

    public static void resetHeader(View header, View content, int height, int width) {
        if (header == null) {
            return;
        }
        // Animates from the current layout size, so it starts from wherever the last onHeaderPull
        // left the header.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                header.getLayoutParams().height = intValue;
            }
        });
        ValueAnimator widthAnimator = ValueAnimator.ofInt(header.getLayoutParams().width, width);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                header.getLayoutParams().width = intValue;
            }
        });
        ValueAnimator translationXAnimator = ValueAnimator.ofInt((int) header.getTranslationX(), 0);
        translationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                header.setTranslationX(intValue);
                // The size listeners only set layout params; this requestLayout is what applies
                // the new header size on each frame.
                header.requestLayout();
            }
        });
        ValueAnimator translationYAnimator = ValueAnimator.ofInt((int) content.getTranslationY(), 0);
        translationYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                content.setTranslationY(intValue);
                content.requestLayout();
            }
        });
        // All four animators run together over 100 ms on a fast-out slow-in curve, returning the
        // header to the given size and both translations to 0.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(100L);
        set.play(heightAnimator).with(widthAnimator).with(translationXAnimator).with(translationYAnimator);
        set.start();
    }

    public static void hideIcon(View view, int offset, Animator.AnimatorListener listener) {
        ObjectAnimator rotate = rotateAnimator;
        if (rotate != null) {
            rotate.cancel();
        }
        // Slides the icon from its current translationY to -offset over 500 ms; the caller's
        // listener learns when the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), -offset});
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(listener);
        animator.start();
    }
}
