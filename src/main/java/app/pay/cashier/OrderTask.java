/*
 * Runnable that finishes a non-direct payment on a background thread. It stops if the payment was
 * cancelled, otherwise asks the PayRequest2 to validate the prepay order. On success it starts the
 * server order check, whose outcome reaches the listener through ResultCallback. Validation
 * failures go to the listener directly.
 */
package app.pay.cashier;

import app.pay.order.DepositApi;
import app.pay.order.OrderResult;
import app.pay.order.PaymentRequest;
import app.pay.order.PrepayOrder;

class OrderTask implements Runnable {

    final OrderCallback orderCallback;
    final PrepayOrder prepayOrder;
    final PaymentRequest paymentRequest;

    OrderTask(final OrderCallback orderCallback, final PrepayOrder prepayOrder, final PaymentRequest paymentRequest){
        this.orderCallback = orderCallback;
        this.prepayOrder = prepayOrder;
        this.paymentRequest = paymentRequest;
    }

    @Override
    public void run() {

        // PayManager.cancel sets currentRequest to null, and finding it null here is reported as
        // error -100.
        if(null == orderCallback.payManager.currentRequest){
            orderCallback.payManager.notifyFailed(orderCallback.listener, -100, "Pay request canceled.");
            return ;
        }

        OrderResult orderResult = orderCallback.request.validate(prepayOrder);

        if (orderResult.isSuccess()){
            DepositApi.checkOrder(paymentRequest.payMethod, prepayOrder.orderId,new ResultCallback(OrderTask.this));
        }
        else {
            orderCallback.payManager.notifyFailed(orderCallback.listener, orderResult.getErrorCode(), orderResult.getErrorMessage());
        }

        // Cleared on both branches, once the check has been started or the failure has been
        // reported.
        orderCallback.payManager.currentRequest = null;
    }

}
