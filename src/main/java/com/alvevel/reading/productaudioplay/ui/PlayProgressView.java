/*
 * A hand-drawn horizontal seek bar: a colored bar for the played fraction, a translucent bar for
 * the rest, a thumb drawable at the boundary, and an optional spinning loading icon. progress, a
 * fraction from 0 to 1, comes in through setProgress. A drag that starts near the thumb keeps its
 * own dragProgress, which onDraw shows instead and which is passed to DragListener.onDragEnd on
 * release. The loading spin runs by having onDraw repost refreshTask every 60 ms for as long as
 * loading stays true.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydevex.util.DensityUtil;
import app.core.AppController;

import com.alvevel.reading.R;

public class PlayProgressView extends View {
    private Paint paint;
    private float progress = 0;
    private int progressColor;
    private Drawable thumbDrawable;
    private Drawable loadingDrawable;
    private boolean loading;
    /**
     * Rotation of the loading icon in degrees; setIsLoading resets it to 0 and each loading frame
     * adds 30.
     */
    private long loadingAngle;
    private Runnable refreshTask;

    /**
     * True while a touch that began on the thumb is held; onDraw then uses dragProgress in place
     * of progress.
     */
    private boolean dragging;
    private float dragProgress;
    private DragListener dragListener;

    /**
     * Computed once from the application context when the class loads. thumbPadding insets both
     * ends of the bar by the bar width plus 2dp, which keeps the round caps, half a bar width
     * each, inside the view.
     */
    private static final int minHeight = DensityUtil.dpToPx(30, AppController.instance().getApplication());
    private static final int barWidth = DensityUtil.dpToPx(8, AppController.instance().getApplication());
    private static final int thumbPadding = barWidth + DensityUtil.dpToPx(2, AppController.instance().getApplication());

    private boolean canInteract = true;

    private boolean thumbHidden = false;

    public PlayProgressView(Context context) {
        super(context);
        init();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barWidth);

        thumbDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_play_current);
        if (null != thumbDrawable) {
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        }
        loadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.player_loading_small);
        if (null != loadingDrawable) {
            loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());
        }

        refreshTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        progressColor = ContextCompat.getColor(getContext(), R.color.player_yellow);
    }

    /**
     * A color of 0 or a null drawable keeps the current value; a new thumb gets bounds at its
     * intrinsic size, so draw places it at the canvas origin.
     */
    public void setConfig(ProgressConfig config) {
        if (config.color != 0) {
            progressColor = config.color;
        }

        if (config.thumbDrawable != null) {
            thumbDrawable = config.thumbDrawable;
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Width is taken from the spec as given. Height ignores the spec and is the largest of 30dp,
     * the thumb height and the bar width; for example, a 24dp thumb still gives 30dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thumbDrawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.max(minHeight,
                    Math.max(thumbDrawable.getIntrinsicHeight(), barWidth));

            setMeasuredDimension(width, height);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Setting the flag also restarts the spin at 0 degrees.
     */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
        loadingAngle = 0;
        invalidate();
    }

    public void setCanInteraction(boolean canInteract) {
        this.canInteract = canInteract;
    }

    /**
     * Always returns true so the view keeps receiving the gesture, even when interaction is off
     * and the events are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canInteract) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int realX = (int)(progress * getWidth());
                    // A drag starts only if the finger lands within 15dp of progress times width;
                    // a touch elsewhere neither starts a drag nor moves the bar.
                    if (Math.abs(x - realX) < DensityUtil.dpToPx(15, getContext())) {
                        dragging = true;
                        if (getWidth() != 0) {
                            dragProgress = ((float) (realX)) / getWidth();
                        }
                    } else {
                        dragging = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        int currentX = (int) event.getX();

                        if (getWidth() != 0) {
                            // Maps the finger onto the padded bar. With width 300 and thumbPadding
                            // 30 this is (x - 30) / 240, so x=150 gives 0.5, and anything left of
                            // 30 or right of 270 is clamped to 0 or 1.
                            dragProgress = ((float) (currentX - thumbPadding)) / (getWidth() - thumbPadding * 2);

                            if (dragProgress < 0) {
                                dragProgress = 0;
                            }
                            if (dragProgress > 1) {
                                dragProgress = 1;
                            }
                        }

                        if (dragListener != null) {
                            dragListener.onDragging();
                        }
                        invalidate();
                    }
                    break;
                // Release and cancel both commit the drag through onDragEnd; dragging is cleared
                // in a posted runnable instead of at once.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && dragListener != null) {
                        dragListener.onDragEnd(dragProgress);
                    }
                    invalidate();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dragging = false;
                        }
                    });
                    break;
            }
        }
        return true;
    }

    public void setOnDragProgressListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // x is the played length in pixels along the inner bar; for example, progress 0.25 on
        // width 300 with thumbPadding 30 gives (300 - 60) * 0.25 = 60.
        int x = (int) ((dragging ? dragProgress : progress) * (getWidth() - thumbPadding * 2));

        paint.setColor(progressColor);
        // Moves the origin to the bar's left end at mid-height, so the played segment runs from 0
        // to x; after shifting by x, the rest runs to the end of the inner width.
        canvas.translate(thumbPadding, canvas.getHeight() / 2);
        canvas.drawLine(0, 0, x, 0, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_50));
        canvas.translate(x, 0);
        canvas.drawLine(0, 0, getWidth() - thumbPadding * 2 - x, 0, paint);

        if (!thumbHidden) {
            // Shifts up by half the thumb height and left by thumbPadding, so the thumb is
            // centered on the bar and its left edge lies x pixels from the view's left edge.
            canvas.translate(-thumbPadding, -thumbDrawable.getIntrinsicHeight() / 2);
            if (thumbDrawable != null) {
                thumbDrawable.draw(canvas);
            }
        }

        // While loading, the icon is drawn 3dp from the current canvas origin, rotated about a
        // point 7dp in, and turned 30 degrees per frame; with the 60 ms repost that is about 500
        // degrees per second. Removing the callback before posting keeps only one refresh pending.
        if (loading) {
            canvas.translate(DensityUtil.dpToPx(3, getContext()), DensityUtil.dpToPx(3, getContext()));
            canvas.rotate(loadingAngle, DensityUtil.dpToPx(7, getContext()), DensityUtil.dpToPx(7, getContext()));
            loadingAngle += 30;
            if (loadingDrawable != null) {
                loadingDrawable.draw(canvas);
            }
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 60);
        } else {
            // Not loading: any pending refresh is dropped, so the spin stops.
            removeCallbacks(refreshTask);
        }
    }

    public void setThumbHidden(boolean thumbHidden) {
        this.thumbHidden = thumbHidden;
        invalidate();
    }

    public interface DragListener {
        void onDragging();

        void onDragEnd(float progress);
    }

    /**
     * Optional overrides for setConfig; a field left at 0 or null keeps the current value.
     */
    public static class ProgressConfig {
        public int color;
        public Drawable thumbDrawable;
    }
}
