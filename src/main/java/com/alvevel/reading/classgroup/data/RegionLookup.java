/*
 * Asks the server for the region that matches a longitude, latitude and IP. A progress HUD covers
 * the activity while the request runs. The three strings go into a JSON body. On success, the
 * reply's "ent" object is mapped to UserRegionInfo and handed to the callback. A failed request
 * only clears the HUD and never calls back.
 */
package com.alvevel.reading.classgroup.data;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.util.JsonUtil;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.core.AppController;
import app.display.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionLookup {

    public static void fetchRegion(final Activity activity, String longitude, String latitude, String ip,final RegionCallback callback) {

        XCProgressHUD.show(activity);
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("ip", ip);
        } catch (JSONException e) {
            XCProgressHUD.dismiss(activity);
            e.printStackTrace();
        }
        AppController controller = AppController.getInstance();
        // The controller must be initialised before its app context is taken for the request.
        controller.ensureInitialized();
        RequestHelper.requestWithTag(controller.getAppContext(), "/base/regioncode/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The HUD is dismissed before the result is checked, so it clears on failure too.
                XCProgressHUD.dismiss(activity);
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject jsonObject = result.data.optJSONObject("ent");
                    // A successful reply must carry "ent"; optJSONObject returns null without it,
                    // and toString on null throws.
                    UserRegionInfo regionInfo = JsonUtil.fromJson(jsonObject.toString(), UserRegionInfo.class);
                    if (null != callback) {
                        callback.onRegionLoaded(regionInfo);
                    }
                }
            }
        });
    }

    public interface RegionCallback {
        void onRegionLoaded(UserRegionInfo regionInfo);
    }
}
