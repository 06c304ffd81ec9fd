/*
 * Receives payment results from the WeChat SDK through a short-lived activity. onCreate builds the
 * SDK API with the configured app id, hands it the launching intent with this activity as the
 * handler, and then finishes. onNewIntent reuses that API for an intent delivered later. onResp
 * posts responses of one type as a pay-return event carrying the response, and finishes for every
 * response.
 */
package com.alvevel.reading.reso.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import event.bus.core.EventCenter;

import com.alvevel.reading.R;
import com.alvevel.reading.pay.order.PayReturnType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvevel.business.share.ShareConfig;
import com.obvalia.utils.EventMessage;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
        // The API is kept in a field, so onNewIntent can reuse it for later intents.
        wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.getWeChatAppId());
    	wxApi.handleIntent(getIntent(), this);

        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent consistent with the intent being handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {
            // The whole response is attached as event data for subscribers to pay-return events.
            EventMessage event = new EventMessage(PayReturnType.kWeiXinPayReturn);
            event.setData(resp);
            EventCenter.getInstance().post(event);
        }
	    finish();
	}
}
