/*
 * Sends analytics events for the cast page and for the device-search dialog through ReportUtils.
 * Each method returns at once unless isReport(true) was called first. Each also returns when
 * TvCastEngine holds no CastModel, so nothing is sent before the business data has been parsed.
 * Page events go under the fixed CAST_EVENT_NAME. Dialog events go under the CastModel's own event
 * name, and an exception thrown while reporting them is printed instead of rethrown.
 */
package com.rendavel.tvcast.log;

import android.content.Context;

import com.rendavel.tvcast.TvCastEngine;
import com.rendavel.tvcast.model.CastModel;

import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {
    private static String CAST_ACTIVITY_PAGE_ENTER = "页面进入";
    private static String CAST_ACTIVITY_PAGE_STAY = "页面停留时长";
    private static String CAST_ERROR = "投屏异常";
    private static String CAST_PLAY_COMPLETE = "播放完成";

    private static String CAST_EVENT_NAME = "绘本_投屏_投屏页";
    private static String SEARCH_DIALOG_SHOW = "投屏设备搜索弹窗_show";
    private static String SEARCH_DIALPG_FAIL = "投屏搜索设备失败";
    private static String SEARCH_DIALPG_SUCESS = "投屏搜索设备成功";
    /**
     * Switch shared by every report method; it stays false until isReport sets it.
     */
    private static boolean mReport = false;

    /**
     * 是否进行事件搜集（默认关闭）
     * @param isPrint
     */
    public static void isReport(boolean isPrint) {
        LogUtil.mReport = isPrint;
    }

    public static void reportCastError(Context context, String errorMsg) {
        if (!mReport) return;
        CastModel castModel = TvCastEngine.getInstance().getCastModel();
        if (castModel == null) {
            return;
        }

        // Error reports carry only the message, not the business parameters that the other page
        // events send.
        Map<String,Object> paramsMap= new HashMap<>();
        paramsMap.put("error_msg", errorMsg);
        ReportUtils.reportWithParams(context, CAST_EVENT_NAME, CAST_ERROR, paramsMap);
    }

    public static void reportCastPlayComplelte(Context context) {
        if (!mReport) return;
        CastModel castModel = TvCastEngine.getInstance().getCastModel();
        if (castModel == null) {
            return;
        }
        ReportUtils.reportWithParams(context, CAST_EVENT_NAME, CAST_PLAY_COMPLETE, castModel.getBizParamstoMap());
    }

    public static void reportCastShow(Context context) {
        if (!mReport) return;
        CastModel castModel = TvCastEngine.getInstance().getCastModel();
        if (castModel == null) {
            return;
        }
        ReportUtils.reportWithParams(context, CAST_EVENT_NAME, CAST_ACTIVITY_PAGE_ENTER, castModel.getBizParamstoMap());
    }

    public static void reportCastStayTime(Context context, long mStayTime) {
        if (!mReport) return;
        CastModel castModel = TvCastEngine.getInstance().getCastModel();
        if (castModel == null) {
            return;
        }
        // When bizParams was parsed, getBizParamstoMap fills a new HashMap on each call. The
        // stay_microseconds key added here therefore changes only this map, not the stored JSON or
        // the parameters of later reports.
        Map<String,Object> paramsMap= castModel.getBizParamstoMap();
        paramsMap.put("stay_microseconds", mStayTime);
        ReportUtils.reportWithParams(context, CAST_EVENT_NAME, CAST_ACTIVITY_PAGE_STAY, paramsMap);
    }

    public static void reportDialogFail(Context context) {
        if (!mReport) return;
        // From here on, an exception from the engine lookup or the reporting call is caught and
        // printed, so it never reaches the dialog that called this method.
        try {
            CastModel castModel = TvCastEngine.getInstance().getCastModel();
            if (castModel == null) {
                return;
            }

            // Dialog events are grouped under the business event name taken from the CastModel,
            // not under CAST_EVENT_NAME as the page events are.
            ReportUtils.reportWithParams(context, TvCastEngine.getInstance().getCastModel().getBizEventName(),SEARCH_DIALPG_FAIL, castModel.getBizParamstoMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDialogShow(Context context) {
        if (!mReport) return;
        try {
            CastModel castModel = TvCastEngine.getInstance().getCastModel();
            if (castModel == null) {
                return;
            }

            ReportUtils.reportWithParams(context, TvCastEngine.getInstance().getCastModel().getBizEventName(), SEARCH_DIALOG_SHOW, castModel.getBizParamstoMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDialogSucess(Context context) {
        if (!mReport) return;
        try {
            CastModel castModel = TvCastEngine.getInstance().getCastModel();
            if (castModel == null) {
                return;
            }

            ReportUtils.reportWithParams(context, TvCastEngine.getInstance().getCastModel().getBizEventName(), SEARCH_DIALPG_SUCESS, castModel.getBizParamstoMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
