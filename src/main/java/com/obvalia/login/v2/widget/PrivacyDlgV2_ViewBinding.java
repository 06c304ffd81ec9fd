/*
 * Binds PrivacyDlgV2's text, scroll and button fields by id from a source view, and attaches click
 * listeners that call onConfirm and onCancel. The two button views are kept so unbind can detach
 * those listeners after it clears the target's fields.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class PrivacyDlgV2_ViewBinding implements Unbinder {
  private PrivacyDlgV2 target;

  private View confirmView;
  private View cancelView;

  @UiThread
  public PrivacyDlgV2_ViewBinding(PrivacyDlgV2 target, View source) {
    this.target = target;

    View view;
    target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.textDesc, "field 'textDesc'", TextView.class);
    // findRequiredView followed by castView keeps the raw view for the listener and also stores
    // the typed field. Either call throws if the id is absent or the type does not match.
    view = Utils.findRequiredView(source, LoginResourceIds.textConfirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, LoginResourceIds.textConfirm, "field 'textConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.textCancel, "field 'textCancel' and method 'onCancel'");
    target.textCancel = Utils.castView(view, LoginResourceIds.textCancel, "field 'textCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, LoginResourceIds.scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDlgV2 target = this.target;
    // Unbinding twice throws because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDesc = null;
    target.textConfirm = null;
    target.textCancel = null;
    target.mScrollView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
