/*
 * Binds ParentControlMainActivity's switch and tips views by id and fails if either is missing.
 * Switch clicks go through a debouncing listener to onSwitch. unbind nulls both fields and removes
 * the click listener. A second unbind throws IllegalStateException, because target has already
 * been cleared.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class ParentControlMainActivity_ViewBinding implements Unbinder {
  private ParentControlMainActivity target;

  private View viewRadioSwitch;

  @UiThread
  public ParentControlMainActivity_ViewBinding(final ParentControlMainActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radioSwitch, "field 'radioSwitch' and method 'onSwitch'");
    target.radioSwitch = Utils.castView(view, R.id.radioSwitch, "field 'radioSwitch'", RadioButton.class);
    viewRadioSwitch = view;
    // Debouncing stops a quick double tap from starting the open screen or close dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitch();
      }
    });
    target.textTips = Utils.findRequiredViewAsType(source, R.id.textTips, "field 'textTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioSwitch = null;
    target.textTips = null;

    viewRadioSwitch.setOnClickListener(null);
    viewRadioSwitch = null;
  }
}
