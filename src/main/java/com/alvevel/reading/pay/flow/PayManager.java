/*
 * Creates deposit orders on the server, opens the WeChat or Alipay client or a QR dialog for them,
 * and queries their status afterwards. Orders either go straight to /order/requiredepositorder and
 * are handled here, or go through the shared cashier's payment factories. requestDepositOrderWx
 * uses the cashier when a saleorderId is given, and startSdkPay always uses it. Every route first
 * passes the pay method through adjustPayMethod, which in orientation mode maps 1 to QR code 8 and
 * 2 to QR code 5. PayOrder keeps the newest order id in preferences; it is sent in the next
 * paycontext as orderid and overwritten by each created order.
 */
package com.alvevel.reading.pay.flow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.core.AppGlobals;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.net.ApiClient;
import app.pay.cashier.PayListener;
import app.pay.cashier.PayResult;
import app.pay.order.PaymentRequest;
import app.pay.alipay.AlipayPaymentFactory;
import app.pay.wechat.WechatPaymentFactory;
import com.alvevel.business.share.ShareConfig;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alipay.sdk.app.PayTask;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.R;
import com.alvevel.reading.pay.order.PayOrder;
import com.alvevel.reading.pay.order.WxPayRequest;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * On failure, the direct server routes call onPayFinish with a null order; which method fires
     * otherwise depends on the route.
     */
    public interface PayResultListener {
        //回调支付数据等操作
        void onPayFinish(PayOrder payOrder, boolean isSucess, String desc);
        //支付SDK下单结果回调
        void onPayCallback(PayOrder payOrder, boolean isSucess, String desc);
    }

    //检查订单状态监听类
    public interface PayCheckListener {
        /**
         * needCheckStorage is computed as srcType being 1 in CheckDepositCallback.
         */
        void onCheckResult(boolean isSucess, String desc, boolean needCheckStorage);
        void onCheckFailed(String desc, boolean needCheckStorage);
    }

    /**
     * 统一支付下单，微信SDK支付或扫码支付
     * */
    public static void requestDepositOrderWx(final Activity activity, int payMethod, String payContext,
                                             int payTye, int amount, int channel, String saleorderId, final IWXAPI iwxapi, final PayResultListener payItem) {
        DeviceUtils.hideKeyboard(activity);

        // A non-empty saleorderId sends the order through the cashier instead; the empty string
        // passed by payVipWx keeps the direct route.
        if (!TextUtils.isEmpty(saleorderId)) {
            startWxPayTask(activity, payMethod, payContext, payTye, amount, channel, saleorderId, iwxapi, payItem);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        payMethod = adjustPayMethod(payMethod);
        // Method 5, possibly mapped from 2 by adjustPayMethod, means the order is shown as a QR
        // code instead of opening WeChat.
        final boolean android10Qr = payMethod == 5;
        try {
            jsonObject.put("pay_method", payMethod);
            jsonObject.put("amount", amount);
            jsonObject.put("paytype", payTye);
            jsonObject.put("paysrc", 5);
            jsonObject.put("channel", channel);

            // If payContext is not valid JSON, the exception is swallowed after the fields above
            // are set, so the request goes out without paycontext.
            final JSONObject jsonObjectContext = new JSONObject(payContext);
            // The previous order id, 0 when none was saved, is sent inside paycontext.
            jsonObjectContext.put("orderid", PayOrder.getLastPayOrderId());
            jsonObject.put("paycontext", jsonObjectContext.toString());
        } catch (JSONException e) {
        }

        // The response callback closes this HUD as its first step.
        XCProgressHUD.show(activity, true);
        ApiClient.requestWithTag(activity, "/order/requiredepositorder", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                if (task.response.success) {
                    final PayOrder payOrder = new PayOrder();
                    payOrder.fromJson(task.response.data);

                    // Saved before branching so the next order request sends it as orderid.
                    PayOrder.saveLastPayOrderId(payOrder.getOrderId());
                    if (android10Qr) {
                        // The image loads asynchronously, so onPayFinish true below fires first. A
                        // failed load later reports onPayFinish false for the same order.
                        showQrCode(activity, payOrder, payItem, true);
                        if (null != payItem) {
                            payItem.onPayFinish(payOrder, true, "");
                        }
                    } else {

                        WxPayRequest wxPayRequest = new WxPayRequest();
                        // paraStr is parsed here as the JSON that carries the WeChat prepay
                        // fields.
                        wxPayRequest.parseOrder(payOrder.getParaStr());
                        PayReq payReq = wxPayRequest.getPayReq();
                        payReq.extData = "huibencompay";

                        // false means the request could not be handed to WeChat; true only means
                        // it was sent, not that payment finished.
                        boolean result = iwxapi.sendReq(payReq);
                        if (!result) {
                            ToastManager.showShort(activity.getString(R.string.pay_failed));
                            if (null != payItem) {
                                payItem.onPayFinish(payOrder, false, "");
                            }
                        } else {
                            if (null != payItem) {
                                payItem.onPayFinish(payOrder, true, "");
                            }
                        }
                    }

                } else {
                    ToastManager.showShort(task.response.getErrorMessage());
                    if (null != payItem) {
                        // Failure passes a null order together with the server's error text, which
                        // is also toasted.
                        payItem.onPayFinish(null, false, task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 统一支付下单，支付宝用SDK支付
     * */
    public static void requestDepositOrder(final Activity activity, int payMethod, String payContext,
                                           int payTye, final int amount, int channel, String saleorderId, final Handler mHandler, final PayResultListener payItem) {
        DeviceUtils.hideKeyboard(activity);


        JSONObject jsonObject = new JSONObject();

        payMethod = adjustPayMethod(payMethod);
        // On this Alipay route the QR value is 8, the counterpart of WeChat's 5.
        final boolean android10Qr = payMethod == 8;

        try {
            jsonObject.put("pay_method", payMethod);
            jsonObject.put("amount", amount);
            jsonObject.put("paytype", payTye);
            jsonObject.put("paysrc", 5);
            jsonObject.put("channel", channel);

            // As on the WeChat route, an invalid payContext silently drops paycontext.
            final JSONObject jsonObjectContext = new JSONObject(payContext);
            jsonObjectContext.put("orderid", PayOrder.getLastPayOrderId());
            jsonObject.put("paycontext", jsonObjectContext.toString());

        } catch (JSONException e) {
        }

        XCProgressHUD.show(activity, true);
        ApiClient.requestWithTag(activity, "/order/requiredepositorder", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                if (task.response.success) {
                    final PayOrder payOrder = new PayOrder();
                    payOrder.fromJson(task.response.data);
                    PayOrder.saveLastPayOrderId(payOrder.getOrderId());

                    if (android10Qr) {
                        showQrCode(activity, payOrder, payItem, false);
                    } else {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a fresh
                        // thread. Its raw result string goes to mHandler as message what 1, and
                        // reading that result is left to the handler's owner.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (null == payOrder) {
                                    return;
                                }

                                PayTask alipay = new PayTask(activity);
                                String result = alipay.pay(payOrder.getParaStr(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                    // Called for both the QR and the Alipay branches as soon as they start, before
                    // the Alipay thread has a result.
                    if (null != payItem) {
                        payItem.onPayFinish(payOrder, true, "");
                    }
                } else {
                    ToastManager.showShort(task.response.getErrorMessage());
                    if (null != payItem) {
                        payItem.onPayFinish(null, false, task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 通过支付SDK下单（支付宝）
     * */

    public static void startSdkPay(final Activity activity, int payMethod, String payContext,
                                   int payTye, final int amount, int channel, final String saleorderId, String hbFqNum, final Handler mHandler, final PayResultListener payItem){
        // Any exception, including an invalid payContext, is only printed: no HUD is shown and
        // payItem is not called.
        try {
            // This cashier route sends paySrc 12, while the direct routes send 5.
            final int paySrc = 12;
            final int adjustedMethod = adjustPayMethod(payMethod);
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.payMethod = adjustedMethod;
            paymentRequest.amount = amount;
            paymentRequest.payType = payTye;
            paymentRequest.paySrc = paySrc;
            paymentRequest.channel = channel;
            paymentRequest.saleorderId = saleorderId;
            paymentRequest.hbFqNum = hbFqNum;


            final JSONObject jsonObjectContext = new JSONObject(payContext);
            jsonObjectContext.put("orderid", PayOrder.getLastPayOrderId());
            paymentRequest.payContext = jsonObjectContext.toString();

            XCProgressHUD.show(activity, true);
            AlipayPaymentFactory alipayPaymentFactory = AlipayPaymentFactory.create(activity, paymentRequest);
            // Fully qualified because this class shares the cashier's simple name PayManager.
            app.pay.cashier.PayManager.getInstance().startPay(alipayPaymentFactory, new PayListener() {
                @Override
                public void onResult(PayResult payResult) {
                    final PayOrder payOrder = new PayOrder();
                    payOrder.setParaStr(payResult.getParaString());
                    payOrder.setOrderId(payResult.getOrderId());
                    PayOrder.saveLastPayOrderId(payOrder.getOrderId());

                    // With method 8 the QR code is shown, and payItem gets onPayFinish here and
                    // onPayCallback below. Other methods get only onPayCallback.
                    if (adjustedMethod == 8  ){
                        showQrCode(activity, payOrder, payItem, false);
                        if (null != payItem) {
                            payItem.onPayFinish(payOrder, true, "");
                        }
                    }

                    if (null != payItem) {
                        payItem.onPayCallback(payOrder, true, "");
                    }
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int code, String message) {
                    // Failure is reported through onPayFinish with a null order, whereas the
                    // WeChat cashier route uses onPayCallback.
                    ToastManager.showShort(message);
                    if (null != payItem) {
                        payItem.onPayFinish(null, false, message);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cashier route for WeChat, used when an order already has a saleorderId. It adjusts the pay
     * method itself, and its factory takes the WeChat app id from ShareConfig.
     */
    private static void startWxPayTask(final Activity activity, int payMethod, String payContext,
                                       int payTye, final int amount, int channel, final String saleorderId,
                                       final IWXAPI iwxapi, final PayResultListener payItem){
        try {
            final int paySrc = 5;
            final int adjustedMethod = adjustPayMethod(payMethod);
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.payMethod = adjustedMethod;
            paymentRequest.amount = amount;
            paymentRequest.payType = payTye;
            paymentRequest.paySrc = paySrc;
            paymentRequest.channel = channel;
            paymentRequest.saleorderId = saleorderId;

            // An invalid payContext throws here, before the HUD is shown, and ends in the catch
            // below.
            final JSONObject jsonObjectContext = new JSONObject(payContext);
            jsonObjectContext.put("orderid", PayOrder.getLastPayOrderId());
            paymentRequest.payContext = jsonObjectContext.toString();

            XCProgressHUD.show(activity, true);
            WechatPaymentFactory alipayPaymentFactory = WechatPaymentFactory.create(activity, ShareConfig.getWeChatAppId(), paymentRequest);
            app.pay.cashier.PayManager.getInstance().startPay(alipayPaymentFactory, new PayListener() {
                @Override
                public void onResult(PayResult payResult) {
                    final PayOrder payOrder = new PayOrder();
                    payOrder.setParaStr(payResult.getParaString());
                    payOrder.setOrderId(payResult.getOrderId());
                    PayOrder.saveLastPayOrderId(payOrder.getOrderId());

                    // Method 5 shows the QR code with tips above it and reports onPayFinish; any
                    // other method reports onPayCallback only.
                    if (adjustedMethod == 5) {
                        showQrCode(activity, payOrder, payItem, true);
                        if (null != payItem) {
                            payItem.onPayFinish(payOrder, true, "");
                        }
                    } else {
                        if (null != payItem) {
                            payItem.onPayCallback(payOrder, true, "");
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    // The HUD shown above is dismissed on this cashier success signal.
                    XCProgressHUD.dismiss(activity);
                }

                @Override
                public void onFailed(int code, String message) {
                    ToastManager.showShort(message);
                    if (null != payItem) {
                        payItem.onPayCallback(null, false, message);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only when AppModeManager reports orientation mode: 1 becomes 8 and 2 becomes 5, the
     * values the order routes treat as QR codes. Other values pass through unchanged. A second
     * call leaves an adjusted value as it is, e.g. 2 gives 5, and 5 stays 5.
     */
    private static int adjustPayMethod(int payMethod) {
        // 该模式下换成扫码支付的方式
        if (AppModeManager.getInstance().isOrientationApp()) {
            if (payMethod == 1) {
                payMethod = 8;
            } else if (payMethod == 2) {
                payMethod = 5;
            }
        }

        return payMethod;
    }

    public static void showQrCode(final Activity activity, final PayOrder payOrder, final PayResultListener payItem, boolean showTipsAbovePic) {
        // paraStr is given to the image loader as the QR image source. On success the bitmap goes
        // to one of two dialogs chosen by showTipsAbovePic; otherwise payItem gets onPayFinish
        // false with the same order.
        AppGlobals.getImageLoader().preload(payOrder.getParaStr(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap resultBitmap, String msg) {
                if (success && null != resultBitmap) {
                    if (showTipsAbovePic) {
                        QrPayDlg.showPayQrAlt(activity, resultBitmap);
                    } else {
                        QrPayDlg.showPayQr(activity, resultBitmap);
                    }
                }else{
                    //获取二维码失败，回调失败结果
                    if(null != payItem){
                        payItem.onPayFinish(payOrder,false,"获取支付订单失败");
                    }
                }
            }
        });
    }

    /**
     * vip 支付
     * */

    public static void payVipWx(final Activity activity, final int payMethod, int vipTyle, final int amount, final int channel, final IWXAPI iwxapi, final PayResultListener payItem){
        // Builds a paycontext holding only viptype and sends it with paytype 2 and an empty
        // saleorderId, so the direct server route is always taken.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viptype", vipTyle);
        } catch (JSONException e) {
        }

        PayManager.requestDepositOrderWx(activity, payMethod, jsonObject.toString(), 2, amount, channel, "", iwxapi,
                payItem);
    }

    public static void payVip(final Activity activity, int payMethod, int vipTyle, final int amount, final int channel, final Handler mHandler, final PayResultListener payItem){
        // Alipay counterpart of payVipWx; it uses the direct server route with the same paycontext
        // and paytype.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viptype", vipTyle);
        } catch (JSONException e) {
        }

        PayManager.requestDepositOrder(activity, payMethod, jsonObject.toString(), 2,
                amount, channel, "", mHandler, payItem);

    }

    /**
     * 查询订单支付状态，srcType 为 1 时未完成则 2s 后再查一次
     * */
    public static void checkDepositOrder(final Activity activity, int srcType, final long orderid, final int payMethod, final PayCheckListener listener) {
        // The server gets the adjusted method, while the callback keeps the caller's raw method so
        // its retry adjusts it again. For example, in orientation mode 1 is sent as 8 both times.
        JSONObject jsonObject = new JSONObject();
        int adjustedMethod = adjustPayMethod(payMethod);
        try {
            jsonObject.put("order_id", orderid);
            jsonObject.put("pay_method", adjustedMethod);
        } catch (JSONException e) {
        }


        // The HUD stays up through a scheduled retry and is dismissed by CheckDepositCallback when
        // it reports.
        XCProgressHUD.show(activity, true);
        ApiClient.requestWithTag(activity, "/order/checkdepositorder", jsonObject, new CheckDepositCallback(listener,activity,srcType,orderid,payMethod));
    }

}
