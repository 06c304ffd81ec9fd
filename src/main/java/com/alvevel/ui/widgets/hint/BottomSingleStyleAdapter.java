package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bottom single hint
 */

public class BottomSingleStyleAdapter implements StyleAdapter {

    @Override
    public int getHeight(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        // The icon sits under the bubble, so the total height includes its full height.
        return boundsRect.height() + builder.paddingVertical * 2 + builder.icon.getIntrinsicHeight();
    }

    @Override
    public int getWidth(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.width() + builder.paddingHorizontal * 2;
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRectF) {
        bgRectF.left = 0;
        bgRectF.top = 0;
        bgRectF.right = canvas.getWidth();
        // The bubble stops above the icon strip at the bottom.
        bgRectF.bottom = canvas.getHeight() - builder.icon.getIntrinsicHeight();
        builder.paint.setColor(builder.backgroundColor);
        canvas.drawRoundRect(bgRectF, builder.radius, builder.radius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        builder.paint.setColor(builder.textColor);
        Paint.FontMetricsInt fontMetricsInt = builder.paint.getFontMetricsInt();
        // Centers the text in the bubble only, not the icon strip. Example: canvas 80, icon 20,
        // top -30, bottom 8 gives (60 + 30 - 8) / 2 = 41.
        int baseline = (canvas.getHeight() - (builder.icon.getIntrinsicHeight()) - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
        builder.paint.setTextAlign(Paint.Align.CENTER);
        int startX = canvas.getWidth() / 2;
        canvas.drawText(builder.text, 0, builder.text.length(), startX, baseline, builder.paint);
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        // offsetRatio slides the icon along the bottom: 0 is the left edge, 1 puts its right edge
        // at the canvas edge.
        canvas.translate((canvas.getWidth() - builder.icon.getIntrinsicWidth()) * builder.offsetRatio, canvas.getHeight() - builder.icon.getIntrinsicHeight());
        builder.icon.draw(canvas);
    }
}
