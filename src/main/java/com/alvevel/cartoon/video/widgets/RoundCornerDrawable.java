/*
 * Draws a wrapped drawable, stretched to this drawable's bounds, inside an off-screen layer. It
 * then draws a round rectangle of the given radius over the content with SRC_IN, and finally
 * erases an inset rounded area with DST_OUT. The inset path is rebuilt in setBounds from the four
 * paddings and cornerRadius. Until setBounds has run, the path is empty and nothing is erased.
 */
package com.alvevel.cartoon.video.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 圆角图片
 */
public class RoundCornerDrawable extends Drawable {

    Paint paint;
    private Drawable content;
    private float radius;
    private int fillColor;
    private Path path;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float cornerRadius;


    /**
     * Both transfer modes are created once and reused on every draw, so drawing allocates no mode
     * objects.
     */
    PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    PorterDuffXfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * 创建圆角图片
     *
     * @param content       内容图片
     * @param radius        图片圆角
     * @param fillRectColor 区域颜色
     * @param paddingLeft   区域左边距
     * @param paddingTop    区域上边距
     * @param paddingRight  区域右边距
     * @param paddingBottom 区域下边距
     * @param cornerRadius  区域圆角
     */
    public RoundCornerDrawable(@NonNull Drawable content,
                               float radius,
                               @ColorInt int fillRectColor,
                               int paddingLeft,
                               int paddingTop,
                               int paddingRight,
                               int paddingBottom,
                               float cornerRadius) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.content = content;
        this.radius = radius;
        this.paint.setFilterBitmap(true);
        this.paint.setColor(Color.WHITE);
        this.fillColor = fillRectColor;

        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.cornerRadius = cornerRadius;

        path = new Path();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void draw(@NonNull Canvas canvas) {
        // The off-screen layer makes both transfer modes act only on what is drawn here, not on
        // whatever the canvas already holds beneath this drawable. restoreToCount then composites
        // the layer back.
        int count = canvas.saveLayer(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, null);

        content.setBounds(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom);
        content.draw(canvas);

        // reset clears the color and transfer mode left over from the previous pass, including the
        // earlier DST_OUT step.
        paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(srcInXfermode);

        // The rectangle spans the full bounds, and radius is used for both the x and y corner
        // radii.
        RectF rectF = new RectF(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // DST_OUT keeps the layer scaled by one minus the source alpha. An opaque fillColor cuts a
        // fully transparent hole, and a half-transparent one removes half. The RGB part of
        // fillColor does not affect the result.
        paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(dstOutXfermode);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);

        // Clearing the mode keeps the shared paint from carrying DST_OUT outside this method.
        paint.setXfermode(null);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    /**
     * Reported as translucent because rounded corners and the erased area let whatever lies behind
     * show through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Rebuilds the erase path on every bounds change. Example: bounds 0,0,200,100 with all
     * paddings 10 give the rect 10,10,190,90, with cornerRadius on each of the four corners.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        RectF rectF = new RectF(left + paddingLeft,
                top + paddingTop,
                right - paddingRight,
                bottom - paddingBottom);
        path.reset();
        path.addRoundRect(rectF, new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
        }, Path.Direction.CW);
    }
}
