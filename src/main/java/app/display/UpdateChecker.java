/*
 * Asks the server whether a newer app version exists and keeps the answer. requestVersionCheck
 * posts the product id, the current version and a force-support flag, with this object as its own
 * response listener. onTaskFinish then parses the reply, stores the update flag in shared prefs
 * through saveCanUpdate, and passes the result to the single registered UpdateListener.
 * VersionInfo can save and load an update description as JSON in the same prefs under a separate
 * key. The instance is a lazily built singleton that loads canUpdate from prefs when it is
 * created.
 */
package app.display;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppVersionUtil;

import app.core.AppController;
import app.core.AppGlobals;
import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新信息的检查器
 */
public class UpdateChecker implements HttpTask.TaskFinishListener {
    private static UpdateChecker sInstance;
    /**
     * Mirrors the "CUM.can_update" pref: read when the instance is built and rewritten after every
     * successful check.
     */
    public boolean canUpdate = false;

    /**
     * 更新信息
     */
    public static class VersionInfo {
        public String versionName;   // 要更新到的版本号名称
        public String details;       // 更新细节
        public String url;           // 应用下载地址
        public String action;        // 后台配置的动作

        public void save() {
            // JSONObject.put with a null value stores no key, so a null field is read back by load
            // as an empty string.
            JSONObject data = new JSONObject();
            try {
                data.put("ver_name", versionName);
                data.put("details", details);
                data.put("url", url);
                data.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = AppGlobals.getPrefs().edit();
            editor.putString("CUM.ver_data", data.toString());
            editor.apply();
        }

        public static VersionInfo load() {
            // Returns null when nothing is stored or the stored text is not valid JSON; otherwise
            // all four fields are set, and missing keys become empty strings.
            String data = AppGlobals.getPrefs().getString("CUM.ver_data", "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject dataObj = new JSONObject(data);

                    VersionInfo updateData = new VersionInfo();
                    updateData.versionName = dataObj.optString("ver_name");
                    updateData.details = dataObj.optString("details");
                    updateData.url = dataObj.optString("url");
                    updateData.action = dataObj.optString("action");

                    return updateData;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * 更新监听器
     */
    public interface UpdateListener {
        /**
         *
         * @param success       请求是否成功
         * @param update        是否需要更新客户端
         * @param versionInfo   如果需要更新的版本信息
         * @param message       请求结果的错误信息
         */
        void onUpdate(boolean success, boolean update, VersionInfo versionInfo, String message);
    }

    /**
     * Only one listener is kept: setListener replaces any earlier one, and null stops all
     * callbacks.
     */
    private UpdateListener listener;

    private UpdateChecker() {
        loadCanUpdate();
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public synchronized static UpdateChecker getInstance() {

        if (sInstance == null) {
            sInstance = new UpdateChecker();
        }

        return sInstance;
    }

    private void loadCanUpdate() {
        canUpdate = AppGlobals.getPrefs().getBoolean("CUM.can_update", false);
    }

    private void saveCanUpdate(boolean update) {
        canUpdate = update;
        AppGlobals.getPrefs().edit().putBoolean("CUM.can_update", canUpdate).apply();
    }

    public void requestVersionCheck() {
        JSONObject body = new JSONObject();

        String product, version;

        try {
            // The product id is the package name with "_android" appended; for example,
            // "com.sample" becomes "com.sample_android".
            product = AppController.getInstance().getPackageName() + "_android";
            body.put("product", product);

            version = AppVersionUtil.getVersionName(AppController.getInstance().getAppContext());
            body.put("ver", version);


            body.put("supportforce", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passing this as the listener routes the reply to onTaskFinish.
        ApiClient.request("/appconfig/version_check", body, this);
    }

    public void setListener(UpdateListener l) {
        listener = l;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        boolean update = false;
        VersionInfo vInfo = null;
        HttpClient.HttpResult result = task.response;
        // result.data is read only on success; a failed response leaves update false and the
        // stored flag unchanged.
        if (result.success) {
            JSONObject bodyData = result.data;
            update = bodyData.optBoolean("update");
            saveCanUpdate(update);
            if (update) {
                vInfo = new VersionInfo();
                // The server's keys differ from the saved ones: "detail" and "link" here, versus
                // "details" and "url" in VersionInfo.save. This method does not call save.
                vInfo.versionName = bodyData.optString("ver");
                vInfo.details = bodyData.optString("detail");
                vInfo.url = bodyData.optString("link");
                vInfo.action = bodyData.optString("action");
            }
        }

        // The listener is also called on failure, with success false, update false, null info and
        // the error message.
        if (listener != null) {
            HttpClient.HttpResult result2 = task.response;
            listener.onUpdate(result2.success, update, vInfo, result2.getErrorMessage());
        }
    }
}
