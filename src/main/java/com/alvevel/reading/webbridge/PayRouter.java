/*
 * Runs a payment started from the web bridge. createOrder asks PayManager for an Alipay order
 * (type 1) or a WeChat order (type 2), and the outcome of each channel comes back by a different
 * route. Alipay results arrive as a message on payHandler, while WeChat returns and QR-dialog
 * closes arrive as EventBus events in onEventMainThread. The order recorded by onPayFinish is the
 * shared state those later steps read to get the id for checkDepositOrder, whose answer lands in
 * onCheckResult or onCheckFailed. Call setCallback before createOrder so outcomes reach the page,
 * and call release to leave the bus.
 */
package com.alvevel.reading.webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.reading.pay.flow.PayManager;
import com.alvevel.reading.pay.order.AlipayResult;
import com.alvevel.reading.pay.order.PayOrder;
import com.alvevel.reading.pay.order.PayReturnType;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alvevel.business.share.ShareConfig;
import app.core.AppController;
import app.util.DeviceUtils;
import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;
import de.greenrobot.event.EventBus;
import com.obvalia.utils.EventMessage;

public class PayRouter implements PayManager.PayResultListener, PayManager.PayCheckListener,
        WebBridge.OrderHandler {

    /**
     * Set by setCallback. Every notify path tolerates null, and in that case only the progress HUD
     * is dismissed.
     */
    private WebBridge.PaymentCallback listener;
    private final Activity activity;
    /**
     * Created once from the app context and the WeChat app id in ShareConfig, then handed to
     * PayManager for every WeChat order.
     */
    private final IWXAPI wxApi;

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
                    // Only status 9000 goes on to check the order recorded by onPayFinish. Every
                    // other status ends the flow here with finished true, and 8000 is reported as
                    // still confirming rather than as failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayManager.checkDepositOrder(activity, 1, order.getOrderId(), 1, PayRouter.this);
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

    /**
     * Set only by a successful onPayFinish. It is read when a payment result arrives, to supply
     * the order id for checkDepositOrder.
     */
    private PayOrder order;

    public PayRouter(Activity activity) {
        AppController appController = AppController.getInstance();
        appController.getAppContext();
        wxApi = WXAPIFactory.createWXAPI(appController.getAppContext(), ShareConfig.getWeChatAppId());

        this.activity = activity;

        // This registration is what lets onEventMainThread receive events. release must undo it,
        // or the bus keeps holding this router and, through it, its activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Callers here pass false when the order could not be created or the pay callback failed, and
     * true after a payment result or order check. The HUD is dismissed either way.
     */
    private void notifyResult(boolean finished, String text) {
        if (null != listener) {
            listener.onResult(finished, text);
        }
        XCProgressHUD.dismiss(activity);
    }

    /**
     * Called only after a check confirms the purchase or onPayCallback succeeds; it reports
     * through the callback's onCancel and then dismisses the HUD.
     */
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
    public void createOrder(int paytype, int goodsType, int goodsId, int count, String params, String extra) {
        // Any pay type other than 1 or 2 fails at once with finished false, and PayManager is
        // never called.
        if (paytype == 1) {
            PayManager.requestDepositOrder(activity,
                    1,
                    params,
                    goodsId,
                    count,
                    goodsType,
                    extra,
                    payHandler, this);
        } else if (paytype == 2) {
            PayManager.requestDepositOrderWx(activity,
                    2,
                    params,
                    goodsId,
                    count,
                    goodsType,
                    extra,
                    wxApi,
                    this);
        } else {
            notifyResult(false, "不支持的支付类型");
        }
    }

    @Override
    public void onCheckFailed(String text, boolean showUI) {
        XCProgressHUD.dismiss(activity);
        notifyResult(true, text);
    }

    @Override
    public void onCheckResult(boolean finished, String text, boolean showUI) {
        // A finished check reports success and tracks the purchase analytics event. Anything else
        // passes the text on with finished true.
        if (finished) {
            notifySuccess();
            Analytics.INSTANCE.track(EventKeys.purchaseEvent);
        } else {
            notifyResult(true, text);
        }

    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage message) {

        // For a WeChat return, a null BaseResp is ignored. errCode 0 starts a check of the
        // recorded order, and nothing happens if no order has been recorded yet.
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
                    // 一般错误
                    text = DeviceUtils.isChineseLocale() ? "一般错误" : "General errors";
                } else if (resp.errCode== -3) {
                    // 发送失败
                    text = DeviceUtils.isChineseLocale() ? "发送失败" : "Unable to send";
                } else if (resp.errCode== -5) {
                    // 微信不支持
                    text = DeviceUtils.isChineseLocale() ? "不支持错误" : "Unsupport error";
                } else if (resp.errCode== -2) {
                    // 用户取消
                    text = DeviceUtils.isChineseLocale() ? "用户取消" : "User canceled";
                } else {
                    // Nonzero codes not listed above are still reported, but with empty text.
                    text = "";
                }
            }

            // Errors are reported only when a callback is set, so without one the HUD also stays
            // up on this path.
            if (resp.errCode != 0 && null != listener) {
                notifyResult(true, text);
            }

        } else if (QrPayDlg.DismissReason.QR_DISMISS_BY_CLOSE == message.getType()) {
            // A closed QR dialog also triggers a check. The event data is unboxed to int for the
            // last argument, so the sender must put an Integer there or the cast throws.
            if (null != order) {
                PayManager.checkDepositOrder(activity, 1, order.getOrderId(), (int) (message.getData()), this);
            }
        }

    }

    @Override
    public void onPayCallback(PayOrder order, boolean succeeded, String text) {
        // A null order counts as failure even when succeeded is true.
        if (null == order || !succeeded) {
            notifyResult(false, text);
        } else {
            notifySuccess();
        }
    }
}
