/*
 * Lays out a hint with the icon at the left edge and the rounded background to its right. The
 * measured width adds the icon width beside the padded text. The background starts one icon width
 * in, and the text is shifted past it.
 */
package com.alvevel.business.widget.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

public class LeftHintStyle extends HintStyle {
    @Override
    public void drawBackground(HintBuilder config, Canvas canvas, RectF bounds) {
        // Starting one icon width in leaves the left column for the icon.
        bounds.left = config.icon.getIntrinsicWidth();
        bounds.top = 0f;
        bounds.right = canvas.getWidth();
        bounds.bottom = canvas.getHeight();
        config.paint.setColor(config.backgroundColor);
        canvas.drawRoundRect(bounds, config.cornerRadius, config.cornerRadius, config.paint);
    }

    @Override
    public void drawIcon(HintBuilder config, Canvas canvas) {
        canvas.save();
        float horizontal = config.iconMargin;
        // iconAlign places the icon vertically: 0 is the top, 1 the bottom and 0.5 centers it.
        float vertical = config.iconAlign * (canvas.getHeight() - config.icon.getIntrinsicHeight());
        canvas.translate(horizontal, vertical);
        config.icon.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawText(HintBuilder config, Canvas canvas) {
        canvas.save();
        canvas.translate(config.paddingX + config.icon.getIntrinsicWidth(), config.paddingY);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int measureHeight(HintBuilder config) {
        return layoutHeight() + config.paddingY * 2;
    }

    @Override
    public int measureWidth(HintBuilder config) {
        return layoutWidth() + config.paddingX * 2 + config.icon.getIntrinsicWidth();
    }
}
