/*
 * Connects the four view fields of GrowupActivity2 to views found by id under a given root, and
 * clears them again on unbind.
 */
package cn.obvalia.talk.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.R;

public class GrowupActivity2_ViewBinding implements Unbinder {
  private GrowupActivity2 target;

  @UiThread
  public GrowupActivity2_ViewBinding(GrowupActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has another type. The
    // layout must therefore contain all four ids with these widget types.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewpager'", ViewPagerFixed.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'bannerView'", BannerView.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'vpIndicator'", SimpleViewPagerIndicator.class);
    target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.stickLayout, "field 'stickyNavLayout'", StickyNavLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowupActivity2 target = this.target;
    // Unbinding works only once. The target reference is dropped first, so a second call finds
    // null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.bannerView = null;
    target.vpIndicator = null;
    target.stickyNavLayout = null;
  }
}
