/*
 * Text view whose touches and click listener go to an InteractViewHelper set up with type 2 and
 * bounce enabled. onTouchEvent lets the helper consume an event first and falls back to normal
 * handling only when the helper declines. setOnClickListener hands the listener to the helper and
 * never to the View itself.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alvevel.business.widget.InteractViewHelper;

public class BounceTextView extends AppCompatTextView {

  private InteractViewHelper interactHelper;

  public BounceTextView(Context context) {
    this(context, null);
  }

  public BounceTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BounceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initInteraction();
  }

  private void initInteraction() {
    interactHelper = new InteractViewHelper(this);
    interactHelper.setInteractType(2);
    interactHelper.enableBounce();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (interactHelper.handleTouch(event)) {
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override public void setOnClickListener(@Nullable View.OnClickListener l) {
    interactHelper.setClickListener(l);
  }
}
