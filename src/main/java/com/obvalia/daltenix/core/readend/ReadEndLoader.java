/*
 * Fetches read-end page info for a book within a theme and hands it to a callback. The request
 * goes through ApiClient with a tag; on completion the response's ent object is parsed with Gson
 * into a FinalPageInfo, and any other outcome is passed to onError.
 */
package com.obvalia.daltenix.core.readend;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.china.read.model.FinalPageInfo;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadEndLoader {

    public interface ReadEndCallback {
        void onSuccess(FinalPageInfo finalPageInfo);
        void onError(String msg);
    }

    public static void fetchReadEnd(long bookId, long themeId, @NonNull final ReadEndCallback callback) {
        JSONObject param = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were added.
        try {
            param.put("themeid", themeId);
            param.put("bookid", bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag("chinafinal", "/ugc/daltenix/chinese/readend/get", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Success requires the success flag and a data object with an ent entry. Anything
                // else goes to onError with the response's own message.
                if (task.response.success && task.response.data != null
                        && task.response.data.optJSONObject("ent") != null) {
                    JSONObject jsonEnt = task.response.data.optJSONObject("ent");

                    Gson gson = new Gson();
                    // Gson maps the fields of ent onto FinalPageInfo; the callback gets the parsed
                    // object directly.
                    FinalPageInfo finalPageInfo = gson.fromJson(jsonEnt.toString(), FinalPageInfo.class);

                    callback.onSuccess(finalPageInfo);
                } else {
                    callback.onError(task.response.getErrorMessage());
                }
            }
        });
    }
}
