/*
 * Span that draws its text range at a fixed text size and in the surrounding paint's color,
 * centered vertically in the line. Measuring and drawing use separate cached paints. Each is
 * copied from the first paint it sees, and its size and color are reset on every call.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixedSizeTextSpan extends ReplacementSpan {
    private int textSize;

    public FixedSizeTextSpan(int size) {
        this.textSize = size;
    }

    private TextPaint drawPaint;
    private TextPaint getDrawPaint(Paint paint) {
        if (drawPaint == null) {
            drawPaint = new TextPaint(paint);
        }
        drawPaint.setTextSize(textSize);
        drawPaint.setColor(paint.getColor());

        return drawPaint;
    }

    private TextPaint measurePaint;
    private TextPaint getMeasurePaint(Paint paint) {
        if (measurePaint == null) {
            measurePaint = new TextPaint(paint);
        }
        measurePaint.setTextSize(textSize);
        measurePaint.setColor(paint.getColor());

        return measurePaint;
    }
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        TextPaint p = getDrawPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        String to = text.subSequence(start, end).toString();
        // px is y plus the midpoint of the incoming paint's ascent and descent, so the baseline
        // lands at the line middle minus that midpoint. For example, top 0, bottom 40, ascent -28
        // and descent 8 give px = y - 10 and a baseline of 30.
        float px = (fm.descent + y + y + fm.ascent) / 2;
        canvas.drawText(to, x, y + (bottom + top) / 2 - px, p);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        String to = text.subSequence(start, end).toString();
        TextPaint p = getMeasurePaint(paint);
        float ww = p.measureText(to);
        // The measured width is truncated and then padded by one pixel, so 23.6 becomes 24.
        return (int) ww + 1;
    }
}
