/*
 * Binds SendShellPaperActivity's views. The constructor looks up each required view in source and
 * assigns it to the activity field. It attaches a TextWatcher to each count field that forwards
 * onTextChanged to onPartCountChange, and a debouncing click listener that calls send(). The views
 * and listeners it attached are kept, so unbind() can clear the fields and detach exactly those
 * listeners, once only.
 */
package com.obvalia.message.chat.shellpager.ui;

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

import app.chat.card.ResourceIds;

public class SendShellPaperActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null; a second unbind() sees null and throws.
   */
  private SendShellPaperActivity target;

  /**
   * The watched views and their watcher instances are stored, because removeTextChangedListener
   * needs the same instance that was added.
   */
  private View countView;

  private TextWatcher countWatcher;

  private View partCountView;

  private TextWatcher partCountWatcher;

  private View sendView;

  @UiThread
  public SendShellPaperActivity_ViewBinding(final SendShellPaperActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string is used in that error.
    target.textShellTitle = Utils.findRequiredViewAsType(source, ResourceIds.text_shell_title, "field 'textShellTitle'", TextView.class);
    // Looked up as a plain View first, because this view is both a field and a listener host.
    view = Utils.findRequiredView(source, ResourceIds.text_shell_count, "field 'textShellCount' and method 'onPartCountChange'");
    target.textShellCount = Utils.castView(view, ResourceIds.text_shell_count, "field 'textShellCount'", EditText.class);
    countView = view;
    // Only onTextChanged forwards; before and after are left empty.
    countWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPartCountChange(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(countWatcher);
    target.textShellHave = Utils.findRequiredViewAsType(source, ResourceIds.text_shell_have, "field 'textShellHave'", TextView.class);
    target.vgPart = Utils.findRequiredView(source, ResourceIds.vg_part, "field 'vgPart'");
    view = Utils.findRequiredView(source, ResourceIds.text_shell_part_count, "field 'textShellPartCount' and method 'onPartCountChange'");
    target.textShellPartCount = Utils.castView(view, ResourceIds.text_shell_part_count, "field 'textShellPartCount'", EditText.class);
    partCountView = view;
    partCountWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPartCountChange(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(partCountWatcher);
    target.textShellTotalPeople = Utils.findRequiredViewAsType(source, ResourceIds.text_shell_total_people, "field 'textShellTotalPeople'", TextView.class);
    target.textWishText = Utils.findRequiredViewAsType(source, ResourceIds.text_wish_text, "field 'textWishText'", EditText.class);
    target.textShellRandomDesc = Utils.findRequiredViewAsType(source, ResourceIds.text_shell_random_desc, "field 'textShellRandomDesc'", TextView.class);
    view = Utils.findRequiredView(source, ResourceIds.text_send_confirm, "field 'textSendConfirm' and method 'send'");
    target.textSendConfirm = Utils.castView(view, ResourceIds.text_send_confirm, "field 'textSendConfirm'", TextView.class);
    sendView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does
    // not call send() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendShellPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field, then detaches both watchers and the click listener through the
    // saved references, so the views stop calling into the activity.
    target.textShellTitle = null;
    target.textShellCount = null;
    target.textShellHave = null;
    target.vgPart = null;
    target.textShellPartCount = null;
    target.textShellTotalPeople = null;
    target.textWishText = null;
    target.textShellRandomDesc = null;
    target.textSendConfirm = null;

    ((TextView) countView).removeTextChangedListener(countWatcher);
    countWatcher = null;
    countView = null;
    ((TextView) partCountView).removeTextChangedListener(partCountWatcher);
    partCountWatcher = null;
    partCountView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
