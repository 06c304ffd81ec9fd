/*
 * Adapts the payment SDK to PayRequest2: create fills in request defaults, createRequest returns
 * that request, and validate pays the prepay order's parameter string and returns the finished
 * AlipayPayment as its result.
 */
package app.pay.alipay;

import android.app.Activity;

import app.pay.order.PaymentRequest;
import app.pay.order.PrepayOrder;
import app.pay.order.PayRequest2;
import app.pay.order.OrderResult;

/**
 * 阿里支付宝支付
 *
 */
public class AlipayPaymentFactory extends PayRequest2 {

    private Activity activity;

    private PaymentRequest request;

    private AlipayPaymentFactory(Activity activity, PaymentRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public static AlipayPaymentFactory create(Activity activity, PaymentRequest request) {
        // Mutates the caller's request: an unset method of -1 becomes 1, and the client IP is
        // always overwritten with a fixed value.
        if (request.payMethod == -1) {
            request.payMethod = 1;
        }
        request.clientIp = "1.1.1.1";
        return new AlipayPaymentFactory(activity, request);
    }

    @Override
    public PaymentRequest createRequest() {
        return request;
    }

    @Override
    public OrderResult validate(PrepayOrder prepayOrder) {
        AlipayPayment payment = new AlipayPayment(activity, prepayOrder.paraStr);
        payment.pay();
        return payment;
    }

}
