/*
 * Lays out a hint with its icon below a rounded background. The measured height adds the icon
 * height under the padded text. The background stops that far above the bottom, and the icon is
 * drawn in that bottom strip, raised by iconMargin pixels.
 */
package com.alvevel.business.widget.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

public class BottomHintStyle extends HintStyle {

    @Override
    public void drawBackground(HintBuilder config, Canvas canvas, RectF bounds) {
        bounds.left = 0f;
        bounds.top = 0f;
        bounds.right = canvas.getWidth();
        // Leaves a bottom strip as tall as the icon free of background.
        bounds.bottom = canvas.getHeight() - config.icon.getIntrinsicHeight();
        config.paint.setColor(config.backgroundColor);
        canvas.drawRoundRect(bounds, config.cornerRadius, config.cornerRadius, config.paint);
    }

    @Override
    public void drawIcon(HintBuilder config, Canvas canvas) {
        canvas.save();
        // iconAlign slides the icon across the free width: a 200-pixel canvas, a 20-pixel icon and
        // an align of 0.5 give x = 90.
        float align = (canvas.getWidth() - config.icon.getIntrinsicWidth()) * config.iconAlign;
        float verTop = canvas.getHeight() - config.icon.getIntrinsicHeight() - config.iconMargin;
        canvas.translate(align, verTop);
        config.icon.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawText(HintBuilder config, Canvas canvas) {
        canvas.save();
        canvas.translate(config.paddingX, config.paddingY);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int measureHeight(HintBuilder config) {
        return layoutHeight() + config.paddingY * 2 + config.icon.getIntrinsicHeight();
    }

    @Override
    public int measureWidth(HintBuilder config) {
        return layoutWidth() + config.paddingX * 2;
    }
}
