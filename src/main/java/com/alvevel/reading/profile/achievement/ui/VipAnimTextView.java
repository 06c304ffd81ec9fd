/*
 * Shows a text view that centers its left compound drawable together with its text, and that can
 * run a short highlight animation. startBlingAnimation loads a 40dp-high bitmap and builds a
 * rounded-rect path once, then runs an ObjectAnimator that drives the "bling" property from the
 * view width down to 0 over 1200 ms. Each frame calls setBling, which only invalidates the view.
 * The animator listener sets the animating flag on start and clears it, the bitmap and the
 * animator on end. Detaching from the window ends any running animation.
 */
package com.alvevel.reading.profile.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.string.DrawableIds;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

import com.alvevel.business.app.AppHolder;

public class VipAnimTextView extends AppCompatTextView {

    /**
     * Non-null from startBlingAnimation until the end callback runs. While it is set,
     * startBlingAnimation returns at once, so only one animation runs at a time.
     */
    private Animator animator;
    private Path path;
    private BitmapDrawable bitmapDrawable;
    /**
     * True between the animator's start and end callbacks.
     */
    private boolean animating;

    public VipAnimTextView(Context context) {
        super(context);
        setupLayer();
    }

    public VipAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayer();
    }

    public VipAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayer();
    }

    /**
     * end() jumps to the final value and fires onAnimationEnd, so the listener also resets
     * animating and animator. A later start can then begin fresh.
     */
    private void cancelAnimation() {
        if (null != this.animator) {
            this.animator.end();
            this.bitmapDrawable = null;
        }
    }

    /**
     * Called from every constructor. Below API 18 the view is drawn in a software layer.
     */
    public void setupLayer() {
        if (Build.VERSION.SDK_INT < 18) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 开始播放高光动画，若动画已经开始，则无设置
     */
    public void startBlingAnimation() {
        if (null != animator) {
            return;
        }
        if (null == bitmapDrawable) {
            // Height is 40dp and width keeps a 62:80 ratio. At 3x density, size is 120px and width
            // is (int)(120*62/80.0f) = 93px.
            int size = DeviceUtils.dpToPx(40, getContext());
            int width = (int) (size * 62 / 80.0f);
            Bitmap bitmap = AppHolder.getInstance().getImageLoader().loadResourceBitmap(
                    DrawableIds.exp_get_vip_anim,
                    size,
                    width);
            bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, width, size);

            // The rect uses the view size at the time of this call. It is rebuilt only when
            // bitmapDrawable is null again, which happens after each animation ends.
            path = new Path();
            // All eight values are one 24dp radius, an x and y radius for each of the four
            // corners.
            int radius = DeviceUtils.dpToPx(24, ViewUtils.getActivity(this));
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                    Path.Direction.CCW);
        }
        // ObjectAnimator finds setBling by reflection, so that setter must stay public and kept.
        // The value runs from the current width down to 0.
        animator = ObjectAnimator.ofFloat(this,
                "bling", getWidth(), 0);
        animator.setDuration(1200);
        // The accelerating curve makes the value change slowly at first and fastest near the end.
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing animator lets the next startBlingAnimation call run. Clearing
                // bitmapDrawable makes it reload the bitmap and rebuild the path.
                animating = false;
                bitmapDrawable = null;
                animator = null;
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                invalidate();
            }
        });
        animator.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable. When it is null the view draws as
        // a plain text view.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            String text = getText().toString().trim();
            Paint paint = getPaint();

            // Total width of text plus icon plus gap. With text 100px, icon 40px and padding 8px,
            // len is 148; in a 300px view the canvas shifts right by (300-148)/2 = 76px.
            int len = (int) paint.measureText(text) + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();

            // center the left drawable together with the text
            canvas.save();
            canvas.translate((getMeasuredWidth() - len) / 2, 0);
        }

        super.onDraw(canvas);
        // The restore is tied to the same drawable check as save, so they stay balanced.
        if (drawable != null) {
            canvas.restore();
        }
    }

    /**
     * The animated value is ignored. Each call only asks for a redraw.
     */
    @Keep
    public void setBling(float bling) {
        invalidate();
    }

}
