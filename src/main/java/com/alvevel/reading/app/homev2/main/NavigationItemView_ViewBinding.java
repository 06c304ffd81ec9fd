/*
 * Fills a navigation item's title, icon and red point fields from its inflated layout by id, and
 * each lookup fails if the view is absent or of another type. unbind nulls all three fields and
 * the target, and it throws on a second call because the target is then already null.
 */
package com.alvevel.reading.app.homev2.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class NavigationItemView_ViewBinding implements Unbinder {
  private NavigationItemView target;

  @UiThread
  public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.viewRedPoint = Utils.findRequiredViewAsType(source, R.id.viewRedPoint, "field 'viewRedPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgIcon = null;
    target.viewRedPoint = null;
  }
}
