/*
 * Holds a static helper that switches a view to a software layer before setting its background.
 * The class itself is a Drawable whose draw, alpha and color-filter methods do nothing and whose
 * getOpacity returns 0.
 */
package com.obvalia.daltenix.booklist.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewLayerUtils extends Drawable {
    public static void setLayerAndBackground(View view, Drawable draw ){
        // The layer type is set before the background, so the new background is drawn through a
        // software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(draw);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
