/*
 * Fetches the online-service contact from the server and passes it to a caller-supplied callback
 * as a UserInfo2 parsed from the "ent.onlineservice" object. On a failed result, the callback gets
 * the result's error message instead. A null callback is allowed and drops the outcome.
 */
package com.alvevel.reading.app.setting.onlineservice;

import app.picture.UserInfo2;
import app.net.ApiClient;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

public class OnlineService {

	public static void fetchOnlineService(final OnlineServiceCallback callback) {
		ApiClient.request("/ugc/daltenix/onlineservice/get", new JSONObject(), new HttpTask.TaskFinishListener() {
			@Override
			public void onTaskFinish(HttpTask task) {
				HttpClient.HttpResult result = task.response;
				if (result.success) {
					JSONObject service = result.data.optJSONObject("ent")
							.optJSONObject("onlineservice");
					UserInfo2 userInfo = new UserInfo2().parse(service);

					if (callback != null) {
						callback.onSuccess(userInfo);
					}
				} else {
					if (callback != null) {
						callback.onFailure(result.getErrorMessage());
					}
				}
			}
		});
	}

	/**
	 * Exactly one of these methods is called per request, unless the callback is null.
	 */
	public interface OnlineServiceCallback {
		void onSuccess(UserInfo2 onlineService);

		void onFailure(String message);
	}
}
