/*
 * Base for hint layouts: buildLayout turns the builder's text into a StaticLayout at a fixed
 * width, and subclasses use that layout to measure the view and to draw the icon, background and
 * text. The layout field is shared state, so buildLayout must run before any measure or draw call.
 */
package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class HintStyle {

    protected StaticLayout layout;

    /**
     * Lays the text out at unlimited width so lines break only at explicit newlines, and returns
     * the widest line rounded up: lines of 120.3 and 80 pixels give 121. It also overwrites
     * layout, which buildLayout then replaces.
     */
    private int measureTextWidth(HintBuilder config, CharSequence text, TextPaint textPaint) {
        layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, config.lineSpacing, true);

        int lineWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            int width = (int) Math.ceil(layout.getLineWidth(i));
            if (width > lineWidth) {
                lineWidth = width;
            }
        }
        return lineWidth;
    }

    abstract void drawBackground(HintBuilder config, Canvas canvas, RectF bounds);

    abstract void drawIcon(HintBuilder config, Canvas canvas);

    abstract void drawText(HintBuilder config, Canvas canvas);

    protected int layoutHeight() {
        return layout.getHeight();
    }

    protected int layoutWidth() {
        return layout.getWidth();
    }

    abstract int measureHeight(HintBuilder config);

    abstract int measureWidth(HintBuilder config);

    protected void buildLayout(HintBuilder config) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) config.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        TextPaint textPaint = new TextPaint();
        // The text paint copies density, color and size from the builder, so measuring and drawing
        // use the same metrics.
        textPaint.density = metrics.density;
        textPaint.setColor(config.textColor);
        textPaint.setTextSize(config.paint.getTextSize());
        textPaint.setAntiAlias(true);

        if (config.width == -1) {
            int width = measureTextWidth(config, config.text, textPaint);
            config.width = width > config.maxWidth ? config.maxWidth : width;
        }

        layout = new StaticLayout(config.text, textPaint, config.width,
                config.alignment, 1.0f, config.lineSpacing, true);
    }
}
