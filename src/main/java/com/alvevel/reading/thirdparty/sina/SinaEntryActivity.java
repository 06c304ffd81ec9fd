/*
 * Entry screen with no UI that hands its launching intent to the shared ShareIntentHandler,
 * registering itself as the Weibo response callback, and then closes at once; each share response
 * it receives is forwarded to the Weibo handler from ServiceLocator.
 */
package com.alvevel.reading.thirdparty.sina;

import android.app.Activity;
import android.os.Bundle;

import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.ui.utils.ShareIntentHandler;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SinaEntryActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareIntentHandler.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        ServiceLocator.getWeiboHandler().handleResponse(baseResponse);
    }
}
