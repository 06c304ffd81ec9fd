/*
 * Decides whether the VIP page's free-bag popup may appear, shows it as a router dialog, and
 * chains to the small-course popup when it is closed. The free-bag popup needs a route and a
 * picture in the take-bag info and may be shown only once per user and route, counted in
 * preferences. show builds a dialog URL from the picture and route and passes an ActionCallback.
 * Entering finishes the activity. Closing either opens the BookPackagePopupHelper popup, if that
 * is allowed, or finishes the activity, so each path ends with the page closed.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.dialog.ActionCallback;

import app.util.ContextUtils;
import app.core.AppGlobals;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import com.alvevel.reading.vip.model.VipEquityList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 领书包弹窗帮助类
 */
public class FreeBagPopupHelper {
    private Activity activity;
    private VipEquityList model;
    /**
     * Built in the constructor with the same activity and model, so its own count is loaded at
     * that moment too.
     */
    private BookPackagePopupHelper bookHelper;

    /**
     * 当前是否展示
     */
    private boolean shown;

    /**
     * 已经展示的次数
     */
    private int showCount;

    public FreeBagPopupHelper(@NonNull Activity context, VipEquityList model) {
        this.activity = context;
        this.model = model;
        this.shown = false;
        bookHelper = new BookPackagePopupHelper(context, model);
        showCount = loadShowCount();
    }

    /**
     * 判断是否应该展示小课包
     */
    private boolean shouldShowSmallCourse() {
        return bookHelper != null && bookHelper.shouldShow();
    }

    /**
     * 获取页面跳转连接
     *
     * @return 页面跳转连接
     */
    private String getRouterUrl() {
        // Returns "" for a null model or a blank route; this value is also used as the identity in
        // the count key.
        if (model == null || model.getTakeBagInfo() == null) {
            return "";
        }
        String r = model.getTakeBagInfo().getWindowRoute();
        if (TextUtils.isEmpty(r)) {
            return "";
        }
        return r;
    }

    /**
     * 构造弹窗Url
     *
     * @return Url
     */
    private String buildPopupUrl() {
        String url = null;
        try {
            // Each value is URL-encoded; for example, a picture "a b" and route "/x?y=1" give
            // "/util/dialog?dialogbg=a+b&router=%2Fx%3Fy%3D1".
            url = String.format("/util/dialog?dialogbg=%s&router=%s",
                    URLEncoder.encode(getDialogBg(), "utf-8"),
                    URLEncoder.encode(getRouterUrl(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null only if encoding throws, which does not happen for UTF-8.
        return url;
    }

    /**
     * 获取弹窗背景
     *
     * @return 弹窗背景
     */
    private String getDialogBg() {
        if (model == null || model.getTakeBagInfo() == null) {
            return "";
        }
        String r = model.getTakeBagInfo().getWindowPic();
        if (TextUtils.isEmpty(r)) {
            return "";
        }
        return r;
    }

    /**
     * 加载展示次数
     */
    private int loadShowCount() {
        String pkgId = getRouterUrl();
        pkgId = CharUtils.encode(pkgId);
        // Keyed by the encoded route URL, with a prefix separate from the book package count.
        return AppGlobals.getPrefs().getInt("free_bag_has_show" + AppGlobals.getLoginManager().getUserId() + pkgId,
                0);
    }

    /**
     * 当前是否有提示弹窗内容
     */
    private boolean hasContent() {
        if (model == null || model.getTakeBagInfo() == null) {
            return false;
        }
        String router = model.getTakeBagInfo().getWindowRoute();
        String dialogBg = model.getTakeBagInfo().getWindowPic();
        if (!TextUtils.isEmpty(router) && !TextUtils.isEmpty(dialogBg)) {
            return true;
        }
        return false;
    }

    /**
     * 保存展示次数
     */
    private void saveShowCount() {
        String pkgId = getRouterUrl();
        pkgId = CharUtils.encode(pkgId);
        AppGlobals.getPrefs().edit().putInt(
                "free_bag_has_show" + AppGlobals.getLoginManager().getUserId() + pkgId, showCount).apply();
    }

    /**
     * 展示小课包
     */
    private void showSmallCoursePopup() {
        if (bookHelper != null && !bookHelper.isShowing()) {
            bookHelper.show();
        }
    }


    /**
     * 领书包弹窗是否应该展示
     *
     * @return 当前是否有领书包弹窗内容和领书包弹窗是否展示未达到上限
     */
    public boolean shouldShow() {
        // Only a count of 0 passes, so the popup appears once per user and route.
        boolean notOverLimit = showCount < 1;
        return hasContent() && notOverLimit;
    }

    /**
     * 领书包弹窗是否正在展示
     */
    public boolean isShowing() {
        return shown;
    }

    /**
     * 展示弹窗
     */
    public void show() {
        if (ContextUtils.isDestroyed(activity)) {
            return;
        }
        final ActionCallback callback = new ActionCallback() {
            @Override
            public void onShown() {
                // Counted in onShown, so a popup that never appears uses up nothing.
                shown = true;
                showCount++;
                saveShowCount();
                ReportUtils.reportTagged(activity, "VIP_Page", "展示领书包弹窗");
            }

            @Override
            public void onDismissed() {
                shown = false;
            }

            @Override
            public void onEnterClicked() {
                ReportUtils.reportTagged(activity, "VIP_Page", "领书包弹窗点击跳转");
                // Following the popup's link also closes the VIP page.
                if (!ContextUtils.isDestroyed(activity)) {
                    activity.finish();
                }
            }

            @Override
            public void onCloseClick() {
                ReportUtils.reportTagged(activity, "VIP_Page", "关闭领书包弹窗");
                // On close the small-course popup takes over only if it has content and showings
                // left; otherwise the page finishes here. In the first case, its own dismiss
                // handler finishes the page.
                if (shouldShowSmallCourse()) {
                    showSmallCoursePopup();
                } else {
                    if (!ContextUtils.isDestroyed(activity)) {
                        activity.finish();
                    }
                }
            }
        };

        // The URL is built again for the route call, so both calls see the same model state.
        if (buildPopupUrl() != null) {
            JsonMap extra = new JsonMap();
            extra.put("callback", callback);
            Router.getInstance().routeWithParams(activity, buildPopupUrl(), extra);
        }

    }


}
