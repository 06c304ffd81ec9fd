/*
 * Holds the shared state of payment-result polling in the single constant INIT. PayPollStarter and
 * PayPollTimer read and write its timer, cancelled flag and last result code from their callbacks.
 * queryPayResult sends one signed trade query, and PayQueryCallback turns the answer into listener
 * calls. stopPolling tears the state down.
 */
package app.pay.core;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.intermodal.bean.QueryResultBean;
import com.lenovo.intermodal.request.PayRequest;

import app.pay.AppUtils;
import app.pay.PayHelper;
import app.pay.listener.PayQueryListener;
import selnevik.request.CountdownTimer;
import selnevik.request.HttpRequest;
import selnevik.request.RequestFactory;
import selnevik.request.RequestSigner;
import selnevik.request.SerializableParams;

public enum PayPollManager {
    INIT;

    public Handler handler;

    /**
     * 计数器
     */
    public CountdownTimer timer;

    /**
     * 任务执行
     */
    public Runnable pollTask;

    /**
     * 状态码
     */
    public int resultCode = 0;

    /**
     * 是否被取消
     */
    public volatile boolean cancelled;

    /**
     * 查询支付结果
     */
    public static void queryPayResult(final PayPollManager manager,
        final Activity activity,
        final PayRequest request,
        final PayQueryListener listener) {
        // Each call gives the request a fresh nonce and timestamp, both taken from the current
        // time in ms, so every poll carries its own values.
        SerializableParams payParams = request.getParams();// 获取参数
        final String nonce = String.valueOf(System.currentTimeMillis()); // 签名参数
        final String timestamp = String.valueOf(System.currentTimeMillis()); // 签名参数
        request.nonce(nonce);
        request.timeStamp(timestamp);
        // 2、构建接口对象
        HttpRequest netRequest =
            RequestFactory.create("https://cloud-rest.payhost.example/cloud-intermodal-core/api/v1/pay/query/trade");
        // The token is read from PayHelper.INIT at send time; if none was set, an empty string is
        // sent.
        netRequest.addParam("token", PayHelper.INIT.token);
        netRequest.addParam("realm", "pcapp.payhost.example");
        // 3、获取参数
        netRequest.setParams(payParams);
        // 4、计算签名
        String sign = RequestSigner.INIT.sign(payParams, AppUtils.tertiaryKey);
        // 5、添加签名
        netRequest.params.put("sign", sign);
        // 6、构建接口对象
        netRequest.build();
        // 7、发起异步请求
        netRequest.enqueue(new PayQueryCallback(
            manager, QueryResultBean.class, listener, request));
    }

    /**
     * Cancels and forgets the timer, removes any posted pollTask, and resets resultCode to 0. Each
     * part is skipped when its object is absent, and cancelled is cleared only when a timer
     * existed.
     */
    public void stopPolling() {
        if (timer != null) {
            timer.cancel();
            cancelled = false;
            timer = null;
        }
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
            handler = null;
        }
        resultCode = 0;
    }
}
