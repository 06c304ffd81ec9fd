/*
 * Validates and redeems VIP codes through two endpoints. checkVipCode reports through
 * VipCodeCallback: onSuccess with the server's "text" when "ent.valid" is true, otherwise
 * onFailure with a message. useVipCode takes no callback and reacts on its own: on success it
 * shows a toast, refreshes the user profile and reports an analytics event, and on failure it
 * toasts the server's error message.
 */
package com.alvevel.reading.vip.model;

import app.analytics.ReportUtils;
import app.core.AppController;
import app.net.ApiClient;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCodeApi {

    public static void checkVipCode(String code, final VipCodeCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (JSONException ignore) {
        }

        ApiClient.request("/ugc/daltenix/vip/code/check", object, new HttpTask.TaskFinishListener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                // There are two failure messages: a successful response whose "ent" is missing or
                // not valid gives the localized enter_vip_code_error string, while a failed
                // request passes on the server's own error message.
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        String text = ent.optString("text");
                        boolean valid = ent.optBoolean("valid");
                        if (valid) {
                            if (callback != null) {
                                callback.onSuccess(text);
                            }
                            // Returning here keeps the valid case from falling through to the
                            // generic failure below.
                            return;
                        }
                    }

                    if (callback != null) {
                        AppController appController = AppController.getInstance();
                        appController.getAppContext();
                        callback.onFailure(appController.getString(R.string.enter_vip_code_error));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void useVipCode(String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (JSONException ignore) {
        }
        ApiClient.request("/ugc/daltenix/vip/code/use", object, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // On success the confirmation toast is shown, the user profile is refreshed and a
                // tagged event is reported under "VIP_Page", in that order.
                if (task.response.success) {
                    ToastManager.showShort(R.string.vip_code_enter_succeed);
                    UserProfileManager.getInstance().refreshProfile();
                    AppController appController = AppController.getInstance();
                    appController.getAppContext();
                    ReportUtils.reportTagged(appController.getAppContext(), "VIP_Page", "VIP兑换成功");
                } else {
                    ToastManager.showShortText(task.response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Each checkVipCode call with a non-null callback ends in exactly one of these two methods.
     */
    public interface VipCodeCallback {
        void onSuccess(String text);

        void onFailure(String msg);
    }

}
