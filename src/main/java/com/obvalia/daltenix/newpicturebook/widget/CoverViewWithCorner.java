/*
 * Paints a translucent white rounded rectangle over the view, then erases the region above a
 * downward curve across its middle, leaving the veil only on the lower part.
 */
package com.obvalia.daltenix.newpicturebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CoverViewWithCorner extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private int corner;

    public CoverViewWithCorner(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer confines the DST_OUT erase to this view's own drawing, so pixels
        // beneath the view are not cleared.
        int la = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        paint.setAlpha(150);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // corner is 0 until setCorner is called, which gives square corners; setCorner does not
        // invalidate, so a new value shows only on the next draw.
        canvas.drawRoundRect(rectF, corner, corner, paint);//绘制目标图像

        paint.setXfermode(xfermode);
        Path path = new Path();
        path.reset();
        path.moveTo(0, 0);
        // e.g. with height 100 the curve meets the sides at y 40 and, with its control point at y
        // 50, dips to y 45 in the middle; everything above it is erased.
        path.lineTo(0, getHeight()/2 - getHeight()/10);
        path.quadTo(getWidth() / 2, getHeight()/2, getWidth(), getHeight()/2 - getHeight()/10);
        path.lineTo(getWidth(), 0);
        path.close();
        paint.setAlpha(255);
        canvas.drawPath(path, paint);//绘制源图像
        // Clearing the xfermode keeps the next frame's rectangle from being drawn as an erase.
        paint.setXfermode(null);

        canvas.restoreToCount(la);
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public CoverViewWithCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    public CoverViewWithCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }
}
