/*
 * Clips whatever the base image view draws to a rounded rectangle. setCornerRadii builds a
 * rounded-rectangle shape and a text key for its radii. onDraw then draws the image into an
 * offscreen layer. It renders that shape as a mask bitmap the size of the canvas and paints the
 * mask over the image with DST_IN, so only pixels inside the rounded shape stay. Mask bitmaps are
 * shared by every instance through two static maps: one turns a "size:radii" description into an
 * integer id, the other maps that id to its bitmap. Until setCornerRadii is called, drawing goes
 * straight to the base class.
 */
package com.alvevel.reading.book.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.picture.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class BookCornerImageView extends AppCompatImageView {

    // Mask bitmaps cached by an id for width, height and corner radii
    private static Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Ids are handed out in order of first use, because a new description gets the map's current
     * size (0, 1, 2, ...). Entries are only ever added here.
     */
    private static Map<String, Integer> maskKeys = new HashMap<>();
    private String radiiKey;

    /**
     * DST_IN keeps the already drawn image only where the mask is opaque, scaling its alpha by the
     * mask's alpha, so the transparent corners of the mask cut the image's corners away.
     */
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Paint maskPaint;
    private Rect drawBounds;
    private ShapeDrawable maskDrawable;

    public BookCornerImageView(Context context) {
        super(context);
        initPaint();
    }

    public BookCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BookCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        maskPaint = new Paint();
        drawBounds = new Rect();
        maskPaint.setXfermode(xfermode);
    }

    /**
     * Radii are in pixels, clockwise from top-left, and each value is used as both the x and y
     * radius, so every corner is a circular arc. For example, (8, 8, 8, 8) gives radiiKey
     * "8,8,8,8". A fresh ShapeDrawable is made on every call, and invalidate schedules a redraw
     * with it.
     */
    public void setCornerRadii(int lt, int tr, int rb, int bl) {
        maskDrawable = new ShapeDrawable();
        radiiKey = lt + "," + tr + "," + rb + "," + bl;
        RoundRectShape shape = new RoundRectShape(new float[]{
                lt, lt,
                tr, tr,
                rb, rb,
                bl, bl
        }, null, null);
        maskDrawable.setShape(shape);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskDrawable == null) {
            super.onDraw(canvas);
        } else {
            canvas.drawARGB(0,255,255,255);
            // The offscreen layer limits the DST_IN mask to this view's own image instead of
            // everything already on the canvas; restoreToCount then composites the clipped layer
            // back.
            int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // The intrinsic size has to be set before drawableToBitmap, because maskKey builds the
            // cache description from it; otherwise different view sizes would share one mask.
            maskDrawable.setIntrinsicWidth(canvas.getWidth());
            maskDrawable.setIntrinsicHeight(canvas.getHeight());
            maskDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            Bitmap bitmap = drawableToBitmap(maskDrawable);
            if (bitmap != null) {
                drawBounds.top = 0;
                drawBounds.left = 0;
                drawBounds.right = canvas.getWidth();
                drawBounds.bottom = canvas.getHeight();
                // The same rectangle is used as source and destination, so the mask maps pixel for
                // pixel onto the layer.
                canvas.drawBitmap(bitmap, drawBounds, drawBounds, maskPaint);
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * For a 300x400 canvas with radii 8, the description is "300x400:8,8,8,8". It returns the
     * existing id when that description has been seen before, so views of equal size and radii
     * reuse one mask bitmap.
     */
    private int maskKey(Drawable drawable) {
        String desc = drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + ":" + radiiKey;
        Integer key = maskKeys.get(desc);
        if (key == null) {
            key = maskKeys.size();
            maskKeys.put(desc, key);
        }
        return key;
    }

    /**
     * The bitmap is rendered only on a cache miss for the id; after that, every view with the same
     * size and radii draws that stored bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int key = maskKey(drawable);
        Bitmap bitmap;
        if (bitmapCache.get(key) != null) {
            bitmap = bitmapCache.get(key);
        } else {
            bitmap = BitmapUtils.drawableToBitmap(drawable);
            bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }
}
