/*
 * Background drawable that paints a shadow with a transparent Paint carrying a shadow layer, then
 * the fill on top, both as a rounded rectangle or a circle. Instances come only from Builder.show,
 * which switches the target view to software rendering and sets the drawable as its background.
 * setBounds shrinks the drawing rectangle by the shadow radius and shifts it against the offset so
 * the blur stays inside the view. setAlpha and setColorFilter reach only the shadow paint, never
 * the fill.
 */
package com.alvevel.phonics.base.view;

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
    /**
     * One entry sets a plain fill color; more entries give a horizontal gradient across bounds.
     */
    private int[] colors;
    /**
     * Built in setBounds; draw reads it, so bounds must be set before drawing.
     */
    private RectF bounds;
    private int cornerRadius;
    /**
     * Builder always passes 1 and has no setter for it, so drawables it makes are rounded
     * rectangles.
     */
    private int shape;

    private int offsetX;
    private int offsetY;
    private int shadowRadius;
    private Paint shadowPaint;
    private Paint fillPaint;

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2f, bounds.right,
                        bounds.height() / 2f, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // shape 1 is a rounded rectangle, anything else a circle
        if (shape == 1) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The circle is centered, with a radius of half the shorter side, e.g. 100 by 60
            // bounds give radius 30.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (Math.min(bounds.width(), bounds.height())) / 2f,
                    shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (Math.min(bounds.width(), bounds.height())) / 2f,
                    fillPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // E.g. bounds 200 by 100, shadow radius 10 and offsetY 3 give the rect 10, 7, 190, 87.
        super.setBounds(left, top, right, bottom);
        // inset by the shadow radius and shift against the shadow offset
        bounds = new RectF(left + shadowRadius - offsetX,
                top + shadowRadius - offsetY,
                right - shadowRadius - offsetX,
                bottom - shadowRadius - offsetY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    private ShadowDrawable(int shape, int colors[], int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The blur radius and offset come straight from the builder, in pixels.
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }


    public static class Builder {
        private int colors[];
        private int cornerRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;
        private int shape;
        private View target;

        /**
         * Defaults: rounded rectangle, corner radius 12, shadow radius 18, no offset and a
         * transparent fill, all in raw pixels.
         */
        public Builder(@NonNull View target) {
            this.target = target;
            shape = 1;
            cornerRadius = 12;
            shadowColor = Color.parseColor("#4d000000");
            shadowRadius = 18;
            offsetX = 0;
            offsetY = 0;
            colors = new int[]{Color.TRANSPARENT};
        }

        public Builder setFillColor(int fillColor) {
            // Writes slot 0 of the builder's array, which each drawable keeps by reference, so
            // later calls also recolor drawables this builder already made.
            colors[0] = fillColor;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public void show() {
            ShadowDrawable drawable = new ShadowDrawable(shape, colors, cornerRadius, shadowColor,
                    shadowRadius, offsetX, offsetY);
            // shadow layers are drawn only with software rendering
            target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Each show builds a new drawable from the current values, so one builder can be
            // adjusted and shown again.
            ViewCompat.setBackground(target, drawable);
        }
    }
}
