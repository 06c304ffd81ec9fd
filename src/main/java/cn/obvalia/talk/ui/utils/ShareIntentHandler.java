package cn.obvalia.talk.ui.utils;

import android.content.Intent;

import app.core2.AppHolder;
import com.alvevel.business.share.ShareManager2;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import app.core.AppGlobals;

/**
 * Takes the result Weibo sends back after a share: the entry activity hands its intent to
 * handleIntent, the Weibo SDK reads the response out of it and calls the activity back, and the
 * activity passes the response to handleResponse, which tells the share in progress.
 */
public class ShareIntentHandler {

    /** The app key the Weibo SDK is installed with (WeiboInitModule). */
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private static ShareIntentHandler instance;

    private IWeiboShareAPI weiboShareApi;

    private ShareIntentHandler() {
    }

    public static synchronized ShareIntentHandler getInstance() {
        if (instance == null) {
            instance = new ShareIntentHandler();
        }
        return instance;
    }

    /**
     * Returns false when the intent holds no Weibo response (then the callback is not called).
     */
    public boolean handleIntent(Intent intent, IWeiboHandler.Response callback) {
        if (weiboShareApi == null) {
            weiboShareApi = WeiboShareSDK.createWeiboAPI(AppHolder.INSTANCE.getApp(), WEIBO_APP_KEY);
        }
        return weiboShareApi.handleWeiboResponse(intent, callback);
    }

    /**
     * Success, cancel and failure go to the share manager, which reports them to the share's
     * callback.
     */
    public void handleResponse(BaseResponse response) {
        if (response == null) {
            return;
        }
        ShareManager2 shareManager = AppGlobals.getShareManager();
        switch (response.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                shareManager.onWbShareSuccess();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                shareManager.onWbShareCancel();
                break;
            default:
                shareManager.onWbShareFail();
                break;
        }
    }
}
