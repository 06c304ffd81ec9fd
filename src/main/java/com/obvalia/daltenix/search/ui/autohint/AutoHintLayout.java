/*
 * Draws an animated hint over a child EditText by handing the work to a HintPainter. When an
 * EditText is added, its hint colors, text size, typeface and gravity are copied to the painter,
 * and a text watcher shows the hint only while the field is empty. onLayout gives the painter the
 * field's text area in this layout's coordinates, draw paints the hint after the children, and
 * drawableStateChanged forwards the state used to pick the hint color.
 */
package com.obvalia.daltenix.search.ui.autohint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AutoHintLayout extends LinearLayout {

  private EditText editText;
  private boolean inDrawableStateChange;
  private HintPainter hintPainter;

  public AutoHintLayout(Context context) {
    this(context, null);
  }

  public AutoHintLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Without this a LinearLayout with no background skips draw(), and the hint would never be
    // painted.
    setWillNotDraw(false);

    hintPainter = new HintPainter(this, new DefaultHintRenderer());
  }

  /**
   * If several EditTexts are added, the last one added is the one tracked.
   */
  private void setEditText(EditText editText) {
    this.editText = editText;
    hintPainter.setHintTextColors(this.editText.getHintTextColors());
    hintPainter.setTextSize(this.editText.getTextSize());
    hintPainter.setTypeface(this.editText.getTypeface());
    hintPainter.setGravity(this.editText.getGravity());

    this.editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the field shows the hint again.
        if (TextUtils.isEmpty(AutoHintLayout.this.editText.getText().toString())) {
          hintPainter.setHintVisible(true);
        } else {
          hintPainter.setHintVisible(false);
        }
      }
    });
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child instanceof EditText) {
      setEditText((EditText) child);
    }
  }

  /**
   * Maps the child's own bounds into this layout's coordinates; the view must be a descendant.
   */
  void getViewRect(View v, Rect rect) {
    rect.set(0, 0, v.getWidth(), v.getHeight());
    offsetDescendantRectToMyCoords(v, rect);
  }

  public void setHint(String hint, boolean animation) {
    hintPainter.setHint(hint, animation);
  }

  @Override
  public void draw(Canvas canvas) {
    // Children are drawn first, so the hint appears on top of the EditText.
    super.draw(canvas);

    hintPainter.drawHint(canvas);
  }

  @Override
  protected void drawableStateChanged() {
    // The flag stops a nested call during the state update from running the body twice.
    if (inDrawableStateChange)
      return;

    inDrawableStateChange = true;

    super.drawableStateChanged();

    hintPainter.setDrawableState(getDrawableState());

    inDrawableStateChange = false;
  }

  public String getHint() {
    return hintPainter.getHint();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (null != editText) {
      Rect rect = new Rect();
      getViewRect(editText, rect);
      // Compound padding is subtracted so the hint sits in the same area as the field's text.
      int left = rect.left + editText.getCompoundPaddingLeft();
      int right = rect.right - editText.getCompoundPaddingRight();
      int top = rect.top + editText.getCompoundPaddingTop();
      int bottom = rect.bottom - editText.getCompoundPaddingBottom();
      hintPainter.setBounds(left, top, right, bottom);
    }
  }
}
