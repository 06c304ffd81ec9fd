/*
 * Animates a burst of ribbon icons spraying from a fixed point near the screen center. start loads
 * six drawables, creates 20 particles alternating in direction, and drives the "position" property
 * from 0 to 4000 over 4000 ms with a linear interpolator. Each setPosition call recomputes every
 * particle's offsets from the elapsed seconds and requests a redraw. onDraw then translates to
 * each particle's position and draws its icon.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.cydevex.util.DensityUtil;
import app.core.AppController;

import com.alvevel.reading.R;

import java.util.ArrayList;

public class SprayView extends View {
    /**
     * distance sets horizontal reach, duration sets vertical lift, and the offsets are in dp,
     * recomputed on every frame.
     */
    private class Particle {
        public int distance;
        public int duration;
        public int offsetX;
        public int offsetY;
        public int iconIndex;
    }

    /**
     * decayRate controls how fast the horizontal motion eases out, and decaySpeed controls how
     * fast the initial rise eases out.
     */
    private final float decayRate = 0.3f;
    private final float decaySpeed = 4f;
    private final float maxDuration = 1000f;

    private final int particleCount = 20;
    private final int animDuration = 4000;
    private final int startOffset = 0;
    private final int fadeDuration = 1500;

    private final int minDuration = 500;
    private final float maxDistance = 0.35f;
    private final ArrayList<Particle> particles = new ArrayList<>();

    private Drawable[] icons;

    private final int[] ribbonIconIds = {
            R.drawable.icon_ribbon_1,
            R.drawable.icon_ribbon_2,
            R.drawable.icon_ribbon_3,
            R.drawable.icon_ribbon_4,
            R.drawable.icon_ribbon_5,
            R.drawable.icon_ribbon_6,
    };

    /**
     * The origin comes from the screen size, not the view size, while drawing uses view
     * coordinates. The burst is therefore centered only when the view's top-left is at the
     * screen's top-left.
     */
    private int originY = DensityUtil.getScreenHeight(AppController.instance().getApplication()) / 2 - DensityUtil.dpToPx(60.0F, AppController.instance().getApplication());
    private int originX = DensityUtil.getScreenWidth(AppController.instance().getApplication()) / 2;

    public SprayView(Context context) {
        super(context);
    }


    public SprayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SprayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SprayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ObjectAnimator animator;

    /**
     * createParticles appends to the list, so the list is cleared first and each call starts a
     * fresh burst of 20 particles.
     */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        particles.clear();

        loadIcons();
        createParticles();

        // Position values are milliseconds, and setPosition divides them by 1000 to get seconds in
        // the range 0..4.
        animator = ObjectAnimator.ofInt(this, "position", 0, animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animDuration);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // end() jumps to the final value, so one last setPosition call leaves the particles at
            // their 4-second offsets.
            animator.end();
        }
    }

    private void loadIcons() {

        icons = new Drawable[ribbonIconIds.length];

        for (int i = 0; i < ribbonIconIds.length; ++i) {
            int iconId = ribbonIconIds[i];
            Drawable icon = ContextCompat.getDrawable(getContext(), iconId);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icons[i] = icon;
        }
    }

    private void createParticles() {
        boolean left = true;
        for (int i = 0; i < particleCount; ++i) {
            Particle particle = new Particle();
            initParticle(particle, left, i);
            left = !left;
            particles.add(particle);
        }
    }

    private void initParticle(Particle particle, boolean left, int index) {
        int direction = left ? 1 : -1;
        // decay runs from 0.05 to 1.0 across indices 0..19. Only particles with positive direction
        // and an index of 10 or more pass the 0.5 test and get a duration of 500..1000. All others
        // get 500..1500. For example, index 18 (direction +1, decay 0.95) has a factor of 0.3325,
        // so a duration of 750 gives a distance of 249.
        float decay = (1f + index * 1f) / particleCount;
        float distanceFactor = direction * (decay * maxDistance);
        if (distanceFactor / maxDistance > 0.5) {
            particle.duration = (int) (minDuration + (Math.random() * minDuration));
        } else {
            particle.duration = (int) (minDuration + (Math.random() * maxDuration));
        }

        particle.distance = (int) (distanceFactor * particle.duration);
        // Math.random() is below 1, so the index is always in 0..5.
        particle.iconIndex = (int) (Math.random() * ribbonIconIds.length);
        particle.offsetX = 0;
        particle.offsetY = 0;
    }


    @Keep
    public void setPosition(int position) {
        for (int i = 0; i < particles.size(); ++i) {
            Particle particle = particles.get(i);
            updateOffsetX(particle, position / 1000f);
            updateOffsetY(particle, position / 1000f);
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void updateOffsetX(Particle particle, float pos) {
        // This is distance / 0.3 × (1 - e^(-0.3t)), which is 0 at t = 0. For a distance of 249 at
        // t = 4 it gives 830 × 0.699 ≈ 580 dp.
        particle.offsetX = (int) (particle.distance / decayRate * (1.0 - Math.pow(Math.E, decayRate * pos * -1f)));
    }

    private void updateOffsetY(Particle particle, float pos) {
        // A fast-saturating rise, (1 - e^(-4t)) / 4 × (duration + 250), minus a steady 250t fall.
        // For a duration of 750 this is about 91 dp at t = 0.5 and about -750 dp at t = 4, which
        // is below the origin.
        particle.offsetY = (int) ((1 - Math.pow(Math.E, decaySpeed * pos * -1f)) / decaySpeed * (particle.duration + 250f) - 1000f * pos / 4f);
    }


    private Pair<Integer, Integer> particlePosition(Particle particle, int offset) {
        // Offsets are dp and are converted to pixels here. y is negated because positive offsetY
        // means upward, while canvas y grows downward.
        int x = DensityUtil.dpToPx(particle.offsetX, getContext()) + originX + offset;
        int y = DensityUtil.dpToPx(particle.offsetY * -1, getContext()) + originY;
        return new Pair<>(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < particles.size(); ++i) {
            if (i < particles.size() / 2) {
            }
            drawParticle(canvas, particles.get(i), 0);
        }
    }

    private void drawParticle(Canvas canvas, Particle particle, int offset) {
        Pair<Integer, Integer> position = particlePosition(particle, offset);
        canvas.save();
        canvas.translate(position.first, position.second);
        // Icon bounds start at 0,0, so the translation places the icon's top-left corner at the
        // particle position.
        icons[particle.iconIndex].draw(canvas);
        canvas.restore();
    }
}
