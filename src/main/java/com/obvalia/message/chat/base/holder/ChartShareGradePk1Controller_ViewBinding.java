/*
 * Connects the PK controller's view fields to views found under the source view and nulls them
 * again on unbind. The constructor fills every field before updateContent uses them. unbind may
 * run only once, and after it the controller holds no view references.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.ResourceIds;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChartShareGradePk1Controller_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind; null means the bindings are cleared.
   */
  private ChartShareGradePk1Controller target;

  @UiThread
  public ChartShareGradePk1Controller_ViewBinding(ChartShareGradePk1Controller target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view is not of
    // the given class.
    target.pk1_title = Utils.findRequiredViewAsType(source, ResourceIds.pk1_title, "field 'pk1_title'", TextView.class);
    target.pk1_little_title = Utils.findRequiredViewAsType(source, ResourceIds.pk1_little_title, "field 'pk1_little_title'", TextView.class);
    target.pk1_button = Utils.findRequiredViewAsType(source, ResourceIds.pk1_button, "field 'pk1_button'", TextView.class);
    target.pk1_little_contain = Utils.findRequiredViewAsType(source, ResourceIds.pk1_little_contain, "field 'pk1_little_contain'", ConstraintLayout.class);
    target.pk_unlock = Utils.findRequiredViewAsType(source, ResourceIds.pk_unlock, "field 'pk_unlock'", ImageView.class);
    target.pk_unlock_bottomtext = Utils.findRequiredViewAsType(source, ResourceIds.pk_unlock_bottomtext, "field 'pk_unlock_bottomtext'", TextView.class);
    target.pk2_iv = Utils.findRequiredViewAsType(source, ResourceIds.pk2_iv, "field 'pk2_iv'", ImageView.class);
    target.pk2_title1 = Utils.findRequiredViewAsType(source, ResourceIds.pk2_title1, "field 'pk2_title1'", TextView.class);
    target.pk2_title2 = Utils.findRequiredViewAsType(source, ResourceIds.pk2_title2, "field 'pk2_title2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartShareGradePk1Controller target = this.target;
    // A repeated unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, a later updateContent on the same controller would throw
    // NullPointerException.
    target.pk1_title = null;
    target.pk1_little_title = null;
    target.pk1_button = null;
    target.pk1_little_contain = null;
    target.pk_unlock = null;
    target.pk_unlock_bottomtext = null;
    target.pk2_iv = null;
    target.pk2_title1 = null;
    target.pk2_title2 = null;
  }
}
