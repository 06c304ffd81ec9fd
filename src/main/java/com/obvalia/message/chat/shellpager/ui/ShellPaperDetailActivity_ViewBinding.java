/*
 * Binds ShellPaperDetailActivity's single list view into queryList. unbind() clears that field and
 * can run only once; a second call throws IllegalStateException.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import app.chat.card.ResourceIds;

public class ShellPaperDetailActivity_ViewBinding implements Unbinder {
  private ShellPaperDetailActivity target;

  @UiThread
  public ShellPaperDetailActivity_ViewBinding(ShellPaperDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a QueryListView.
    target.queryList = Utils.findRequiredViewAsType(source, ResourceIds.list, "field 'queryList'", QueryListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellPaperDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryList = null;
  }
}
