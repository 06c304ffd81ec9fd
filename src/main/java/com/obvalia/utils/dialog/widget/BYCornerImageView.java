/*
 * An image view that clips its drawing to a rounded rectangle the size of the view before the
 * image is drawn, whenever a clip path is present. Without a path it draws normally.
 */
package com.obvalia.utils.dialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class BYCornerImageView extends androidx.appcompat.widget.AppCompatImageView {
  private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

  private float[] radii;
  private Path clipPath;
  private RectF rect;

  public BYCornerImageView(Context context) {
    super(context);
  }

  public BYCornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BYCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (clipPath == null) {
      super.onDraw(canvas);
      return;
    } else {
      // The rectangle is sized from the current bounds on each draw. radii supplies the per-corner
      // x/y values that addRoundRect takes.
      rect.set(0, 0, getWidth(), getHeight());
      clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
    }
    try {
      // On some hardware-accelerated canvases clipPath throws UnsupportedOperationException, and
      // the image is then drawn unclipped.
      canvas.clipPath(clipPath);
    } catch (UnsupportedOperationException ignore) {
      //ignore
    }
    super.onDraw(canvas);
  }

}
