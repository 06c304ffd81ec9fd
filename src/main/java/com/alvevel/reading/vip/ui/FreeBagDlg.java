/*
 * Decides whether to offer a free-bag promotion and shows it by routing to "/util/dialog" with the
 * URL-encoded background and target route, plus a callback. The show count is persisted per
 * signed-in user and per hashed route. Each routed onShow increments and saves it, and
 * shouldShowDialog returns false once it reaches two. Callers construct the object, check
 * shouldShowDialog, then call showFreeBagDialog. Closing falls back to a separate FreeBagDialog
 * when that is ready; otherwise closing or confirming finishes the activity.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvevel.reading.util.ActivityUtil;
import app.core2.AppServices;

import com.alvevel.reading.vip.model.BagInfo;
import com.obvalia.analytics.Analytics;
import com.obvalia.param.RequestParams;
import app.router2.Router;
import com.obvalia.utils.StringUtil;
import com.obvalia.utils.dialog.DialogCallback;
import com.obvalia.utils.dialog.DialogView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FreeBagDlg {
    /**
     * Built eagerly in the constructor. On close it is shown instead of finishing the activity,
     * but only when isReady reports true.
     */
    private FreeBagDialog dialog;
    private BagInfo bagInfo;
    private Activity activity;

    private int showCount; //弹窗显示次数

    /**
     * Reflects only the routed dialog: set in onShow and cleared in onDismiss.
     */
    private boolean dialogShown;

    public FreeBagDlg(@NonNull Activity activity, BagInfo bagInfo) {
        this.activity = activity;
        this.bagInfo = bagInfo;
        dialogShown = false;
        dialog = new FreeBagDialog(activity, bagInfo);
        // Read once here. The count is later changed only by onShow, which keeps the field and
        // storage in step.
        showCount = loadShowCount();
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    private boolean isDialogReady() {
        return null != dialog && dialog.isReady();
    }

    private void showDialogIfReady() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Returns "" when bagInfo, its free bag or the background is missing, so URLEncoder.encode
     * never receives null.
     */
    private String getDialogBg() {
        String dialogBg = "";
        if (null != bagInfo && null != bagInfo.getFreeBag()) {
            dialogBg = bagInfo.getFreeBag().getDialogBg();
            if (TextUtils.isEmpty(dialogBg)) {
                dialogBg = "";
            }
        }
        return dialogBg;
    }

    private String getRouter() {
        String router = "";
        if (null != bagInfo && null != bagInfo.getFreeBag()) {
            router = bagInfo.getFreeBag().getRouter();
            if (TextUtils.isEmpty(router)) {
                router = "";
            }
        }
        return router;
    }

    /**
     * Both values are form-encoded, so a route such as "a b&c" becomes "a+b%26c" and cannot break
     * the query string. Null comes back only if UTF-8 encoding is unsupported, and then nothing is
     * opened.
     */
    private String buildDialogUrl() {
        String dialogUrl = null;
        try {
            dialogUrl = String.format("/util/dialog?dialogbg=%s&router=%s",
                    URLEncoder.encode(getDialogBg(), "utf-8"), URLEncoder.encode(getRouter(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dialogUrl;
    }

    public void showFreeBagDialog() {
        // A destroyed activity cannot host the routed dialog, so the call does nothing.
        if (ActivityUtil.isDestroy(activity)) {
            return;
        }
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onClose() {
                //用户点击关闭按钮
                Analytics.onEvent(activity, "VIP_Page", "关闭领书包弹窗");
                if (isDialogReady()) {
                    showDialogIfReady();
                } else {
                    if (!ActivityUtil.isDestroy(activity)) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onConfirm() {
                //用户点击跳转
                Analytics.onEvent(activity, "VIP_Page", "领书包弹窗点击跳转");
                if (!ActivityUtil.isDestroy(activity)) {
                    activity.finish();
                }
            }

            @Override
            public void onShow(DialogView dialogView) {
                dialogShown = true;
                // Counted on every show, not only on the first, so two shows exhaust the
                // allowance.
                showCount++;
                saveShowCount();
                Analytics.onEvent(activity, "VIP_Page", "展示领书包弹窗");
            }

            @Override
            public void onDismiss(DialogView dialogView) {
                dialogShown = false;
            }
        };

        if (null != buildDialogUrl()) {
            RequestParams params = new RequestParams();
            params.put("callback", callback);
            Router.instance().openWithParams(activity, buildDialogUrl(), params);
        }
    }

    /**
     * Example: with counts 0 and 1 this returns true; after two onShow calls, the saved count 2
     * makes it false for that user and route.
     */
    public boolean shouldShowDialog() {
        return hasBagInfo() && showCount < 2;
    }

    private boolean hasBagInfo() {
        boolean hasBagInfo = false;
        if (null != bagInfo && null != bagInfo.getFreeBag()) {
            String router = bagInfo.getFreeBag().getRouter();
            String dialogBg = bagInfo.getFreeBag().getDialogBg();
            // Both the route and the background must be non-empty. The URL builder tolerates empty
            // values, but this gate does not.
            hasBagInfo = !TextUtils.isEmpty(router) && !TextUtils.isEmpty(dialogBg);
        }
        return hasBagInfo;
    }

    private int loadShowCount() {
        String router = StringUtil.hash(getRouter());
        // The key joins the prefix, the user id and the route's hash. A different account or route
        // therefore starts again from 0.
        return AppServices.getPreferences().getInt("free_bag_has_show" + AppServices.getAccount().getUserId() + router, 0);
    }

    private void saveShowCount() {
        String router = StringUtil.hash(getRouter());
        AppServices.getPreferences().edit().putInt("free_bag_has_show" + AppServices.getAccount().getUserId() + router, showCount).apply();
    }
}
