/*
 * ButterKnife binder for StuPasswordInputView. The constructor finds the EditText and four digit
 * TextViews, then sends editor actions to onConfirm and text changes to onEdit. unbind detaches
 * both listeners and clears the fields.
 */
package cn.obvalia.talk.ui.widget;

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

import app.drawable.ViewIds;

public class StuPasswordInputView_ViewBinding implements Unbinder {
  private StuPasswordInputView target;

  private View editView;

  /**
   * The watcher is kept so unbind can remove exactly this instance from the EditText.
   */
  private TextWatcher editTextWatcher;

  @UiThread
  public StuPasswordInputView_ViewBinding(final StuPasswordInputView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, ViewIds.edit, "field 'edit', method 'onConfirm', and method 'onEdit'");
    target.edit = Utils.castView(view, ViewIds.edit, "field 'edit'", EditText.class);
    editView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The returned flag tells the EditText whether the action was consumed; onConfirm returns
        // true only for Done.
        return target.onConfirm(p0, p1, p2);
      }
    });
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, and onEdit uses just the new text, not the start,
        // before or count values.
        target.onEdit(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    // The four views are required, so none is null; their order from text_1 to text_4 fixes which
    // box shows each digit.
    target.mShowTextviews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, ViewIds.text_1, "field 'mShowTextviews'", TextView.class), Utils.findRequiredViewAsType(source, ViewIds.text_2, "field 'mShowTextviews'", TextView.class), Utils.findRequiredViewAsType(source, ViewIds.text_3, "field 'mShowTextviews'", TextView.class), Utils.findRequiredViewAsType(source, ViewIds.text_4, "field 'mShowTextviews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    StuPasswordInputView target = this.target;
    // A second unbind throws because target is nulled on the first call.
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
