/*
 * Butter Knife view binding for GrowupActivity. The constructor finds four views inside the given
 * source view and stores them in the activity's fields, and unbind clears those fields again. The
 * constructor must run before the activity uses these fields, and each binding can be unbound only
 * once.
 */
package cn.obvalia.talk.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.widget.BannerView;
import com.alvevel.business.widget.SimpleViewPagerIndicator;

import com.alvevel.reading.R;

public class GrowupActivity_ViewBinding implements Unbinder {
    private GrowupActivity target;

    @UiThread
    public GrowupActivity_ViewBinding(GrowupActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted string names the field in that error.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewpager'", ViewPagerFixed.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'bannerView'", BannerView.class);
        target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'vpIndicator'", SimpleViewPagerIndicator.class);
        target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.stickLayout, "field 'stickyNavLayout'", StickyNavLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrowupActivity target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.bannerView = null;
        target.vpIndicator = null;
        target.stickyNavLayout = null;
    }
}
