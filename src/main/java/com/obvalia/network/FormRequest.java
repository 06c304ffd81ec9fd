/*
 * Posts the task's params to url with the headers2 map through apiClient.postWithHeaders, and
 * keeps the reply in the inherited response field.
 */
package com.obvalia.network;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class FormRequest extends HttpTask {

    LinkedHashMap<String, String> headers2 = null;

    public FormRequest(String url, HttpClient httpclient,
                       JSONObject jsonObject, TaskFinishListener listener) {
        super(url, httpclient, jsonObject, listener);
    }

    @Override
    protected void performRequest() {

        response = apiClient.postWithHeaders(url, params,headers2);
    }
}
