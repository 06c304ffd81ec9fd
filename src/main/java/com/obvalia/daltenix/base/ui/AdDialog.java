/*
 * Decides whether to show a promotional page for a given scene, opens it through the router, and
 * records when it was last opened. shouldShow reads a per-user, per-scene, per-route timestamp
 * from shared preferences and allows at most one opening per calendar day. show does not check
 * that itself, so callers are expected to call shouldShow first. show appends a URL-encoded
 * utm_source suffix to the route, passes an ActionCallback that reports analytics and flips the
 * shown flag, then saves the current time under the same key that getLastShowTime reads.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.dialog.ActionCallback;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class AdDialog {

    /**
     * Each scene carries a short tag that becomes part of the preferences key and the utm_source
     * value. This keeps the daily limit separate per scene.
     */
    public enum AdScene {
        LISTEN_NO_VIP("thb"),
        READ_NO_VIP("lhb"),
        TEACHER_EXPLAIN("msjj"),
        LISTEN_END("thbjgy"),
        READ_END("lhbjgy");

        private String tag;

        AdScene(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private Activity activity;
    private String route;
    /**
     * Set true by the callback's onShow and false by onDismiss, so it reflects the opened page
     * only after the router invokes those callbacks.
     */
    private boolean shown;

    public AdDialog(Activity activity, String route) {
        this.activity = activity;
        this.route = route;
    }

    /**
     * Builds the key as prefix + user id + scene tag + normalized route, with an empty route
     * contributing nothing. It returns 0 when nothing was saved, which isToday treats as 1970 and
     * so not today. The key must match saveShowTime exactly.
     */
    private long getLastShowTime(AdScene scene) {
        String tag;
        if (!TextUtils.isEmpty(route)) {
            tag = CharUtils.normalize(route);
        } else {
            tag = "";
        }
        String key = "ad_dlg_has_show" + AppHolder.getInstance().getUserInfo().getId() + scene.getTag() + tag;
        long showTime = AppHolder.getInstance().getPreferences().getLong(key, 0L);
        Logger2.debug("pkgdlg  showTime=" + showTime + "  key=" + key);
        return showTime;
    }

    /**
     * Compares the year and day of year in the device's default time zone. A time from yesterday
     * or from the same date in a different year returns false.
     */
    private boolean isToday(long time) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTimeInMillis(time);
        if (nowCalendar.get(Calendar.YEAR) == dataCalendar.get(Calendar.YEAR)
                && nowCalendar.get(Calendar.DAY_OF_YEAR) - dataCalendar.get(Calendar.DAY_OF_YEAR) == 0) {
            Logger2.debug("pkgdlg isToday");
            return true;
        }
        Logger2.debug("pkgdlg  no isToday");
        return false;
    }

    private void saveShowTime(AdScene scene) {
        String tag;
        if (!TextUtils.isEmpty(route)) {
            tag = CharUtils.normalize(route);
        } else {
            tag = "";
        }
        long time = System.currentTimeMillis();
        String key = "ad_dlg_has_show" + AppHolder.getInstance().getUserInfo().getId() + scene.getTag() + tag;
        Logger2.debug("pkgdlg  save showTime=" + time + " key=" + key);
        AppHolder.getInstance().getPreferences().edit().putLong(key, time).apply();
    }

    /**
     * False for an empty route even if the scene was never shown, since there is nothing to open.
     */
    public boolean shouldShow(AdScene scene) {
        Logger2.debug("pkgdlg 2route=" + route);
        return !TextUtils.isEmpty(route) && !isToday(getLastShowTime(scene));
    }

    /**
     * Same as shouldShow: the scene's page may be shown now.
     */
    public boolean hasScene(AdScene scene) {
        return shouldShow(scene);
    }

    /**
     * Same as isShown.
     */
    public boolean isShowing() {
        return isShown();
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Returns without opening or saving if the activity is already destroyed.
     */
    public void show(final AdScene scene) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // Analytics reporting depends on the scene: LISTEN_END and READ_END each get their own
        // page label, and every other scene shares one.
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("callback", new ActionCallback() {
            @Override
            public void onShow() {
                Logger2.debug("AdDlg show " + scene.getTag());
                if (scene == AdScene.LISTEN_END) {
                    ReportUtils.reportTagged(activity, "听绘本结果页", "小课包弹窗弹出次数");
                } else if (scene == AdScene.READ_END) {
                    ReportUtils.reportTagged(activity, "录绘本结果页", "小课包弹窗弹出次数");
                } else {
                    ReportUtils.reportTagged(activity, "绘本页", "小课包弹窗次数");
                }
                shown = true;
            }

            @Override
            public void onDismiss() {
                shown = false;
            }

            @Override
            public void onClick() {
                Logger2.debug("AdDlg click " + scene.getTag());
                if (scene == AdScene.LISTEN_END) {
                    ReportUtils.reportTagged(activity, "听绘本结果页", "小课包弹窗点击");
                } else if (scene == AdScene.READ_END) {
                    ReportUtils.reportTagged(activity, "录绘本结果页", "小课包弹窗点击");
                } else {
                    ReportUtils.reportTagged(activity, "绘本页", "小课包弹窗点击");
                }
            }
        });

        // The whole suffix is encoded, so tag "thb" yields "%3Futm_source%3Dthb%23%2F". If
        // encoding throws, encodeStr stays null and the bare route is opened.
        String encodeStr = null;
        try {
            encodeStr = URLEncoder.encode("?utm_source=" + scene.getTag() + "#/", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String routeToOpen = route;
        if (!TextUtils.isEmpty(encodeStr)) {
            routeToOpen += encodeStr;
        }

        Logger2.debug("pkgdlg route=" + routeToOpen);
        Router.getInstance().open(activity, routeToOpen, jsonMap);
        // Saved right after requesting the open, not in onShow, so the day counts as used even if
        // the page never appears.
        saveShowTime(scene);
    }
}
