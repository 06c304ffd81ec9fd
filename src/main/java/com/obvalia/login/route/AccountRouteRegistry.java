/*
 * Registers the account screens with the app router under "/account/..." paths when invoked as an
 * ActionCallback. Each route binds a path to its activity class and, in open, reads arguments from
 * the JsonMap and hands them to that activity's static launcher. Every open returns true, so each
 * registered route reports the navigation as handled, and none checks its arguments first. The
 * argument keys differ by route and must match what callers put in the map, spelling included.
 */
package com.obvalia.login.route;

import android.app.Activity;

import com.alvevel.business.widget.input.CountryActivity;
import com.obvalia.login.FindPasswordInputPhoneNumberActivity;
import com.obvalia.login.InputPhoneNumberActivity;
import com.obvalia.login.InputRegisterInfoActivity;
import com.obvalia.login.InputVerifyCodeActivity;
import com.obvalia.login.LoginActivity;
import com.obvalia.login.ModifyPasswordActivity;
import com.obvalia.login.ModifyPhoneNumberActivity;
import com.obvalia.login.SetPasswordActivity;
import com.obvalia.login.v2.land.LandingActivityV2;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

public class AccountRouteRegistry implements ActionCallback {

    @Override
    public void invoke() {
        Router.getInstance().registerRoute("/account/landing", new Router.ActivityRoute(LandingActivityV2.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // Landing ignores its arguments and always starts the landing screen.
                LandingActivityV2.startLandingActivity(activity);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/login", new Router.ActivityRoute(LoginActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // A request code of 0, which is the fallback passed to getIntOr, starts login
                // without expecting a result; any other value, e.g. 100, starts it for a result
                // under that code.
                int requestCode = arg.getIntOr("request_code", 0);
                if (requestCode == 0) {
                    LoginActivity.startLogin(activity);
                } else {
                    LoginActivity.startLoginForResult(activity, requestCode);
                }
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/register/phone/countries", new Router.ActivityRoute(CountryActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // Unlike the login route, this reads request_code with getInt and no fallback
                // value.
                int requestCode = arg.getInt("request_code");
                CountryActivity.start(activity, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/register/phone", new Router.ActivityRoute(InputPhoneNumberActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // ext_flags is passed through to the phone-number screen unchanged, along with the
                // request code.
                int flags = arg.getInt("ext_flags");
                int requestCode = arg.getInt("request_code");
                InputPhoneNumberActivity.startRegisterWithFlags(activity, flags, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/register/phone/verifycode", new Router.ActivityRoute(InputVerifyCodeActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // The option object is forwarded as read, with no type check.
                Object option = arg.getObject("option");
                int requestCode = arg.getInt("request_code");
                InputVerifyCodeActivity.startVerifyCodePage(activity, option, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/register/info", new Router.ActivityRoute(InputRegisterInfoActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // Key casing varies here: countryCode and phone are camel case, while
                // VerificationCode starts with a capital.
                String countryCode = arg.getString("countryCode");
                String phone = arg.getString("phone");
                String verificationCode = arg.getString("VerificationCode");
                int requestCode = arg.getInt("request_code");
                InputRegisterInfoActivity.launchRegisterInfo(activity, countryCode, phone, verificationCode, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/reset/passwd", new Router.ActivityRoute(FindPasswordInputPhoneNumberActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                int requestCode = arg.getInt("request_code");
                // Password reset always starts for a result, using the supplied request code.
                FindPasswordInputPhoneNumberActivity.startForResult(activity, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/register/setpasswd", new Router.ActivityRoute(SetPasswordActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // This route reads keyPhone and keyVeritifyCode rather than the keys used by the
                // register-info route, and passes the country code first to the launcher.
                String phone = arg.getString("keyPhone");
                String verifyCode = arg.getString("keyVeritifyCode");
                String countryCode = arg.getString("countryCode");
                int requestCode = arg.getInt("request_code");
                SetPasswordActivity.startRegisterForResult(activity, countryCode, phone, verifyCode, requestCode);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/modify/phone", new Router.ActivityRoute(ModifyPhoneNumberActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // Besides old_phone, request_code and type, the whole argument map is handed on as
                // the last parameter.
                ModifyPhoneNumberActivity.startModifyPhone(activity, arg.getString("old_phone"), arg.getInt("request_code"), arg.getInt("type"), arg);
                return true;
            }
        });
        Router.getInstance().registerRoute("/account/modify/passwd", new Router.ActivityRoute(ModifyPasswordActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap arg) {
                // The password change screen takes no arguments from the map.
                ModifyPasswordActivity.launch(activity);
                return true;
            }
        });
    }

}
