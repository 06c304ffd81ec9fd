/*
 * Draws an image clipped to rounded corners. setCornerRadii builds a rounded-rectangle shape and
 * records its radii as a string key. onDraw draws the normal image into an offscreen layer, turns
 * the shape into a bitmap mask sized to the canvas, and composites that mask over the image with
 * DST_IN so only the pixels inside the shape are kept. Masks are shared across all instances
 * through a static cache keyed by size and radii. Until setCornerRadii is called, the view draws
 * exactly like a plain image view.
 */
package com.obvalia.daltenix.china.base.ui;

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
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatImageView;

import app.picture.BitmapUtils;

public class BookCornerImageView extends AppCompatImageView {

    // 遮罩位图缓存, 以宽高和圆角为键
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(16);
    /**
     * Set only together with mask in setCornerRadii, so it is non-null whenever onDraw reaches the
     * cache lookup.
     */
    private String radiiKey;

    /**
     * DST_IN keeps the already drawn image pixels, scaled by the mask's alpha, so transparent mask
     * corners erase the image there.
     */
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Null until setCornerRadii runs; onDraw uses it to choose between plain drawing and masked
     * drawing.
     */
    private ShapeDrawable mask;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public BookCornerImageView(Context context) {
        super(context);
        init();
    }

    public BookCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The cache is static, so every instance shares it, and keeps the 16 masks used last. The key
     * holds the width, the height and the corner radii, e.g. "300x400:8,8,0,0".
     */
    private Bitmap toCachedBitmap(Drawable d) {
        String key = d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + ":" + radiiKey;
        // A hit returns the shared bitmap, so the same mask object is reused by every view with
        // the same size and radii.
        if (bitmapCache.get(key) != null) {
            return bitmapCache.get(key);
        }

        Bitmap b = BitmapUtils.drawableToBitmap(d);
        bitmapCache.put(key, b);
        return b;
    }

    private void init() {
        // Set once here and reused for every mask draw in onDraw.
        paint.setXfermode(xfermode);
    }

    /**
     * Each call replaces the mask and its cache key, then invalidates so the new corners are
     * applied on the next draw.
     */
    public void setCornerRadii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        mask = new ShapeDrawable();
        radiiKey = leftTop + "," + rightTop + "," + rightBottom + "," + leftBottom;
        // RoundRectShape takes an x,y radius pair per corner, clockwise from top-left, so each
        // argument is repeated twice. No inner rectangle is passed, so the shape is filled.
        RoundRectShape rect = new RoundRectShape(
                new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom,
                        leftBottom}, null, null);
        mask.setShape(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawARGB(0, 0xff, 0xff, 0xff);
        // The offscreen layer confines the DST_IN pass to this view's own image pixels; without it
        // the mask would also erase whatever is already drawn beneath the view.
        final int saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The intrinsic size is set to the canvas size because the cache key is built from it; a
        // 300x400 canvas and 8px radii give a different mask than 300x300.
        mask.setIntrinsicWidth(canvas.getWidth());
        mask.setIntrinsicHeight(canvas.getHeight());
        mask.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        // 用 DST_IN 遮罩裁出圆角
        Bitmap bitmapMask = toCachedBitmap(mask);
        if (bitmapMask != null) {
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = canvas.getWidth();
            bounds.bottom = canvas.getHeight();
            // The mask is drawn with the same source and destination rect, so it is neither scaled
            // nor offset.
            canvas.drawBitmap(bitmapMask, bounds, bounds, paint);
        }
        // Restoring composites the clipped layer back onto the canvas.
        canvas.restoreToCount(saved);
    }
}
