/*
 * Paints a rounded rectangle or a circle with a soft drop shadow, for use as a view background.
 * The builder holds the settings, each with a default, and apply creates the drawable, switches
 * the view to a software layer and sets the drawable as its background. setBounds insets the shape
 * so the blur fits inside the view. draw paints the shadow pass first and the fill on top of it.
 */
package com.alvevel.business.widget.banner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {
    private static final int SHAPE_TYPE_RECT = 1;
    private int cornerRadius;
    private Paint fillPaint, shadowPaint;
    private int shape, shadowRadius, dx, dy;
    private RectF bounds;
    private int[] colors;

    /**
     * The shadow paint is transparent and carries the blur radius, offset and shadow color in its
     * shadow layer.
     */
    private ShadowDrawable(int shape, int[] colors, int cornerRadius,
                           int shadowColor, int shadowRadius, int dx, int dy) {
        super();
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // One color gives a solid fill, and more colors give a horizontal gradient across the
        // drawn rect. Builder-made drawables always hold a one-element array, so they always fill
        // solidly.
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                Shader lg = new LinearGradient(bounds.left, bounds.height() / 2f, bounds.right,
                        bounds.height() / 2f, colors, null, Shader.TileMode.CLAMP);
                fillPaint.setShader(lg);
            }
        }
        // Any other shape value draws a circle, centered in the rect, whose radius is half the
        // shorter side.
        if (shape == SHAPE_TYPE_RECT) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, fillPaint);
        }
    }

    /**
     * Alpha and the color filter reach only the shadow paint, not the fill.
     */
    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    /**
     * Each side moves in by shadowRadius and the rect moves by minus the offset, so the shadow,
     * drawn displaced by (dx, dy), lands back in the inset area. For example, bounds 0,0,300,200
     * with radius 12 and dy 3 give 12,9,288,185.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds = new RectF(left + shadowRadius - dx, top + shadowRadius - dy, right - shadowRadius - dx, bottom - shadowRadius - dy);
    }

    /**
     * There is no setter for the shape, so drawables built here are always rounded rects.
     */
    public static class ShadowDrawableBuilder {
        private View view;
        private int shape = SHAPE_TYPE_RECT;
        private int cornerRadius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int dx = 0, dy = 0;
        private int[] colors = new int[]{Color.TRANSPARENT};

        public ShadowDrawableBuilder(@NonNull View view) {
            super();
            this.view = view;
        }

        public void apply() {
            ShadowDrawable drawable = new ShadowDrawable(shape, colors, cornerRadius,
                    shadowColor, shadowRadius, dx, dy);
            // The software layer makes the shadow layer on the paint render for shapes.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(view, drawable);
        }

        /**
         * Writes into the single slot of the color array that apply hands to the drawable.
         */
        public ShadowDrawableBuilder setColor(int color) {
            this.colors[0] = color;
            return this;
        }

        public ShadowDrawableBuilder setDx(int dx) {
            this.dx = dx;
            return this;
        }

        public ShadowDrawableBuilder setDy(int dy) {
            this.dy = dy;
            return this;
        }

        public ShadowDrawableBuilder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public ShadowDrawableBuilder setShadowRadius(int radius) {
            this.shadowRadius = radius;
            return this;
        }

        public ShadowDrawableBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
    }
}
