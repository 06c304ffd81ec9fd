/*
 * Drawable that wraps another drawable and clears a path-shaped hole out of it. On each draw it
 * paints the wrapped drawable into an offscreen layer and then erases the hole path with a CLEAR
 * paint, so whatever lies behind shows through. Alpha and color filter are passed on to the
 * wrapped drawable.
 */
package com.alvevel.ui.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PartTransparentDrawable extends Drawable {

    private Drawable contentDrawable; // 原始背景内容
    private Paint clearPaint;        // 镂空用的 Paint
    private Path holePath = new Path(); // 镂空区域路径

    public PartTransparentDrawable(Drawable contentDrawable) {
        this.contentDrawable = contentDrawable;
        // Starts with a 100×100 square hole at (100,100) until setSrcPath replaces it.
        holePath.addRect(100, 100, 200, 200, Path.Direction.CW);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0xFFFFFFFF); // anything non-transparent
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        try {
            if (contentDrawable == null) {
                return;
            }
            // The wrapped drawable takes this drawable's bounds on every draw, so resizing needs
            // no separate handling.
            contentDrawable.setBounds(getBounds());

            if (holePath == null || holePath.isEmpty()) {
                // 没有镂空区域，正常绘制背景
                contentDrawable.draw(canvas);
                return;
            }
            // 创建图层
            int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), clearPaint, Canvas.ALL_SAVE_FLAG);

            try {
                // 绘制原始背景
                contentDrawable.draw(canvas);

                // 镂空操作
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(holePath, clearPaint);
            } finally {
                // The xfermode is reset in finally so the shared paint does not keep CLEAR if
                // drawing throws.
                clearPaint.setXfermode(null); // 清除 Xfermode

                // 恢复图层
                canvas.restoreToCount(saveCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getOpacity() {
        int opacity = contentDrawable.getOpacity();
        // An opaque background with a hole is reported as translucent so the views behind it are
        // still drawn.
        if (opacity == PixelFormat.OPAQUE && holePath != null && !holePath.isEmpty()) {
            return PixelFormat.TRANSLUCENT;
        }
        return opacity;
    }

    @Override
    public void setAlpha(int alpha) {
        contentDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        contentDrawable.setColorFilter(colorFilter);
    }


    /**
     * The path is used as given, not copied, and setting it does not redraw on its own.
     */
    public void setSrcPath(Path srcPath) {
        this.holePath = srcPath;
    }
}
