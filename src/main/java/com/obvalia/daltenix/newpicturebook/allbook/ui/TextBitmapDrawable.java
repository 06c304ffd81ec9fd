/*
 * A Drawable that paints a bitmap stretched to its bounds, writes a white label over it, and can
 * render itself into a new bitmap. setContent supplies the image and the text, setSize sets the
 * output size that toBitmap uses, and draw works from the current bounds. Without a bitmap nothing
 * is drawn and toBitmap returns null.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.utils.DisplayUtils;

public class TextBitmapDrawable extends Drawable {
    /**
     * Reused on every draw so that no Rect is allocated per frame.
     */
    private final Rect dstRect = new Rect();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private String text;
    private int width;
    private int height;
    private Context context;

    public TextBitmapDrawable(Context context) {
        this.context = context;
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    private void drawText(Canvas canvas, String text) {
        // Text size is 55% of the bounds width, and the label is centred horizontally at 60% of
        // the stored width. For example, width 100 and a label 40px wide give a shift of 60 - 20 =
        // 40. When a context is present the text is raised by a further 1dp.
        paint.setTextSize(getBounds().width() * 0.55f);
        canvas.save();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseLine = (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent;
        int textTop = (int) (height * 0.2631579f);
        int textWidth = (int) paint.measureText(text);
        canvas.translate((width * 0.6f) - (textWidth / 2), textTop);
        if (context != null) {
            canvas.drawText(text, 0, baseLine + textTop - DisplayUtils.dpToPx(1.0f, context), paint);
        } else {
            canvas.drawText(text, 0, baseLine + textTop, paint);
        }

        canvas.restore();
    }

    public Bitmap toBitmap() {
        if (bitmap == null) {
            return  null;
        }
        // Requires setSize with positive values first, because Bitmap.createBitmap rejects a zero
        // size. This also leaves the drawable's bounds set to 0, 0, width, height.
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        setBounds(0, 0, width, height);
        draw(canvas);

        return target;
    }

    public String getText() {
        return text;
    }

    public void setContent(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        dstRect.top = 0;
        dstRect.left = 0;
        dstRect.right = getBounds().width();
        dstRect.bottom = getBounds().height();
        // A null source rect draws the whole bitmap scaled into dstRect.
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        drawText(canvas, text);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
