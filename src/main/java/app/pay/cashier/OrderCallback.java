/*
 * Receives the outcome of the deposit order request that PayManager.startPay starts, and drives
 * the rest of the payment. On success it first tells the listener that the order was created. It
 * then either reports the result at once or hands the order to an OrderTask on a new thread for
 * validation and a server check. On failure it reports the error, and it clears
 * PayManager.currentRequest whenever it ends the flow itself.
 */
package app.pay.cashier;

import app.pay.order.OrderListener;
import app.pay.order.PayRequest2;
import app.pay.order.PaymentRequest;
import app.pay.order.PrepayOrder;

class OrderCallback implements OrderListener {

    final PayRequest2 request;
    final PayListener listener;
    final PayManager payManager;

    OrderCallback(final PayManager payManager, final PayListener listener, final PayRequest2 request){
        this.payManager = payManager;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onSuccess(final PrepayOrder order) {

        payManager.notifySuccess(listener);
        // The branch below is chosen by the payMethod of the PaymentRequest returned by this
        // createRequest call.
        PaymentRequest paymentRequest = request.createRequest();
        // pay methods 8 and 5 report the result directly, without validating and checking the order
        if(paymentRequest.payMethod == 8 || paymentRequest.payMethod == 5){
            payManager.notifyResult(listener, new PayResult(order.orderId, order.paraStr));
            payManager.currentRequest = null;
        }else{
            // currentRequest is left set here, so OrderTask can tell whether the payment was
            // cancelled in the meantime.
            OrderTask orderTask = new OrderTask(OrderCallback.this, order, paymentRequest);
            new Thread(orderTask).start();
        }

    }

    @Override
    public void onFailed(int errorCode, String message) {

        payManager.notifyFailed(listener, errorCode, message);
        payManager.currentRequest = null;
    }

}
