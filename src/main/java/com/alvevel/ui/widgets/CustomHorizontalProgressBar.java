/*
 * Draws a horizontal progress bar with rounded ends and animates it between two values.
 * setProgressRange stores the range, picks the bar color by direction and starts a 350 ms animator
 * that calls setProgress on each frame. onDraw then paints a full-width track, a progress line up
 * to the current value and, while the value is rising, a stretched effect bitmap clipped to a
 * rounded rectangle. A listener gets the x of the bar's end on each frame that draws the progress
 * line, and once more when the animation ends. Sizes come from styled attributes, with a 200 dp
 * default width.
 */
package com.alvevel.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.alvevel.reading.R;

/**
 * 自定义ProgressBar，两头为半圆形
 */

public class CustomHorizontalProgressBar extends ProgressBar {

    private int barHeight;
    private Paint progressPaint, trackPaint;
    private int progressColor, defaultProgressColor;
    private int trackColor;
    private int capSize;
    private Bitmap effectBitmap;
    private long lastDrawTime;
    private Paint bitmapPaint = new Paint();
    /**
     * Set to false by a falling range, which hides the effect bitmap in onDraw.
     */
    private boolean isIncreasing = true;
    private Path clipPath;

    /**
     * Bounds of the current animation; both stay 0 until setProgressRange first runs.
     */
    private int rangeStart;
    private int rangeEnd;

    private ValueAnimator progressAnimator;

    public static int dp2px(Context context, float dpValue) {
        // Truncates to whole pixels: 10 dp at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    // 读取自定义属性
    private void readAttributes(AttributeSet attr) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attr, R.styleable.CustomProgressStyle);
        // 未进度条颜色
        trackColor = typeArray.getColor(R.styleable.CustomProgressStyle_track_color, 0x80F7F8FF);
        // 进度条颜色
        defaultProgressColor = typeArray.getColor(R.styleable.CustomProgressStyle_progress_color, 0xFF32D1FF);
        progressColor = defaultProgressColor;
        // 高度
        barHeight = (int) typeArray.getDimension(R.styleable.CustomProgressStyle_bar_height, dp2px(getContext(), 10));
        // 大小
        capSize = (int) typeArray.getDimension(R.styleable.CustomProgressStyle_bar_cap_size, dp2px(getContext(), 10));
        typeArray.recycle();
    }

    /**
     * 测量高度
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the given size. Otherwise the wanted height is the thicker of bar and cap
        // plus vertical padding, capped under AT_MOST. Example: a 30 px bar and cap with 4 px
        // padding on each side wants 38 px, and an AT_MOST of 20 gives 20.
        if (specMode != MeasureSpec.EXACTLY) {
            final int singleSpaceHeight = Math.max(barHeight, capSize) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(singleSpaceHeight, specSize);
            } else {
                specSize = singleSpaceHeight;
            }
        }


        return specSize;
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // MeasureSpec.EXACTLY代表为精准尺寸，对应于match_parent和具体值
        if (specMode != MeasureSpec.EXACTLY) {
            final int defaultWidth = dp2px(getContext(), 200);
            // MeasureSpec.AT_MOST代表尺寸最大为size，对应于wrap_content
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(defaultWidth, specSize);
            } else {
                specSize = defaultWidth;
            }
        }
        return specSize;
    }

    public CustomHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            readAttributes(attrs);
            // 效果图画笔属性
            bitmapPaint.setStyle(Paint.Style.FILL);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setStrokeWidth(barHeight);
            // 进度效果图片资源
            effectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_exp_bar_effect);
            clipPath = new Path();
            // 低版本关闭硬件加速以支持clipPath
            if (Build.VERSION.SDK_INT <= 18) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // 底色画笔参数设置
            trackPaint = new Paint();
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setAntiAlias(true);
            // Round caps extend half the stroke width past each line end, so onDraw insets both
            // ends by capSize / 2 and the bar shows half-circle ends.
            trackPaint.setStrokeCap(Paint.Cap.ROUND);
            trackPaint.setColor(trackColor);
            trackPaint.setStrokeWidth(capSize);
            // 进度条画笔参数设置
            progressPaint = new Paint();
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setAntiAlias(true);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(capSize);

            this.rangeStart = 0;
            this.rangeEnd = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getProgressAlpha() {
        // Alpha falls from 255 as progress rises, with a floor of 100. Progress 50 of 100 gives
        // 255 - 127 = 128, while progress 80 would give 51 and is raised to 100.
        return Math.max(100, 255 - this.getProgress() * 255 / this.getMax());
    }

    // 当前进度对应的X
    private float getProgressX() {
        float widthRatio = this.getProgress() * 1.0f / this.getMax();
        // Measured from the content's left edge, so callers add the left padding to get a view x.
        return widthRatio * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * 回调接口
     */
    private OnProgressStateForEffectListener progressListener;

    public interface OnProgressStateForEffectListener {
        /**
         * 进度改变结束回调
         */
        void onProgressEnd(float offsetX);

        /**
         * 进度改变
         */
        void onProgressOffset(float progressX);
    }


    private void animateProgress() {
        if (progressAnimator != null) {
            // Cancelling the previous animator keeps two animations from writing progress at once.
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(350);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progressF = (float) animation.getAnimatedValue();
                Log.d("Robin", "yyyy:onAnimationUpdate:" + progressF);
                int rangeValue = CustomHorizontalProgressBar.this.rangeEnd - CustomHorizontalProgressBar.this.rangeStart;
                // Interpolates linearly and truncates: from 20 to 60, an animated value of 0.5
                // sets progress 40.
                CustomHorizontalProgressBar.this.setProgress((int) (CustomHorizontalProgressBar.this.rangeStart + rangeValue * progressF));

                // Fires only on the frame where the animated value is exactly 1, so a cancelled
                // animation gives no end callback.
                if (progressF == 1) {
                    // 当进度改变结束调用
                    if (CustomHorizontalProgressBar.this.progressListener != null) {
                        CustomHorizontalProgressBar.this.progressListener.
                                onProgressEnd(CustomHorizontalProgressBar.this.getProgressX() + CustomHorizontalProgressBar.this.getPaddingLeft());
                    }
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Start time of this frame, used only for the frame-cost log at the end.
        lastDrawTime = System.currentTimeMillis();
        super.onDraw(canvas);
        float widthRatio = this.getProgress() * 1.0f / this.getMax();
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float currProgress = widthRatio * availableWidth;
        // The x where the effect layer ends once the range is complete, measured from the
        // content's left edge.
        float currEffectTotalWidth = this.rangeEnd * 1.0f / this.getMax() * availableWidth;
        canvas.save();
        canvas.translate(0, this.getHeight() / 2);
        // Draws the whole track along the vertical center; with its round caps it spans the full
        // content width.
        canvas.drawLine(getPaddingLeft() + capSize / 2, 0, getWidth() - getPaddingRight() - capSize / 2, 0, trackPaint);
        canvas.restore();
        // The progress line is drawn only when currProgress > 2 * (capSize / 2), using integer
        // division. With a 30 px cap, the line stays hidden until progress passes 30 px.
        if (currProgress - capSize / 2 + getPaddingLeft() > getPaddingLeft() + capSize / 2) {
            canvas.save();
            canvas.translate(0, this.getHeight() / 2);
            canvas.drawLine(getPaddingLeft() + capSize / 2, 0, currProgress - capSize / 2 + getPaddingLeft(), 0, progressPaint);
            Log.d("Robin", "yyyy:currtProgress:" + currProgress);
            if (this.progressListener != null) {
                // Called on each frame that draws the line, with the line's end x in view
                // coordinates including the left padding.
                this.progressListener.onProgressOffset(currProgress + getPaddingLeft());
            }
            canvas.restore();
        }

        // The effect layer shows only while the value is rising and progress has not reached
        // rangeEnd, so it is not drawn once the range completes.
        if (this.isIncreasing && this.rangeEnd != this.getProgress()) {
            //画当前进度条
            canvas.save();
            canvas.translate(0, this.getHeight() / 2);
            Rect src = new Rect(0, 0, effectBitmap.getWidth(), effectBitmap.getHeight());
            // Width grows with the share of the range covered. With start 20, end 60, max 100 and
            // 300 px of content, the total is 180 px, so progress 40 draws 90 px from the left
            // padding edge. An empty range gives 0.
            int currEffectProgress = (this.rangeStart == this.rangeEnd) ? 0 : (int) ((float) (this.getProgress()
                    - this.rangeStart) / (this.rangeEnd - this.rangeStart) * currEffectTotalWidth);
            Log.d("Robin", "yyyy:currEffectProgress:" + currEffectProgress);
            RectF rectF = new RectF(getPaddingLeft(), -barHeight / 2,
                    currEffectProgress + getPaddingLeft(), barHeight / 2);
            clipPath.reset();
            clipPath.addRoundRect(rectF, barHeight / 2, barHeight / 2, Path.Direction.CCW);
            try {
                // If the canvas throws here, the bitmap is drawn unclipped, with square corners.
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
                // 不支持clipPath时直接绘制
            }
            bitmapPaint.setAlpha(255);
            // The whole bitmap is scaled into rectF, so it stretches as the width grows.
            canvas.drawBitmap(effectBitmap, src, rectF, bitmapPaint);
            canvas.restore();
        }
        Log.d("Robin", "yyyy:1 frame costTime:" + (System.currentTimeMillis() - lastDrawTime));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and its result is then replaced by this view's own size
        // rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setOnProgressStateListener(OnProgressStateForEffectListener listener) {
        this.progressListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setProgressRange(final int from, final int to) {
        // An empty range is ignored: no animation and no color change, and the old range stays.
        if (from == to) {
            return;
        }

        this.rangeStart = from;
        this.rangeEnd = to;
        // A rising range uses the attribute color. A falling one switches to a fixed color and
        // turns off the effect layer.
        if (from < to) {
            this.isIncreasing = true;
            this.progressColor = this.defaultProgressColor;
            this.progressPaint.setColor(this.progressColor);
        } else {
            this.isIncreasing = false;
            this.progressColor = Color.parseColor("#FFD700");
            this.progressPaint.setColor(this.progressColor);
        }
        animateProgress();
    }

}
