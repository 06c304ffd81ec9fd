/*
 * Wires ParentControlCloseDlg to its views. It looks up the phone, code, get-code and confirm
 * views by id, and fails if any of them is missing. Only the code field gets a text watcher, so
 * onTextChange runs after edits to the code but not after edits to the phone. Clicks on the
 * get-code and confirm views go through debouncing listeners to getCode and checkCode. unbind
 * nulls the view fields and removes the watcher and both click listeners.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class ParentControlCloseDlg_ViewBinding implements Unbinder {
  private ParentControlCloseDlg target;

  private View viewTextCode;

  private TextWatcher textCodeWatcher;

  private View viewTextGetCode;

  private View viewTextConfirm;

  @UiThread
  public ParentControlCloseDlg_ViewBinding(final ParentControlCloseDlg target, View source) {
    this.target = target;

    View view;
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'textPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textCode, "field 'textCode' and method 'onTextChange'");
    target.textCode = Utils.castView(view, R.id.textCode, "field 'textCode'", EditText.class);
    viewTextCode = view;
    // Only afterTextChanged forwards to the dialog, once per edit after the text has changed.
    TextWatcher s = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(s);
    textCodeWatcher = s;
    view = Utils.findRequiredView(source, R.id.textGetCode, "field 'textGetCode' and method 'getCode'");
    target.textGetCode = Utils.castView(view, R.id.textGetCode, "field 'textGetCode'", TextView.class);
    viewTextGetCode = view;
    // Debounced, so a quick double tap calls getCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.textConfirm, "field 'textConfirm' and method 'checkCode'");
    target.textConfirm = Utils.castView(view, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    viewTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlCloseDlg target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPhone = null;
    target.textCode = null;
    target.textGetCode = null;
    target.textConfirm = null;

    ((TextView) viewTextCode).removeTextChangedListener(textCodeWatcher);
    textCodeWatcher = null;
    viewTextCode = null;
    // Detaching the click listeners stops taps from reaching getCode or checkCode after unbinding.
    viewTextGetCode.setOnClickListener(null);
    viewTextGetCode = null;
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
  }
}
