/*
 * Custom progress bar that draws a tiled bitmap for the played part, a translucent white line for
 * the rest and a thumb at the current position. The usable track is the view width minus one thumb
 * width, offset by half a thumb, so the thumb's center lines up with the track ends at 0 and 1.
 * Touches that start near the thumb move a separate drag value, which onDraw shows instead of
 * progress while dragging. The listener receives the final fraction when the finger lifts.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.media.core.ColorRes2;
import app.res2.DrawableRes2;
import app.util.DeviceUtils;

import com.obvalia.utils.AppContext;

/**
 * 视频播放进度条
 */
public class PlayProgressView extends View {
    private float progress = 0; //当前播放进度0~1.f
    private OnDragProgressListener dragListener;

    /**
     * Fixed height used by onMeasure, computed once from the application context.
     */
    private static final int defaultHeight = DeviceUtils.dpToPx(30.f, AppContext.getContext());

    private Drawable nodeDrawable; //拖动条进度节点
    private Paint paint; //画笔
    private BitmapDrawable progressDrawable; //进度条前半段divider
    /**
     * When false, onTouchEvent consumes every event without changing any state.
     */
    private boolean interactive = true;

    private Path clipPath = new Path();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * The stroke width equals the bitmap height, so the unplayed line is as thick as the played
     * part, and X tiling lets the bitmap repeat across any played width.
     */
    private void initDrawables() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        nodeDrawable = ContextCompat.getDrawable(getContext(), DrawableRes2.media_video_play_node);

        if(nodeDrawable != null){
            nodeDrawable.setBounds(0, 0 , nodeDrawable.getIntrinsicWidth(), nodeDrawable.getIntrinsicHeight());
        }

        progressDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), DrawableRes2.media_seekbar_progress_icon);
        if (progressDrawable != null) {
            progressDrawable.setBounds(0, 0 , progressDrawable.getIntrinsicWidth(), progressDrawable.getIntrinsicHeight());
            progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
            paint.setStrokeWidth(progressDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Half a thumb is left off each end of the track, e.g. width 300 and thumb 20 give an offset
     * of 10 and a track of 280.
     */
    private int getInvalidWidth() {
        return nodeDrawable.getIntrinsicWidth() / 2;
    }

    private int getProgressWidth() {
        return getWidth() - nodeDrawable.getIntrinsicWidth();
    }

    public PlayProgressView(Context context) {
        super(context);
        initDrawables();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public PlayProgressView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //开启抗锯齿和位图过滤
        canvas.setDrawFilter(drawFilter);

        float progress = this.progress;
        if (dragging) {
            progress = dragProgress;
        }
        // With that track, progress 0.5 gives 140 px; the thumb below is drawn from x = 140, so
        // its center lands at 150.
        int currentProgressPx = (int) (getProgressWidth() * progress);

        int progressHeight = progressDrawable.getIntrinsicHeight();

        // Moves to the track start, vertically centered, then clips to a rounded rectangle as wide
        // as the played part so the tiled bitmap gets round ends.
        canvas.save();
        canvas.translate(getInvalidWidth(),
                getHeight() / 2 - progressDrawable.getIntrinsicHeight() / 2);

        clipPath.reset();
        clipPath.addRoundRect(0, 0, currentProgressPx, progressHeight,
                progressHeight / 2, progressHeight / 2, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        progressDrawable.setBounds(0, 0, currentProgressPx, progressDrawable.getIntrinsicHeight());
        progressDrawable.draw(canvas);

        canvas.restore();

        // The unplayed line runs from the played end to the track end, and ROUND caps round its
        // ends too.
        canvas.save();
        paint.setStrokeWidth(progressDrawable.getIntrinsicHeight());
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_50));
        canvas.translate(getInvalidWidth() + currentProgressPx,
                getHeight() / 2);
        canvas.drawLine(0, 0, getProgressWidth() - currentProgressPx, 0, paint);
        canvas.restore();

        canvas.save();
        // The thumb's left edge sits at currentProgressPx; together with the half-thumb offset,
        // this centers it on the played end.
        if (nodeDrawable != null && !this.hideNode) {
            nodeDrawable.setBounds(0, 0, nodeDrawable.getIntrinsicWidth(),
                    nodeDrawable.getIntrinsicHeight());
            canvas.translate(currentProgressPx,
                    getHeight() / 2 - nodeDrawable.getIntrinsicHeight() / 2);
            nodeDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private boolean hideNode = false;
    public void setHideNode(boolean hide) {
        this.hideNode = hide;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the spec as given and always uses the fixed height, ignoring the
        // height spec.
        if(nodeDrawable != null){
            int w = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(w, defaultHeight);
        }
    }

    private boolean dragging;
    private float dragProgress;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!interactive) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) event.getX();
                // Hit test: a press within 15 dp of the thumb center starts a drag; a press
                // elsewhere is still consumed but does nothing.
                int progressPx = getInvalidWidth() + (int) (getProgressWidth() * progress);
                if (Math.abs(x - progressPx) < DeviceUtils.dpToPx(15.f, getContext())) {
                    dragging = true;
                    if (getWidth() != 0) {
                        // This equals the current progress up to pixel rounding, so the thumb does
                        // not jump on press.
                        dragProgress =
                                (float) (progressPx - getInvalidWidth()) / getProgressWidth();
                    }
                } else {
                    dragging = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    int x = (int) event.getX();

                    if (getWidth() != 0) {
                        // Maps the finger to a fraction of the track, e.g. x = 290 with offset 10
                        // and track 280 gives 1.0; values outside 0..1 are clamped below.
                        dragProgress =
                                (float) (x - getInvalidWidth()) / getProgressWidth();
                    }

                    if (dragProgress > 1.f) {
                        dragProgress = 1.f;
                    }

                    if (dragProgress < 0.f) {
                        dragProgress = 0.f;
                    }

                    if (dragListener != null) {
                        // Sent on every move event while dragging, not just once.
                        dragListener.onDragStart();
                    }
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (dragProgress > 1.f) {
                        dragProgress = 1.f;
                    }

                    if (dragProgress < 0.f) {
                        dragProgress = 0.f;
                    }

                    if (dragListener != null) {
                        dragListener.onDragEnd(dragProgress);
                    }
                }
                invalidate();
                // dragging is reset on a later main-thread message rather than here, so onDraw
                // keeps showing dragProgress until that message runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dragging = false;
                    }
                });
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends the drag without telling the listener, and the thumb returns to
                // progress.
                dragging = false;
                invalidate();
            }
            break;
        }
        // Returning true for every event keeps the whole gesture in this view.
        return true;
    }

    public void setCanInteraction(boolean canInteraction) {
        this.interactive = canInteraction;
    }

    public interface OnDragProgressListener {
        void onDragStart();

        void onDragEnd(float progress);
    }

    public void setOnDragProgressListener(OnDragProgressListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setProgress(float progress) {
        // Stored as is; while dragging, onDraw shows dragProgress instead, so outside updates do
        // not move the thumb under the finger.
        this.progress = progress;
        invalidate();
    }
}
