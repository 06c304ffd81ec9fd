/*
 * Binds PerusalFinalPageActivity's view fields from the source view and wires its two buttons.
 * Each lookup fails with an error naming the field if the view is missing or of the wrong type.
 * Clicks on the action and finish buttons go to onClickAction and onFinish through debouncing
 * listeners. unbind clears every field and listener, and can run only once.
 */
package com.obvalia.daltenix.perusal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.BookView;

public class PerusalFinalPageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null so a second unbind throws.
     */
    private PerusalFinalPageActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the fields are
     * cleared.
     */
    private View textActionView;
    private View textFinishView;

    @UiThread
    public PerusalFinalPageActivity_ViewBinding(PerusalFinalPageActivity target, View source) {
        this.target = target;

        target.viewBg = Utils.findRequiredView(source, ViewIds.view_bg, "field 'viewBg'");
        target.textName = Utils.findRequiredViewAsType(source, ViewIds.text_name, "field 'textName'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg, "field 'imgBg'", ImageView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, ViewIds.img_back, "field 'imgBack'", ImageView.class);

        target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, ViewIds.text_desc, "field 'textDesc'", TextView.class);
        target.bookview = Utils.findRequiredViewAsType(source, ViewIds.bookView, "field 'bookview'", BookView.class);
        target.vgPerusal = Utils.findRequiredViewAsType(source, ViewIds.vg_perusal, "field 'vgPerusal'", PerusalNodeViewGroup.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View view = Utils.findRequiredView(source, ViewIds.text_action, "field 'textAction' and method 'onClickAction'");
        target.textAction = Utils.castView(view, ViewIds.text_action, "field 'textAction'", TextView.class);
        textActionView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap cannot start two
        // shares or two box requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAction();
            }
        });

        // The finish button is bound the same way and simply closes the page through onFinish.
        view = Utils.findRequiredView(source, ViewIds.text_action_finish, "field 'textFinish' and method 'onFinish'");
        target.textFinish = Utils.castView(view, ViewIds.text_action_finish, "field 'textFinish'", TextView.class);
        textFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFinish();
            }
        });
        target.starView = Utils.findRequiredViewAsType(source, ViewIds.starView, "field 'starView'", PerusalStarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PerusalFinalPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated call fails fast instead of clearing them twice.
        this.target = null;

        target.viewBg = null;
        target.textName = null;
        target.imgAvatar = null;
        target.imgBg = null;
        target.imgBack = null;
        target.textTitle = null;
        target.textDesc = null;
        target.bookview = null;
        target.vgPerusal = null;
        target.textAction = null;
        target.textFinish = null;
        target.starView = null;

        textActionView.setOnClickListener(null);
        textActionView = null;

        textFinishView.setOnClickListener(null);
        textFinishView = null;
    }
}
