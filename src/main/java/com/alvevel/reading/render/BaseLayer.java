/*
 * Base for layers drawn into an offscreen bitmap. The constructor stores the requested size and
 * converts it with AssetFiles.toPixels into the scaled size. initBitmap later allocates a bitmap
 * of that scaled size and points the canvas at it, and subclasses draw through canvas and paint.
 */
package com.alvevel.reading.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.render.Texture;

import com.alvevel.reading.graphics.AssetFiles;

import java.util.HashMap;

public abstract class BaseLayer {
    static {
        new HashMap<>();
    }

    protected Bitmap bitmap;

    protected Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    protected Canvas canvas;
    protected Paint paint;
    protected int width;
    protected int height;
    protected int scaledWidth;
    protected int scaledHeight;
    protected Texture texture;

    public BaseLayer(int pixel_w, int pixel_h) {
        canvas = new Canvas();
        paint = new Paint();
        paint.setAntiAlias(true);
        this.width = pixel_w;
        this.height = pixel_h;
        scaledWidth = AssetFiles.toPixels(this.width);
        scaledHeight = AssetFiles.toPixels(this.height);

    }

    public void initBitmap() {
        // The bitmap is allocated once and reused, so bitmapConfig only takes effect if changed
        // before the first call. The canvas is rebound every time, so initBitmap must run before
        // any drawing.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, bitmapConfig);
        }
        canvas.setBitmap(bitmap);
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public String resolveText(String text) {
        // Passes the current bitmap, which is null until initBitmap has run.
        return AssetFiles.resolveText(text, bitmap);
    }
}
