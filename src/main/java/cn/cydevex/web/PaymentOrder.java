/*
 * Alias of PaymentRequest, built from the same seven values in the same order.
 */
package cn.cydevex.web;

/**
 * Another name of {@link PaymentRequest}.
 */
public class PaymentOrder extends PaymentRequest {

    public PaymentOrder(int payMethod, int channel, int payType, int amount, String payContext,
              String saleOrderId, String installments) {
        // Every value goes unchanged to PaymentRequest.
        super(payMethod, channel, payType, amount, payContext, saleOrderId, installments);
    }
}
