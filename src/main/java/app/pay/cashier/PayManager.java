/*
 * Singleton entry point for payments. startPay cancels any running payment, starts the new
 * PayRequest2 with an OrderCallback and stores it in currentRequest. OrderCallback and OrderTask
 * read and clear that field as the flow ends. The notify methods post every listener callback to
 * the main thread. handleIntent forwards an incoming Intent to the current request when that
 * request is a WechatPaymentFactory.
 */
package app.pay.cashier;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.pay.order.PayRequest2;
import app.pay.wechat.WechatPaymentFactory;

public class PayManager {

    private final static PayManager INSTANCE = new PayManager();

    private PayManager(){

    }

    public static PayManager getInstance(){
        return INSTANCE;
    }

    /**
     * Null means no payment is in progress, and OrderTask treats null as a cancellation. The field
     * is package-private so the cashier classes can clear it.
     */
    PayRequest2 currentRequest;

    final void notifyFailed(final PayListener payListener, final int errorCode, final String message){
        if(null == payListener){
            return ;
        }

        // Posting to the main looper moves the callback off OrderTask's thread or a network
        // callback thread. A null listener is skipped without any call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payListener.onFailed(errorCode, message);
            }
        });
    }

    final void notifySuccess(final PayListener payListener){
        if(null == payListener){
            return ;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payListener.onSuccess();
            }
        });
    }

    final void notifyResult(final PayListener payListener, final PayResult payResult){
        if(null == payListener){
            return ;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payListener.onResult(payResult);
            }
        });
    }


    public void cancel(){
        if(currentRequest != null){
            // Stops the pending order request through PayRequest2.cancel.
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    public void handleIntent(Intent intent){

        if(currentRequest instanceof WechatPaymentFactory){
            WechatPaymentFactory payRequest = (WechatPaymentFactory) currentRequest;
            payRequest.handleResponse(intent);
        }

    }

    public void startPay(PayRequest2 payRequest, PayListener payListener){

        cancel();

        // currentRequest is assigned only after start returns.
        payRequest.start(new OrderCallback(PayManager.this, payListener, payRequest));
        currentRequest = payRequest;
    }

}
