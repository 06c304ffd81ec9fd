/*
 * Draws a share poster: the poster bitmap centered at the size given by the share info, the
 * background bitmap stretched over the whole canvas on top of it, and the creation time as text
 * centered on a point placed by width and height ratios. The share info object supplies every
 * size, ratio and text value, and its title string is parsed as the text color.
 */
package com.alvevel.commodity.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

public class PosterDrawable extends Drawable {

    private Bitmap posterBitmap;

    private Bitmap backgroundBitmap;

    private MakePosterActivity.PosterShareInfo posterInfo;

    private Rect bounds;
    private Paint textPaint;

    public PosterDrawable(Bitmap posterBitmap, Bitmap backgroundBitmap, MakePosterActivity.PosterShareInfo posterInfo) {
        this.posterBitmap = posterBitmap;
        this.backgroundBitmap = backgroundBitmap;
        this.posterInfo = posterInfo;
        bounds = new Rect();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DisplayUtils.dpToPx(18f, AppContext.getContext()));

        try {
            textPaint.setColor(Color.parseColor(this.posterInfo.shareTitle));
        } catch (Exception exception) {
            textPaint.setColor(Color.WHITE);
        }
    }

    private int getBaselineOffset(Paint paint) {
        // Returns how far to move a y coordinate down so the text is vertically centered on it;
        // e.g. ascent -40 and descent 10 give 50 / 2 - 10 = 15.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float offsetY = fontMetrics.descent - fontMetrics.ascent;
        offsetY /= 2;
        offsetY -= fontMetrics.descent;

        return (int) offsetY;
    }

    private int measureTextWidth(String value, Paint paint) {
        float[] widths = new float[value.length()];
        paint.getTextWidths(value, widths);
        int textWidth = 0;
        for (int i = 0; i < value.length(); i++) {
            // The compound assignment narrows to int after each addition, so each character's
            // fraction is lost: three widths of 10.6 sum to 30.
            textWidth += widths[i];
        }

        return textWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Centers the poster; e.g. a 1080 wide canvas and surfaceWidth 800 give left 140 and right
        // 940.
        bounds.left = (canvas.getWidth() - posterInfo.surfaceWidth) / 2;
        bounds.top = (canvas.getHeight() - posterInfo.surfaceHeight) / 2;
        bounds.right = bounds.left + posterInfo.surfaceWidth;
        bounds.bottom = bounds.top + posterInfo.surfaceHeight;
        canvas.drawBitmap(posterBitmap, null, bounds, null);

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = canvas.getWidth();
        bounds.bottom = canvas.getHeight();
        // Drawn second, so the background covers the poster wherever it paints pixels.
        canvas.drawBitmap(backgroundBitmap, null, bounds, null);

        int textWidth = measureTextWidth(String.valueOf(posterInfo.createTime), textPaint);
        int posX = (int) (posterInfo.widthRatio * canvas.getWidth());
        int posY = (int) (posterInfo.heightRatio * canvas.getHeight()) + getBaselineOffset(textPaint);

        // Shifting left by half the measured width centers the text horizontally on posX.
        canvas.translate(posX - textWidth / 2, posY);
        canvas.drawText(String.valueOf(posterInfo.createTime), 0, 0, textPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size comes from the share info, not from either bitmap.
        return posterInfo.posterY;
    }

    @Override
    public int getIntrinsicWidth() {
        return posterInfo.posterX;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
