/*
 * ButterKnife binder for InputRegisterInfoActivity that binds no fields, only clicks. Six views
 * (male, female, birthday, confirm, avatar and the background container) each get a debouncing
 * listener that forwards to the activity's onClick, which branches on view id. The views are kept
 * so unbind can detach the listeners. The activity looks up the views it stores itself in
 * getViews.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class InputRegisterInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it as the already-cleared guard.
   */
  private InputRegisterInfoActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners.
   */
  private View viewTvMale;

  private View viewTvFemale;

  private View viewEtBirthday;

  private View viewTextConfirm;

  private View viewIvSelectAvatar;

  private View viewVgContainer;

  @UiThread
  public InputRegisterInfoActivity_ViewBinding(final InputRegisterInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvMale, "method 'onClick'");
    viewTvMale = view;
    // The debouncing listener ignores further clicks until the main thread runs its next queued
    // task, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFemale, "method 'onClick'");
    viewTvFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.etBirthday, "method 'onClick'");
    viewEtBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onClick'");
    viewTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectAvatar, "method 'onClick'");
    viewIvSelectAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clicks on the container hide the keyboard in onClick.
    view = Utils.findRequiredView(source, R.id.vgContainer, "method 'onClick'");
    viewVgContainer = view;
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
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // There are no target fields to clear, because this binder stores none.
    target = null;

    // Removing the listeners drops each view's reference to the target.
    viewTvMale.setOnClickListener(null);
    viewTvMale = null;
    viewTvFemale.setOnClickListener(null);
    viewTvFemale = null;
    viewEtBirthday.setOnClickListener(null);
    viewEtBirthday = null;
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
    viewIvSelectAvatar.setOnClickListener(null);
    viewIvSelectAvatar = null;
    viewVgContainer.setOnClickListener(null);
    viewVgContainer = null;
  }
}
