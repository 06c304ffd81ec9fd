/*
 * Decides whether the VIP page's small-course package popup may appear, and opens it through the
 * router. shouldShow needs both a route and a picture in the book package info, plus fewer than
 * two earlier showings. The showing count is read from preferences once, at construction, under a
 * key built from the user id and the encoded package id. show routes to the package id with an
 * encoded tracking suffix and passes an ActionCallback; the callback updates shown and the count,
 * reports events, and finishes the activity when the popup is dismissed.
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
 * 小课包弹窗帮助类
 */
public class BookPackagePopupHelper {
    /**
     * Checked for destruction before routing, and finished when the popup is dismissed.
     */
    private Activity activity;
    private VipEquityList model;
    /**
     * 当前是否展示
     */
    private boolean shown;

    /**
     * 已经展示的次数
     */
    private int showCount;


    public BookPackagePopupHelper(@NonNull Activity context, VipEquityList model) {
        this.activity = context;
        this.model = model;
        shown = false;
        // The count is read only here, so later showings by other instances are not seen by this
        // one.
        showCount = loadShowCount();
    }

    /**
     * 获取包id，唯一标识
     *
     * @return 包Id
     */
    private String getPackageId() {
        // A null model or field gives "", and show then routes nothing.
        if (model == null || model.getPkgWindow() == null) {
            return "";
        }
        String r = model.getPkgWindow();
        if (TextUtils.isEmpty(r)) {
            return "";
        }
        return r;
    }

    /**
     * 加载展示次数
     */
    private int loadShowCount() {
        String pkgId = getPackageId();
        // The encoded id, not the raw one, becomes part of the preference key, both here and in
        // saveShowCount.
        pkgId = CharUtils.encode(pkgId);
        // One count per user and package, so another account or package starts again at 0.
        return AppGlobals.getPrefs().getInt("book_pkg_has_show" + AppGlobals.getLoginManager().getUserId() + pkgId,
                0);
    }

    /**
     * 当前是否有提示弹窗内容
     */
    private boolean hasPopupContent() {
        if (model == null || model.getBookPkgInfo() == null) {
            return false;
        }
        String router = model.getBookPkgInfo().getWindowRoute();
        String dialogBg = model.getBookPkgInfo().getWindowPic();
        // Both the route and the picture must be non-empty, yet show itself routes by package id
        // and never uses this route.
        if (!TextUtils.isEmpty(router) && !TextUtils.isEmpty(dialogBg)) {
            return true;
        }
        return false;
    }

    /**
     * 保存展示次数
     */
    private void saveShowCount() {
        String pkgId = getPackageId();
        pkgId = CharUtils.encode(pkgId);
        // apply writes in the background; shouldShow reads the in-memory showCount, so it is
        // current at once.
        AppGlobals.getPrefs().edit().putInt(
                "book_pkg_has_show" + AppGlobals.getLoginManager().getUserId() + pkgId, showCount).apply();
    }

    /**
     * 小课包弹窗是否应该展示
     *
     * @return 当前是否有小课包弹窗内容和小课包弹窗是否展示未达到上限
     */
    public boolean shouldShow() {
        // Counts 0 and 1 pass, so at most two showings; on the third check 2 < 2 fails.
        boolean notOverLimit = showCount < 2;
        return hasPopupContent() && notOverLimit;
    }

    /**
     * 小课包弹窗是否正在展示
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
                shown = true;
                // The count rises when the popup reports that it is shown, not when show is
                // called, so a route that never displays uses no showing.
                showCount++;
                saveShowCount();
                ReportUtils.reportTagged(activity, "VIP_Page", "展示小课包弹窗");
                ReportUtils.reportTagged(activity, "VIP专区页", "小课包弹窗弹出次数");
            }

            @Override
            public void onDismissed() {
                shown = false;
                // Closing this popup also closes the host activity; the guard avoids finishing one
                // already destroyed.
                if (!ContextUtils.isDestroyed(activity)) {
                    activity.finish();
                }
            }

            @Override
            public void onEnterClicked() {
                ReportUtils.reportTagged(activity, "VIP_Page", "小课包弹窗点击进入");
            }

            @Override
            public void onCloseClick() {
                ReportUtils.reportTagged(activity, "VIP_Page", "小课包弹窗点击关闭");
            }
        };

        String pkgId = getPackageId();
        // With an empty id nothing is routed, and the callback is never used.
        if (!TextUtils.isEmpty(pkgId)) {
            JsonMap extra = new JsonMap();
            extra.put("callback", callback);
            String utmUrl = null;
            try {
                // The whole suffix is escaped to %3Futm_source%3Dvipzq%23%2F before it is
                // appended. UTF-8 is always supported, so the catch does not run in practice.
                utmUrl = URLEncoder.encode("?utm_source=vipzq#/", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(utmUrl)) {
                pkgId += utmUrl;
            }
            // The popup gets the callback through the "callback" entry of the extra map.
            Router.getInstance().routeWithParams(activity, pkgId, extra);
        }
    }


}
