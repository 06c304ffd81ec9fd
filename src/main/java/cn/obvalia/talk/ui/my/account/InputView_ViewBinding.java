/*
 * Binds the child views of InputView and sends each text change of et_input to
 * InputView.onTextChanged through a TextWatcher. The view and the watcher are kept in fields so
 * unbind can detach the same watcher instance later.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class InputView_ViewBinding implements Unbinder {
  private InputView target;

  private View etInputView;
  private TextWatcher etInputViewTextWatcher;

  @UiThread
  public InputView_ViewBinding(final InputView target, View source) {
    this.target = target;

    target.textLeft = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'textLeft'", TextView.class);
    View view;
    // The input view is found once and used both as the field and as the view the watcher is
    // attached to. Its description names the method too, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onTextChanged'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EditText.class);
    etInputView = view;
    // Only onTextChanged is forwarded. The before and after callbacks do nothing.
    etInputViewTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etInputViewTextWatcher);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputView target = this.target;
    // A second unbind throws. target is cleared first to mark the bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLeft = null;
    target.etInput = null;
    target.textRight = null;
    target.imgRight = null;

    ((TextView) etInputView).removeTextChangedListener(etInputViewTextWatcher);
    // The exact watcher added in the constructor has been removed, so later edits no longer call
    // into the view, and both references are dropped.
    etInputViewTextWatcher = null;
    etInputView = null;
  }
}
