/*
 * Handles the reply to the profile request for AuthFragment, reading and updating the fragment's
 * request, timeout and user fields directly. It either passes the reply to handleAuthResponse or,
 * for a differing sub-account, sends a second request whose result MobileCallback completes.
 */
package com.dralatro.personalsettingauth;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import app.pkg.util.ToastHelper;

class LoginCallback implements retrofit2.Callback<JSONObject> {

    final AuthFragment fragment;
    final String subUid;
    final String sessionTag;
    final String sessionSecret;
    final boolean remember;

    LoginCallback(AuthFragment fragment, String subUid, String sessionTag, String sessionSecret, boolean remember) {
        super();
        this.fragment = fragment;
        this.subUid = subUid;
        this.sessionTag = sessionTag;
        this.sessionSecret = sessionSecret;
        this.remember = remember;
    }

    @Override
    public void onFailure(retrofit2.Call<JSONObject> call, Throwable t) {
        // The timeout is removed before the detach check, so a late timeout cannot cancel a
        // finished call.
        if (fragment.timeoutHandler != null) {
            fragment.timeoutHandler.removeMessages(0x100);
        }
        if (fragment.isDetachedOrGone() == true) {
            return;
        }

        ToastHelper.show(fragment.getActivity(), "", Toast.LENGTH_SHORT);
        fragment.showForm();
    }

    @Override
    public void onResponse(retrofit2.Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
        if (fragment.timeoutHandler != null) {
            fragment.timeoutHandler.removeMessages(0x100);
        }
        if (fragment.isDetachedOrGone() == true) {
            return;
        }
        if (response.body() != null) {
            // A sub account other than the current user is requested separately
            boolean isIllegalSubUid = !TextUtils.isEmpty(subUid) && !subUid.equals("" + fragment.userId);
            // Example: userId 42 with subUid "42" or empty goes straight on; subUid "57" sends a
            // second request.
            if (isIllegalSubUid != true) {
                JSONObject jsonObject = response.body();
                String mobile = jsonObject != null ? jsonObject.optString("") : null;
                fragment.handleAuthResponse(response, sessionTag, sessionSecret, mobile, remember);
            } else {
                // This replaces pendingRequest, so cancelPending still cancels it; the timeout was
                // already removed above.
                fragment.pendingRequest = fragment.requester.loginSubMember(subUid, subUid, "" + fragment.userId, fragment.token, new MobileCallback(this, response, this));
            }
        } else {
            fragment.showForm();
            ToastHelper.show(fragment.getActivity(), "", Toast.LENGTH_SHORT);
        }
    }
}
