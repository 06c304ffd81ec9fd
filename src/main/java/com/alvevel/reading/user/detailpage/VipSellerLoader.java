package com.alvevel.reading.user.detailpage;

import app.net.ApiClient;
import com.alvevel.reading.user.model.VipSellerInfo;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's VIP partner badge.
 */
public class VipSellerLoader {

    public interface Listener {
        /**
         * success is false when the request failed; info is null when the user has no badge.
         */
        void onVipSeller(boolean success, VipSellerInfo info);
    }

    private VipSellerLoader() {
    }

    public static void load(final Listener listener) {
        ApiClient.request("/ugc/daltenix/vipseller/get", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (listener == null) {
                    return;
                }
                if (!task.response.success) {
                    listener.onVipSeller(false, null);
                    return;
                }
                JSONObject ent = task.response.data == null ? null : task.response.data.optJSONObject("ent");
                listener.onVipSeller(true, ent == null ? null : VipSellerInfo.parse(ent));
            }
        });
    }
}
