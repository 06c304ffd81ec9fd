/*
 * Two calls to one server API. fetchGuidCardWithPush requests a guide card and turns the info
 * object nested in "ent" of a successful reply into an AdInfo for the callback. reportWindowAction
 * sends an action report and ignores the reply.
 */
package com.obvalia.daltenix.guide.api;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;
import app.daltenix.ad.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidCardApi {
  public static void fetchGuidCard(String gtype, GuidCardCallback callback) {
    fetchGuidCardWithPush(gtype, "", callback);
  }

  public static void fetchGuidCardWithPush(String gtype, String pushGtype, GuidCardCallback callback) {
    JSONObject param = new JSONObject();
    try {
      // A JSONException while building the parameters is swallowed, and the request is sent with
      // whatever was already added.
      param.put("gtype", gtype);
      param.put("pushgtype", pushGtype);
    } catch (JSONException e) {
    }
    ApiClient.request("/ugc/daltenix/guidcard/get", param, new HttpTask.TaskFinishListener() {
      @Override
      public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult response = task.response;
        // Anything short of a successful reply containing an ent object ends in onFail. info
        // itself may be null and is passed to AdInfo.parse as it is.
        if (response.success) {
          JSONObject ent = response.data.optJSONObject("ent");
          if (ent != null) {
            JSONObject info = ent.optJSONObject("info");
            AdInfo value = new AdInfo();
            value.parse(info);
            // With a null callback the result is dropped.
            if (callback != null) {
              callback.onSuccess(value);
              return;
            }
          }
        }
        if (callback != null) {
          callback.onFail();
        }
      }
    });
  }

  public static void reportWindowAction(String gtype, int step, int act) {
    JSONObject param = new JSONObject();
    try {
      param.put("gtype", gtype);
      param.put("step", step);
      param.put("act", act);
      param.put("h_m", AppHolder.getInstance().getConfig().getHmValue());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiClient.request("/ugc/daltenix/commonwindow/report", param, new HttpTask.TaskFinishListener() {
      @Override
      public void onTaskFinish(HttpTask task) {

      }
    });
  }

  public interface GuidCardCallback{
    void onSuccess(AdInfo adInfo);
    void onFail();
  }
}
