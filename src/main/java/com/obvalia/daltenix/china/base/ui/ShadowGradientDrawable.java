/*
 * A drawable that paints a rounded shape with a drop shadow and a fill. setBounds builds the
 * shadow rectangle and an outline path with only the top corners rounded. The shadow rectangle
 * reaches shadowRadius above the bounds. draw first paints the transparent shadow-carrying rect,
 * then fills the outline with a solid colour or a horizontal gradient. setBounds must run before
 * draw, since draw reads shadowRect.
 */
package com.obvalia.daltenix.china.base.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowGradientDrawable extends Drawable {

    private final Paint shadowPaint;
    private final Paint fillPaint;
    private final Path outlinePath;
    private final int[] gradientColors;
    private RectF shadowRect;
    private final int cornerRadius;
    private final int shadowRadius;

    public ShadowGradientDrawable(int[] gradientColors, int shadowColor, int cornerRadius, int flip) {
        this.gradientColors = gradientColors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = flip;
        shadowPaint = new Paint();
        // The paint itself is transparent, so only its shadow layer shows; the absolute value is
        // used because the blur radius cannot be negative.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(Math.abs(shadowRadius), 0, 0, shadowColor);
        // DST_ATOP keeps existing destination pixels where the rounded rect is drawn.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        outlinePath = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        if (gradientColors != null) {
            // A single colour is used as a solid fill. Two or more become a left-to-right gradient
            // along the vertical middle of shadowRect, with evenly spaced stops.
            if (gradientColors.length == 1) {
                fillPaint.setColor(gradientColors[0]);
            } else {
                fillPaint.setShader(
                        new LinearGradient(shadowRect.left,
                                shadowRect.height() / 2f,
                                shadowRect.right,
                                shadowRect.height() / 2f,
                                gradientColors,
                                null,
                                Shader.TileMode.CLAMP
                        ));
            }
        }
        // With null colours the fill paint keeps its default colour.
        canvas.drawPath(outlinePath, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint is affected; the fill keeps its own alpha.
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

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The top edge moves up by shadowRadius, e.g. bounds top 10 and radius 6 give -4.
        shadowRect = new RectF(left, top - shadowRadius, right, bottom);
        outlinePath.reset();
        // The radii go clockwise from top-left, so the top-left and top-right corners are rounded
        // and the bottom two are square.
        outlinePath.addRoundRect(shadowRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
    }
}
