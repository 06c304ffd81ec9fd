/*
 * Pad variant of the progress bar that uses the pad_ bitmaps and the PadCustomProgressStyle
 * attributes. The track is either a round-capped line in barColor or a bitmap tiled along x and
 * clipped to a rounded rectangle, and a second tiled bitmap is clipped to the progress width on
 * top. setProgressRange starts a 500 ms ValueAnimator that steps setProgress from rangeStart to
 * rangeEnd, and onDraw recomputes the fill from getProgress and getMax on each redraw. At value
 * 1.0 the listener gets the fill's right edge. executeDoublePicAnimation and resetProgressBarState
 * switch the bitmap, track mode and colour between two sets.
 */
package com.alvevel.ui.widgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alvevel.reading.R;

/**
 * 横向进度条（Pad）：背景为纯色线条或平铺图片，前景为按进度裁剪的平铺图片
 */
@SuppressLint("AppCompatCustomView")
public class GoldCustomHorizontalProgressBarPad extends ProgressBar {

    /**
     * Told the fill's end position when an animation completes; may stay null.
     */
    private OnProgressStateForEffectListener progressListener;
    /**
     * The current range animation; cancelled and replaced on each startAnimation so only one
     * animator drives progress.
     */
    private ValueAnimator animator;
    /**
     * Foreground bitmap; onDraw resets its bounds to the progress width on each frame.
     */
    private BitmapDrawable upDrawable;
    /**
     * Track bitmap, drawn only when drawAsLine is false.
     */
    private BitmapDrawable bgDrawable;

    /**
     * Progress endpoints interpolated by the animator, written only by setProgressRange.
     */
    private int rangeStart;
    private int rangeEnd;

    /**
     * Start time of the current onDraw, used only for the frame cost log.
     */
    private long lastFrameTime;

    private Paint paint;
    private Path clipPath;
    /**
     * Line track colour: from the style attribute, later from updateProgressBgPaintColor.
     */
    private int barColor;
    /**
     * Bar thickness in pixels: stroke width, bitmap height, twice the corner radius, and the
     * content height in measureHeight.
     */
    private int barWidth;
    /**
     * true draws the track as a line; false draws bgDrawable.
     */
    private boolean drawAsLine = true;
    private String tag = "tag5";

    /**
     * Which foreground bitmap is loaded; true matches the constructor's pad_goal_shita_state, so
     * undateDrawable(true) does nothing until a switch to false.
     */
    private boolean upDrawableSelected = true;
    /**
     * Starts true even though barColor comes from the attribute, so a first
     * updateProgressBgPaintColor(true) keeps the attribute colour.
     */
    private boolean bgColorSelected = true;


    public GoldCustomHorizontalProgressBarPad(Context context) {
        this(context, null);
    }

    public GoldCustomHorizontalProgressBarPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the paint is built because the paint uses barColor and barWidth.
     * Any exception ends the remaining setup and is only printed.
     */
    public GoldCustomHorizontalProgressBarPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {

            readStyleAttributes(attrs);
            // Foreground and track both start with the same pad bitmap.
            initUpDrawable(R.drawable.pad_goal_shita_state);
            initBgDrawble(R.drawable.pad_goal_shita_state);
            clipPath = new Path();

            // Forces software rendering on API 18 and lower so the clipPath calls in onDraw take
            // effect.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // Round caps reach barWidth/2 past each end point; onDraw insets the line ends by that
            // amount.
            paint.setStrokeCap(Paint.Cap.ROUND);

            paint.setColor(barColor);
            paint.setStrokeWidth(barWidth);

            rangeStart = 0;
            rangeEnd = 0;
            drawAsLine = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Truncates toward zero; for example 10dp at density 1.5 gives 15 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }


    /**
     * 从 AttributeSet 中读取 自定义属性参数。
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PadCustomProgressStyle);//获取资源数组
        barColor = array.getColor(R.styleable.PadCustomProgressStyle_gold_progress_bg_color, 0XFFEDEDED);
        // The pixel value from getDimension is truncated; without the attribute the height
        // defaults to 10dp.
        barWidth = (int) array.getDimension(R.styleable.PadCustomProgressStyle_gold_progress_bg_height, dp2px(getContext(), 10));
        array.recycle();
    }

    /**
     * EXACTLY uses the spec size; otherwise barWidth plus vertical padding, capped under AT_MOST.
     * Example: barWidth 30, padding 0, AT_MOST 100 gives 30.
     */
    private int measureHeight(int measureSpec) {
        int specMode, specSize;
        int result;

        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = Math.max(barWidth, barWidth) + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Without an exact size the bar asks for 200dp, for example 400 px at density 2, reduced to
     * the spec size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = dp2px(getContext(), 200);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Fades linearly from 255 toward a floor of 100. With max 100 and progress 80: 80*255/100 =
     * 204, so 255 - 204 = 51, raised to 100.
     */
    private int getProgressAlpha() {
        int total = getMax();
        // A non-positive max falls back to 1000 to avoid dividing by zero.
        if (total <= 0) {
            total = 1000;
        }
        int current = getProgress();
        return Math.max(100, 255 - current * 255 / total);
    }

    /**
     * Fill width in pixels from the left padding edge. Example: progress 500 of 1000 across 600 px
     * of content gives 300.
     */
    private float getProgressX() {
        int max = getMax();
        if (max <= 0) {
            max = 1000;
        }
        float currentWidth = 1.f * getProgress() / max * (getWidth() - getPaddingLeft() - getPaddingRight());
        return currentWidth;
    }

    private void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                // Runs from 0 to 1 over 500 ms.
                float animationValue = (Float) animation.getAnimatedValue();

                Log.d("Tobin", "yyyy:onAnimationUpdate:" + animationValue);

                // May be negative, so the bar can animate downward. Example: range 800 to 200 at
                // value 0.5 sets 500.
                int num = rangeEnd - rangeStart;
                setProgress((int) (rangeStart + num * animationValue));

                // Only a frame whose value is exactly 1.0f reports, so a cancelled animation never
                // reaches the listener. The left padding is added to give a view x coordinate.
                if (animationValue == 1.0f && progressListener != null) {
                    progressListener.onProgressEnd(getProgressX() + getPaddingLeft());
                }
            }
        });
        animator.start();
    }

    /**
     * Switches to pad_goal_dandan_state and the bitmap track, then animates progress 0 to 1000;
     * ProgressBar clamps to getMax, so the bar fills fully only when max is at least 1000.
     */
    public void executeDoublePicAnimation() {
        undateDrawable(false);
        setIsBgColor(false);
        setProgressRange(0, 1000);
    }

    /**
     * The cast requires a bitmap drawable. Repeating along x tiles the bitmap across its bounds
     * rather than stretching it.
     */
    public void initBgDrawble(int res) {
        bgDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), res);
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
            bgDrawable.setTileModeX(Shader.TileMode.REPEAT);

        }
    }

    /**
     * Same loading steps as initBgDrawble, for the foreground bitmap.
     */
    public void initUpDrawable(int res) {
        upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), res);
        if (upDrawable != null) {
            upDrawable.setBounds(0, 0, upDrawable.getIntrinsicWidth(), upDrawable.getIntrinsicHeight());
            upDrawable.setTileModeX(Shader.TileMode.REPEAT);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        lastFrameTime = System.currentTimeMillis();

        super.onDraw(canvas);

        //draw长条背景
        int max = getMax();
        if (max <= 0) {
            max = 1000;
        }
        // Same formula as getProgressX, evaluated for this frame.
        float currentWidth = 1.f * getProgress() / max * (getWidth() - getPaddingLeft() - getPaddingRight());
        // Isolates the track's translation and clip from the fill drawn afterwards.
        canvas.save();


        if (drawAsLine){

            Log.i(tag, "study  draw   bg line  progressX  "+currentWidth);

            // Centres the origin vertically so the stroke at y 0 sits in the middle.
            canvas.translate(0,getHeight()/2);
            canvas.drawLine(getPaddingLeft()+ barWidth/2, 0, getWidth() - getPaddingRight()-barWidth/2, 0, paint);
        }else {

            Log.i(tag, "study  draw   bg pic    progressX  "+currentWidth);

            RectF rectF = new RectF(0, 0, getWidth() - barWidth/2, barWidth);
            clipPath.reset();
            // A radius of barWidth/2 gives semicircular track ends.
            clipPath.addRoundRect(rectF,barWidth/2,barWidth/2, Path.Direction.CCW);
            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
                // 画布不支持裁剪时直接绘制
            }
            // Bounds equal the clip rectangle, so the tiles fill the rounded track exactly.
            bgDrawable.setBounds(0, 0, getWidth() - barWidth/2, barWidth);
            bgDrawable.draw(canvas);
        }

        canvas.restore();


        //draw 小于当前进度时的截取
        if (currentWidth - barWidth/2 > barWidth/2) {

            Log.i(tag, "study  draw   up pic");

            canvas.save();
            // The line background is centred; the picture background sits at the top edge.
            canvas.translate(getPaddingLeft(), drawAsLine ? getHeight() / 2 - barWidth / 2f : 0);
            RectF rectF = new RectF(0, 0, currentWidth, barWidth);
            clipPath.reset();
            // Clips the fill to a rounded rectangle as wide as the progress.
            clipPath.addRoundRect(rectF,barWidth/2,barWidth/2, Path.Direction.CCW);
            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
                // 画布不支持裁剪时直接绘制
            }
            // Width truncated to whole pixels for the bounds.
            upDrawable.setBounds(0, 0, (int) currentWidth, barWidth);
            upDrawable.draw(canvas);
            canvas.restore();
        }
        Log.d(tag, " frame costTime:" + (System.currentTimeMillis() - lastFrameTime));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ProgressBar's measured size is overwritten straight after by measureWidth and
        // measureHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Back to the line track, first bitmap and first colour; the bitmap and colour change only if
     * switched earlier.
     */
    public void resetProgressBarState() {
        drawAsLine = true;
        undateDrawable(true);
        updateProgressBgPaintColor(true);
    }


    /**
     * true selects the line track; it appears on the next redraw.
     */
    public void setIsBgColor(boolean is) {
        drawAsLine = is;
    }

    public void setOnProgressStateListener(OnProgressStateForEffectListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    /**
     * Equal endpoints are ignored and any running animation continues.
     */
    public void setProgressRange(int start, int end) {
        if (start == end)
            return;
        rangeStart = start;
        rangeEnd = end;
        startAnimation();
    }

    /**
     * true loads pad_goal_shita_state, false pad_goal_dandan_state; reloads only when the choice
     * changes.
     */
    public  void undateDrawable(boolean isDan){

        if (isDan!=upDrawableSelected){
            upDrawableSelected=isDan;

            if (upDrawableSelected){
                upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.pad_goal_shita_state);
            }else {
                upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.pad_goal_dandan_state);
            }
            if (upDrawable != null) {
                upDrawable.setBounds(0, 0, upDrawable.getIntrinsicWidth(), upDrawable.getIntrinsicHeight());
                upDrawable.setTileModeX(Shader.TileMode.REPEAT);
            }
        }
    }



    /**
     * true sets col_ebfff8, false col_f5f6f5, only on a change. The paint null check covers a
     * constructor that stopped early.
     */
    public void updateProgressBgPaintColor(boolean isDan){

        if (isDan!=bgColorSelected && getResources()!=null){
            bgColorSelected=isDan;

            if (bgColorSelected){
                barColor  = getResources().getColor(R.color.col_ebfff8);
            }else{
                barColor = getResources().getColor(R.color.col_f5f6f5);
            }

            if (paint!=null){
                paint.setColor(barColor);
            }
        }
    }




    /**
     * onProgressEnd receives the x coordinate of the fill's right edge.
     */
    public interface OnProgressStateForEffectListener {
        void onProgressOffset(float offset);

        void onProgressEnd(float offset);
    }

}
