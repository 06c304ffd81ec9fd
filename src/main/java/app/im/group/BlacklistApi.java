/*
 * Sends blacklist changes about another user to the server. Adding posts the user id with a
 * free-text remark, and removing posts only the id.
 */
package app.im.group;

import android.app.Activity;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistApi {

    public static void addToBlacklist(Activity activity, long otherUid, String reason,
                                      HttpTask.TaskFinishListener listener) {
        String endpoint = "/account/black/add";

        JSONObject params = new JSONObject();

        try {
            params.put("bid", otherUid);
            params.put("remark", reason);
        } catch (JSONException e) {
        }

        // The listener receives the finished task unchanged, so checking whether the call
        // succeeded is left to the caller.
        ApiClient.requestWithTag(activity, endpoint, params, listener);
    }

    public static void removeFromBlacklist(Activity activity, long otherUid,
                                           HttpTask.TaskFinishListener listener) {
        String endpoint = "/account/black/del";

        JSONObject params = new JSONObject();

        try {
            params.put("bid", otherUid);
        } catch (JSONException e) {
        }

        ApiClient.requestWithTag(activity, endpoint, params, listener);
    }

}
