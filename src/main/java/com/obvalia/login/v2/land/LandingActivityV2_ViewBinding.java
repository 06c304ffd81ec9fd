/*
 * Binds the img_loading view of a LandingActivityV2 into its imgLoading field and clears that
 * field again on unbind. findRequiredViewAsType fails when the view is missing or has another
 * type. Because target is nulled first, a second unbind throws IllegalStateException.
 */
package com.obvalia.login.v2.land;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.login.R;

public class LandingActivityV2_ViewBinding implements Unbinder {
    private LandingActivityV2 target;

    @UiThread
    public LandingActivityV2_ViewBinding(LandingActivityV2 target, View source) {
        this.target = target;

        target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", LottieFixView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandingActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLoading = null;
    }
}
