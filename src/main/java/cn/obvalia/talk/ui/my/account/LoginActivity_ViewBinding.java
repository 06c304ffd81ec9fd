/*
 * Connects LoginActivity's view fields and click handling to a layout root. The constructor finds
 * each required view by id, casts it to the field's type and stores it on the target. Each of the
 * five clickable views gets a DebouncingOnClickListener that forwards to target.onClick. unbind
 * may run once; it nulls the target's fields and removes the listeners it set, so the activity no
 * longer holds those views or receives their clicks.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.reading.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the binding has already been released.
     */
    private LoginActivity target;

    /**
     * These views are kept so unbind can remove their click listeners. The two image views have no
     * field on the activity, so they are held only here.
     */
    private View viewImgWx;

    private View viewTextForget;

    private View viewTextRegister;

    private View viewTextConfirm;

    private View viewImgQq;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing from source or the view has another type, findRequiredViewAsType
        // throws. The description string names the field in that error.
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputPhoneNumberView.class);
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", InputView.class);
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigator_bar, "field 'navigationBar'", NavigatorBarV2.class);
        // A view that is both a field and a click target is looked up once as a View and then
        // cast, so the stored field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'onClick'");
        target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
        viewTextConfirm = view;
        // The debouncing listener drops clicks that arrive before its previous click has been
        // reset on the main thread, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_forget, "field 'textForget' and method 'onClick'");
        target.textForget = Utils.castView(view, R.id.text_forget, "field 'textForget'", TextView.class);
        viewTextForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_register, "field 'textRegister' and method 'onClick'");
        target.textRegister = Utils.castView(view, R.id.text_register, "field 'textRegister'", TextView.class);
        viewTextRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vgThirdLogin = Utils.findRequiredView(source, R.id.vg_third_login, "field 'vgThirdLogin'");
        // img_qq and img_wx get only a click binding, with no field on the target.
        view = Utils.findRequiredView(source, R.id.img_qq, "method 'onClick'");
        viewImgQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_wx, "method 'onClick'");
        viewImgWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputPhone = null;
        target.inputPassword = null;
        target.navigationBar = null;
        target.textConfirm = null;
        target.textForget = null;
        target.textTitle = null;
        target.textRegister = null;
        target.vgThirdLogin = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back to the activity.
        viewTextConfirm.setOnClickListener(null);
        viewTextConfirm = null;
        viewTextForget.setOnClickListener(null);
        viewTextForget = null;
        viewTextRegister.setOnClickListener(null);
        viewTextRegister = null;
        viewImgQq.setOnClickListener(null);
        viewImgQq = null;
        viewImgWx.setOnClickListener(null);
        viewImgWx = null;
    }
}
