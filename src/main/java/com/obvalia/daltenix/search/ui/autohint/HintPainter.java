/*
 * Holds the hint text, its positions, its color state and a transition animator for a host view.
 * Setters store values, recompute positions and invalidate the view. The host calls drawHint from
 * its draw, which picks a color and passes everything to a HintRenderer. drawHint reads
 * hintColors, so setHintTextColors must have been called before the first draw.
 */
package com.obvalia.daltenix.search.ui.autohint;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

public class HintPainter {

  private String previousHint = "";
  private String hint = "";
  private int gravity = Gravity.CENTER_VERTICAL;

  private Paint paint;

  private final Rect bounds = new Rect();

  /**
   * textX positions the previous hint and hintX the current one; both use the same baseline textY.
   */
  private float textX, hintX;
  private float textY;

  HintRenderer renderer;

  /**
   * At 0 only the previous hint is shown; at 1 only the current one is.
   */
  private float animationFraction = 0f;

  private boolean hintVisible = true;

  private View view;

  private ColorStateList hintColors;
  private int[] stateColors;

  private ValueAnimator animator;

  public HintPainter(View view, HintRenderer renderer) {
    this.view = view;
    paint = new Paint();
    this.renderer = renderer;
    setupAnimator();
  }

  /**
   * Centering example: bounds 0 to 200 and a hint 60 wide give hintX = 100 − 30 = 70.
   */
  private void updatePositions() {
    float textWidth = this.paint.measureText(previousHint, 0, previousHint.length());
    float hintWidth = this.paint.measureText(hint, 0, hint.length());
    // START and END are resolved against the view's layout direction before masking.
    final int absoluteGravityHorizontal =
        Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    switch (absoluteGravityHorizontal) {
      case Gravity.LEFT:
      default:
        textX = hintX = bounds.left;
        break;
      case Gravity.CENTER_HORIZONTAL:
        textX = bounds.centerX() - textWidth / 2.0f;
        hintX = bounds.centerX() - hintWidth / 2.0f;
        break;
      case Gravity.RIGHT:
        textX = bounds.right - textWidth;
        hintX = bounds.right - hintWidth;
        break;
    }

    // Centered baseline: centerY plus half the text height minus the descent puts the
    // ascent-to-descent box in the middle of the bounds.
    switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.TOP:
        textY = bounds.top - paint.ascent();
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        textY = bounds.centerY() +
            ((paint.descent() - paint.ascent()) / 2.0f - paint.descent());
        break;
      case Gravity.BOTTOM:
        textY = bounds.bottom;
        break;
    }
  }

  private void setupAnimator() {
    animator = new ValueAnimator();
    // Runs for 800 ms from 0 to 1, storing the fraction and invalidating the view on every frame.
    animator.setDuration(800);
    animator.setFloatValues(0f, 1f);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        animationFraction = animation.getAnimatedFraction();
        view.invalidate();
      }
    });
  }

  private void refresh() {
    updatePositions();

    view.invalidate();
  }

  private static boolean boundsEqual(Rect bounds, int left, int top, int right, int bottom) {
    return bounds.left == left && bounds.top == top &&
        bounds.right == right && bounds.bottom == bottom;
  }

  public void drawHint(Canvas canvas) {
    if (!hintVisible)
      return;

    // With no drawable state reported yet, the default hint color is used.
    int color = stateColors == null ? hintColors.getDefaultColor() : hintColors.getColorForState(stateColors, 0);
    paint.setColor(color);
    if (null != renderer) {
      renderer.drawText(bounds, textX, hintX, textY, animationFraction, previousHint, hint, canvas, paint);
    }
  }

  public String getHint() {
    return hint;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;

    updatePositions();

    view.invalidate();
  }

  void setBounds(int left, int top, int right, int bottom) {
    Log.d("Debug", "set bounds:" + left + " " + top + " " + right + " " + bottom);
    // Unchanged bounds skip the recompute and the invalidate on each layout pass.
    if (!boundsEqual(bounds, left, top, right, bottom)) {
      bounds.set(left, top, right, bottom);
      refresh();
    }
  }

  public void setHint(String hint, boolean animation) {
    // The current hint becomes the previous one, so the renderer animates out of it.
    previousHint = this.hint;
    this.hint = hint;

    // Cancelling first makes a new change restart the transition from 0.
    if (animator.isRunning())
      animator.cancel();

    updatePositions();

    if (animation) {
      animationFraction = 0f;
      animator.start();
    } else {
      // Without animation the fraction jumps to 1, so only the new hint is drawn, at textY.
      animationFraction = 1f;
      view.invalidate();
    }
  }

  public void setHintTextColors(ColorStateList hintColors) {
    this.hintColors = hintColors;
  }

  public void setTextSize(float size) {
    paint.setTextSize(size);
    updatePositions();
  }

  public void setDrawableState(int[] state) {
    stateColors = state;
  }

  public void setTypeface(Typeface typeface) {
    paint.setTypeface(typeface);
    updatePositions();
  }

  public void setHintVisible(boolean hintVisible) {
    this.hintVisible = hintVisible;
    view.invalidate();
  }
}
