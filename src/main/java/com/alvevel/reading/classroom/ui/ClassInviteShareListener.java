/*
 * Reports an analytics tag under "class_public" when a class invite share starts. The tag postfix
 * depends on the share channel, and share results are not handled.
 */
package com.alvevel.reading.classroom.ui;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

import com.obvalia.utils.AppContext;

import cn.cydevex.web.WebBridge;

public class ClassInviteShareListener implements WebBridge.ShareCallback {

    @Override
    public void onShareStart(ShareConfig.ShareChannel shareChannel) {
        // A channel outside the four cases below keeps this empty postfix, and the report is still
        // sent with it.
        String tagPostfix = "";
        switch (shareChannel) {
            case kQQ:
                tagPostfix = "邀请好友弹窗_QQ";
                break;
            case kSina:
                tagPostfix = "邀请好友弹窗_sina";
                break;
            case kWeiXin:
                tagPostfix = "邀请好友弹窗_微信好友";
                break;
            case kWeiXinCircle:
                tagPostfix = "邀请好友弹窗_朋友圈";
                break;
            default:
                break;
        }
        ReportUtils.reportTagged(AppContext.getContext(), "class_public", tagPostfix);
    }

    /**
     * Does nothing for either outcome, so only the start of a share is ever reported.
     */
    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {

    }
}
