/*
 * Copies the four tab items of a CusBottomNavigationView's inflated layout into its fields by id,
 * and each lookup fails if the view is absent or of another type. unbind clears those fields and
 * drops the target; a second unbind throws, because the target is already null.
 */
package com.alvevel.reading.app.homev2.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class CusBottomNavigationView_ViewBinding implements Unbinder {
  private CusBottomNavigationView target;

  @UiThread
  public CusBottomNavigationView_ViewBinding(CusBottomNavigationView target, View source) {
    this.target = target;

    target.homeItem = Utils.findRequiredViewAsType(source, R.id.tvItem1, "field 'homeItem'", NavigationItemView.class);
    target.squareItem = Utils.findRequiredViewAsType(source, R.id.tvItem2, "field 'squareItem'", NavigationItemView.class);
    target.courseItem = Utils.findRequiredViewAsType(source, R.id.tvItem3, "field 'courseItem'", NavigationItemView.class);
    target.mineItem = Utils.findRequiredViewAsType(source, R.id.tvItem4, "field 'mineItem'", NavigationItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CusBottomNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeItem = null;
    target.squareItem = null;
    target.courseItem = null;
    target.mineItem = null;
  }
}
