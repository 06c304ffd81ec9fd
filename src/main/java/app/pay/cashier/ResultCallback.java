/*
 * Passes DepositApi's order-check callbacks back to the payer's listener. onSuccess does nothing,
 * and onResult ignores its argument, which DepositApi passes as null, building the PayResult from
 * the task's prepay order instead.
 */
package app.pay.cashier;

class ResultCallback implements PayListener {

    final OrderTask orderTask;

    ResultCallback(final OrderTask orderTask){
        this.orderTask = orderTask;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onResult(PayResult result) {

        orderTask.orderCallback.payManager.notifyResult(orderTask.orderCallback.listener, new PayResult(orderTask.prepayOrder.orderId, orderTask.prepayOrder.paraStr));
    }

    @Override
    public void onFailed(int errorCode, String message) {

        orderTask.orderCallback.payManager.notifyFailed(orderTask.orderCallback.listener, errorCode, message);
    }

}
