/*
 * Base for bubble styles. prepareLayout turns the builder's text, size, colour, alignment and line
 * spacing into a StaticLayout held in the shared layout field. Subclasses size and draw the bubble
 * around that layout's width and height. prepareLayout must run before any getWidth, getHeight or
 * draw call, since those read the layout it builds.
 */
package com.alvevel.ui.widgets.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 提示气泡的适配器。
 */
public abstract class StyleAdapter {

    protected StaticLayout layout;

    abstract int getWidth(HintAttrBuilder builder);

    abstract int getHeight(HintAttrBuilder builder);

    abstract void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRect);

    abstract void drawText(HintAttrBuilder builder, Canvas canvas);

    abstract void drawHint(HintAttrBuilder builder, Canvas canvas);

    /**
     * 准备布局。提前算出文字所占的宽度高度
     *
     * @param builder HintAttrBuilder
     */
    protected void prepareLayout(HintAttrBuilder builder) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) builder.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        final TextPaint contentTextPain = new TextPaint();
        contentTextPain.density = dm.density;
        contentTextPain.setColor(builder.textColor);
        contentTextPain.setTextSize(builder.paint.getTextSize());
        contentTextPain.setAntiAlias(true);
        // With width -1, the text width becomes the widest line, capped at maxWidth. It is stored
        // back into the builder, so a later call reuses it instead of measuring again.
        if (builder.width == -1) {
            final int w = measureMaxLineWidth(builder, builder.text, contentTextPain);
            builder.width = w > builder.maxWidth ? builder.maxWidth : w;
        }
        layout = new StaticLayout(
                builder.text, contentTextPain, builder.width, builder.alignment, 1, builder.lineSpace, true);
    }

    private int measureMaxLineWidth(HintAttrBuilder builder, CharSequence text, TextPaint textPaint) {
        int result = 0;
        // An unbounded width means lines break only at newlines in the text. The widest line,
        // truncated to int, is the result: lines of 120.7 and 95.2 give 120. prepareLayout then
        // replaces this layout.
        layout = new StaticLayout(
                text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, builder.lineSpace, true);
        int line = layout.getLineCount();
        int width;
        int i = 0;
        while (i < line) {
            width = (int) layout.getLineWidth(i);
            if (width > result) {
                result = width;
            }
            i += 1;
        }
        return result;
    }

    /**
     * Returns the width the layout was built with, that is builder.width, not the inked width of
     * the text.
     */
    protected int getTextWidth() {
        return layout.getWidth();
    }

    protected int getTextHeight() {
        return layout.getHeight();
    }


}
