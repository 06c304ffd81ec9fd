/*
 * Builds the home-page feed request, sends it through ApiClient, and turns the response's "ent"
 * and "ext" objects into a FeedBlock for a HomePageCallback. A single lazily created instance also
 * keeps the last "is_expand" flag the server returned.
 */
package com.alvevel.reading.app.ybook;

import com.alvevel.reading.app.ybook.model.FeedBlock;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageRepository {

	/**
	 * volatile so that the double-checked locking in getInstance never hands out a half-built
	 * instance.
	 */
	private static volatile HomePageRepository instance;
	/**
	 * Overwritten by each successful response that carries an "ext" object; it is left as it was
	 * otherwise.
	 */
	public boolean isExpanded;

	private HomePageRepository() {

	}

	public static HomePageRepository getInstance() {
		if (null == instance) {
			synchronized (HomePageRepository.class) {
				if (null == instance) {
					instance = new HomePageRepository();
				}
			}
		}
		return instance;
	}

	/**
	 * 请求服务器 数据
	 */
	public void requestHomePage(final int status, final int offset, final JSONArray moduleArray, final boolean isExpanded, final HomePageCallback callback){
		JSONObject jsonObject = new JSONObject();
		try {
			// Status 1 gets 10 items and no module types; statuses 2 and 3 send the module types.
			// Any status other than 1 gets 20.
			if (status == 3 || status == 2) {
				jsonObject.put("module_types", moduleArray);
			}
			jsonObject.put("offset", offset);
			if (status == 1) {
				jsonObject.put("limit", 10);
			} else {
				jsonObject.put("limit", 20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApiClient.request("/ugc/daltenix/v2/homepage/get", jsonObject, new HttpTask.TaskFinishListener() {
			@Override
			public void onTaskFinish(HttpTask task) {
				HttpClient.HttpResult result = task.response;
				if (result.success) {
					JSONObject ent = result.data.optJSONObject("ent");
					if (ent != null) {
						FeedBlock feedBlock = new FeedBlock();
						JSONObject ext = task.response.data.optJSONObject("ext");
						// These defaults are used when the response has no "ext": no focused tab
						// (-1) and not expanded.
						int focus = -1;
						boolean isExpand = false;
						if (ext != null) {
							feedBlock.footer = ext.optString("growthroute");
							feedBlock.pageIndex = ext.optInt("offset");
							focus = ext.optInt("tab_focus");
							isExpand = ext.optBoolean("is_expand");
							HomePageRepository.this.isExpanded = isExpand;
						}
						// Here isExpanded is the method parameter, which shadows the field, so
						// parse gets the caller's flag and the server's flag side by side.
						feedBlock.parse(ent, focus, isExpanded, isExpand);
						if (callback != null) {
							callback.onSuccess(feedBlock);
						}
					} else if (callback != null) {
						callback.onFailure();
					}
				} else if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	public interface HomePageCallback{

		void onSuccess(FeedBlock feedBlock);

		void onFailure();
	}
}
