/*
 * Copies the user's PUID to the clipboard, or asks the server to generate one when none is stored.
 * fetchAndCopyPuid reads the account name from AccountManager, and a non-empty value goes straight
 * to copyToClipboard. An empty one triggers a request whose member info is written into
 * AccountManager and saved before the new value is handed to the callback. A newly generated PUID
 * is passed only to the callback, not copied here.
 */
package com.alvevel.reading.app.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;

import app.core.AppController;
import app.display.RequestHelper;
import account.AccountManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastHelper;

import org.json.JSONObject;

/**
 * PUID复制工具类
 * 作用：
 * 1. 判断本地是否存在PUID，如果没有，调用接口生成
 * 2. PUID 生成后更新到 AccountManager，避免重复生成
 * 3. 提供回调，在PUID生成后通知调用方
 */
public class PuidCopyHelper {

    /**
     * 复制PUID到剪切板
     * @param puid 要复制的PUID
     */
    private static void copyToClipboard(String puid) {
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        // Replaces the clipboard's current primary clip with a plain-text clip under a fixed
        // label.
        ClipboardManager cmb = (ClipboardManager) controller.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", puid);
        cmb.setPrimaryClip(clip);
        ToastHelper.showShort(2131757408);
    }

    /**
     * PUID获取回调接口
     */
    public interface PuidCallback {
        void onPuidReady(String puid);
    }

    /**
     * 本地已有PUID时复制到剪切板，否则调用接口生成并回调
     * @param activity 用于显示加载进度
     * @param callback PUID生成成功后的回调，可传null
     */
    public static void fetchAndCopyPuid(final Activity activity, final PuidCallback callback) {
        String puid = AccountManager.getInstance().getAccountName();
        if (TextUtils.isEmpty(puid)) {
            // 本地没有PUID，调用接口生成
            XCProgressHUD.show(activity);
            RequestHelper.request("/ugc/daltenix/setting/genpuid", null, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask httpTask) {
                    if (httpTask.response.success && httpTask.response.data != null) {
                        try {
                            // 解析成员信息
                            JSONObject memberInfo = httpTask.response.data.optJSONObject("ent").optJSONObject("info");
                            // Rewrapped under the member_info key to form the object passed to
                            // updateFromJson.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.putOpt("member_info", memberInfo);

                            // 更新并保存到 AccountManager
                            AccountManager.getInstance().updateFromJson(jsonObject);
                            AccountManager.getInstance().saveToPrefs();

                            // 获取生成的PUID并回调
                            String newPuid = AccountManager.getInstance().getAccountName();
                            if (callback != null) {
                                callback.onPuidReady(newPuid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.showText(httpTask.response.getErrorMessage());
                    }
                    // Runs after the success branch, the failure branch and a caught exception
                    // alike, so the HUD is dismissed once the request finishes.
                    XCProgressHUD.dismiss(activity);
                }
            });
        } else {
            // 本地已有PUID，直接调用复制方法
            copyToClipboard(puid);
        }
    }
}
