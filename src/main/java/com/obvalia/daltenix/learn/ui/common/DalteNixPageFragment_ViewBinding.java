/*
 * Binds and releases the fragment's view fields. ButterKnife.bind in the fragment finds this class
 * by name and calls the constructor, which looks up each view by id in the inflated layout; unbind
 * clears those fields and can run once.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.daltenix.ViewIds;

public class DalteNixPageFragment_ViewBinding implements Unbinder {
    private DalteNixPageFragment target;

    @UiThread
    public DalteNixPageFragment_ViewBinding(DalteNixPageFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType throws when the view is missing or of another type; the quoted
        // text names the field in that error.
        target.imvPage = Utils.findRequiredViewAsType(source, ViewIds.imvPage, "field 'imvPage'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, ViewIds.tvText, "field 'tvText'", ReadingStaticTextView.class);
        target.vgText = Utils.findRequiredView(source, ViewIds.vgText, "field 'vgText'");
        target.vgImageContainer = Utils.findRequiredViewAsType(source, ViewIds.vg_container, "field 'vgImageContainer'",
                ViewGroup.class);
        target.tipLottie = Utils.findRequiredViewAsType(source, ViewIds.tip_page, "field 'tipLottie'",
                LottieFixView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DalteNixPageFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imvPage = null;
        target.tvText = null;
        target.vgText = null;
        target.vgImageContainer = null;
        target.tipLottie = null;
    }
}
