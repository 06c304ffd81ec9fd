/*
 * Draws a record button that shows an idle icon with a pulsing translucent oval when not
 * recording, and a recording icon flanked by mirrored volume bars while recording. startRecording
 * plays a start sound and notifies the listener after it finishes, pushVolume feeds clamped
 * samples into a seven-slot history that onDraw renders as bars, and stopRecording returns to idle
 * and starts the breathing animation. The detached flag gates these calls: it is cleared in
 * onAttachedToWindow and set again on detach, so calls made while the view is off-window do
 * nothing. Bar sizes are rescaled from the measured width on every measure pass.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.util.DensityUtil;
import app.core.AppController;

import com.alvevel.reading.R;

public class RecordButton extends View {
    private final int sampleCount = 7;
    /**
     * pushVolume clamps input to 60..80, and barHeightForVolume maps that range linearly onto
     * 12..24 dp.
     */
    private final int minVolume = 60;
    private final int maxVolume = 80;
    private final int barMinDp = 12;
    private final int barMaxDp = 24;
    private final int barWidthDp = 4;
    /**
     * These pixel values are computed once from the application context and serve as the unscaled
     * bases that updateScale multiplies.
     */
    private final int barGapDp = DensityUtil.dpToPx(4.0F, AppController.instance().getApplication());
    private final int barWidthPx = DensityUtil.dpToPx(4.0F, AppController.instance().getApplication());
    private final int startOffsetDp = DensityUtil.dpToPx(12.0F, AppController.instance().getApplication());
    /**
     * At this width the scale factor in updateScale is exactly 1.
     */
    private final int referenceWidth = DensityUtil.dpToPx(232.0F, AppController.instance().getApplication());

    private int barGapPx = barGapDp;
    private int barWidth = barWidthPx;
    private int barStartOffset = startOffsetDp;

    private boolean recording = false;
    private Drawable idleIcon = null;
    private Drawable recordingIcon = null;
    /**
     * Slot 0 holds the newest sample and slot 6 the oldest, and bars are drawn outward from the
     * icon in that order. A value of 0 marks an empty slot.
     */
    private final int[] volumeSamples = new int[sampleCount];
    private Paint paint;
    private OnStartListener startListener = null;
    private MediaPlayer startSound;
    private ObjectAnimator breathAnimator;
    /**
     * This is the peak amount the oval grows by, and it is also added to the measured height so
     * the grown oval fits.
     */
    private final int breathMaxPx = DensityUtil.dpToPx(24.0F, AppController.instance().getApplication());
    private int breathOffset;
    private Drawable ovalBackground;
    /**
     * This starts as true, so startRecording and startBreath are ignored until the view is
     * attached.
     */
    private boolean detached = true;

    public interface OnStartListener {
        void onStart();
    }

    public RecordButton(Context context) {
        super(context);
        initResources();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at 80 dp plus the breathing amplitude, whatever the height spec
        // says, and the width is taken from the spec as is.
        setMeasuredDimension(width, DensityUtil.dpToPx(80.0F, getContext()) + breathMaxPx);
        updateScale(getMeasuredWidth());
    }

    private void updateScale(final int width) {
        // For example, a width of twice referenceWidth gives a scale of 2, so bars become twice as
        // wide, with twice the gaps and offset. The int casts truncate the results.
        float scale = (float) width * 1.f / referenceWidth;
        barWidth = (int) (barWidthPx * scale);
        barGapPx = (int) (barGapDp * scale);
        barStartOffset = (int) (startOffsetDp * scale);
    }

    private void initResources() {
        Resources resources = getContext().getResources();
        idleIcon = resources.getDrawable(R.drawable.icon_read_record_idle);
        idleIcon.setBounds(0, 0, idleIcon.getIntrinsicWidth(), idleIcon.getIntrinsicHeight());
        recordingIcon = resources.getDrawable(R.drawable.icon_reading_record);
        recordingIcon.setBounds(0, 0, recordingIcon.getIntrinsicWidth(), recordingIcon.getIntrinsicHeight());

        ovalBackground = resources.getDrawable(R.drawable.record_oval_bg);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        clearVolumeSamples();
    }

    private void clearVolumeSamples() {
        for (int i = 0; i < sampleCount; ++i) {
            volumeSamples[i] = 0;
        }
    }

    public void pushVolume(int volume) {
        if (!recording) {
            return;
        }
        // This shifts every sample one slot toward the end and drops the old slot 6. For example,
        // [a,b,c,d,e,f,g] becomes [_,a,b,c,d,e,f] before slot 0 is filled.
        int tempSample = volumeSamples[0];
        for (int i = 1; i < sampleCount; ++i) {
            int current = volumeSamples[i];
            volumeSamples[i] = tempSample;
            tempSample = current;
        }
        // For example, 45 is stored as 60 and 95 as 80, so a stored value is never 0 once
        // recording has pushed it.
        if (volume < minVolume) {
            volumeSamples[0] = minVolume;
        } else if (volume > maxVolume) {
            volumeSamples[0] = maxVolume;
        } else {
            volumeSamples[0] = volume;
        }
        invalidate();
    }

    private void playStartSound(OnStartListener listener) {
        startListener = listener;
        // If the player cannot be created, the listener runs synchronously before this method
        // returns.
        startSound = MediaPlayer.create(AppController.instance().getApplication(), R.raw.start_record);
        if (startSound == null) {
            if (null != startListener) {
                startListener.onStart();
            }
            return;
        }
        startSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        startSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                if (null != mediaPlayer) {
                    mediaPlayer.release();
                }
                // The player is released first. The listener fires only if this player is still
                // the current one, so a completion from a player replaced by a later call is
                // ignored.
                if (mediaPlayer != startSound) {
                    return;
                }
                startSound = null;
                // The listener is read at completion time and invoked 100 ms later on the view's
                // message queue.
                final OnStartListener current = startListener;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != current) {
                            current.onStart();
                        }
                    }
                }, 100);
            }
        });
        startSound.start();
    }

    @Keep
    public void setBreath(int value) {
        breathOffset = value;
        invalidate();
    }

    /**
     * This animates breathOffset from 0 to breathMaxPx over 800 ms and back, repeating forever. It
     * does nothing while detached or while an animation already exists.
     */
    public void startBreath() {
        if (detached) {
            return;
        }
        if (breathAnimator != null) {
            return;
        }
        breathAnimator = ObjectAnimator.ofInt(this, "breath", 0, breathMaxPx);
        breathAnimator.setDuration(800);
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathAnimator.start();
    }


    public void stopBreath() {
        if (breathAnimator != null) {
            // Nulling the animator is what hides the oval, because onDraw draws it only while an
            // animator exists.
            breathAnimator.end();
            breathAnimator = null;
        }
        breathOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            drawCenteredIcon(canvas, recordingIcon);
            drawVolumeBars(canvas);
        } else {
            drawCenteredIcon(canvas, idleIcon);
            if (breathAnimator != null) {
                drawBreathOval(canvas);
            }
        }
    }

    private void drawCenteredIcon(Canvas canvas, Drawable icon) {

        int w = getWidth();
        int h = getHeight();
        int iw = icon.getIntrinsicWidth();
        int ih = icon.getIntrinsicHeight();
        canvas.save();
        canvas.translate((w - iw) / 2, (h - ih) / 2);
        icon.draw(canvas);
        canvas.restore();
    }

    private void drawVolumeBars(Canvas canvas) {
        for (int i = 0; i < sampleCount; ++i) {
            drawVolumeBar(canvas, i, volumeSamples[i]);
        }
    }

    private void drawBreathOval(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();
        int bw = idleIcon.getIntrinsicWidth() + breathOffset;
        int bh = idleIcon.getIntrinsicHeight() + breathOffset;
        ovalBackground.setBounds(0, 0, bw, bh);

        // The alpha falls as the oval grows: at offset 0 it is 0.3 × 255 = 76, and at breathMaxPx
        // it is 0.1 × 255 = 25.
        ovalBackground.setAlpha((int) ((0.3 - ((1.f * breathOffset) / breathMaxPx) * 0.2) * 0xFF));

        canvas.save();
        canvas.translate((w - bw) / 2, (h - bh) / 2);
        ovalBackground.draw(canvas);
        canvas.restore();
    }

    private void drawVolumeBar(Canvas canvas, int index, int volume) {
        // Bars begin outside half the icon height, so they clear the round recording icon.
        int radius = recordingIcon.getIntrinsicHeight() / 2;
        int h = getHeight() / 2;
        int w = getWidth() / 2;
        int barHeight = DensityUtil.dpToPx(barHeightForVolume(volume), getContext());
        paint.setStrokeWidth(barWidth);

        // x is the horizontal distance from the center to this bar. For example, with radius 30,
        // offset 12, gap 4 and width 4, index 0 gives 42 and index 1 gives 50.
        int x = barStartOffset + ((barGapPx + barWidth) * index + radius);
        int y = h - (barHeight / 2);

        int alpha = barColorForIndex(index);
        paint.setColor(alpha);
        // This draws the left bar at w - x, then moves 2x right to mirror it at w + x. The final
        // translate adds -w - x, which cancels both moves and returns the canvas to its original
        // origin.
        canvas.translate(w - x, y);
        canvas.drawLine(0, 0, 0, barHeight, paint);
        canvas.translate(x * 2, 0);
        canvas.drawLine(0, 0, 0, barHeight, paint);
        canvas.translate(-w - x, -y);
    }

    private int barHeightForVolume(int volume) {
        // An empty slot gets a 4 dp stub. Otherwise the height is linear: volume 70 gives (10/20)
        // × 12 + 12 = 18 dp.
        return volume == 0 ? 4 : (int) ((((volume - minVolume) * 1. / (maxVolume - minVolume)) * (barMaxDp - barMinDp)) + barMinDp);
    }

    private int barColorForIndex(int index) {
        // The colors are symmetric around index 3, and their alpha byte rises toward the middle
        // bar.
        switch (index) {
            case 0:
            case 6:
                return 0x4DFF9900;
            case 1:
            case 5:
                return 0x99FF9900;
            case 2:
            case 4:
                return 0xCCFF9900;
            case 3:
                return 0xFFFF9900;
        }
        return 0xFFFFD71A;
    }


    /***
     *
     * @param onStartListener
     * 如果返回false,代表当前未执行,外部需要手动调用onStartListener,如果返回true,外部不需要手动执行
     */
    public boolean startRecording(OnStartListener onStartListener) {
        // playStartSound runs before recording is set, so a listener fired synchronously on a
        // missing sound sees recording still false. A repeat call while already recording returns
        // false without touching the listener.
        if (detached) {
            return false;
        }
        if (recording) {
            invalidate();
            return false;
        } else {
            playStartSound(onStartListener);
            recording = true;
            clearVolumeSamples();
            stopBreath();
            invalidate();
        }

        return true;
    }

    public void stopRecording() {

        if (detached) {
            return;
        }
        // When not recording, this only redraws, so breathing is not started twice.
        if (!recording) {
            invalidate();
        } else {
            recording = false;
            startBreath();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // stopRecording must run before detached is set, or it would return early. stopBreath then
        // cancels the animation that stopRecording may have just started.
        stopRecording();
        stopBreath();
        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }
}
