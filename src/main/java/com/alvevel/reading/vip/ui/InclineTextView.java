/*
 * Text view that paints a rotated, filled band behind its text; setBgColor sets the colour of the
 * band.
 */
package com.alvevel.reading.vip.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DeviceUtils;

public class InclineTextView extends AppCompatTextView {
    /**
     * Created in every constructor; until setBgColor is called it keeps the Paint default colour,
     * opaque black.
     */
    private Paint paint;

    public InclineTextView(Context context) {
        super(context);
        initPaint();
    }

    public void initPaint() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a diagonal band behind the text
        canvas.rotate(-44.0f, getWidth() / 2, getHeight() / 2);
        // The band is 12 dp tall, ends at the canvas's vertical centre, and runs from -width to
        // twice the canvas width so it reaches past both edges after the -44° turn. For a canvas
        // 40 px high at density 2, it spans y = -4 to 20 before rotation.
        canvas.drawRect(-getWidth(), (canvas.getHeight() / 2) - DeviceUtils.dpToPx(12.0f, getContext()), canvas.getWidth() * 2, canvas.getHeight() / 2, this.paint);
        // super.onDraw runs after the band so the text is drawn on top; because the rotation is
        // never undone, the text is drawn rotated as well.
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        // invalidate schedules a redraw so the new colour appears.
        this.paint.setColor(color);
        invalidate();
    }

    public InclineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public InclineTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();
    }
}
