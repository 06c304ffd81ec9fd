/*
 * ButterKnife binding for ClassHeaderView. The constructor finds each required view in source by
 * id, writes it into the target's fields, and attaches debouncing click listeners that send
 * vgApplyAuth and tvInvite to invite and tvRank to clickRank. It keeps its own references to the
 * three clickable views so that unbind can detach their listeners after clearing the target's
 * fields. unbind works only once, and a second call throws.
 */
package com.alvevel.reading.classroom.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvalia.talk.ui.widget.BannerView;

import com.alvevel.reading.R;

public class ClassHeaderView_ViewBinding<T extends ClassHeaderView> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields because tvRank has no field there, and unbind needs all
   * three views to clear their listeners.
   */
  private View viewApplyAuth;

  private View viewInvite;

  private View viewRank;

  @UiThread
  public ClassHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted description if the layout lacks the id.
    target.vgEmptyTips = Utils.findRequiredView(source, R.id.vgEmptyTip, "field 'vgEmptyTips'");
    target.tvEmptyEnter = Utils.findRequiredViewAsType(source, R.id.tvEmptyEnter, "field 'tvEmptyEnter'", TextView.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tvEmptyDesc, "field 'tvEmptyDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vgApplyAuth, "field 'vgApplyAuth' and method 'invite'");
    target.vgApplyAuth = view;
    viewApplyAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite(p0);
      }
    });
    target.vgMyClasses = Utils.findRequiredViewAsType(source, R.id.vgMyClasses, "field 'vgMyClasses'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bvBanner, "field 'bannerView'", BannerView.class);
    view = Utils.findRequiredView(source, R.id.tvInvite, "field 'tvInvite' and method 'invite'");
    // Casts the view already found, keeping the uncast reference for the listener and for unbind.
    target.tvInvite = Utils.castView(view, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite(p0);
      }
    });
    // Bound only for its click method; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.tvRank, "method 'clickRank'");
    viewRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRank();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard turns a second call into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vgEmptyTips = null;
    target.tvEmptyEnter = null;
    target.tvEmptyDesc = null;
    target.vgApplyAuth = null;
    target.vgMyClasses = null;
    target.bannerView = null;
    target.tvInvite = null;

    viewApplyAuth.setOnClickListener(null);
    viewApplyAuth = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewRank.setOnClickListener(null);
    viewRank = null;

    this.target = null;
  }
}
