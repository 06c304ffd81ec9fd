package com.alvevel.reading.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

public class TextLayer implements TextureCounter.Painter {
    Paint backgroundPaint = null;
    TextPaint textPaint;
    String text;
    /** Where the text sits in its rect; CENTER (the default) centres it both ways. */
    int gravity = Gravity.CENTER;
    int measuredWidth;
    int measuredHeight;

    public TextLayer() {
        TextPaint textPaint2 = new TextPaint();
        textPaint = textPaint2;
        textPaint2.setAntiAlias(true);
    }

    public TextLayer(String str) {
        this();
        text = str;
    }

    /**
     * Cuts the text size by 4 at a time until at least 4 px of width remain or the size can drop
     * no further, then returns that slack. The smaller size stays on textPaint for later draws.
     */
    private int fitFontSize(Rect rect) {
        int width = rect.width();
        int textWidth = getTextWidth();
        while (true) {
            int remain = width - textWidth;
            if (remain >= 4 || textPaint.getTextSize() <= 4) {
                return remain;
            }
            textPaint.setTextSize(textPaint.getTextSize() - 4);
            width = rect.width();
            textWidth = getTextWidth();
        }
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {

        // Null or empty text draws nothing, which also keeps measureText from getting null.
        if (TextUtils.isEmpty(text)) return;

        int width = rect.left;
        int remain = fitFontSize(rect);

        // Centres horizontally, e.g. left 10 with 20 px of slack starts at 20; LEFT keeps the left
        // edge and RIGHT puts the slack before the text.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT) {
            width += remain;
        } else if (horizontal != Gravity.LEFT) {
            width += (remain / 2);
        }
        if (remain < 0) {
            text = TextUtils.ellipsize(
                    text, textPaint, rect.width(),
                    TextUtils.TruncateAt.END) // 末尾显示省略号
                    .toString();
            width = rect.left + (rect.width() - getTextWidth()) / 2;
        }
        // Centres the text box vertically, then subtracts ascent, which is negative, to get the
        // baseline. With top 0, height 50 and ascent -24 over a text height of 30, the baseline is
        // 10 + 24 = 34.
        int width3 = rect.top + ((rect.height() - getTextHeight()) / 2) - textPaint.getFontMetricsInt().ascent;
        // TOP puts the line box at the rect's top, BOTTOM puts its descent on the rect's bottom.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            width3 = rect.top - textPaint.getFontMetricsInt().ascent;
        } else if (vertical == Gravity.BOTTOM) {
            width3 = rect.bottom - textPaint.getFontMetricsInt().descent;
        }
        Paint paint = backgroundPaint;
        if (paint != null) {
            canvas.drawRect(rect, paint);
        }
        canvas.drawText(text, width, width3, textPaint);
    }

    /**
     * Ascent is negative, so this is the full line height.
     */
    public int getTextHeight() {
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    public int getTextWidth() {
        return (int) Math.ceil(textPaint.measureText(text));
    }

    /**
     * Takes Gravity flags, e.g. 81 (BOTTOM | CENTER_HORIZONTAL) draws the text centred on the
     * rect's bottom edge.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Measures the text at the current size and paint; the results are the measured width and
     * height. Null or empty text measures 0 by 0.
     */
    public void measure() {
        if (TextUtils.isEmpty(text)) {
            measuredWidth = 0;
            measuredHeight = 0;
            return;
        }
        measuredWidth = getTextWidth();
        measuredHeight = getTextHeight();
    }

    public void setBold() {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float f) {
        textPaint.setTextSize(f);
    }
}
