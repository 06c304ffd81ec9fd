/*
 * A horizontal seek bar drawn by hand: a blue played segment, a white remaining segment and a
 * thumb drawable at their boundary, all on one line centered vertically. progress is a 0 to 1
 * fraction set through setProgress. A touch that starts within 15dp of the thumb begins a drag.
 * Each move updates a separate dragProgress, which is drawn in place of progress and reported
 * through onDragMove. Lifting the finger reports the clamped value through onDragEnd.
 * setCanInteraction(false) turns touch handling off.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.res3.ColorId;
import app.res3.DrawableIds;
import com.obvalia.utils.AppContext;
import app.util.DeviceUtils;

public class CartoonProgressView extends View {
    /**
     * Both sizes are converted from dp once, when the class loads, using the application context.
     */
    private static final int STROKE_WIDTH = DeviceUtils.dpToPx(8.0f, AppContext.get());
    private static final int VIEW_HEIGHT = DeviceUtils.dpToPx(30.0f, AppContext.get());
    /**
     * While dragging is true, onDraw shows dragProgress instead of progress, so calls to
     * setProgress do not move the thumb under the finger.
     */
    private boolean dragging;
    private float dragProgress;
    private DragProgressListener dragListener;
    /**
     * This adds the anti-alias and bitmap-filter flags when drawing.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean hideThumb = false;
    private boolean interactive = true;
    private Paint paint;
    private float progress = 0.0f;
    private Drawable thumb;

    public interface DragProgressListener {
        void onDragMove();

        void onDragEnd(float progress);
    }

    public CartoonProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.thumb = ContextCompat.getDrawable(getContext(), DrawableIds.cartoon_video_progress_icon2);
        if (this.thumb != null) {
            this.thumb.setBounds(0, 0, this.thumb.getIntrinsicWidth(), this.thumb.getIntrinsicHeight());
        }
    }

    /**
     * Half the thumb width. The track is inset this far from each edge, so the thumb, centered on
     * the track's current end, stays inside the view.
     */
    private int getInvalidWidth() {
        return this.thumb.getIntrinsicWidth() / 2;
    }

    /**
     * The track length in pixels. For example, a 300-pixel view with a 40-pixel thumb gives 260,
     * running from x=20 to x=280.
     */
    private int getProgressWidth() {
        return getWidth() - this.thumb.getIntrinsicWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.drawFilter);
        float current = this.dragging ? this.dragProgress : this.progress;
        // With the numbers above, a value of 0.5 gives 130, so blue spans x 20 to 150 and white
        // spans x 150 to 280.
        int progressWidth = (int) (getProgressWidth() * current);
        this.paint.setStrokeWidth(STROKE_WIDTH);
        canvas.save();
        this.paint.setColor(Color.parseColor("#3289FF"));
        // Moving the origin to the track start at mid-height lets both segments be drawn from x 0
        // along y 0 with round caps.
        canvas.translate(getInvalidWidth(), getHeight() / 2);
        canvas.drawLine(0.0f, 0.0f, progressWidth, 0.0f, this.paint);
        canvas.restore();
        canvas.save();
        this.paint.setColor(ContextCompat.getColor(getContext(), ColorId.white));
        canvas.translate(getInvalidWidth() + progressWidth, getHeight() / 2);
        canvas.drawLine(0.0f, 0.0f, getProgressWidth() - progressWidth, 0.0f, this.paint);
        canvas.restore();
        canvas.save();
        if (this.thumb != null && !this.hideThumb) {
            this.thumb.setBounds(0, 0, this.thumb.getIntrinsicWidth(), this.thumb.getIntrinsicHeight());
            // The thumb's left edge sits at progressWidth, which places its center on the
            // blue/white boundary at getInvalidWidth() + progressWidth. It is also centered
            // vertically.
            canvas.translate(progressWidth, (getHeight() / 2) - (this.thumb.getIntrinsicHeight() / 2));
            this.thumb.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the size in the parent's spec, and height is the fixed VIEW_HEIGHT
        // whatever heightMeasureSpec asks for.
        if (this.thumb != null) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), VIEW_HEIGHT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true while disabled still consumes the gesture, so it is not passed up to the
        // parent's onTouchEvent.
        if (!this.interactive) {
            return true;
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int touchX = (int) motionEvent.getX();
            // The thumb center in pixels for the stored progress, which matches where onDraw puts
            // it. For example, progress 0.5 on the 260-pixel track gives 150. At density 2 the
            // 15dp radius is 30 pixels, so a touch at x=170 starts a drag and one at x=190 does
            // not.
            int width = getInvalidWidth() + ((int) (this.progress * getProgressWidth()));
            // Dragging starts only when the touch lands near the current thumb position.
            if (Math.abs(touchX - width) < DeviceUtils.dpToPx(15.0f, getContext())) {
                this.dragging = true;
                if (getWidth() != 0) {
                    // Starting from the stored progress keeps the thumb from jumping before the
                    // first move arrives.
                    this.dragProgress = this.progress;
                }
            } else {
                this.dragging = false;
            }
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE && this.dragging) {
                int touchX = (int) motionEvent.getX();
                if (getWidth() != 0) {
                    // Maps the touch x back to a fraction of the track. For example, x=85 on the
                    // 260-pixel track that starts at 20 gives 65/260 = 0.25. Touches past either
                    // end give values outside 0 to 1, which the next lines clamp.
                    this.dragProgress = ((float) (touchX - getInvalidWidth())) / getProgressWidth();
                }
                float value = this.dragProgress;
                if (value > 1.0f) {
                    this.dragProgress = 1.0f;
                }
                if (value < 0.0f) {
                    this.dragProgress = 0.0f;
                }
                if (this.dragListener != null) {
                    // Fires on every move while a drag is active, before the redraw.
                    this.dragListener.onDragMove();
                }
                invalidate();
            }
        } else {
            // Only a drag that began on the thumb reports onDragEnd, passing the clamped value.
            // The stored progress is not updated here, so the thumb returns to progress unless the
            // listener calls setProgress.
            if (this.dragging) {
                if (this.dragProgress > 1.0f) {
                    this.dragProgress = 1.0f;
                }
                if (this.dragProgress < 0.0f) {
                    this.dragProgress = 0.0f;
                }
                if (this.dragListener != null) {
                    this.dragListener.onDragEnd(this.dragProgress);
                }
            }
            invalidate();
            // dragging is cleared in a posted Runnable instead of at once, so onDraw keeps showing
            // dragProgress until that queued message runs.
            post(new Runnable() {

                @Override
                public void run() {
                    CartoonProgressView.this.dragging = false;
                }
            });
        }
        return true;
    }

    /**
     * When this is false, onTouchEvent consumes every event without starting or updating a drag.
     */
    public void setCanInteraction(boolean canInteraction) {
        this.interactive = canInteraction;
    }

    public void setOnDragProgressListener(DragProgressListener dragProgressListener) {
        this.dragListener = dragProgressListener;
    }

    /**
     * Expects a 0 to 1 fraction, because onDraw scales the track by it directly. While a drag is
     * active, the new value is stored but not shown until the drag ends.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public CartoonProgressView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CartoonProgressView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }
}
