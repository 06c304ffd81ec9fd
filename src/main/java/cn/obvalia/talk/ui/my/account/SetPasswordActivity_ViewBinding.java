/*
 * Binds SetPasswordActivity's views by ID. The constructor fills the four view fields and wires
 * two click handlers through debouncing listeners: the back image calls onBack and the confirm
 * view calls onSubmit. unbind() clears the fields and both listeners, and a second call throws.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept so that unbind can detach the back image's listener after the field has been cleared.
   */
  private View viewImgBack;

  /**
   * The confirm view has no field on the activity, so this reference is the only way unbind
   * reaches it.
   */
  private View viewTextConfirm;

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    // One lookup serves both the backImg field and the onBack click, so the cast and the listener
    // use the same view.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'backImg' and method 'onBack'");
    target.backImg = Utils.castView(view, R.id.img_back, "field 'backImg'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // Only the method is named here, since the confirm view is bound for clicks alone.
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onSubmit'");
    viewTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, because onSubmit takes a View parameter.
        target.onSubmit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A cleared target means unbind already ran; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.textTitle = null;
    target.textTips = null;
    target.backImg = null;

    // Both listeners are detached so the anonymous classes drop their reference to the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
  }
}
