/*
 * Finds a difficulty list item's textName label by id and assigns it, then clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.alvevel.reading.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class DifficultyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DifficultyListAdapter.ViewHolder target;

  @UiThread
  public DifficultyListAdapter$ViewHolder_ViewBinding(DifficultyListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if text_name is missing or not a SelectRoundTextView.
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", SelectRoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DifficultyListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
  }
}
