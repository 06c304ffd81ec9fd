/*
 * Looks up PerusalActivity's view fields by id in a source view and assigns them, and wires the
 * back button to the activity's onClick. unbind clears the fields and the listener once; calling
 * it again throws IllegalStateException.
 */
package com.alvevel.reading.book.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PerusalActivity_ViewBinding implements Unbinder {
  private PerusalActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the target's field has been
   * cleared.
   */
  private View backView;

  @UiThread
  public PerusalActivity_ViewBinding(final PerusalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    backView = view;
    // The debouncing listener drops clicks that follow one another too closely, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mLesson = Utils.findRequiredViewAsType(source, R.id.lesson, "field 'mLesson'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBackPic = Utils.findRequiredView(source, R.id.back_pic, "field 'mBackPic'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.viewPager = null;
    target.mLesson = null;
    target.mTitle = null;
    target.mBackPic = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
