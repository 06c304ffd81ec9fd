/*
 * Completes the follow-up sub-account request: the profile still comes from the first reply held
 * in outerResponse, and only the mobile number is read from this reply before both go to
 * handleAuthResponse.
 */
package com.dralatro.personalsettingauth;

import android.widget.Toast;

import org.json.JSONObject;

import app.pkg.util.ToastHelper;

class MobileCallback implements retrofit2.Callback<JSONObject> {

    final LoginCallback loginCallback;
    final retrofit2.Response outerResponse;
    final retrofit2.Callback callback;

    MobileCallback(LoginCallback loginCallback, retrofit2.Response outerResponse, retrofit2.Callback callback) {
        super();
        this.loginCallback = loginCallback;
        this.outerResponse = outerResponse;
        this.callback = callback;
    }

    @Override
    public void onFailure(final retrofit2.Call<JSONObject> call, final Throwable t) {
        // LoginCallback passes itself as the wrapped callback, so the failure form and toast come
        // from there.
        callback.onFailure(call, t);
    }

    @Override
    public void onResponse(final retrofit2.Call<JSONObject> call, final retrofit2.Response<JSONObject> response) {
        if (response.body() != null) {
            JSONObject jsonObject = response.body();
            String mobile = jsonObject != null ? jsonObject.optString("mobile") : null;
            loginCallback.fragment.handleAuthResponse(this.outerResponse, loginCallback.sessionTag, loginCallback.sessionSecret, mobile, loginCallback.remember);
        } else {
            loginCallback.fragment.showForm();
            ToastHelper.show(loginCallback.fragment.getActivity(), "", Toast.LENGTH_SHORT);
        }
    }

}
