package com.alvevel.reading.user.model;

import android.text.TextUtils;

import app.net.ApiClient;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 * Loads the floating VIP invite entry of the me page.
 */
public class InviteManager {

    public interface Listener {
        void onInviteLoaded(VipInviteInfo info);

        /**
         * The server has no invite to show for this user.
         */
        void onInviteEmpty();
    }

    private InviteManager() {
    }

    /**
     * A successful reply with an image calls onInviteLoaded, one without calls onInviteEmpty. A
     * failed request calls neither, so whatever is shown stays.
     */
    public static void request(final Listener listener) {
        ApiClient.request("/ugc/daltenix/vipinvite/get", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (!task.response.success || listener == null) {
                    return;
                }
                JSONObject ent = task.response.data == null ? null : task.response.data.optJSONObject("ent");
                VipInviteInfo info = ent == null ? null : VipInviteInfo.parse(ent);
                if (info != null && !TextUtils.isEmpty(info.imageUrl)) {
                    listener.onInviteLoaded(info);
                } else {
                    listener.onInviteEmpty();
                }
            }
        });
    }
}
