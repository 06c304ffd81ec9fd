/*
 * Logs which channel the user picks in the share dialog that PbChinaReadingFinalActivity.share
 * opens. It tags each report with the current book id, read from the activity's package-private
 * fields.
 */
package com.obvalia.daltenix.china.read.ui;

import cn.cydevex.web.WebBridge;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

import java.util.HashMap;
import java.util.Map;

class ShareClickReporter implements WebBridge.ShareCallback {
    final PbChinaReadingFinalActivity activity;
    ShareClickReporter(PbChinaReadingFinalActivity activity){
        this.activity =activity;
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel shareChannel) {
        // Only these three channels are reported, and any other channel sends no report. The first
        // argument differs by channel, while the second is the same dialog-shown name in all
        // three.
        switch (shareChannel) {
            case kWeiXinCircle: {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(activity.bookIdKey, String.valueOf(activity.bookId));

                ReportUtils.reportWithParams(activity, "中文绘本结束页_分享弹窗_朋友圈_点击", "中文绘本结束页_分享弹窗_展示", paramMap);
                break;
            }

            case kWeiXin: {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(activity.bookIdKey, String.valueOf(activity.bookId));

                ReportUtils.reportWithParams(activity, "中文绘本结束页_分享弹窗_微信好友_点击", "中文绘本结束页_分享弹窗_展示", paramMap);
                break;
            }

            case kQQ: {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(activity.bookIdKey, String.valueOf(activity.bookId));
                ReportUtils.reportWithParams(activity, "中文绘本结束页_分享弹窗_QQ空间_点击", "中文绘本结束页_分享弹窗_展示", paramMap);
                break;
            }

        }
    }

    /**
     * Share results are not reported.
     */
    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {

    }
}
