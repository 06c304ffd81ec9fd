/*
 * Animates a burst of ribbon icons. startAnimation builds twenty sprays with random icons and
 * lifetimes and runs an ObjectAnimator from 0 to 4000 over 4000 ms. On each frame the animator
 * calls setPosition, which turns the value into a progress of 0 to 4 and recomputes every spray's
 * offsets along exponential curves. onDraw then draws each spray's icon at the origin plus those
 * offsets, and the spray list and drawables are rebuilt together on each start.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.util.DeviceUtils;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.utils.AppContext;

import java.util.ArrayList;

public class SprayView extends View {
    private final int[] ribbonIcons = new int[]{
            DrawableIds.icon_ribbon_1,
            DrawableIds.icon_ribbon_2,
            DrawableIds.icon_ribbon_3,
            DrawableIds.icon_ribbon_4,
            DrawableIds.icon_ribbon_5,
            DrawableIds.icon_ribbon_6
    };
    private final ArrayList<Spray> sprays = new ArrayList<>();
    private ObjectAnimator animator;
    private Drawable[] drawables;
    /**
     * Origin computed once at construction from the screen sides. computePosition adds the offsetY
     * term to originY for the horizontal coordinate and the offsetX term to originX for the
     * vertical one.
     */
    private int originX = DeviceUtils.getPortraitSide(AppContext.getContext()) / 2 - DeviceUtils.dpToPx(60, AppContext.getContext());
    private int originY = DeviceUtils.getLandscapeSide(AppContext.getContext()) / 2 ;

    public SprayView(Context context) {
        super(context);
    }

    public SprayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SprayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Eases toward maxDistance / 0.3. Example: maxDistance 175 at progress 4 gives 175 / 0.3 * (1
     * - e^-1.2) ≈ 583 * 0.699 ≈ 407. A negative maxDistance moves the same way in the opposite
     * direction.
     */
    private void updateOffsetY(Spray spray, float progress) {
        float param = 0.3f;
        // y = key / param * (1 - exp(param * x * (-1)))
        spray.offsetY = (int) (spray.maxDistance / param * (1 - Math.pow(Math.E, param * progress * (-1))));
    }

    /**
     * Rises, then falls: the first term levels off at (lifetime + 250) / 4 while the second grows
     * by 250 per unit of progress. Example with lifetime 500: the peak is near progress ln(3)/4 ≈
     * 0.27 at about 56, and at progress 4 the value is about 187 - 1000 = -812.
     */
    private void updateOffsetX(Spray spray, float progress) {
        float param = 4f;
        // x = (1 - exp(t * k * (-1))) / k * (lifetime + 250) - t * 1000 / 4
        spray.offsetX = (int) ((1 - Math.pow(Math.E, param * progress * (-1))) / param * (spray.lifetime + 250) - (progress * 1000 / 4.0));
    }

    private void drawSpray(Canvas canvas, Spray spray, int index) {
        Pair<Integer, Integer> pair = computePosition(spray, index);
        canvas.save();
        canvas.translate(pair.first, pair.second);
        drawables[spray.iconIndex].draw(canvas);
        canvas.restore();
    }

    private void createSprays() {
        boolean dec = true;

        // Appends twenty sprays; startAnimation clears the list first. Even indices get a positive
        // key, odd ones a negative key.
        for (int i = 0; i < 20; i++) {
            Spray spray = new Spray();
            initSpray(spray, dec, i);
            dec = !dec;
            sprays.add(spray);
        }
    }

    /**
     * Reloaded on every start. Bounds are set to intrinsic size so drawSpray only needs a
     * translation.
     */
    private void loadDrawables() {
        drawables = new Drawable[ribbonIcons.length];
        for (int i = 0; i < ribbonIcons.length; i++) {
            int rc = ribbonIcons[i];
            Drawable d = ContextCompat.getDrawable(getContext(), rc);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawables[i] = d;
        }
    }

    /**
     * Per-icon state: initSpray fixes lifetime and maxDistance, setPosition rewrites the offsets
     * (in dp) on each frame, and iconIndex picks one of the loaded drawables.
     */
    private class Spray {
        public int lifetime;
        public int maxDistance;
        public int offsetX;
        public int offsetY;
        public int iconIndex;
    }

    /**
     * key is (index + 1) / 20 * 0.35, from 0.0175 for index 0 up to 0.35 for index 19, and is
     * negated when decrement is false. Only positive keys above 0.175 (indices 10, 12, 14, 16 and
     * 18) get the shorter 500 to 1000 lifetime, and the rest get 500 to 1500. Example: index 18
     * with lifetime 800 gives maxDistance 0.3325 * 800 = 266.
     */
    private void initSpray(Spray spray, boolean decrement, int index) {
        float range = 0.35f;
        float key = (((float) index) * 1.0f + 1.0f) / 20 * range;
        key *= decrement ? 1 : -1;

        float factor = key / range;
        if (factor > 0.5) {
            spray.lifetime = (int) (Math.random() * 500 + 500);
        } else {
            spray.lifetime = (int) (Math.random() * 1000 + 500);
        }

        spray.maxDistance = (int) (key * spray.lifetime);
        // Math.random() is below 1, so the index stays within 0 to 5.
        spray.iconIndex = (int) (Math.random() * ribbonIcons.length);
        spray.offsetX = 0;
        spray.offsetY = 0;
    }

    /**
     * The offsets are converted from dp here. A positive offsetX lowers y, so it lifts the icon on
     * screen.
     */
    private Pair<Integer, Integer> computePosition(Spray spray, int index) {
        int x = originY + DeviceUtils.dpToPx(spray.offsetY, getContext()) + index;
        int y = originX + DeviceUtils.dpToPx(spray.offsetX * (-1), getContext());
        return new Pair<>(x, y);
    }

    /**
     * The previous animator is cancelled before the list is cleared and refilled, so a restart
     * begins again at position 0 with fresh random sprays. The property name position maps to
     * setPosition.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        sprays.clear();
        loadDrawables();
        createSprays();
        animator = ObjectAnimator.ofInt(this, "position", 0, 4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(4000);
        animator.start();
    }

    /**
     * end() jumps the animator to its final value, so setPosition runs with 4000 and the sprays
     * stay drawn at their end points. The list is kept.
     */
    public void stopAnimation() {
        if (null != animator) {
            animator.end();
        }
    }

    /**
     * Draws nothing until startAnimation has filled the list. Every spray is passed index 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < sprays.size(); ++i) {
            int half = sprays.size() / 2;
            drawSpray(canvas, sprays.get(i), 0);
        }
    }

    @Keep
    public void setPosition(int position) {
        for (int i = 0; i < sprays.size(); i++) {
            Spray spray = sprays.get(i);
            float progress = position / 1000f;
            updateOffsetY(spray, progress);
            updateOffsetX(spray, progress);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

}
