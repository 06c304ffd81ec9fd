/*
 * Broadcast receiver that, whenever it receives any intent, creates a WeChat API instance for the
 * receiving context and registers the app id taken from ShareConfig with it.
 */
package com.alvevel.reading.vip.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alvevel.business.share.ShareConfig;

public class WeiXinPayAppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(ShareConfig.getWeiXinAppId());
    }
}
