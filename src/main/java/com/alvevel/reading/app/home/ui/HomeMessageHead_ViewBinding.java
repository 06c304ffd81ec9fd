/*
 * Binds HomeMessageHead's three view fields to their layout ids and clears them again on unbind,
 * which can be done only once per binding.
 */
package com.alvevel.reading.app.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class HomeMessageHead_ViewBinding implements Unbinder {
  private HomeMessageHead target;

  @UiThread
  public HomeMessageHead_ViewBinding(HomeMessageHead target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated type.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvScholarNotice = Utils.findRequiredViewAsType(source, R.id.tvScholarNotice, "field 'tvScholarNotice'", TextView.class);
    target.tvFetchScholarNotice = Utils.findRequiredViewAsType(source, R.id.tvFetchSchorlarShip, "field 'tvFetchScholarNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMessageHead target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvScholarNotice = null;
    target.tvFetchScholarNotice = null;
  }
}
