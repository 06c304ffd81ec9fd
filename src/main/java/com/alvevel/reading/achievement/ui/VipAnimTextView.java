/*
 * Text view that can sweep a shine image across itself once. startShine lazily builds a scaled
 * bitmap and a rounded clip outline, then animates the "bling" offset from the view's width to 0
 * over 1200 ms; each setBling call stores the offset and redraws. onDraw paints the text and,
 * while shining, paints the image shifted by that offset inside the clip. When the animation ends,
 * or the view is detached, the state is cleared, so the next startShine rebuilds the image and
 * outline at the current size.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.DeviceUtil;
import cn.obvalia.talk.common.ServiceLocator;

import com.alvevel.reading.R;

public class VipAnimTextView extends AppCompatTextView {
    private float shineOffset;
    private boolean shining;
    private BitmapDrawable shineDrawable;
    private Animator shineAnimator;
    private Path clipPath;

    public VipAnimTextView(Context context) {
        super(context);
        init();
    }

    public VipAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void startShine() {
        // A shine that is already running or scheduled is not restarted; shineAnimator is cleared
        // only in the end listener.
        if (shineAnimator != null) {
            return;
        }

        if (shineDrawable == null) {
            // The image is 40 dp tall with a 62:80 width; if dpToPx returns 120 px, the width is
            // (int)(120 × 62 / 80) = 93.
            int height= DeviceUtil.dpToPx(40, getContext());
            int width = (int) ((float)height * 62 / 80);


            Bitmap bitmap = ServiceLocator.getImageLoader().loadResourceBitmap(R.drawable.exp_get_vip_anim, height, width);
            shineDrawable = new BitmapDrawable(bitmap);
            shineDrawable.setBounds(0, 0, width, height);

            clipPath = new Path();
            int radius = DeviceUtil.dpToPx(24, UiUtil.getContext(this));

            // The outline and the animation range below use getWidth and getHeight at call time,
            // so startShine must run after the view has been laid out.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[] {
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
            }, Path.Direction.CCW);
        }

        // Resolved by reflection to setBling; the offset moves from the right edge to 0, so the
        // image slides in from the right and the accelerating interpolator makes it speed up.
        shineAnimator = ObjectAnimator.ofFloat(this, "bling", getWidth(), 0);

        shineAnimator.setDuration(1200);
        shineAnimator.setInterpolator(new AccelerateInterpolator());
        shineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing all three fields stops onDraw from painting the image and lets a later
                // startShine run again.
                shining = false;
                shineDrawable = null;
                shineAnimator = null;
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // shining is set only when the animation actually starts, so onDraw ignores the
                // image before that.
                shining = true;
                invalidate();
            }
        });
        shineAnimator.start();
    }

    private void cancelShine() {
        if (shineAnimator != null) {
            // end() jumps to the final value and runs the end listener, which also clears the
            // animator reference.
            shineAnimator.end();
            shining = false;
            shineDrawable = null;
        }
    }

    @Keep
    public void setBling(float offset) {
        shineOffset = offset;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the shine on detach stops the animator from driving a view that is no longer on
        // screen.
        cancelShine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the shine passes over it; the image is painted only while
        // both the flag and the drawable are set.
        super.onDraw(canvas);
        if (shining) {
            if (shineDrawable != null) {
                try {
                    // If clipping throws, the image is drawn without the rounded outline.
                    canvas.clipPath(clipPath);
                } catch (UnsupportedOperationException e) {
                }
                canvas.save();
                canvas.translate(shineOffset, 0);
                shineDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
