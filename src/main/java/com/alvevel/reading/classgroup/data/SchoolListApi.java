/*
 * Searches the server's school list by region codes and a search key, then delivers the parsed
 * schools to a callback. The request body fixes letter to empty and both offset and limit to 0.
 * Each element of the reply's "ent.items" array is mapped with Gson into PublicSchoolInfo. A
 * failed request, a reply without items, or any parse error ends without a callback.
 */
package com.alvevel.reading.classgroup.data;

import com.alvevel.reading.classroom.model.PublicSchoolInfo;
import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.core.AppController;
import app.display.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListApi {

    public static void searchSchools(int[] regionCodes, String searchKey, final SchoolListCallback callback) {
        JSONObject params = new JSONObject();
        JSONArray regionsArray = new JSONArray();
        try {
            // Codes are added in the given order; an empty array sends [].
            for (int regionCode : regionCodes) {
                regionsArray.put(regionCode);
            }
            params.put("regionCodes", regionsArray);
            params.put("searchKey", searchKey);
            params.put("letter", "");
            params.put("offset", 0);
            params.put("limit", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        RequestHelper.requestWithTag(controller.getAppContext(), "/ugc/daltenix/class/school/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject jsonObject = result.data.optJSONObject("ent");
                    // A successful reply must carry "ent", since has() on a null object throws
                    // outside the try below.
                    if (jsonObject.has("items")) {
                        try {
                            List<PublicSchoolInfo> publicSchoolInfos = new ArrayList<>();
                            JSONArray schoolArray = jsonObject.optJSONArray("items");
                            Gson gson = new Gson();
                            // List order follows the server's array order.
                            for (int i = 0; i < schoolArray.length(); i++) {
                                // A non-object element makes optJSONObject return null. Its
                                // toString then throws, and the catch drops the whole list, so
                                // there is no callback at all.
                                JSONObject obj = schoolArray.optJSONObject(i);
                                PublicSchoolInfo school = gson.fromJson(obj.toString(), PublicSchoolInfo.class);
                                publicSchoolInfos.add(school);
                            }
                            // The callback gets the full list in one call; it is empty when items
                            // is [].
                            if (null != callback) {
                                callback.onSchoolsLoaded(publicSchoolInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public interface SchoolListCallback {
        void onSchoolsLoaded(List<PublicSchoolInfo> schools);
    }
}
