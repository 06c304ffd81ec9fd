/*
 * Connects a PhoneAndVerifyCodeLoginActivity to its inflated layout. The constructor fills eleven
 * view fields by resource id. It installs debounced click handlers on four views, which forward to
 * passwordLogin, wechatQrLogin, onSkip and hideKeyboard. Three of those views are also activity
 * fields, while the container is kept only here. unbind() clears the activity fields, detaches all
 * four listeners and nulls the saved views, and it may run only once.
 */
package com.obvalia.login.v2.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.PrivacyView;
import com.obvalia.login.v2.widget.ThirdLoginView;
import com.obvalia.login.v2.widget.WechatQrLoginView;

public class PhoneAndVerifyCodeLoginActivity_ViewBinding implements Unbinder {
    private PhoneAndVerifyCodeLoginActivity target;

    /**
     * These four hold the clickable views so unbind() can remove their listeners itself, after it
     * has already nulled the activity's fields.
     */
    private View viewPwdLogin;

    private View viewWechatQrLogin;

    private View viewSkip;

    private View viewContainer;

    @UiThread
    public PhoneAndVerifyCodeLoginActivity_ViewBinding(final PhoneAndVerifyCodeLoginActivity target,
                                                       View source) {
        this.target = target;

        View view;
        // Any missing id or wrong view class makes these lookups throw IllegalStateException with
        // the quoted description, so the layout must contain every view listed here.
        target.viewRect = Utils.findRequiredView(source, LoginResourceIds.view_rect, "field 'viewRect'");
        target.imgLogo = Utils.findRequiredViewAsType(source, LoginResourceIds.img_logo, "field 'imgLogo'", ImageView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, LoginResourceIds.img_bg, "field 'imgBg'", ImageView.class);
        target.viewPhone = Utils.findRequiredViewAsType(source, LoginResourceIds.view_phone, "field 'viewPhone'", InputPhoneNumberViewV2.class);
        target.textLogin = Utils.findRequiredViewAsType(source, LoginResourceIds.text_login, "field 'textLogin'", TextView.class);
        // A view that is both a field and a click target is found once and then cast separately. A
        // missing view therefore reports both uses, while a type mismatch reports only the field.
        view = Utils.findRequiredView(source, LoginResourceIds.text_pwd_login, "field 'textPwdLogin' and method 'passwordLogin'");
        target.textPwdLogin = Utils.castView(view, LoginResourceIds.text_pwd_login, "field 'textPwdLogin'", TextView.class);
        viewPwdLogin = view;
        // Debounced, so a quick double tap on this view does not call passwordLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.passwordLogin();
            }
        });
        view = Utils.findRequiredView(source, LoginResourceIds.text_wechat_qr_login, "field 'textWechatQrLogin' and method 'wechatQrLogin'");
        target.textWechatQrLogin = Utils.castView(view, LoginResourceIds.text_wechat_qr_login, "field 'textWechatQrLogin'", TextView.class);
        viewWechatQrLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wechatQrLogin();
            }
        });
        target.vgThirdLogin = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_third_login, "field 'vgThirdLogin'", ThirdLoginView.class);
        target.privacyView = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_privacy, "field 'privacyView'", PrivacyView.class);
        target.wechatQrLoginView = Utils.findRequiredViewAsType(source, LoginResourceIds.wechatLoginView, "field 'wechatQrLoginView'", WechatQrLoginView.class);
        view = Utils.findRequiredView(source, LoginResourceIds.text_skip, "field 'textSkip' and method 'onSkip'");
        target.textSkip = Utils.castView(view, LoginResourceIds.text_skip, "field 'textSkip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkip();
            }
        });
        // The container has no activity field. It is looked up only to carry the keyboard-hiding
        // handler and is kept in viewContainer for unbind().
        view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideKeyboard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneAndVerifyCodeLoginActivity target = this.target;
        // target is nulled before anything else, so a repeated call fails here rather than working
        // on already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRect = null;
        target.imgLogo = null;
        target.imgBg = null;
        target.viewPhone = null;
        target.textLogin = null;
        target.textPwdLogin = null;
        target.textWechatQrLogin = null;
        target.vgThirdLogin = null;
        target.privacyView = null;
        target.wechatQrLoginView = null;
        target.textSkip = null;

        // The anonymous listeners capture the activity, so they are removed from the saved views
        // to stop those views keeping the activity reachable.
        viewPwdLogin.setOnClickListener(null);
        viewPwdLogin = null;
        viewWechatQrLogin.setOnClickListener(null);
        viewWechatQrLogin = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
