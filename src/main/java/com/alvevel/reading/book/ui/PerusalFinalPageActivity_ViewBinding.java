/*
 * Binds PerusalFinalPageActivity's annotated fields to views found by id in the content view. It
 * wires the text_action click to onClickAction through a DebouncingOnClickListener, which drops
 * rapid repeat clicks. Every lookup is required, so a missing id or a wrong view type fails at
 * binding time rather than later as a null field. unbind clears every bound field and the click
 * listener, and may run only once.
 */
package com.alvevel.reading.book.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

/**
 * PerusalFinalPageActivity ViewBinding class.
 */
public class PerusalFinalPageActivity_ViewBinding implements Unbinder {

    private PerusalFinalPageActivity target;

    /**
     * Held so that unbind can remove the click listener it attached.
     */
    private View clickView;

    @UiThread
    public PerusalFinalPageActivity_ViewBinding(PerusalFinalPageActivity target,
            View content) {
        this.target = target;

        target.textName =
                Utils.findRequiredViewAsType(content, R.id.text_name, "field 'textName'", TextView.class);
        target.imgAvator =
                Utils.findRequiredViewAsType(content, R.id.img_avator, "field 'imgAvator'", ImageView.class);
        target.textTitle =
                Utils.findRequiredViewAsType(content, R.id.text_title, "field 'textTitle'", TextView.class);
        target.text_title_desc =
                Utils.findRequiredViewAsType(content, R.id.text_title_desc, "field 'text_title_desc'", TextView.class);
        target.bookview =
                Utils.findRequiredViewAsType(content, R.id.bookview, "field 'bookview'", BookView.class);
        target.imgDecoration =
                Utils.findRequiredViewAsType(content, R.id.img_decoration, "field 'imgDecoration'", ImageView.class);
        target.vgPerusal =
                Utils.findRequiredViewAsType(content, R.id.vg_perusal, "field 'vgPerusal'", PerusalNodeViewGroup.class);
        View view;
        // text_action is looked up once and serves both as a field and as the click target, which
        // is why its error message names both.
        view = Utils.findRequiredView(content, R.id.text_action, "field 'textAction' and method 'onClickAction'");
        target.textAction =
                Utils.castView(view, R.id.text_action,
                        "field 'textAction'", TextView.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAction();
            }
        });
        target.scrollView =
                Utils.findRequiredViewAsType(content, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.vgContainer =
                Utils.findRequiredView(content, R.id.vg_container, "field 'vgContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PerusalFinalPageActivity target = this.target;
        // A second call throws instead of silently doing nothing. target is cleared before the
        // fields are nulled, so any later call sees the bindings as already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textName = null;
        target.imgAvator = null;
        target.textTitle = null;
        target.text_title_desc = null;
        target.bookview = null;
        target.imgDecoration = null;
        target.vgPerusal = null;
        target.textAction = null;
        target.scrollView = null;
        target.vgContainer = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
