/*
 * Fills the home activity's navigation view and pager fields from its layout by id, and each
 * lookup fails if the view is absent or of another type. unbind nulls both fields and the target,
 * and it throws on a second call because the target is then already null.
 */
package com.alvevel.reading.app.homev2.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class MainActivityV2_ViewBinding implements Unbinder {
  private MainActivityV2 target;

  @UiThread
  public MainActivityV2_ViewBinding(MainActivityV2 target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'bottomNavigationView'", CusBottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewMainPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.viewPager = null;
  }
}
