/*
 * Slides the previous hint up and out while the new hint rises from one bounds-height below,
 * cross-fading their alpha. With height 40 and fraction 0.5, the old hint is drawn at textY − 20
 * and the new one at textY + 20, each at half alpha.
 */
package com.obvalia.daltenix.search.ui.autohint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DefaultHintRenderer implements HintRenderer {

  @Override
  public void drawText(Rect bounds, float textX, float hintX, float textY, float animationFraction, String previousHint, String hint, Canvas canvas, Paint paint) {

    float translationY = (bounds.bottom - bounds.top) * animationFraction;
    int originAlpha = paint.getAlpha();
    // Alpha is scaled from the paint's current value and restored at the end, so later draws start
    // from the same alpha.
    paint.setAlpha((int) (originAlpha * (1 - animationFraction)));
    canvas.drawText(previousHint, 0, previousHint.length(),
        textX,
        textY - translationY, paint);

    paint.setAlpha((int) (originAlpha * (animationFraction)));
    canvas.drawText(hint, 0, hint.length(),
        hintX,
        textY + (bounds.bottom - bounds.top) - translationY, paint);

    paint.setAlpha(originAlpha);
  }
}
