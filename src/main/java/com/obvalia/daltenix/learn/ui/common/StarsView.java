/*
 * Draws a row of three stars, filled up to a given count and empty after it, with an optional 725
 * ms animation in which they pop in one after another. setFilledStars resets each star to full
 * alpha and normal size and may start a ValueAnimator. Each frame stores the elapsed time in
 * progress, updateStarStates turns it into per-star alpha and scale, and onDraw paints from those
 * arrays.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.DrawableIds;

import app.util.DeviceUtils;

public class StarsView extends View {

    // 星星数量
    private int starCount;
    // 已点亮的星星数量
    private int filledCount;

    // 星星图标
    private Drawable starDrawable;
    // 灰色星星图标
    private Drawable emptyStarDrawable;
    // 星星间的间隔
    private int starSpacing;
    // 动画相关
    private ValueAnimator animator;
    private int progress; // 动画进度
    private int[] alphas; // 星星透明度数组
    private float[] scales; // 星星缩放比例数组

    public StarsView(Context context) {
        super(context);
        init();
    }

    public StarsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();

        starSpacing = DeviceUtils.dpToPx(2.0f, context);
        starDrawable = context.getResources().getDrawable(DrawableIds.icon_star);
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        emptyStarDrawable = context.getResources().getDrawable(DrawableIds.icon_no_star);
        emptyStarDrawable.setBounds(0, 0, emptyStarDrawable.getIntrinsicWidth(), emptyStarDrawable.getIntrinsicHeight());
        // updateStarStates writes indices 0 to 2 directly, so it relies on this count staying 3.
        starCount = 3;

        // 初始化动画相关数组
        alphas = new int[starCount];
        // Both arrays start at zero and onDraw stops at the first zero alpha, so nothing shows
        // until setFilledStars fills them.
        scales = new float[starCount];
    }

    /**
     * Each star fades in over 200 ms while growing to 1.2x, then shrinks to 1x over 125 ms; the
     * stars start at 0, 200 and 400 ms. At t = 100 the first star has alpha 100/200*255 = 127 and
     * scale 0.6; at t = 725 the third reaches 1.2 - 125/125*0.2 = 1.0.
     */
    private void updateStarStates() {
        int t = progress;

        if (t < 200) {
            // 第一颗星：0-200 出现并放大
            alphas[0] = (int) (t / 200f * 255f);
            scales[0] = t / 200f * 1.2f;
            alphas[1] = 0; scales[1] = 0;
            alphas[2] = 0; scales[2] = 0;
        } else if (t < 325) {
            // 第一颗星缩小，第二颗星出现，直到325
            alphas[0] = 255;
            scales[0] = 1.2f - (t - 200f) / 125f * 0.2f;
            alphas[1] = (int) ((t - 200) / 200f * 255f);
            scales[1] = (t - 200) / 200f * 1.2f;
            alphas[2] = 0; scales[2] = 0;
        } else if (t < 400) {
            // 第一颗星恢复原大小，第二颗星继续出现，直到400
            alphas[0] = 255;
            scales[0] = 1f;
            alphas[1] = (int) ((t - 200) / 200f * 255f);
            scales[1] = (t - 200) / 200f * 1.2f;
            alphas[2] = 0; scales[2] = 0;
        } else if (t < 525) {
            // 第二颗星缩小，第三颗星出现，直到525
            alphas[0] = 255;
            scales[0] = 1f;
            alphas[1] = 255;
            scales[1] = 1.2f - (t - 400f) / 125f * 0.2f;
            alphas[2] = (int) ((t - 400f) / 200f * 255f);
            scales[2] = (t - 400f) / 200f * 1.2f;
        } else if (t < 600) {
            // 第三颗星放大，前两颗星保持原大小，直到600
            alphas[0] = 255;
            scales[0] = 1f;
            alphas[1] = 255;
            scales[1] = 1f;
            alphas[2] = (int) ((t - 400f) / 200f * 255f);
            scales[2] = (t - 400f) / 200f * 1.2f;
        } else {
            // 第三颗星缩小，持续到动画结束
            alphas[0] = 255;
            scales[0] = 1f;
            alphas[1] = 255;
            scales[1] = 1f;
            alphas[2] = 255;
            scales[2] = 1.2f - (t - 600f) / 125f * 0.2f;
        }
    }

    private void startAnimation() {
        // The range equals the duration in ms and the interpolation is linear, so progress is the
        // elapsed time in ms.
        animator = ValueAnimator.ofInt(0, 725);
        animator.setDuration(725);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                updateStarStates();
                invalidate();
            }
        });
        animator.start();
    }

    private void resetStars() {
        // Cancelled first so no further frame overwrites the reset values.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        // 重置动画状态
        for (int i = 0; i < alphas.length; i++) {
            alphas[i] = 255;
            scales[i] = 1f;
        }
        invalidate();
    }

    public void setFilledStars(int filledCount, boolean showAnimation) {
        this.filledCount = filledCount;
        resetStars();
        if (showAnimation) {
            startAnimation();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int startX = starDrawable.getIntrinsicWidth() / 3;
        int translateY = starDrawable.getIntrinsicHeight() / 3;
        float pivotX = starDrawable.getIntrinsicWidth() / 2f;
        float pivotY = starDrawable.getIntrinsicHeight() / 2f;

        for (int i = 0; i < starCount; i++) {
            // Stars appear in order, so once one is invisible, none after it shows.
            if (alphas[i] == 0) return;
            canvas.save();
            // Offset by a third of a star's width and height; scaling about the star's centre
            // keeps the 1.2x overshoot inside that margin.
            canvas.translate(startX, translateY);
            canvas.scale(scales[i], scales[i], pivotX, pivotY);
            // With filledCount 2, the first two stars are filled and the third is empty; counts of
            // 3 or more fill all, and 0 or less fill none.
            if (i < filledCount) {
                starDrawable.setAlpha(alphas[i]);
                starDrawable.draw(canvas);
            } else {
                emptyStarDrawable.setAlpha(alphas[i]);
                emptyStarDrawable.draw(canvas);
            }

            canvas.restore();
            // Empty stars also advance by the filled drawable's width.
            startX += starSpacing + starDrawable.getIntrinsicWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Example with 30 px stars and 4 px spacing: width 90 + 8 + 15
        // = 113 px and height 30 + 20 = 50 px; drawing spans 10 to 108 px across, or 7 to 111 px
        // with the last star at 1.2x.
        int totalWidth = starDrawable.getIntrinsicWidth() * starCount +
                starSpacing * (starCount - 1) + starDrawable.getIntrinsicWidth() / 2;
        int totalHeight = starDrawable.getIntrinsicHeight() + starDrawable.getIntrinsicHeight() * 2 / 3;

        setMeasuredDimension(totalWidth, totalHeight);
    }
}
