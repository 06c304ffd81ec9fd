/*
 * Background drawable that paints a shadowed rounded rectangle or circle, filled with one color or
 * a horizontal gradient. Builder collects the settings, and build() switches the anchor view to a
 * software layer and installs the drawable as its background. setBounds insets the shape by the
 * shadow width and against the offset so the blur fits inside the view. draw paints a shadow pass
 * and then a fill pass over the same shape.
 */
package com.alvevel.ui.widgets;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 阴影背景
 */

public class ShadowDrawable extends Drawable {

    private int shape;                      //形状
    private int radius;                     //圆角半径
    private Paint shadowPaint;              //阴影画笔
    private RectF bounds;                   //矩形
    private int shadowRadius;               //阴影半径
    /**
     * One entry fills solidly, two or more become a left-to-right gradient, and null leaves
     * fillPaint at its initial color.
     */
    private int[] colors;
    private Paint fillPaint;
    private int offsetX;                    //阴影x坐标偏移量
    private int offsetY;                    //阴影y坐标偏移量

    private ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowWidth, int offsetX, int offsetY) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowWidth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The paint color is transparent, so this pass contributes only the blurred shadow,
        // shadowWidth wide and shifted by the offsets.
        shadowPaint.setShadowLayer(shadowWidth, offsetX, offsetY, shadowColor);       //设置阴影
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Example: bounds 0,0,200,100 with shadow 18 and offsetY 6 give 18,12,182,76, leaving room
        // for the shadow pushed 6 down.
        bounds = new RectF(left + shadowRadius - offsetX, top + shadowRadius - offsetY, right - shadowRadius - offsetX, bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // A new gradient is built on each draw; start and end share one y, so it varies
                // only horizontally across the inset bounds.
                LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.height() / 2, bounds.right,
                        bounds.height() / 2, colors, null, Shader.TileMode.CLAMP);
                fillPaint.setShader(linearGradient);
            }
        }
        // shape 1 is a rounded rectangle, anything else a circle
        if (shape == 1) {
            // The shadow goes first and the fill is drawn over it with the same geometry and
            // radius.
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            // The circle's diameter is the shorter side of the inset bounds, centered in them.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the shadow paint, not the fill.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private View anchorView;
        private int shape;
        private int shapeRadius;
        private int shadowColor;
        private int shadowWidth;
        private int offsetX;
        private int offsetY;
        private int[] bgColors;

        /**
         * Defaults: rounded rectangle (shape 1) with radius 12, a translucent black shadow 18
         * wide, no offset, and a transparent fill.
         */
        public Builder(@NonNull View anchorView) {
            this.anchorView = anchorView;
            shape = 1;
            shapeRadius = 12;
            shadowColor = Color.parseColor("#4d000000");
            shadowWidth = 18;
            offsetX = 0;
            offsetY = 0;
            bgColors = new int[1];
            bgColors[0] = Color.TRANSPARENT;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowWidth(int shadowWidth) {
            this.shadowWidth = shadowWidth;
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

        public Builder setBgColor(int bgColor) {
            // Overwrites the first entry of the current array, so after setBgColor(int[]) it
            // changes that caller's array and keeps its other colors.
            this.bgColors[0] = bgColor;
            return this;
        }

        public Builder setBgColor(int[] bgColors) {
            // Kept by reference, not copied.
            this.bgColors = bgColors;
            return this;
        }

        /**
         * Each call creates a new drawable and replaces the anchor's background; nothing is
         * returned.
         */
        public void build() {
            ShadowDrawable shadowDrawable = new ShadowDrawable(shape, bgColors, shapeRadius, shadowColor, shadowWidth, offsetX, offsetY);
            anchorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(anchorView, shadowDrawable);
        }
    }

}
