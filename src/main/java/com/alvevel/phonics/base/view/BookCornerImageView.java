/*
 * Draws the image clipped to a rounded rectangle whose four corner radii are set by
 * setCornerRadii. Until that is called it draws like a plain image view. onDraw draws the image
 * into an offscreen layer, then draws a mask bitmap of the rounded shape over it with DST_IN. That
 * keeps image pixels only where the mask is opaque, so the corners turn transparent when the layer
 * is restored. Mask bitmaps are shared by all instances through two static maps keyed by size and
 * radii.
 */
package com.alvevel.phonics.base.view;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 绘书圆角控件
 */
public class BookCornerImageView extends AppCompatImageView {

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

    //按尺寸和圆角缓存的圆角遮罩位图
    private static Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Maps a size-and-radii string to a sequential int key (0, 1, 2, …), which then indexes
     * bitmapCache.
     */
    private static Map<String, Integer> keyIds = new HashMap<>();
    private Bitmap toCachedBitmap(Drawable drawable) {
        // Example key: "200x300[8.0, 8.0, …]". onDraw sets the intrinsic size to the canvas size
        // just before this call, so views of equal size and radii share one mask.
        String name = drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + Arrays.toString(cornerRadii);
        Integer key = keyIds.get(name);
        if (key == null) {
            key = keyIds.size();
            keyIds.put(name, key);
        }
        if (bitmapCache.get(key) != null)
            return bitmapCache.get(key);

        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        bitmapCache.put(key, bitmap);
        return bitmap;
    }

    //核心在于Porter-Duff 特性
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private ShapeDrawable cornerDrawable;
    private float[] cornerRadii;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    private void init() {
        paint.setXfermode(xfermode);
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft){
        cornerDrawable = new ShapeDrawable();
        // RoundRectShape takes x and y radius pairs in clockwise order from the top-left, so each
        // corner's value appears twice.
        float[] radii = {(float) topLeft, (float) topLeft, (float) topRight, (float) topRight,
                (float) bottomRight, (float) bottomRight, (float) bottomLeft, (float) bottomLeft};
        cornerRadii = radii;
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        cornerDrawable.setShape(shape);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (cornerDrawable == null) {
            super.onDraw(canvas);
        } else {
            // STP 1: 清除画布
            canvas.drawARGB(0,255,255,255);
            // STP 2: 新建一个图层
            int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);

            // STP 3: 绘制圆角背景
            cornerDrawable.setIntrinsicWidth(canvas.getWidth());
            cornerDrawable.setIntrinsicHeight(canvas.getHeight());
            cornerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            Bitmap bitmap = toCachedBitmap(cornerDrawable);
            // STP 4: 取两层绘制交集。显示上层
            if (bitmap != null) {
                bounds.top = 0;
                bounds.left = 0;
                bounds.right = canvas.getWidth();
                bounds.bottom = canvas.getHeight();
                // The source and destination rects are the same full-canvas rect, so the mask is
                // drawn unscaled.
                canvas.drawBitmap(bitmap, bounds, bounds, paint);
            }
            canvas.restoreToCount(layerId);
        }
    }
}
