/*
 * Butter Knife binding for BindPhoneActivity: the constructor looks up required views by id in the
 * given root, stores them in the activity's fields, and wires debounced clicks on the next-time
 * text and the container to nextTime() and hideKeyboard(). unbind() reverses this by nulling those
 * fields and removing both listeners, and it may run only once per binding.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.R;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;

public class BindPhoneActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private BindPhoneActivity target;
    /**
     * The clicked views are kept here so unbind can detach their listeners.
     */
    private View nextTimeView;
    private View containerView;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity activity, View view) {
        target = activity;

        // --- Bind View ---
        activity.privacyView = Utils.findRequiredViewAsType(view, R.id.vg_privacy, "field 'privacyView'", PrivacyView.class);
        activity.viewRect = Utils.findRequiredView(view, R.id.view_rect, "field 'viewRect'");
        activity.vgTitle = Utils.findRequiredViewAsType(view, R.id.vg_title, "field 'vgTitle'", LoginTitleView.class);
        activity.viewPhone = Utils.findRequiredViewAsType(view, R.id.view_phone, "field 'viewPhone'", InputPhoneNumberViewV2.class);
        activity.viewVerify = Utils.findRequiredViewAsType(view, R.id.view_verifycode, "field 'viewVerify'", InputVerifyCodeView.class);
        activity.viewImageCode = Utils.findRequiredViewAsType(view, R.id.view_imagecode, "field 'viewImageCode'", InputImageVerifyCodeView.class);
        activity.loginConfirmButton = Utils.findRequiredViewAsType(view, R.id.text_confirm, "field 'loginConfirmButton'", LoginConfirmButton.class);
        // One lookup serves both the field and the click method, so the description names both
        // uses; castView then checks that the view is a TextView.
        View nextTime = Utils.findRequiredView(view, R.id.text_next_time, "field 'textNextTime' and method 'nextTime'");
        activity.textNextTime = Utils.castView(nextTime, R.id.text_next_time, "field 'textNextTime'", TextView.class);
        nextTimeView = nextTime;
        // The debouncing listener filters rapid repeat clicks before calling nextTime on the
        // activity.
        nextTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.nextTime();
            }
        });

        // The container is bound only for its click, which hides the keyboard; no activity field
        // receives it.
        View container = Utils.findRequiredView(view, R.id.vg_container, "method 'hideKeyboard'");
        containerView = container;
        container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.hideKeyboard();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is
        // nulled.
        final BindPhoneActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // --- Unbind View ---

            target.privacyView = null;
            target.viewRect = null;
            target.vgTitle = null;
            target.viewPhone = null;
            target.viewVerify = null;
            target.viewImageCode = null;
            target.loginConfirmButton = null;
            target.textNextTime = null;

            // Listeners are removed before the view references are dropped, so the views stop
            // holding callbacks into the activity.
            this.nextTimeView.setOnClickListener(null);
            nextTimeView = null;

            this.containerView.setOnClickListener(null);
            containerView = null;
        }
    }
}
