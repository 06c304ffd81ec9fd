/*
 * Sends SDK telemetry through the analytics LogManager channels. reportParam wraps a caller's data
 * string in a JSON object and logs it under an id chosen by the engine's current language.
 * reportError sends the code and message with an ErrorInfo on another channel; in debug mode it
 * only writes to Logcat.
 */
package com.obvalia.gop;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.report.BuriedLogger;
import analytics.report.ErrorInfo;
import analytics.report.LogManager;

public class GopReporter {

    public static void reportParam(String data) {
        BuriedLogger logger = LogManager.getDefaultChannel();
        if (null != logger) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "GopSDK");
                jsonObject.put("param", data);

                // The id is 700002 when the engine language is "zh" in any letter case, and 700001
                // otherwise.
                int id = 700001;
                if ("zh".equalsIgnoreCase(GopApiService.getLanguageEnv())) {
                    id = 700002;
                }

                logger.logSimple(id, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportError(int errorCode, String error) {
        // Debug mode never sends anything upstream.
        if (ChallengeReporter.debugMode) {
            Log.e("GopSDK", error);
            return;
        }

        BuriedLogger logger = LogManager.getChannel3();
        // With no channel available the error is dropped entirely, not even logged to Logcat.
        if (null != logger) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("m", "GopSDK");
                jsonObject.put("error_code", errorCode);
                jsonObject.put("msg", error);

                ErrorInfo info = new ErrorInfo();
                info.setModule("GopSDK");
                info.setErrorCode(errorCode);

                logger.logWithExtra(300001, jsonObject.toString(), info);

                Log.e("GopSDK", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
