/*
 * Draws a row of three stars, lit for indices below litCount and unlit otherwise, and can animate
 * them appearing one after another. setLitCount resets every star to full alpha and scale 1. When
 * animation is requested, it runs a 725 ms linear ValueAnimator whose value updateStarStates turns
 * into per-star alpha and scale, so each star fades in, overshoots to 1.2 and settles back to 1.
 * onMeasure sizes the view from the lit icon's intrinsic size with extra room for the overshoot.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.cydevex.util.DensityUtil;

import com.alvevel.reading.R;

public class StarsView extends View {
    private Drawable starOn;
    private Drawable starOff;

    private int starSpacing;

    private int litCount;
    private int starTotal;

    private int fillValue;

    private ValueAnimator fillAnimator;

    /**
     * These hold one entry per star. onDraw stops at the first star with alpha 0, so a star that
     * has not faded in yet also hides every star after it.
     */
    private int[] starAlphas;
    private float[] starScales;

    public StarsView(Context context) {
        super(context);

        initDrawables();
    }

    public StarsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawables();

    }

    public StarsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();

    }

    private void initDrawables() {

        Context context = getContext();
        starSpacing = DensityUtil.dpToPx(2f, context);

        starOn = context.getResources().getDrawable(R.drawable.icon_star);
        starOn.setBounds(0, 0, starOn.getIntrinsicWidth(), starOn.getIntrinsicHeight());

        starOff = context.getResources().getDrawable(R.drawable.icon_no_star);
        starOff.setBounds(0, 0, starOff.getIntrinsicWidth(), starOff.getIntrinsicHeight());

        starTotal = 3;

        starAlphas = new int[starTotal];
        starScales = new float[starTotal];
    }

    private void startFillAnimation() {

        // The value range equals the duration, so fillValue tracks elapsed milliseconds.
        fillAnimator = ValueAnimator.ofInt(0, 725);
        fillAnimator.setDuration(725);
        fillAnimator.setInterpolator(new LinearInterpolator());
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                fillValue = (Integer) animator.getAnimatedValue();
                updateStarStates();
                invalidate();
            }
        });
        fillAnimator.start();
    }

    public void setLitCount(int count, boolean animate) {
        this.litCount = count;
        // Resetting first makes a non-animated call show every star fully. For an animated call,
        // the first update immediately overwrites these values.
        resetStars();

        if (animate) {

            startFillAnimation();
        }


        invalidate();
    }

    private void resetStars() {

        // A running animator is cancelled so that two animators never write the arrays at once.
        if (fillAnimator != null && fillAnimator.isRunning()) {

            fillAnimator.cancel();
        }

        fillAnimator = null;

        for (int i = 0; i < starAlphas.length; ++i) {

            starAlphas[i] = 0xFF;
            starScales[i] = 1f;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iw = starOn.getIntrinsicWidth();

        // For example, with a 40 px icon and 2 px spacing: 120 + 4 = 124, plus 20 gives 144 wide,
        // and 40 + 26 gives 66 tall.
        int w = iw * starTotal + (starTotal - 1) * starSpacing;
        w += iw / 2;
        int h = starOn.getIntrinsicHeight() + starOn.getIntrinsicHeight() * 2 / 3;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stars start a third of an icon inward, and each one scales about its own center, which
        // leaves space for the 1.2 overshoot.
        int x = starOn.getIntrinsicWidth() / 3;
        int y = starOn.getIntrinsicHeight() / 3;


        float px = starOn.getIntrinsicWidth() / 2f;
        float py = starOn.getIntrinsicHeight() / 2f;

        for (int i = 0; i < starTotal; ++i) {

            int alpha = starAlphas[i];

            if (alpha == 0) {
                break;
            }
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(starScales[i], starScales[i], px, py);

            if (i < litCount) {
                starOn.setAlpha(alpha);
                starOn.draw(canvas);
            } else {
                starOff.setAlpha(alpha);
                starOff.draw(canvas);
            }

            canvas.restore();

            x += (starSpacing + starOn.getIntrinsicWidth());
        }
    }

    private void updateStarStates() {
        // On this timeline, star 0 fades in and grows to 1.2 over 0..200 ms, then shrinks to 1 by
        // 325. Star 1 does the same from 200 (peaking at 400, settled at 525), and star 2 starts
        // at 400 and peaks at 600. For example, at 300 star 0 has scale 1.2 - 0.8 × 0.2 = 1.04 and
        // star 1 has alpha 127 and scale 0.6. At 0 star 0 has alpha 0, so nothing is drawn.
        if (fillValue < 200) {
            starAlphas[0] = (int) (((float) fillValue) / 200f * 255);
            starScales[0] = (((float) fillValue) / 200f) * 1.2f;

            starAlphas[1] = 0;
            starScales[1] = 0f;

            starAlphas[2] = 0;
            starScales[2] = 0f;
        } else if (fillValue < 325) {
            starAlphas[0] = 0xFF;
            starScales[0] = 1.2f - ((fillValue - 200) / 125f) * 0.2f;

            starAlphas[1] = (int) ((float) (fillValue - 200) / 200f * 255);
            starScales[1] = ((fillValue - 200) / 200f) * 1.2f;

            starAlphas[2] = 0;
            starScales[2] = 0f;
        } else if (fillValue < 400) {
            starAlphas[0] = 0xFF;
            starScales[0] = 1f;

            starAlphas[1] = (int) ((float) (fillValue - 200) / 200f * 255);
            starScales[1] = ((fillValue - 200) / 200f) * 1.2f;

            starAlphas[2] = 0;
            starScales[2] = 0f;
        } else if (fillValue < 525) {
            starAlphas[0] = 0xFF;
            starScales[0] = 1f;

            starAlphas[1] = 0xFF;
            starScales[1] = 1.2f - ((fillValue - 400f) / 125f) * 0.2f;

            starAlphas[2] = (int) ((fillValue - 400f) / 200f * 255);
            starScales[2] = ((fillValue - 400f) / 200) * 1.2f;
        } else if (fillValue < 600) {
            starAlphas[0] = 0xFF;
            starScales[0] = 1f;

            starAlphas[1] = 0xFF;
            starScales[1] = 1f;

            starAlphas[2] = (int) ((fillValue - 400f) / 200f * 255);
            starScales[2] = ((fillValue - 400f) / 200f) * 1.2f;

        } else {
            starAlphas[0] = 0xFF;
            starScales[0] = 1f;

            starAlphas[1] = 0xFF;
            starScales[1] = 1f;

            starAlphas[2] = 0xFF;
            // At the final value of 725 this gives 1.2 - (125/125) × 0.2 = 1.0, so all three stars
            // end at full size.
            starScales[2] = 1.2f - ((fillValue - 600f) / 125f) * 0.2f;

        }
    }
}
