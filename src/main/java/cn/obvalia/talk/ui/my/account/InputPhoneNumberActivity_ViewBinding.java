/*
 * ButterKnife binder for InputPhoneNumberActivity. The constructor looks up the phone input, the
 * confirm button and the third-party login container into the activity's fields. It also wires the
 * confirm, QQ and WeChat buttons to the activity's onClick through debouncing listeners. The
 * clickable views are kept so unbind can detach them. unbind clears everything and may run only
 * once.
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

public class InputPhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it as the already-cleared guard.
   */
  private InputPhoneNumberActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners.
   */
  private View viewTextConfirm;

  private View viewImgQq;

  private View viewImgWx;

  @UiThread
  public InputPhoneNumberActivity_ViewBinding(final InputPhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the given description if the id is absent or the view has
    // the wrong type.
    target.vInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'vInputPhoneNumber'", InputPhoneNumberView.class);
    // The confirm view is both stored in the activity field and given a click listener.
    view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'onClick'");
    target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    viewTextConfirm = view;
    // The debouncing listener ignores further clicks until the main thread runs its next queued
    // task. doClick forwards to onClick, which branches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vgThirdLogin = Utils.findRequiredView(source, R.id.vg_third_login, "field 'vgThirdLogin'");
    // QQ and WeChat are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.img_qq, "method 'onClick'");
    viewImgQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wx, "method 'onClick'");
    viewImgWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneNumberActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.vInputPhoneNumber = null;
    target.textConfirm = null;
    target.vgThirdLogin = null;

    // Removing the listeners drops the views' references to the target.
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
    viewImgQq.setOnClickListener(null);
    viewImgQq = null;
    viewImgWx.setOnClickListener(null);
    viewImgWx = null;
  }
}
