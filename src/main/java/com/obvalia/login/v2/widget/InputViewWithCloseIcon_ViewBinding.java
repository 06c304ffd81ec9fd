/*
 * Connects the close-icon input view to its two children. It finds img_close and et_input, stores
 * them on the target, routes icon clicks to onClear and every text change to onTextChanged. The
 * views and watcher it attaches are kept, so unbind can detach them, clear the target's fields and
 * refuse a second call.
 */
package com.obvalia.login.v2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputViewWithCloseIcon_ViewBinding implements Unbinder {
  private InputViewWithCloseIcon target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View clearView;

  private View inputEditView;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener needs the one that
   * was added.
   */
  private TextWatcher textWatcher;

  @UiThread
  public InputViewWithCloseIcon_ViewBinding(InputViewWithCloseIcon target, View source) {
    this.target = target;

    final View clearView1;
    // Found and cast in two steps because one view backs both a field and a method; the
    // description appears in the error if the id is missing.
    clearView1 = Utils.findRequiredView(source, LoginResourceIds.img_close,
      "field 'imgClose' and method 'onClear'");
    target.imgClose = Utils.castView(clearView1, LoginResourceIds.img_close,
      "field 'imgClose'", ImageView.class);
    this.clearView = clearView1;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one burst of taps clears only
    // once.
    clearView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    final View inputEditView1;
    inputEditView1 = Utils.findRequiredView(source, LoginResourceIds.et_input,
      "field 'etInput' and method 'onTextChanged'");
    target.etInput = Utils.castView(inputEditView1, LoginResourceIds.et_input,
      "field 'etInput'", EditText.class);
    this.inputEditView = inputEditView1;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) inputEditView1).addTextChangedListener(textWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputViewWithCloseIcon target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.etInput = null;

    // Detaching the listeners stops the views from calling into the target once its fields are
    // null.
    clearView.setOnClickListener(null);
    clearView = null;
    ((TextView) inputEditView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    inputEditView = null;
  }
}
