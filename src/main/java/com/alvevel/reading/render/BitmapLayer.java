/*
 * Paints a bitmap stretched into the target rect with anti-aliasing, then outlines the rect when a
 * border paint is set. When there is no bitmap and resId is positive, the bitmap is decoded from
 * resources.
 */
package com.alvevel.reading.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alvevel.reading.graphics.AppEnvironment;

public class BitmapLayer implements TextureCounter.Painter {
    private Bitmap bitmap;
    private int resId = -1;
    private Paint borderPaint;

    public BitmapLayer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas2, Rect rect) {
        if (bitmap == null && resId > 0) {
            bitmap = BitmapFactory.decodeResource(AppEnvironment.getResources(), resId);
        }
        // With no bitmap and no resource id, nothing is drawn.
        if (bitmap == null) return;

        // The source rect is the whole bitmap, so it is scaled to fill rect whatever their aspect
        // ratios.
        Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        canvas2.drawBitmap(bitmap, rect2, rect, paint2);
        Paint paint1 = borderPaint;
        if (paint1 != null) {
            canvas2.drawRect(rect, paint1);
        }
        // The reference is dropped after drawing, so a later draw paints nothing unless resId can
        // decode the bitmap again.
        bitmap = null;
    }
}
