package com.alvevel.network.detection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

public class ClipboardUtil {
    /**
     * 复制到剪贴板
     * @param context
     *             Context
     * @param content
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever is on the clipboard now.
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Same as copyToClipboard, for any text (a TextView's text, for instance).
     */
    public static void copyText(Context context, CharSequence content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Reports the text on the clipboard, if there is any, under the page that reads it (the home
     * or the login page): what was copied before the app was opened, such as an invitation.
     */
    public static void reportClipboard(Activity activity, String page) {
        if (activity == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()
                || clipboardManager.getPrimaryClip().getItemCount() == 0) {
            return;
        }
        CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(activity);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", text.toString());
        ReportUtils.reportWithParams(activity, "Clipboard", page, params);
    }
}
