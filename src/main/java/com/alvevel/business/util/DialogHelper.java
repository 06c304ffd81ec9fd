/*
 * Shows a notification-permission prompt through DialogManager's queue, but only after three
 * checks: the host is a running FragmentActivity, the system's notification switch for the app is
 * off, and the per-source timestamp in private preferences is at least a week old. The timestamp
 * is written before the dialog is queued, so the week counts from queuing, not from the user's
 * answer. Each dialog event is reported to analytics together with its source. The listener holds
 * the host only weakly and checks that it is still running before opening settings.
 */
package com.alvevel.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.CommonTextDialog;
import com.alvevel.business.widget.dialog.CommonTextModel;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user to turn the app's notifications on. The dialog shows only while notifications
 * are off, and at most once a week for each source (the screen or action that asks, also
 * reported with the dialog's events). "去开启" opens the system's notification settings of the
 * app.
 */
public class DialogHelper {

    private static final String PREFS = "notification_guide";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final String EVENT = "通知权限弹窗";

    /**
     * message: the dialog's text, saying what the notifications bring.
     */
    public static void showNotificationGuide(Activity activity, final String source, String message) {
        // The cast in enqueueDialog below needs a FragmentActivity, and a finishing host gets no
        // dialog.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // String.valueOf turns a null source into the key "null", so all null sources share one
        // weekly limit; 0 means never shown. Example: shown three days ago, now - last is
        // 259,200,000, below INTERVAL, so it returns.
        long last = preferences.getLong(String.valueOf(source), 0L);
        if (last > 0 && now - last < INTERVAL) {
            return;
        }
        // Stored before queuing, so a second call for the same source right after this one is
        // already blocked.
        preferences.edit().putLong(String.valueOf(source), now).apply();

        final WeakReference<Activity> hostRef = new WeakReference<>(activity);
        CommonTextModel model = new CommonTextModel();
        model.title = message;
        model.leftText = "暂不开启";
        model.rightText = "去开启";
        DialogManager.getInstance().enqueueDialog(new CommonTextDialog(), (FragmentActivity) activity, model,
                new DialogListenerAdapter() {
                    @Override
                    public void onDialogHidden(BaseDialog dialog) {
                        // Hiding the dialog counts as declining and is reported as "取消".
                        report(appContext, "取消", source);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPictureClicked(BaseDialog dialog) {
                        report(appContext, "去设置", source);
                        // The host is read before dismissing, and settings open only if it has not
                        // been collected or started finishing.
                        Activity host = hostRef.get();
                        dialog.dismiss();
                        if (host != null && !host.isFinishing()) {
                            openNotificationSettings(host);
                        }
                    }
                });
        // Reported right after queuing, not from the dialog's own show callback.
        report(appContext, "展示", source);
    }

    /**
     * Same as showNotificationGuide.
     */
    public static void showDialog(Activity activity, String source, String message) {
        showNotificationGuide(activity, source, message);
    }

    /**
     * Same as showNotificationGuide.
     */
    public static void showNotificationTip(Activity activity, String source, String message) {
        showNotificationGuide(activity, source, message);
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // From API 26 the app's own notification page can be opened directly; older systems get
        // the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // Some systems have no such settings page; the user is left where they are.
            e.printStackTrace();
        }
    }

    private static void report(Context context, String action, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // A null source is reported as "null", the same string used as its preferences key.
        params.put("src", String.valueOf(source));
        MobclickAgent.onEvent(context, EVENT, params);
    }
}
