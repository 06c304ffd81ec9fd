/*
 * Binds the four @BindView fields of CommodityTopicListActivity to views under a given root, and
 * clears them again. The constructor looks up each id and fails if a view is missing or of the
 * wrong type; unbind sets the fields to null and drops the target.
 */
package com.alvevel.reading.achievement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ViewPagerFixed;
import com.alvevel.business.widget.SimpleViewPagerIndicator;

import com.alvevel.reading.R;

public class CommodityTopicListActivity_ViewBinding<T extends CommodityTopicListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityTopicListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'indicator'", SimpleViewPagerIndicator.class);
        target.viewPagerFixed = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPagerFixed'", ViewPagerFixed.class);
        target.commodityHeadView = Utils.findRequiredViewAsType(source, R.id.view_commodity_head, "field 'commodityHeadView'", CommodityHeadView.class);
        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.navBar, "field 'viewTitle'", CommodityTitleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.indicator = null;
        target.viewPagerFixed = null;
        target.commodityHeadView = null;
        target.viewTitle = null;

        this.target = null;
    }
}
