/*
 * Turns an intent that reaches the home screen into a single action: opening the message list,
 * following a route, running a named action such as logout, or following a pushed or deep-link
 * URI. handleIntent checks these in a fixed order and stops at the first that applies. It removes
 * the extra it used, so the same intent is not acted on twice if it is handled again.
 * handleUriIntent also decodes push callback data and reports the click and whether the route
 * opened. performLogout tears down playback notices and activities, resets login state and then
 * opens the account landing route.
 */
package com.alvevel.reading.app.homev2.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alvevel.business.app.ActivityEvent;
import com.alvevel.cartoon.audio.controller.PlayNotificationManager;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.daltenix.playlist.controller.PlaybackNotifier;
import com.obvalia.utils.AppContext;
import app.util.DeviceUtils;
import com.obvalia.utils.EventMessage;

import app.core.AppGlobals;
import app.display.RequestHelper;
import app.guide.ChatEntryType;

import account.AccountManager;
import account.GuestRegisterTask;
import app.analytics.ReportUtils;
import analytics.report.AnalyticsReporter;
import app.router2.Router;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.message.ClickReporter;
import event.bus.core.EventDispatcher;

public class IntentDispatcher {

    public static String actionExtraKey = "action";
    public static String logoutAction = "logout";
    public static String outUriExtraKey = "out_uri";

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) return;

        // A nonzero message id is reported whatever branch follows; zero means the extra is
        // absent.
        long nid = intent.getLongExtra("message_id", 0);
        if (nid != 0) {
            AnalyticsReporter.reportObjectId(nid);
        }

        // open messagecenter if chat entry
        if (intent.getIntExtra("ActivityType", 0) == ChatEntryType.kChatActivity.getValue()) {
            intent.removeExtra("ActivityType");
            MessageActivity.openMessageList(activity);
            return;
        }

        // route param
        String route = intent.getStringExtra("route");
        if (!TextUtils.isEmpty(route)) {
            // Push details are reported only when both a source and a nonzero pid come with the
            // route.
            String source = intent.getStringExtra("report_source");
            long pid = intent.getLongExtra("report_pid", 0);
            if (!TextUtils.isEmpty(source) && pid != 0) {
                reportPushClick(source, pid);
            }
            intent.removeExtra("route");
            Router.getInstance().open(activity, route);
            return;
        }


        // Any non-empty action ends handling, even one other than logout, so the URI step is
        // skipped.
        String action = intent.getStringExtra(actionExtraKey);
        if (!TextUtils.isEmpty(action)) {
            intent.removeExtra(actionExtraKey);
            if (action.equals(logoutAction)) {//注销
                performLogout(activity);
            }
            return;
        }

        handleUriIntent(activity, intent);
    }

    /**
     * The out_uri extra wins over the intent data, and with neither, uri becomes the empty string.
     * Any exception, such as bad Base64, is printed and ends handling without a report.
     */
    public static void handleUriIntent(Activity activity, Intent intent) {
        try {
            String uri = intent.getStringExtra(outUriExtraKey);
            if (TextUtils.isEmpty(uri)) {
                if (intent.getData() != null) {
                    uri = intent.getData().toString();
                } else {
                    uri = "";
                }
            }

            if (uri != null) {
                intent.removeExtra(outUriExtraKey);
                Uri uriFromPush = Uri.parse(uri);
                if (uriFromPush == null) return;
                String route = uriFromPush.getQueryParameter("route");

                String isBase64 = uriFromPush.getQueryParameter("base64");
                String callbackParam = uriFromPush.getQueryParameter("callBackParameter");
                // The route is decoded only when base64=true: first from Base64 to text in the
                // default charset, then URL-decoded as UTF-8.
                if (!TextUtils.isEmpty(route) && "true".equals(isBase64)) {
                    byte[] byteRoute = Base64.decode(route, Base64.DEFAULT);
                    route = URLDecoder.decode(new String(byteRoute, Charset.defaultCharset()), "utf-8");
                }
                Map<String, String> map = new HashMap<>();
                // The same map goes with every report below; it holds the raw callback parameter
                // or the word empty.
                map.put("param", TextUtils.isEmpty(callbackParam) ? "empty" : callbackParam);
                if (!TextUtils.isEmpty(callbackParam)) {
                    byte[] bytes = Base64.decode(callbackParam, Base64.DEFAULT);
                    String callbackInfo = new String(bytes, Charset.defaultCharset());
                    ClickReporter.ClickInfo clickInfo = new ClickReporter.ClickInfo();
                    clickInfo.callbackParam = callbackInfo;
                    // Devices that are neither brand leave the click type unset.
                    if (DeviceUtils.isHuawei()) {
                        clickInfo.type = "huawei";
                    } else if (DeviceUtils.isOppo()) {
                        clickInfo.type = "oppo";
                    }
                    ClickReporter.report(clickInfo);
                    ReportUtils.reportWithParams(AppContext.getContext(), "rendavel_push_4", "Push_click", map);
                }

                if (!TextUtils.isEmpty(route)) {
                    if (Router.getInstance().open(activity, route)) {
                        ReportUtils.reportWithParams(AppContext.getContext(), "rendavel_push_4", "pushOpenWebContainerSuccess", map);
                    } else {
                        ReportUtils.reportWithParams(AppContext.getContext(), "rendavel_push_4", "pushOpenWebContainerFailed", map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in order: stop playback notifications, clear the visitor flag, close all
     * activities including this one, reset login, then reset the account config. The reset
     * callback opens the landing route whether or not the reset succeeded.
     */
    public static void performLogout(final Activity activity) {
        PlaybackNotifier.getInstance().cancelNotification();
        PlayNotificationManager.getInstance().cancelNotification();

        SharedPreferences.Editor editor = AppGlobals.getPrefs().edit();
        editor.putBoolean("has_enter_as_visitor", false);
        editor.apply();

        // finish all activities
        EventDispatcher.getDefault().post(new EventMessage(ActivityEvent.kDestroyAllActivities));
        activity.finish();

        AppGlobals.getLoginManager().reset();

        AccountManager.getInstance().getConfig().reset(new GuestRegisterTask.GuestRegisterCallback() {
            @Override
            public void onResult(boolean success, String message) {
                Router.getInstance().open(activity, "/account/landing");
            }
        });

    }

    /**
     * A JSONException is only printed, so the request is still sent with whatever fields were
     * already put.
     */
    private static void reportPushClick(String source, long pid) {
        JSONObject param = new JSONObject();
        try {
            param.put("source", source);
            param.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.request("/ugc/daltenix/push/click", param, null);
    }
}
