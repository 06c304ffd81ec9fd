/*
 * Connects PerusalActivity's views to its fields and click handlers in ButterKnife's binding
 * pattern. The constructor looks up each required view in source, so a missing id fails right
 * there, and it wraps both clicks in DebouncingOnClickListener. unbind clears every field and
 * listener set here, and it may run only once.
 */
package com.obvalia.daltenix.perusal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class PerusalActivity_ViewBinding implements Unbinder {
  private PerusalActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back view.
   */
  private View viewImgBack;

  /**
   * Kept so unbind can remove the click listener set on the level description view.
   */
  private View viewTextLevelDesc;

  @UiThread
  public PerusalActivity_ViewBinding(final PerusalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, ViewIds.img_back, "field 'back' and method 'onClick'");
    target.back = view;
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.viewpager, "field 'viewPager'", ViewPager.class);
    target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.text_level_desc, "field 'textLevelDesc' and method 'onClickLevelDesc'");
    // castView checks that the found view is a TextView before assigning the field.
    target.textLevelDesc = Utils.castView(view, ViewIds.text_level_desc, "field 'textLevelDesc'", TextView.class);
    viewTextLevelDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLevelDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.viewPager = null;
    target.imgBg = null;
    target.textLevelDesc = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextLevelDesc.setOnClickListener(null);
    viewTextLevelDesc = null;
  }
}
