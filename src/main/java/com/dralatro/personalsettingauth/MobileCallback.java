package com.dralatro.personalsettingauth;

import android.widget.Toast;

import org.json.JSONObject;

import app.pkg.util.ToastHelper;

class MobileCallback implements h.p.n.d_2<JSONObject> {

    final LoginCallback loginCallback;
    final h.p.n.l_2 outerResponse;
    final h.p.n.d_2 callback;

    MobileCallback(LoginCallback loginCallback, h.p.n.l_2 outerResponse, h.p.n.d_2 callback) {
        super();
        this.loginCallback = loginCallback;
        this.outerResponse = outerResponse;
        this.callback = callback;
    }

    @Override
    public void b(final h.p.n.b_2<JSONObject> call, final Throwable t) {
        callback.b(call, t);
    }

    @Override
    public void a(final h.p.n.b_2<JSONObject> call, final h.p.n.l_2<JSONObject> response) {
        if (response.c() != null) {
            JSONObject jsonObject = response.c();
            String mobile = jsonObject != null ? jsonObject.optString("mobile") : null;
            loginCallback.fragment.handleAuthResponse(this.outerResponse, loginCallback.sessionTag, loginCallback.sessionSecret, mobile, loginCallback.remember);
        } else {
            loginCallback.fragment.showForm();
            ToastHelper.show(loginCallback.fragment.getActivity(), "", Toast.LENGTH_SHORT);
        }
    }

}
