/*
 * Fixed-size 90×100 dp view that spawns animated bubble bitmaps from setNote frequencies. A
 * three-step phase makes a bubble appear only when notes climb through the low, middle and high
 * bands in that order. Each WaveBubble owns a 4-second animator that moves it along a
 * BezierEvaluator path, fading in and growing during the first half and fading out in the second.
 * onDraw paints every live bubble. A bubble removes itself from the list when its animation ends.
 * clearBubbles, also run on detach, ends every animation, recycles the bitmaps and resets the
 * phase to 3.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.widget.BezierEvaluator;
import app.core.AppController;
import app.core.AppGlobals;

import com.alvevel.reading.R;

import java.util.ArrayList;

public class PlayVoiceAnimView extends View {
    private ValueAnimator animator;
    private final int width;
    private final int height;
    private ArrayList<WaveBubble> bubbles;

    /**
     * 3 means ready for a new low note; 1 and 2 mean the low and middle bands have already fired
     * in this cycle.
     */
    private int phase;

    public PlayVoiceAnimView(Context context) {
        super(context);
        AppController appController = AppController.getInstance();
        appController.getAppContext();
        // The size comes from the application context rather than the passed one and is fixed for
        // the view's lifetime.
        width = DeviceUtils.dpToPx(90.0F, appController.getAppContext());
        AppController appController2 = AppController.getInstance();
        appController2.getAppContext();
        height = DeviceUtils.dpToPx(100.0F, appController2.getAppContext());
        phase = 3;
        bubbles = new ArrayList<>();
    }

    public PlayVoiceAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppController appController = AppController.getInstance();
        appController.getAppContext();
        width = DeviceUtils.dpToPx(90.0F, appController.getAppContext());
        AppController appController2 = AppController.getInstance();
        appController2.getAppContext();
        height = DeviceUtils.dpToPx(100.0F, appController2.getAppContext());
        phase = 3;
        bubbles = new ArrayList<>();
    }

    public PlayVoiceAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppController appController = AppController.getInstance();
        appController.getAppContext();
        width = DeviceUtils.dpToPx(90.0F, appController.getAppContext());
        AppController appController2 = AppController.getInstance();
        appController2.getAppContext();
        height = DeviceUtils.dpToPx(100.0F, appController2.getAppContext());
        phase = 3;
        bubbles = new ArrayList<>();
    }

    public void clearBubbles() {
        if (null != animator) {
            animator.end();
            animator = null;
        }
        // The loop runs over a copy because cancel() calls end(), whose end listener removes the
        // bubble from `bubbles`; iterating the live list would throw
        // ConcurrentModificationException.
        ArrayList<WaveBubble> waveBubbles = new ArrayList<>(bubbles);
        for (WaveBubble bubble: waveBubbles) {
            bubble.cancel();
        }
        bubbles.clear();
        phase = 3;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearBubbles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WaveBubble bubble : bubbles) {
            bubble.drawBubble(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent asks for, the view reports its fixed dp size.
        setMeasuredDimension(width, height);
    }

    @Keep
    public void setNote(int frequency) {
        WaveBubble bubble = null;
        // Trace: notes 500, 2000 and 3000 in turn add wave1 (phase 1), wave1 (phase 2), then wave2
        // (phase 3). A note out of turn, such as 3000 while phase is 1, adds nothing and leaves
        // the phase alone. A frequency of 0 or less never matches.
        if (frequency > 0 && frequency <= 1333 && phase == 3) {
            bubble = new WaveBubble(R.drawable.wave1);
            phase = 1;
        } else if (frequency > 1333 && frequency <= 2666.6667f && phase == 1) {
            bubble = new WaveBubble(R.drawable.wave1);
            phase = 2;
        } else if (frequency > 2666.6667f && phase == 2) {
            bubble = new WaveBubble(R.drawable.wave2);
            phase = 3;
        }

        if (null != bubble) {
            bubbles.add(bubble);
            // The callback takes the bubble off the list once its animation ends, so onDraw stops
            // painting it.
            bubble.start(new BubbleRemovedListener() {
                @Override
                public void onBubbleRemoved(WaveBubble bubble) {
                    bubbles.remove(bubble);
                }
            });
        }
        invalidate();
    }

    private interface BubbleRemovedListener {
        void onBubbleRemoved(WaveBubble bubble);
    }

    private class WaveBubble {
        private int x;
        private int y;
        private int alpha;
        private float scale;
        private Bitmap bitmap;
        private ValueAnimator animator;
        private BubbleRemovedListener listener;
        private Paint paint;
        private Matrix matrix;

        WaveBubble(int resId) {
            bitmap = AppGlobals.getLogger().loadBitmapWithDensity(getContext(), resId);

            // The bubble starts at the bottom-right corner, offset by its bitmap size, and ends at
            // (bitmap width, bitmap height) near the top-left. The evaluator is given the point
            // (0, height).
            animator = ObjectAnimator.ofObject(new BezierEvaluator(new Point(0, height)),
                    new Point(width - bitmap.getWidth(), height - bitmap.getHeight()),
                    new Point(bitmap.getWidth(), bitmap.getHeight()));
            animator.setDuration(4000);

            paint = new Paint();
            matrix = new Matrix();
        }

        /**
         * end() runs the end listener first, so the bubble leaves the list before its bitmap is
         * recycled. Once the animation has finished on its own, `animator` is null and this does
         * nothing.
         */
        public void cancel() {
            if (null != animator) {
                animator.end();

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        public void drawBubble(Canvas canvas) {
            // Bitmaps recycled by cancel() are skipped, since drawing a recycled bitmap throws.
            if (null == bitmap || bitmap.isRecycled()) {
                return;
            }
            canvas.save();
            canvas.translate(x, y);
            paint.setAlpha(alpha);
            // Scaling pivots on the bitmap centre, so the bubble grows from its middle while
            // translate places its top-left at (x, y).
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }

        public void start(final BubbleRemovedListener listener) {
            this.listener = listener;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point e = (Point) animation.getAnimatedValue();
                    x = e.x;
                    y = e.y;
                    // Fraction 0.25 gives alpha 127 and scale 0.5; fraction 0.5 gives 255 and 1.0;
                    // fraction 0.75 gives alpha 127 at full scale.
                    if (animation.getAnimatedFraction() <= 0.5) {
                        alpha = (int) (animator.getAnimatedFraction() * 2 * 255);
                        scale = animator.getAnimatedFraction() * 2;
                    } else {
                        alpha = (int) ((1 - animator.getAnimatedFraction()) * 2 * 255);
                        scale = 1;
                    }
                    invalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the listener after the call makes removal happen once, even if end
                    // fires again.
                    if (null != WaveBubble.this.listener) {
                        WaveBubble.this.listener.onBubbleRemoved(WaveBubble.this);
                        WaveBubble.this.listener = null;
                        animator = null;
                    }
                }
            });
            animator.start();
        }
    }
}
