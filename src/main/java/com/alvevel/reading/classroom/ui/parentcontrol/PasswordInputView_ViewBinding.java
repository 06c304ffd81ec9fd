/*
 * Wires PasswordInputView to its inflated layout. It looks up the EditText and the four digit
 * boxes in the source view and stores them in the target's fields. It then routes the EditText's
 * editor actions to onConfirm and its text changes to onEdit. unbind undoes all of this once, and
 * a second call throws.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class PasswordInputView_ViewBinding implements Unbinder {
  private PasswordInputView target;

  private View editView;

  private TextWatcher editTextWatcher;

  @UiThread
  public PasswordInputView_ViewBinding(final PasswordInputView target, View source) {
    this.target = target;

    View view;
    // The description string names what the view is needed for and appears in the error thrown
    // when R.id.edit is missing.
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit', method 'onConfirm', and method 'onEdit'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", EditText.class);
    editView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onConfirm(p0, p1, p2);
      }
    });
    // Only onTextChanged is forwarded; the watcher is kept in a field so that unbind can remove
    // this exact instance.
    editTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdit(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    // Boxes are listed from 0 to 3, which fixes which box shows each digit position.
    target.mShowTextviews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_box_0, "field 'mShowTextviews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_box_1, "field 'mShowTextviews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_box_2, "field 'mShowTextviews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_box_3, "field 'mShowTextviews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordInputView target = this.target;
    // Clearing target first makes a repeated unbind fail at once, before it touches views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.mShowTextviews = null;

    ((TextView) editView).setOnEditorActionListener(null);
    ((TextView) editView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editView = null;
  }
}
