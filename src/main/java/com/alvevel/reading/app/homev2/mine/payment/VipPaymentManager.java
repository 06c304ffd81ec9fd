/*
 * Runs one VIP purchase in two network steps: an order-create request whose orderinfo becomes a
 * VipOrderInfo, then a payment of that order through a PaymentController. One shared instance
 * holds the current activity, package info, controller and web callback, and every step reads them
 * from there. Calls go start, createOrder, pay, then notifyPaid or notifyFailed, and each of the
 * two endings reads the callback, clears all state and reports exactly once.
 */
package com.alvevel.reading.app.homev2.mine.payment;

import android.app.Activity;
import android.util.Log;

import cn.cydevex.web.PayRequest;
import cn.cydevex.web.WebBridge;

import com.alvevel.reading.app.homev2.mine.MineFragment;
import com.alvevel.reading.app.homev2.mine.model.VipActivityInfo;
import com.alvevel.reading.app.homev2.mine.model.VipOrderInfo;
import com.alvevel.reading.webbridge.PaymentController;
import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buys a VIP package without the purchase dialog: where the install pays through a third-party
 * channel (the mine page's purchase dialog hands over here), and for the web page's "pay/lenovo"
 * call. It creates the VIP order for the package, then pays it through the app's payment flow
 * (PaymentController) with the package's default pay method. One purchase at a time; the result
 * goes to the web page's callback when one is set (success as onSuccess, a failure as onError),
 * and a paid order posts vip_buy_success.
 */
public class VipPaymentManager {

    private static final String TAG = "VipPaymentManager";

    private static VipPaymentManager instance;

    private Activity activity;
    private VipActivityInfo activityInfo;
    private PaymentController payHelper;
    private WebBridge.ResultCallback payCallback;

    private VipPaymentManager() {
    }

    public static synchronized VipPaymentManager getInstance() {
        if (instance == null) {
            instance = new VipPaymentManager();
        }
        return instance;
    }

    /**
     * The web page's callback for the next purchase; it is dropped once that purchase ends.
     */
    public void setPayCallback(WebBridge.ResultCallback callback) {
        this.payCallback = callback;
    }

    /**
     * Starts buying the package of info: an earlier purchase still running is dropped first.
     */
    public void start(Activity activity, VipActivityInfo info) {
        // Bad arguments go through notifyFailed, which also cancels any purchase still running and
        // uses up the callback set for it.
        if (activity == null || info == null || info.getPackage_detail() == null) {
            notifyFailed("参数错误");
            return;
        }
        // The callback is held across cancel and put back, so a callback set before start reaches
        // this purchase's result.
        WebBridge.ResultCallback callback = payCallback;
        cancel();
        payCallback = callback;
        this.activity = activity;
        this.activityInfo = info;
        createOrder();
    }

    /**
     * Ends the running purchase, if any, and forgets the screen and the callback.
     */
    public void release() {
        cancel();
        payCallback = null;
    }

    /**
     * Requests tagged with this instance, the order request among them, are cancelled. The
     * controller's callback is detached before release, so a late result from a dropped payment
     * reaches neither notifyPaid nor notifyFailed.
     */
    private void cancel() {
        HttpTask.cancelByTag(this);
        if (payHelper != null) {
            payHelper.setCallback(null);
            payHelper.release();
            payHelper = null;
        }
        activity = null;
        activityInfo = null;
    }

    private void createOrder() {
        // Captured so the response can be matched: a reply whose purchase was since replaced or
        // cancelled (activityInfo changed or null) is ignored below.
        final VipActivityInfo info = activityInfo;
        JSONObject param = new JSONObject();
        try {
            param.put("channel", info.getChannel() + "");
            param.put("activity_id", info.getPackage_detail().getActivity_id());
            param.put("package_id", info.getPackage_detail().getPackage_id());
            JSONArray couponArray = new JSONArray();
            // Only the first coupon is sent, and only when its status is 7; otherwise coupons goes
            // as an empty array.
            if (info.getFirstCoupon_detail() != null && info.getFirstCoupon_detail().getStatus() == 7) {
                couponArray.put(info.getFirstCoupon_detail().getCoupon_id());
            }
            param.put("coupons", couponArray);

            // order_context copies param before order_context is added, drops activity_id, adds
            // uid and the fixed group 403, and repeats the activity id as sale_event_id; it is
            // sent as a JSON string, not as an object.
            JSONObject orderContext = new JSONObject(param.toString());
            orderContext.remove("activity_id");
            orderContext.put("uid", AppConfig.getInstance().getUid());
            orderContext.put("vip_group_id", 403);
            orderContext.put("sale_event_id", info.getPackage_detail().getActivity_id());
            param.put("order_context", orderContext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(this, "/picturebookvipapi/order/create", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (info != activityInfo) {
                    return;
                }
                HttpClient.HttpResult response = httpTask.response;
                // The order is read from data.ent.orderinfo; a failed response or any missing
                // level ends the purchase with the response's error message.
                JSONObject ent = response.success && response.data != null ? response.data.optJSONObject("ent") : null;
                JSONObject order = ent != null ? ent.optJSONObject("orderinfo") : null;
                if (order == null) {
                    notifyFailed(response.getErrorMessage());
                    return;
                }
                pay(new Gson().fromJson(order.toString(), VipOrderInfo.class));
            }
        });
    }

    private int getPayMethod() {
        // The pay detail's default pay type wins; the package's is used only when there is no pay
        // detail.
        if (activityInfo.getPay_detail() != null) {
            return activityInfo.getPay_detail().getDefault_pay_type();
        }
        return activityInfo.getPackage_detail().getDefault_pay_type();
    }

    private void pay(VipOrderInfo orderInfo) {
        int payMethod = getPayMethod();
        JSONObject payParam = new JSONObject();
        try {
            payParam.put("amount", orderInfo.getPrice());
            payParam.put("paytype", 2);
            payParam.put("pay_method", payMethod);
            payParam.put("paysrc", 5);
            payParam.put("channel", activityInfo.getChannel());
            payParam.put("saleorder_id", orderInfo.getOrder_id());

            // payContext copies payParam before paycontext is added, so it carries amount,
            // paytype, pay_method, paysrc, channel and saleorder_id, plus uid, sale_event_id,
            // orderid and group 403.
            JSONObject payContext = new JSONObject(payParam.toString());
            payContext.put("uid", AppConfig.getInstance().getUid());
            payContext.put("sale_event_id", activityInfo.getPackage_detail().getActivity_id());
            payContext.put("orderid", orderInfo.getOrder_id());
            payContext.put("vip_group_id", 403);
            payParam.put("paycontext", payContext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The context string is read back out of payParam, so a failed put above leaves it empty.
        PayRequest request = new PayRequest(payMethod, activityInfo.getChannel(), 2, orderInfo.getPrice(),
                payParam.optString("paycontext"), orderInfo.getOrder_id(), null);

        // Kept in payHelper so cancel can detach and release it.
        payHelper = new PaymentController(activity);
        payHelper.setCallback(new WebBridge.PaymentCallback() {
            @Override
            public void onCancel() {
                // The payment flow reports a paid order here.
                notifyPaid();
            }

            @Override
            public void onResult(boolean finished, String msg) {
                Log.i(TAG, "pay failed: " + msg);
                // A finished payment flow fails with code 2, an unfinished one with code 1.
                notifyFailed(msg, finished ? 2 : 1);
            }
        });
        payHelper.createOrder(request);
    }

    private void notifyPaid() {
        // The callback is read before cancel and cleared after it, so it is answered once; the
        // success toast and the vip_buy_success event go out whether or not a callback is set.
        WebBridge.ResultCallback callback = payCallback;
        cancel();
        payCallback = null;
        ToastManager.showLong("支付成功");
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(MineFragment.MineEvent.vip_buy_success));
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void notifyFailed(String msg) {
        notifyFailed(msg, 1);
    }

    /**
     * With a callback the failure goes only to the web page, as a "business" BridgeError carrying
     * msg and code; without one the user sees msg in a short toast.
     */
    private void notifyFailed(String msg, int code) {
        WebBridge.ResultCallback callback = payCallback;
        cancel();
        payCallback = null;
        if (callback != null) {
            callback.onError(new WebBridge.BridgeError("business", msg, code));
        } else {
            ToastManager.showShort(msg);
        }
    }
}
