/*
 * Draws a round record control that shows an idle icon with an optional pulsing oval behind it or,
 * while recording, a recording icon flanked by seven mirrored pairs of volume bars. startRecord
 * plays a start sound and switches to the recording look, pushVolume feeds levels into the bar
 * history, and stopRecord returns to idle and starts the breathing animation, whose ObjectAnimator
 * drives setBreath. The recording, breath and animator fields are shared between these calls and
 * onDraw, which chooses what to draw from them. The start, stop and breathing calls do nothing
 * while the view is detached, and detaching stops both recording and breathing.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import app.util.DeviceUtils;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.SoundRes;
import com.obvalia.utils.AppContext;

public class RecordButton extends View {
    /**
     * Base sizes are pixels for a 232dp-wide view (ringSize). updateSizes scales the three line
     * metrics from the measured width, while breathMax stays fixed.
     */
    private final int gapBase = DeviceUtils.dpToPx(4, AppContext.getContext());
    private final int lineWidthBase = DeviceUtils.dpToPx(4, AppContext.getContext());
    private final int offsetBase = DeviceUtils.dpToPx(12, AppContext.getContext());
    private final int ringSize = DeviceUtils.dpToPx(232, AppContext.getContext());
    /**
     * Bar history, newest at index 0, which is drawn nearest the center. A 0 means no sample yet
     * and draws a 4dp stub.
     */
    private final int[] waveHeights = new int[7];
    private Drawable ovalBg;
    /**
     * Extra pixels added to the oval's width and height, from 0 to breathMax. The breath animator
     * sets it through setBreath.
     */
    private int breath;
    private final int breathMax = DeviceUtils.dpToPx(24, AppContext.getContext());
    private int lineGap = gapBase;
    private int lineWidth = lineWidthBase;
    private int lineOffset = offsetBase;
    private boolean recording = false;
    private Drawable recordingIcon = null;
    private Drawable idleIcon = null;
    private Paint paint;
    private MediaPlayer mediaPlayer;
    private RecordFinishListener listener = null;
    private ObjectAnimator breathAnimator;
    /**
     * Starts true so that start and stop calls made before the first attach are ignored.
     */
    private boolean detached = true;

    public RecordButton(Context context) {
        super(context);

        initResources();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    /**
     * Example: if ringSize is 232px and the view measures 464px, scale is 2.0, which gives
     * lineWidth 8, lineGap 8 and lineOffset 24 pixels. Results are truncated to int.
     */
    private void updateSizes(int width) {
        float scale = width * 1.0f / ringSize;
        lineWidth = (int) (lineWidthBase * scale);
        lineGap = (int) (gapBase * scale);
        lineOffset = (int) (offsetBase * scale);
    }

    /**
     * The oval is the idle icon's size grown by breath and centered on the view, and it fades as
     * it grows. Alpha is (int)(0.30*255) = 76 at breath 0 and (int)(0.10*255) = 25 at breathMax.
     */
    private void drawBreathRing(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bgWidth = idleIcon.getIntrinsicWidth() + breath;
        int bgHeight = idleIcon.getIntrinsicHeight() + breath;
        ovalBg.setBounds(0, 0, bgWidth, bgHeight);
        ovalBg.setAlpha((int) ((0.30 - breath * 1.0f / breathMax * 0.2) * 255));

        canvas.save();
        canvas.translate((viewWidth - bgWidth) / 2, (viewHeight - bgHeight) / 2);
        ovalBg.draw(canvas);
        canvas.restore();
    }

    /**
     * Relies on the bounds set to intrinsic size in initResources. Save and restore keep the
     * translation from leaking into later drawing.
     */
    private void drawCentered(Canvas canvas, Drawable drawable) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate((viewWidth - w) / 2, (viewHeight - h) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Indices mirrored around 3 (0 and 6, 1 and 5, 2 and 4) get the same color, so the bar set is
     * symmetric. drawWaveLines only passes 0 to 6, so the default branch is not reached from
     * there.
     */
    private int colorForIndex(int lineIndex) {
        switch (lineIndex) {
            case 0:
                return 0x4DFF9900;
            case 1:
                return 0x99FF9900;
            case 2:
                return 0xCCFF9900;
            case 3:
                return 0xFFFF9900;
            case 4:
                return 0xCCFF9900;
            case 5:
                return 0x99FF9900;
            case 6:
                return 0x4DFF9900;
            default:
                return 0xFFFFD71A;
        }
    }

    /**
     * Maps a volume to a bar height in dp: 60 gives 12, 70 gives 18 and 80 gives 24, while an
     * empty slot (0) gives 4. pushVolume clamps to 60..80, so these are the only inputs that
     * occur.
     */
    private int volumeToHeight(int volume) {
        if (volume == 0) return 4;
        return (int) ((volume - 60) * 1.0 / 20 * 12 + 12);
    }

    /**
     * offsetX is this bar's distance from the center: half the recording icon's intrinsic height,
     * plus lineOffset, plus index steps of lineGap + lineWidth. Example with 50, 12, 4 and 4
     * pixels: index 2 sits 50 + 12 + 2*8 = 78 pixels to each side.
     */
    private void drawWaveLine(Canvas canvas, int index, int volume) {
        int centerOffsetX = recordingIcon.getIntrinsicHeight() / 2;
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        int lineHeight = DeviceUtils.dpToPx(volumeToHeight(volume), getContext());
        paint.setStrokeWidth(lineWidth);

        int offsetX = centerOffsetX + lineOffset + index * (lineGap + lineWidth);
        int offsetY = centerY - lineHeight / 2;
        int color = colorForIndex(index);
        paint.setColor(color);

        // Draw the line mirrored on both sides of the center.
        canvas.translate(centerX - offsetX, offsetY);
        canvas.drawLine(0, 0, 0, lineHeight, paint);

        // Moves from the left copy at centerX - offsetX to the right copy at centerX + offsetX.
        canvas.translate(offsetX * 2, 0);
        canvas.drawLine(0, 0, 0, lineHeight, paint);

        // The canvas is not saved here, so both translations are undone by hand. The x steps
        // (centerX - offsetX) + 2*offsetX - (centerX + offsetX) sum to zero, so the next bar
        // starts from the original origin.
        canvas.translate(-(centerX + offsetX), -offsetY);
    }

    private void drawWaveLines(Canvas canvas) {
        for (int i = 0; i < waveHeights.length; ++i) {
            drawWaveLine(canvas, i, waveHeights[i]);
        }
    }

    /**
     * The icons get fixed intrinsic bounds once here, while the oval's bounds change on every
     * drawBreathRing. ROUND caps give the bars rounded ends that reach half a stroke width past
     * each endpoint.
     */
    private void initResources() {
        Resources res = getContext().getResources();
        idleIcon = res.getDrawable(DrawableIds.icon_read_record_idle);
        idleIcon.setBounds(0, 0, idleIcon.getIntrinsicWidth(), idleIcon.getIntrinsicHeight());

        recordingIcon = res.getDrawable(DrawableIds.icon_reading_record);
        recordingIcon.setBounds(0, 0, recordingIcon.getIntrinsicWidth(), recordingIcon.getIntrinsicHeight());

        ovalBg = res.getDrawable(DrawableIds.record_oval_bg);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        resetWaves();
    }

    private void resetWaves() {
        for (int i = 0; i < waveHeights.length; i++) {
            waveHeights[i] = 0;
        }
    }

    public interface RecordFinishListener {
        void onPlayComplete();
    }

    /**
     * Stores the listener and plays the start sound. If the player cannot be created, the listener
     * runs at once and synchronously, before startRecord sets recording. Otherwise the player is
     * released when playback completes, and the listener runs 100 ms later, posted on the view.
     */
    private void playStartSound(RecordFinishListener listener) {
        this.listener = listener;
        mediaPlayer = MediaPlayer.create(AppContext.getContext(), SoundRes.start_record);
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                    mediaPlayer = null;

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != RecordButton.this.listener) {
                                RecordButton.this.listener.onPlayComplete();
                            }
                        }
                    }, 100);
                }
            });
            mediaPlayer.start();
        } else {
            if (null != this.listener) {
                this.listener.onPlayComplete();
            }
        }
    }

    /**
     * Returns false and changes nothing when detached or already recording. Otherwise the start
     * sound begins, the bar history is cleared and breathing stops, so onDraw switches to the
     * recording icon and bars.
     */
    public boolean startRecord(RecordFinishListener listener) {
        if (detached) return false;

        if (recording) {
            invalidate();
            return false;
        }

        playStartSound(listener);

        recording = true;
        resetWaves();
        stopBreathAnimation();
        invalidate();

        return true;
    }

    /**
     * The property name breath makes the animator call setBreath. It runs from 0 to breathMax over
     * 800 ms and back again, repeating until stopBreathAnimation, so one full pulse takes 1600 ms.
     * A second call while an animator exists does nothing, and the animator's existence is what
     * makes onDraw draw the ring.
     */
    public void startBreathAnimation() {
        if (detached) return;
        if (null == breathAnimator) {
            breathAnimator = ObjectAnimator.ofInt(this, "breath", 0, breathMax);
            breathAnimator.setDuration(800);
            breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
            breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
            breathAnimator.start();
        }
    }

    /**
     * Breathing starts only on a real change from recording to idle. When not recording, the call
     * just redraws.
     */
    public void stopRecord() {
        if (detached) return;

        if (!recording) {
            invalidate();
            return;
        }

        recording = false;
        startBreathAnimation();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * stopRecord must run before detached is set, because it returns early once detached is true.
     * stopBreathAnimation then ends the pulse that stopRecord may have just started.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRecord();
        stopBreathAnimation();
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            drawCentered(canvas, recordingIcon);
            drawWaveLines(canvas);
        } else {
            drawCentered(canvas, idleIcon);
            if (breathAnimator != null) {
                drawBreathRing(canvas);
            }
        }
    }

    /**
     * Width takes whatever size the parent offers, in any measure mode. Height is a fixed 80dp
     * plus breathMax, which leaves room for the oval's growth. The bar metrics are then rescaled
     * from the new width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = DeviceUtils.dpToPx(80, getContext()) + breathMax;
        setMeasuredDimension(w, h);
        updateSizes(getMeasuredWidth());
    }

    /**
     * Clearing the field matters because onDraw draws the ring only while it is non-null. breath
     * is reset to 0 so no stale growth remains, whatever value end() left.
     */
    public void stopBreathAnimation() {
        if (breathAnimator != null) {
            breathAnimator.end();
            breathAnimator = null;
        }
        breath = 0;
        invalidate();
    }

    /**
     * Shifts the history one slot outward, dropping index 6, and stores the clamped volume at
     * index 0. Example: [70,65,0,...] after pushVolume(90) becomes [80,70,65,0,...]. Ignored while
     * not recording.
     */
    public void pushVolume(int volume) {
        if (recording) {
            int prev = waveHeights[0];
            for (int i = 1; i < waveHeights.length; i++) {
                int current = waveHeights[i];
                waveHeights[i] = prev;
                prev = current;
            }

            if (volume < 60) volume = 60;
            if (volume > 80) volume = 80;
            waveHeights[0] = volume;
            invalidate();
        }
    }

    @Keep
    public void setBreath(int breath) {
        this.breath = breath;
        invalidate();
    }
}
