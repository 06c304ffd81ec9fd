package cn.obvalia.talk.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action as an Umeng event: the event id names the page or feature, the label the
 * action within it. An empty label counts the event without one.
 */
public final class AnalyticsUtil {

    private AnalyticsUtil() {
    }

    public static void onEvent(Context context, String event, String label) {
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, event);
        } else {
            MobclickAgent.onEvent(context, event, label);
        }
    }
}
