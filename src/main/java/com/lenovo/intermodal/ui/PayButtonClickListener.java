/*
 * Handles the charge button by reading the channel selected in the activity's adapter and, for
 * channels flagged isWeiXin or isDkAliPay, stopping unless the matching installation check passes.
 * It then shows a loading message, stamps the activity's PayRequest with nonce, timestamp, product
 * code and order source, and sends a signed trade request. TradeRequestTask handles the response
 * and delivers it to a QrPayCallback that points back to this listener.
 */
package com.lenovo.intermodal.ui;

import android.view.View;

import com.lenovo.intermodal.bean.PayChannelBean;
import com.lenovo.intermodal.bean.TradeBean;
import com.lenovo.intermodal.request.PayRequest;

import selnevik.request.HttpClient;
import selnevik.request.HttpRequest;
import selnevik.request.SerializableParams;
import selnevik.request.RequestSigner;

import app.pay.AppUtils;
import app.pay.PayHelper;
import app.pay.core.PayConfigHolder;
import app.pay.core.TradeRequestTask;
import app.pay.sdk.util.LogUtils2;
import app.pay.util.OrderSourceUtils;

public class PayButtonClickListener implements View.OnClickListener {

    /**
     * QrPayCallback and the QR dialog listeners reach the activity through this field.
     */
    public final PayActionActivity activity;

    public PayButtonClickListener(PayActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no adapter was set, meaning there are no channels, or when no
        // channel is selected.
        if (activity.channelAdapter != null) {
            // Stored on the activity so queryPayResult later sees the channel type.
            activity.selectedChannel = activity.channelAdapter.selectedChannel;
            if (activity.selectedChannel != null) {
                if (activity.selectedChannel.isWeiXin()) {
                    // A failed check returns before any loading message or request is sent.
                    if (!PayHelper.checkWeixinInstalled(activity))
                        return;
                }

                if (activity.selectedChannel.isDkAliPay()) {
                    if (!PayHelper.checkAlipayInstalled(activity))
                        return;
                }

                PayHelper.INIT.showMessage(activity, "com_lenovo_pay_do_loading", false);

                PayConfigHolder payConfigHolder = PayConfigHolder.INIT;
                PayRequest finalRequest = activity.payRequest;
                PayChannelBean channel = activity.selectedChannel;
                QrPayCallback callback = new QrPayCallback(this);

                // The activity's request is changed in place, so later queries use the same
                // object; nonce and timestamp both come from the current millisecond clock.
                finalRequest.nonce(String.valueOf(System.currentTimeMillis()));
                finalRequest.timeStamp(String.valueOf(System.currentTimeMillis()));
                finalRequest.productCode(channel.productCode);
                String orderSource = OrderSourceUtils.getOrderSource(activity);
                finalRequest.orderSource(orderSource);
                LogUtils2.log("pay-----orderSource:" + orderSource);

                SerializableParams params = finalRequest.getParams();
                HttpRequest request = HttpClient.newRequest("https://cloud-rest.pay.example/cloud-intermodal-core/api/v1/pay/trade");
                request.header("token", PayHelper.INIT.token);
                request.header("realm", "pcapp.pay.example");
                request.setParams(params);
                // The request is signed over its parameters
                String sign = RequestSigner.INIT.sign(params, AppUtils.tertiaryKey);
                request.headers.put("sign", sign);
                request.build();
                // The response is parsed as TradeBean, and the task gets the activity, request,
                // channel and callback needed to continue the flow.
                request.enqueue(new TradeRequestTask(payConfigHolder, TradeBean.class, activity, finalRequest, channel, callback));

            }
        }
    }
}
