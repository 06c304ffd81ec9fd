/*
 * Process-wide singleton, created lazily through Holder, that asks the server whether a banner
 * exists and records the answer in the public hasBanner flag. The request completes
 * asynchronously, so reads made before the response arrives still see the old value.
 */
package app.daltenix.ugc;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONObject;

public class DalteNixManager {
    public boolean hasBanner;
    public boolean enabled;
    public String label = "";

    public static DalteNixManager getInstance() {
        return DalteNixManager.Holder.instance;
    }

    public void requestBanner() {
        ApiClient.request("/ugc/daltenix/curriculum/banpop", null, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject ent = result.data.optJSONObject("ent");
                    if (ent != null) {
                        // Only a successful response carrying an ent object changes the flag; if
                        // the has key is missing, the flag is set to false.
                        DalteNixManager.this.hasBanner = ent.optBoolean("has", false);
                    }
                }

            }
        });
    }

    public boolean isEnabled() {
        return true;
    }

    public void setCallback(DalteNixManager.ResultCallback callback) {
    }

    private static class Holder {
        private static final DalteNixManager instance = new DalteNixManager();
    }

    public interface ResultCallback {
    }
}
