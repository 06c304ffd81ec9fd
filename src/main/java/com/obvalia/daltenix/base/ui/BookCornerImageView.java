/*
 * An image view that can clip its image to a rounded rectangle with a separate radius per corner.
 * setRoundCorners builds the shape. onDraw then draws the image into an offscreen layer and paints
 * a mask bitmap of the shape over it with DST_IN, which keeps image pixels only where the mask is
 * opaque. Mask bitmaps are cached across all instances by size and radii, so views with the same
 * size and corners share one mask.
 */
package com.obvalia.daltenix.base.ui;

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

import androidx.appcompat.widget.AppCompatImageView;

import app.picture.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class BookCornerImageView extends AppCompatImageView {
    /**
     * Static, so shared by all instances. Masks are keyed by the shape's intrinsic width, height
     * and corner radii.
     */
    private static Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Set together with the shape in setRoundCorners and used as part of the cache key, so masks
     * of equal size but different corners are kept apart.
     */
    private String radiiKey;
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    private Rect clipRect;
    private ShapeDrawable shapeDrawable;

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
     * Example key: a 200 by 235 canvas with every radius 8 gives "200x235:8,8,8,8". A cached
     * bitmap is returned without redrawing, and entries are never evicted.
     */
    private Bitmap toBitmap(Drawable drawable) {
        String key = drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + ":" + radiiKey;
        if (bitmapCache.get(key) != null) {
            return bitmapCache.get(key);
        }
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        bitmapCache.put(key, bitmap);
        return bitmap;
    }

    private void init() {
        paint = new Paint();
        clipRect = new Rect();
        paint.setXfermode(xfermode);
    }

    public void setRoundCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        shapeDrawable = new ShapeDrawable();
        radiiKey = topLeft + "," + topRight + "," + bottomRight + "," + bottomLeft;
        // RoundRectShape takes eight values, an x and a y radius for each corner, clockwise from
        // the top left, so each corner gets the same radius on both axes.
        float[] outer = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        RoundRectShape shape = new RoundRectShape(outer, null, null);
        shapeDrawable.setShape(shape);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a call to setRoundCorners, the view draws like a plain image view.
        if (shapeDrawable == null) {
            super.onDraw(canvas);
        } else {
            canvas.drawARGB(0, 255, 255, 255);
            // The layer gives DST_IN an offscreen target, so the mask trims only this view's image
            // and not what is already on the canvas underneath.
            int saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // The shape is sized to the canvas before the cache lookup, so the width and height in
            // the key match the mask that is drawn.
            shapeDrawable.setIntrinsicWidth(canvas.getWidth());
            shapeDrawable.setIntrinsicHeight(canvas.getHeight());
            shapeDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            Bitmap bitmap = toBitmap(shapeDrawable);
            if (bitmap != null) {
                clipRect.top = 0;
                clipRect.left =0;
                clipRect.right = canvas.getWidth();
                clipRect.bottom = canvas.getHeight();
                canvas.drawBitmap(bitmap, clipRect, clipRect, paint);
            }
            // Restoring the layer composites the masked image back onto the canvas.
            canvas.restoreToCount(saved);
        }
    }
}
