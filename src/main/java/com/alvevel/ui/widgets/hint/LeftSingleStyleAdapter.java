package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Left single style
 */

public class LeftSingleStyleAdapter implements StyleAdapter {

    @Override
    public int getHeight(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.height() + builder.paddingVertical * 2;
    }

    @Override
    public int getWidth(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.width() + builder.paddingHorizontal * 2 + builder.icon.getIntrinsicHeight();
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRectF) {
        // The bubble starts right of the icon strip on the left.
        bgRectF.left = builder.icon.getIntrinsicWidth();
        bgRectF.top = 0;
        bgRectF.right = canvas.getWidth();
        bgRectF.bottom = canvas.getHeight();
        builder.paint.setColor(builder.backgroundColor);
        canvas.drawRoundRect(bgRectF, builder.radius, builder.radius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        builder.paint.setColor(builder.textColor);
        Paint.FontMetricsInt fontMetricsInt = builder.paint.getFontMetricsInt();
        int baseline = (canvas.getHeight() - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
        builder.paint.setTextAlign(Paint.Align.CENTER);
        // Centers the text in the bubble rather than the canvas. Example: width 200, icon 20 gives
        // 100 + 10 = 110, the midpoint of 20..200.
        int startX = canvas.getWidth() / 2 + builder.icon.getIntrinsicWidth() / 2;
        canvas.drawText(builder.text, 0, builder.text.length(), startX, baseline, builder.paint);
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        // offsetRatio slides the icon down the left side: 0 is the top, 1 puts its bottom at the
        // canvas bottom.
        canvas.translate(0, (canvas.getHeight() - builder.icon.getIntrinsicHeight()) * builder.offsetRatio);
        builder.icon.draw(canvas);
    }


}
