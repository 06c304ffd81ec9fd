/*
 * Handles the server reply to an order-status query and turns it into a listener call.
 * PayManager.checkDepositOrder builds it with the order id, the pay method and a srcType. When
 * srcType is 1 and the order is not yet settled, it schedules one more query two seconds later
 * with srcType 2. A second unsettled reply is therefore reported instead of retried.
 */
package com.alvevel.reading.pay.flow;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.network.HttpTask;

class CheckDepositCallback implements HttpTask.TaskFinishListener{

    final PayManager.PayCheckListener listener;
    final  Activity activity;
    /**
     * 1 marks a first query that may still retry once; the retry passes 2.
     */
    final int srcType;
    final long orderid ;
    final int payMethod;

    CheckDepositCallback(PayManager.PayCheckListener payCheckListener,Activity activity,int srcType,long orderId,int payMethod){
        this.listener = payCheckListener;
        this.activity = activity;
        this.srcType = srcType;
        this.orderid = orderId;
        this.payMethod = payMethod;
    }


    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.response.success) {
            int sCode = task.response.data.optInt("s_code");
            String desc = task.response.data.optString("message");
            if (null != listener) {

                // s_code 1 means paid, while -1 and 0 are unsettled and differ only in which
                // listener method reports them. Any other value reaches no listener, and with a
                // null listener a successful reply does nothing here.
                if (sCode == 1) {
                    //支付成功
                    XCProgressHUD.dismiss(activity);
                    listener.onCheckResult(true, desc, false);
                } else if (sCode == -1) {
                    if (1 == srcType) {
                        try {
                            //2秒后再查询一次
                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PayManager.checkDepositOrder(activity, 2, orderid, payMethod, listener);
                                }
                            }, 2000);
                        } catch (Exception e) {
                            // If the window cannot be reached, the HUD is closed and the listener
                            // hears nothing.
                            XCProgressHUD.dismiss(activity);
                        }
                        return;
                    }
                    XCProgressHUD.dismiss(activity);
                    // Reached only when srcType is not 1, so needCheckStorage is false here.
                    listener.onCheckResult(false, desc, srcType == 1);
                } else if (sCode == 0) {
                        if (1 == srcType) {
                            try {
                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayManager.checkDepositOrder(activity, 2, orderid, payMethod, listener);
                                    }
                                }, 2000);
                            } catch (Exception e) {
                                XCProgressHUD.dismiss(activity);
                            }
                            return;
                        }
                        XCProgressHUD.dismiss(activity);
                        listener.onCheckFailed(desc, srcType == 1);

                    }
            }
        } else {
            XCProgressHUD.dismiss(activity);
            if (null != listener) {
                listener.onCheckFailed(task.response.getErrorMessage(), false);
            }
        }

    }
}
