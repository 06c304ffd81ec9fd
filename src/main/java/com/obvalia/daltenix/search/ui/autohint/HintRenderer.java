/*
 * Draws the hint transition from bounds, positions, fraction, both texts and HintPainter's colored
 * paint.
 */
package com.obvalia.daltenix.search.ui.autohint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface HintRenderer {

  void drawText(Rect bounds, float textX, float hintX, float textY, float animationFraction, String previousHint, String hint, Canvas canvas, Paint paint);
}
