/*
 * Shows musical-note bitmaps that drift up through a fixed 100×200 dp area while a looping
 * animation runs. startAnimation drives the int property "note" from 0 to 5500 over 5500 ms,
 * repeating forever, and ObjectAnimator passes each value to setNote. setNote spawns one
 * NoteSprite per quarter of the cycle, in the order note 1, 2, 3, 4, and noteLevel keeps that
 * order. Each sprite runs its own 6000 ms animator along a curved path, fading in and then out,
 * and removes itself from notes when it ends; onDraw paints every sprite still in the list.
 * stopAnimation, which also runs on detach, ends all animators, recycles the bitmaps and resets
 * the cycle.
 */
package com.alvevel.cartoon.audio.ui;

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
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.res3.DrawableIds;
import app.util.DeviceUtils;
import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppContext;

import java.util.ArrayList;

public class PlayVoiceAnimView extends View {

    /**
     * The fixed size is used both by onMeasure and as the frame for every sprite's path, so
     * changing it moves the paths too.
     */
    private final int viewWidth = DeviceUtils.dpToPx(100.0F, AppContext.getInitApp());
    private final int viewHeight = DeviceUtils.dpToPx(200.0F, AppContext.getInitApp());

    /**
     * Records which note was spawned last; setNote only accepts the next one in order. Starting at
     * 4 lets the first quarter of a cycle spawn note 1.
     */
    private int noteLevel = 4;

    private ValueAnimator animator;

    /**
     * Holds the live sprites. A sprite is added in setNote and removed by its own end listener, so
     * with 6000 ms sprites and a new one every 1375 ms, up to five can be on screen at once.
     */
    private ArrayList<NoteSprite> notes = new ArrayList<>();

    public PlayVoiceAnimView(Context context) {
        super(context);
    }

    public PlayVoiceAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVoiceAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        // Calling start again while running does nothing, so the cycle never restarts halfway.
        if (animator != null) {
            return;
        }
        // ObjectAnimator finds setNote by the property name "note", which is why setNote carries
        // @Keep and must keep that exact name.
        animator = ObjectAnimator.ofInt(this, "note", 0, 5500);
        animator.setDuration(5500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
        // Iterates over a copy: recycle ends each sprite's animator, whose end listener removes
        // the sprite from notes, and doing that inside a loop over notes itself would change the
        // list mid-iteration.
        ArrayList<NoteSprite> list = new ArrayList<>(notes);
        for (NoteSprite sprite : list) {
            sprite.recycle();
        }
        notes.clear();
        // Resetting to 4 makes the next startAnimation begin again with note 1.
        noteLevel = 4;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (NoteSprite sprite : notes) {
            sprite.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view always reports the fixed size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Keep
    public void setNote(int progress) {
        NoteSprite sprite = null;
        if (progress > 0 && progress <= 1375 && noteLevel == 4) {
            sprite = new NoteSprite(DrawableIds.cartoon_audio_note_1);
            noteLevel = 1;
        } else if (progress > 1375 && progress <= 2750 && noteLevel == 1) {
            sprite = new NoteSprite(DrawableIds.cartoon_audio_note_2);
            noteLevel = 2;
        } else if (progress > 2750 && progress <= 4125 && noteLevel == 2) {
            sprite = new NoteSprite(DrawableIds.cartoon_audio_note_3);
            noteLevel = 3;
        } else if (progress > 4125 && noteLevel == 3) {
            sprite = new NoteSprite(DrawableIds.cartoon_audio_note_4);
            noteLevel = 4;
        }

        if (sprite != null) {
            notes.add(sprite);
            // The listener runs when the sprite's animator ends, either naturally after 6000 ms or
            // through recycle.
            sprite.start(new NoteEndListener() {
                @Override
                public void onNoteEnd(NoteSprite sprite) {
                    notes.remove(sprite);
                }
            });
        }
        // Invalidates on every frame, even with no new sprite, because the sprites' own animators
        // only update fields; redraws of moving sprites come from this call.
        invalidate();
    }

    private interface NoteEndListener {
        void onNoteEnd(NoteSprite sprite);
    }


    /**
     * One rising note: it owns a bitmap, a position (x, y) for the bitmap's top-left corner, and
     * an alpha and scale updated by its own animator.
     */
    private class NoteSprite {

        private Paint paint;
        private Bitmap bitmap;
        private ValueAnimator animator;
        private int x;
        private int y;
        private int alpha;
        private float scale;
        private Matrix matrix;
        private NoteEndListener endListener;

        NoteSprite(int resid) {
            bitmap = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), resid);
            // The path runs from the bottom edge to the top edge, with its two ends set off by
            // half the bitmap's width in opposite directions. The evaluator is given two extra
            // points at 2/5 of the height, one on each side edge.
            animator = ObjectAnimator.ofObject(
                    new BezierPointEvaluator(new Point(0, viewHeight * 2 / 5), new Point(viewWidth, viewHeight * 2 / 5)),
                    new Point((viewWidth + bitmap.getWidth()) / 2, viewHeight),
                    new Point((viewWidth - bitmap.getWidth()) / 2, 0));
            // The sprite lasts 6000 ms, longer than the 1375 ms between spawns, which is why
            // several sprites overlap.
            animator.setDuration(6000);
            paint = new Paint();
            matrix = new Matrix();
        }

        /**
         * Ending the animator fires the end listener first, which removes this sprite from notes;
         * the bitmap is then recycled, and draw skips recycled bitmaps.
         */
        public void recycle() {
            if (animator != null) {
                animator.end();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        public void draw(Canvas canvas) {
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.save();

                canvas.translate(x, y);
                paint.setAlpha(alpha);
                // Scales around the bitmap's centre, so the note grows in place rather than from
                // its corner.
                matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                canvas.drawBitmap(bitmap, matrix, paint);

                canvas.restore();
            }
        }

        public void start(final NoteEndListener listener) {
            endListener = listener;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Point point = (Point) valueAnimator.getAnimatedValue();
                    x = point.x;
                    y = point.y;
                    // First half: alpha goes from 0 to 255 and scale from 0 to 1. Second half:
                    // scale stays 1 while alpha falls back to 0. Example: fraction 0.25 gives
                    // alpha 127 and scale 0.5; fraction 0.75 gives alpha 127 and scale 1.
                    if (valueAnimator.getAnimatedFraction() <= 0.5) {
                        alpha = (int) (animator.getAnimatedFraction() * 2 * 255);
                        scale = animator.getAnimatedFraction() * 2;
                    } else {
                        alpha = (int) ((1 - animator.getAnimatedFraction()) * 2 * 255);
                        scale = 1;
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The null check makes the removal happen once; clearing animator here means a
                    // later recycle skips this sprite.
                    if (endListener != null) {
                        endListener.onNoteEnd(NoteSprite.this);
                        endListener = null;
                        animator = null;
                    }
                }
            });
            animator.start();
        }
    }
}
