/*
 * Adapts the WeChat payment to PayRequest2: create fills in request defaults, validate runs a
 * WechatPayment on the prepay order's parameter string, and handleResponse routes a returned
 * intent to that payment so its blocked pay() can finish.
 */
package app.pay.wechat;

import android.content.Context;
import android.content.Intent;

import app.pay.order.PaymentRequest;
import app.pay.order.PrepayOrder;
import app.pay.order.PayRequest2;
import app.pay.order.OrderResult;

/**
 * 微信支付
 *
 */
public class WechatPaymentFactory extends PayRequest2 {

    private Context context;

    private WechatPayment payer;

    private String appId;

    private PaymentRequest request;

    private WechatPaymentFactory(Context context, String appId, PaymentRequest request) {
        this.context = context;
        this.appId = appId;
        this.request = request;
    }

    public static WechatPaymentFactory create(Context context, String appId, PaymentRequest request) {
        // Mutates the caller's request: an unset method of -1 becomes 2, and the client IP is
        // always overwritten with a fixed value.
        if (request.payMethod == -1) {
            request.payMethod = 2;
        }
        request.clientIp = "1.1.1.1";
        return new WechatPaymentFactory(context, appId, request);
    }

    @Override
    public PaymentRequest createRequest() {
        return request;
    }

    @Override
    public OrderResult validate(PrepayOrder prepayOrder) {
        // Stored before pay() blocks, so handleResponse, called on another thread, can reach this
        // payment; each validate replaces the previous one.
        payer = new WechatPayment(context, appId, prepayOrder.paraStr);
        payer.pay();
        return payer;
    }


    public void handleResponse(Intent intent){
        WechatPayment current = payer;
        if(current != null){
            current.handleResponse(intent);
        }
    }

}
