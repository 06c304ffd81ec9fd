/*
 * Custom progress bar. It draws a played segment in the progress colour, the rest of the track in
 * white_50, a thumb icon at the boundary and, while loading, a small icon that spins through a 60
 * ms redraw loop. The value comes from setProgress as a fraction of the inner bar, which is inset
 * by horizontalPadding on both sides. A press near the thumb starts a drag. During the drag the
 * bar draws dragProgress, and on release the value goes to the DragProgressListener. onDraw and
 * onTouchEvent share isDragging and dragProgress.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;

public class PlayProgressView extends View {
    private Drawable loadingIcon;
    private Drawable currentIcon;
    private Paint paint;
    /**
     * These sizes are computed once from the application context when the class loads and are in
     * pixels.
     */
    private static final int minHeight = DeviceUtils.dpToPx(30, AppContext.getContext());
    private static final int strokeWidth = DeviceUtils.dpToPx(8, AppContext.getContext());
    /**
     * The inset is one stroke width plus 2 dp, so the round caps, which extend half a stroke past
     * each end of a line, stay inside the view.
     */
    private static final int horizontalPadding = strokeWidth + DeviceUtils.dpToPx(2, AppContext.getContext());
    private float progress = 0.0f;
    private boolean canInteract = true;
    private int progressColor;
    private boolean hideThumb = false;
    private Runnable refreshTask;
    private boolean isLoading;
    /**
     * Spinner angle in degrees. It grows by 30 each frame, so every 60 ms, which is one turn in
     * 720 ms. setIsLoading resets it.
     */
    private long rotateAngle;
    private DragProgressListener dragListener;
    private boolean isDragging;
    private float dragProgress;

    public PlayProgressView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        currentIcon = ContextCompat.getDrawable(getContext(), DrawableIds.icon_play_current);
        if (currentIcon != null) {
            currentIcon.setBounds(0, 0, currentIcon.getIntrinsicWidth(), currentIcon.getIntrinsicHeight());
        }

        loadingIcon = ContextCompat.getDrawable(getContext(), DrawableIds.player_loading_small);
        if (loadingIcon != null) {
            loadingIcon.setBounds(0, 0, loadingIcon.getIntrinsicWidth(), loadingIcon.getIntrinsicHeight());
        }

        refreshTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };

        progressColor = ContextCompat.getColor(getContext(), ColorRes2.player_yellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While dragging, the finger's value is drawn instead of the playback value.
        float passProgress = progress;
        if (isDragging) {
            passProgress = dragProgress;
        }
        // The played length is a share of the inner width. For example, a 300 px view with 20 px
        // padding at progress 0.5 gives (300 - 40) * 0.5 = 130 px.
        int passedWidth = (int) ((getWidth() - horizontalPadding * 2) * passProgress);

        paint.setColor(progressColor);
        // Moves the origin to the left inset at mid-height, so both track segments are drawn along
        // y 0.
        canvas.translate(horizontalPadding, canvas.getHeight() / 2);
        canvas.drawLine(0, 0, passedWidth, 0, paint);

        paint.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_50));
        canvas.translate(passedWidth, 0);
        canvas.drawLine(0, 0, getWidth() - horizontalPadding * 2 - passedWidth, 0, paint);

        // After these translations the thumb's left edge sits at the played length in view
        // coordinates, and it is centred vertically on the track.
        if (!hideThumb) {
            canvas.translate(-horizontalPadding, -currentIcon.getIntrinsicHeight() / 2);
            if (currentIcon != null) {
                currentIcon.draw(canvas);
            }
        }

        // The spinner is drawn at 3 dp from the current origin and rotated about a point 7 dp in
        // on each axis. Each draw reposts refreshTask after removing any pending one, so only one
        // redraw is queued. Turning loading off ends the loop.
        if (isLoading) {
            int hOffset = DeviceUtils.dpToPx(3, getContext());
            int vOffset = DeviceUtils.dpToPx(3, getContext());
            canvas.translate(hOffset, vOffset);
            canvas.rotate(rotateAngle, DeviceUtils.dpToPx(7, getContext()), DeviceUtils.dpToPx(7, getContext()));
            rotateAngle += 30;
            if (loadingIcon != null) {
                loadingIcon.draw(canvas);
            }
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 60);
        } else {
            removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full width offered. The height is the largest of 30 dp, the thumb height and
        // the stroke width.
        if (currentIcon != null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(minHeight, Math.max(currentIcon.getIntrinsicHeight(), strokeWidth)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When interaction is off, events are still consumed, so touches do not reach views below.
        if (!canInteract) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts as grabbing the thumb when it lands within 15 dp of progress
                // times the full width. For example, with width 300 and progress 0.5 the target is
                // 150, so a press at 160 starts a drag.
                int posX = (int) event.getX();
                int targetX = (int) (progress * getWidth());
                if (Math.abs(posX - targetX) < DeviceUtils.dpToPx(15, getContext())) {
                    isDragging = true;
                    if (getWidth() != 0) {
                        dragProgress = targetX / (float) getWidth();
                    }
                } else {
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    int moveX = (int) event.getX();
                    if (getWidth() != 0) {
                        // Maps the finger onto the inner bar and clamps the result to 0..1. For
                        // example, with width 300 and padding 20, x 150 gives 130 / 260 = 0.5, and
                        // x 5 gives a negative value that clamps to 0.
                        dragProgress = (moveX - horizontalPadding) / (float) (getWidth() - horizontalPadding * 2);
                        if (dragProgress < 0) {
                            dragProgress = 0;
                        }
                        if (dragProgress > 1.0f) {
                            dragProgress = 1.0f;
                        }
                    }
                    if (dragListener != null) {
                        dragListener.onDragMove();
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    if (dragListener != null) {
                        dragListener.onDragEnd(dragProgress);
                    }
                }
                invalidate();
                // isDragging is cleared in a posted runnable, so it stays true until that runnable
                // runs on the UI queue.
                post(new Runnable() {
                    @Override
                    public void run() {
                        isDragging = false;
                    }
                });
                break;
        }

        return true;
    }

    public void setCanInteraction(boolean canInteraction) {
        this.canInteract = canInteraction;
    }

    /**
     * A colour of 0 or a null icon leaves the current value unchanged. A new icon is bounded to
     * its intrinsic size.
     */
    public void setConfig(ProgressConfig config) {
        if (config.color != 0) {
            progressColor = config.color;
        }
        if (config.icon != null) {
            currentIcon = config.icon;
            currentIcon.setBounds(0, 0, currentIcon.getIntrinsicWidth(), currentIcon.getIntrinsicHeight());
        }
    }

    /**
     * Restarts the spinner at angle 0. The invalidate lets onDraw start or stop the 60 ms redraw
     * loop.
     */
    public void setIsLoading(boolean loading) {
        isLoading = loading;
        rotateAngle = 0;
        invalidate();
    }

    public void setOnDragProgressListener(DragProgressListener listener) {
        this.dragListener = listener;
    }

    /**
     * Expected as a fraction from 0 to 1. It is stored without clamping and used as is in onDraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public interface DragProgressListener {
        void onDragMove();

        void onDragEnd(float progress);
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Passed to setConfig. Fields left at 0 or null keep the view's defaults.
     */
    public static class ProgressConfig {
        public int color;
        public Drawable icon;
    }
}
