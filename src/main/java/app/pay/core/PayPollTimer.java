/*
 * A reusable CountdownTimer subclass that polls like the anonymous timer in PayPollStarter. Each
 * tick sends a trade query and then pauses. The query's answer either cancels the poll on success
 * or records the code and resumes. All pause, resume and cancel calls go through manager.timer, so
 * they reach this instance only once it is stored there.
 */
package app.pay.core;

import android.app.Activity;

import com.lenovo.intermodal.request.PayRequest;

import app.pay.listener.PayQueryListener;
import selnevik.request.CountdownTimer;

public class PayPollTimer extends CountdownTimer {

    public final Activity activity;
    public final PayRequest request;
    public final PayQueryListener listener;
    public final PayPollManager manager;

    public PayPollTimer(
        final PayPollManager manager,
        final int interval,
        final long each,
        final boolean increase,
        final Activity activity,
        final PayRequest request,
        final PayQueryListener listener
    ) {
        super(interval, each, increase);
        this.manager = manager;
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void onTick(int millisUntilFinished) {
        // The query is only enqueued here. The pause below comes after it, and the answer later
        // resumes or cancels the timer.
        PayPollManager.queryPayResult(manager, activity, request, new PayQueryListener() {
            @Override
            public void onSuccess(String orderId, String msg) {
                PayPollTimer.this.listener.onSuccess(orderId, msg);
                PayPollTimer.this.manager.cancelled = true;
                // cancel the timer
                CountdownTimer timer = PayPollTimer.this.manager.timer;
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void onResult(String orderId, int resCode, String errMsg) {
                PayPollTimer.this.manager.resultCode = resCode;
                // resume the timer
                CountdownTimer timer = PayPollTimer.this.manager.timer;
                if (timer != null) {
                    timer.resume();
                }
            }
        });
        // pause the timer
        CountdownTimer timer = manager.timer;
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    public void onFinish() {
        // Without a success, the last code from onResult is reported, for example 500 when the
        // server gave no usable status. After a success, cancelled is cleared instead.
        if (!manager.cancelled) {
            listener.onResult(request.getMchNo(), manager.resultCode, "");
        } else {
            manager.cancelled = false;
        }
    }
}
