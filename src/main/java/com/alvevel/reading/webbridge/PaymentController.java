/*
 * Handles a web payment request along one of two flows. A request without an SDK param goes to an
 * owned PayRouter, which creates the order itself; a request with one is paid directly through
 * PayManager.startSdkPay. In the SDK flow this class repeats PayRouter's handling: Alipay results
 * come through payHandler, WeChat returns come through EventBus, and the order recorded in
 * onPayFinish supplies the id for checkDepositOrder. Both this controller and its router are on
 * the bus, so each WeChat return reaches both, and each checks only the order it recorded. Unlike
 * PayRouter, it ignores QR-dialog close events.
 */
package com.alvevel.reading.webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.PaymentRequest;
import cn.cydevex.web.WebBridge;

import com.alvevel.reading.pay.flow.PayManager;
import com.alvevel.reading.pay.order.AlipayResult;
import com.alvevel.reading.pay.order.PayOrder;
import com.alvevel.reading.pay.order.PayReturnType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alvevel.business.share.ShareConfig;
import app.core.AppController;
import app.util.DeviceUtils;
import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;
import de.greenrobot.event.EventBus;
import com.obvalia.utils.EventMessage;

public class PaymentController implements WebBridge.PaymentHandler, PayManager.PayResultListener,
        PayManager.PayCheckListener {
    private PayOrder order;
    /**
     * Passed to payRouter only when a request is routed there, and copied at that moment. A later
     * setCallback does not reach the router.
     */
    private WebBridge.PaymentCallback listener;
    private Activity activity;
    /**
     * Created in the constructor and owned here; release also releases it.
     */
    private PayRouter payRouter;


    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String msg1 = "";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayManager.checkDepositOrder(activity, 1, order.getOrderId(), 1, PaymentController.this);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            msg1 = DeviceUtils.isChineseLocale() ? "支付结果确认中" : "Confirming";
                        } else {
                            msg1 = DeviceUtils.isChineseLocale() ? "支付失败" : "Failed";
                        }
                        notifyResult(true,  msg1);
                    }

                }
                break;
                default:
                    break;
            }
        }
    };

    public PaymentController(Activity activity) {

        AppController appController = AppController.getInstance();
        appController.getAppContext();
        WXAPIFactory.createWXAPI(appController.getAppContext(), ShareConfig.getWeChatAppId());

        this.activity = activity;

        // Registered before the router is built, which registers itself too, so two subscribers
        // exist until release.
        EventBus.getDefault().register(this);

        payRouter = new PayRouter(activity);
    }

    private void notifyResult(boolean finished, String text) {
        if (null != listener) {
            listener.onResult(finished, text);
        }
        XCProgressHUD.dismiss(activity);
    }

    private void notifySuccess(){
        if (null != listener){
            listener.onCancel();
        }
        XCProgressHUD.dismiss(activity);
    }

    @Override
    public void onPayFinish(PayOrder paymentOrder, boolean succeeded, String text) {
        if (succeeded) {
            order = paymentOrder;
        } else {
            notifyResult(false, text);
        }
    }

    @Override
    public void setCallback(WebBridge.PaymentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void createOrder(PaymentRequest paymentRequest) {
        // A null request is dropped silently: no callback fires and the HUD is not touched.
        if (null == paymentRequest) {
            return;
        }

        // A null or empty SDK param means the order still has to be created, so the router handles
        // it under its own pay-type rules. Otherwise the SDK param goes straight to startSdkPay,
        // along with payHandler and this controller as listener.
        if (TextUtils.isEmpty(paymentRequest.getSdkParam())) {

            // The callback is copied now, so setCallback must have been called before this request
            // for the router's results to reach the page.
            payRouter.setCallback(listener);
            payRouter.createOrder(paymentRequest.getPayType(),
                    paymentRequest.getGoodsType(),
                    paymentRequest.getGoodsId(),
                    paymentRequest.getCount(),
                    paymentRequest.getOrderParam(),
                    paymentRequest.getExtra()
                    );


        } else {
            // 用sdk param调起sdk支付
            PayManager.startSdkPay(activity,
                    paymentRequest.getPayType(),
                    paymentRequest.getOrderParam(),
                    paymentRequest.getGoodsId(),
                    paymentRequest.getCount(),
                    paymentRequest.getGoodsType(),
                    paymentRequest.getExtra(),
                    paymentRequest.getSdkParam(),
                    payHandler,
                    this);

        }

    }

    @Override
    public void onCheckFailed(String text, boolean showUI) {
        XCProgressHUD.dismiss(activity);
        notifyResult(true, text);
    }

    @Override
    public void onCheckResult(boolean finished, String text, boolean showUI) {
        // Uses the same outcome mapping as PayRouter: a finished check reports success and tracks
        // the purchase event, and anything else goes out with finished true.
        if (finished) {
            notifySuccess();
            Analytics.INSTANCE.track(EventKeys.purchaseEvent);
        } else {
            notifyResult(true, text);
        }

    }

    /**
     * Unregisters both this controller and its router. Skipping it leaves both subscribed on the
     * bus.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        payRouter.release();
    }

    public void onEventMainThread(EventMessage message) {

        // Only WeChat returns are handled here. The order is checked only if the SDK flow recorded
        // one, and errors reach the page only when a callback is set, otherwise the HUD stays
        // showing.
        if (PayReturnType.kWeiXinPayReturn == message.getType()) {
            BaseResp resp =  (BaseResp)message.getData();

            if (null == resp) {
                return;
            }

            String text = "";

            // 0 为正确返回。可以对订单进行状态检测
            if (resp.errCode == 0) {
                if (null != order) {
                    PayManager.checkDepositOrder(activity, 1, order.getOrderId(), 2, this);
                }
            } else {

                // 如果基础接口报错则直接在这里显示
                if (resp.errCode== -4) {
                    text = DeviceUtils.isChineseLocale() ? "认证被否决" : "Authentication failed";
                } else if (resp.errCode== -1) {
                    text = DeviceUtils.isChineseLocale() ? "一般错误" : "General errors";
                } else if (resp.errCode== -3) {
                    text = DeviceUtils.isChineseLocale() ? "发送失败" : "Unable to send";
                } else if (resp.errCode== -5) {
                    text = DeviceUtils.isChineseLocale() ? "不支持错误" : "Unsupport error";
                } else if (resp.errCode== -2) {
                    text = DeviceUtils.isChineseLocale() ? "用户取消" : "User canceled";
                } else{
                    // Unlisted nonzero codes are still reported, but with empty text.
                    text = "";
                }
            }

            if (resp.errCode != 0 && null != listener) {
                notifyResult(true, text);
            }


        }

    }

    @Override
    public void onPayCallback(PayOrder order, boolean succeeded, String text) {
        // A null order is treated as failure regardless of succeeded.
        if (null == order || !succeeded) {
            notifyResult(false, text);
        } else {
            notifySuccess();
        }
    }
}
