/*
 * Binds HistoryHeadView's four view fields by ID under source and routes back-button clicks to
 * onBack through a debounced listener. unbind clears the fields and detaches that listener, and a
 * second call throws because the first one nulls the target reference. A missing ID makes its
 * lookup throw.
 */
package com.obvalia.daltenix.newpicturebook.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class HistoryHeadView_ViewBinding implements Unbinder {
  private HistoryHeadView target;

  private View viewBack;

  @UiThread
  public HistoryHeadView_ViewBinding(final HistoryHeadView target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, ViewIds.img_head, "field 'imgHead'", ImageView.class);
    // The back button is looked up once because it is both a bound field and a click source.
    view = Utils.findRequiredView(source, ViewIds.img_back, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, ViewIds.img_back, "field 'imgBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.textDays = Utils.findRequiredViewAsType(source, ViewIds.text_days, "field 'textDays'", TextView.class);
    target.bottomBg = Utils.findRequiredView(source, ViewIds.bottom_bg, "field 'bottomBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgBack = null;
    target.textDays = null;
    target.bottomBg = null;

    // Dropping the listener stops the back button from keeping the target reachable after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
