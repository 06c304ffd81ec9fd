package com.alvevel.business.server;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONObject;

/**
 * Posts a request to the app's API server (ApiClient) and hands back its task, so the caller can
 * cancel it. listener may be null when the answer does not matter.
 */
public final class ServerHelper {

    private ServerHelper() {
    }

    public static HttpTask post(String path, JSONObject params, HttpTask.TaskFinishListener listener) {
        return ApiClient.request(path, params, listener);
    }
}
