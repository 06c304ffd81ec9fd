/*
 * Connects DalteNixClickPageFragment's view fields to its inflated layout. The constructor finds
 * tvText and vgText and assigns them, failing if either is absent. unbind clears them, and a
 * second unbind throws because the target is already cleared.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.ReadingStaticTextView;

public class DalteNixClickPageFragment_ViewBinding implements Unbinder {
  private DalteNixClickPageFragment target;

  @UiThread
  public DalteNixClickPageFragment_ViewBinding(DalteNixClickPageFragment target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, ViewIds.tvText, "field 'tvText'", ReadingStaticTextView.class);
    target.vgText = Utils.findRequiredView(source, ViewIds.vgText, "field 'vgText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.vgText = null;
  }
}
