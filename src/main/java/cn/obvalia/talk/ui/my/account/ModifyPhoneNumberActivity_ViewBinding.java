/*
 * Binds ModifyPhoneNumberActivity's views by ID. The constructor looks up the five views, casts
 * each one to its field type and sends clicks on the confirm view to submit() through a debouncing
 * listener. unbind() clears the fields and detaches that listener, and a second call throws.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class ModifyPhoneNumberActivity_ViewBinding implements Unbinder {
  private ModifyPhoneNumberActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field has been cleared.
   */
  private View viewTextConfirm;

  @UiThread
  public ModifyPhoneNumberActivity_ViewBinding(final ModifyPhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'submit'");
    target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    viewTextConfirm = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not send two account
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.vInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'vInputPhoneNumber'", InputPhoneNumberView.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInputView'", PasswordInputView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNumberActivity target = this.target;
    // A cleared target marks a finished unbind; repeating it throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textConfirm = null;
    target.vInputPhoneNumber = null;
    target.passwordInputView = null;
    target.textDesc = null;
    target.textTitle = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
  }
}
