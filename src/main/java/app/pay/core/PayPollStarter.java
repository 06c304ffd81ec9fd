/*
 * Starts payment-result polling: run builds a CountdownTimer, stores it in the shared
 * PayPollManager and starts it. Each tick pauses the timer and sends one query. A paid answer
 * reports success, marks the poll cancelled and cancels the timer. Any other answer records its
 * code and resumes the timer. If the ticks run out without a success, the last recorded code is
 * reported through onResult.
 */
package app.pay.core;

import android.app.Activity;

import com.lenovo.intermodal.request.PayRequest;

import app.pay.listener.PayQueryListener;
import selnevik.request.CountdownTimer;

public class PayPollStarter implements Runnable {

    public final Activity activity;
    public final PayRequest request;
    public final PayQueryListener listener;
    public final PayPollManager manager;

    public PayPollStarter(
        final PayPollManager manager,
        final Activity activity,
        final PayRequest request,
        final PayQueryListener listener
    ) {
        this.manager = manager;
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 每3秒查询一次，最多60次
        manager.timer = new CountdownTimer(60, 3000L, false) {

            @Override
            public void onFinish() {
                if (!manager.cancelled) {
                    // If the last query answered payStatus 0, this reports code 0; if it failed at
                    // the network level, it reports 400.
                    PayPollStarter.this.listener.onResult(request.getMchNo(), manager.resultCode, "");
                } else {
                    // Reached when a success already set cancelled; clearing the flag readies the
                    // shared manager for the next poll.
                    manager.cancelled = false;
                }
            }

            @Override
            public void onTick(int millisUntilFinished) {
                // pause the timer
                CountdownTimer timer = manager.timer;
                if (timer != null) {
                    timer.pause();
                }

                PayPollManager.queryPayResult(manager, activity, request, new PayQueryListener() {
                    @Override
                    public void onSuccess(String orderId, String msg) {
                        PayPollStarter.this.listener.onSuccess(orderId, msg);
                        // Setting cancelled before cancelling lets onFinish tell a stop after
                        // success apart from running out of ticks.
                        manager.cancelled = true;
                        // cancel the timer
                        CountdownTimer timer = manager.timer;
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    @Override
                    public void onResult(String orderId, int resCode, String errMsg) {
                        manager.resultCode = resCode;
                        // resume the timer
                        CountdownTimer timer = manager.timer;
                        if (timer != null) {
                            timer.resume();
                        }
                    }
                });
            }
        };
        // start the timer
        if (manager.timer != null) {
            manager.timer.start();
        }
    }
}
