/*
 * Fills the row holder's view fields by finding each required id in the row view and checking its
 * type, so a missing or wrongly typed view fails when the binding is built. unbind clears those
 * fields and its own reference to the holder, so a second call throws IllegalStateException.
 */
package com.obvalia.daltenix.vip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.daltenix.ViewIds;

public class VipBookTopicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipBookTopicListAdapter.ViewHolder holder;

  @UiThread
  public VipBookTopicListAdapter$ViewHolder_ViewBinding(VipBookTopicListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.textName = Utils.findRequiredViewAsType(source, ViewIds.text_name, "field 'textName'", NameWithVipTextView.class);
    holder.textSubName = Utils.findRequiredViewAsType(source, ViewIds.text_sub_name, "field 'textSubName'", TextView.class);
    holder.icon = Utils.findRequiredViewAsType(source, ViewIds.icon, "field 'icon'", ImageView.class);
    holder.vgBooks = Utils.findRequiredViewAsType(source, ViewIds.vg_books, "field 'vgBooks'", LinearLayout.class);
    holder.findmoreText = Utils.findRequiredViewAsType(source, ViewIds.find_more_btn, "field 'findmoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBookTopicListAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind already ran once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.textName = null;
    holder.textSubName = null;
    holder.icon = null;
    holder.vgBooks = null;
    holder.findmoreText = null;
  }
}
