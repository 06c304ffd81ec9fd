/*
 * A bottom-anchored dialog for buying a VIP package. It lists the allowed payment methods from the
 * activity info, gates buying behind an agreement checkbox, then creates an order on the server.
 * After that it either pays through PaymentController or, for pay type 5, shows a QR image and
 * polls the payment result on a timer. On either success path it shows a toast, grants the package
 * through VipGiftHelper, reports analytics, dismisses, and posts a vip_buy_success event.
 * selectedPayItem, the loading overlay, and the lazily created handler and pollTask are shared by
 * the UI setup, ordering and polling methods.
 */
package com.alvevel.reading.app.homev2.mine.payment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.web.PayRequest;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;
import com.alvevel.reading.app.TalDeviceInfo;
import com.alvevel.reading.app.homev2.mine.MineFragment;
import com.alvevel.reading.app.homev2.mine.model.VipActivityInfo;
import com.alvevel.reading.app.homev2.mine.model.VipOrderInfo;
import com.alvevel.reading.dialog.LinkSpanHelper;
import com.alvevel.reading.webbridge.PaymentController;
import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppGlobals;
import app.net.ApiClient;
import app.daltenix.ad.AdItem2;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Not cancelable by back press or outside touch; only the close button, a successful payment, or
 * external dismissal closes it.
 */
public class VipPurchaseDialog extends BaseDialog {
    /**
     * Set by showVipDialog before the dialog is enqueued, because initDialogView and every order
     * and pay request read its package, pay and channel details without null checks.
     */
    private VipActivityInfo activityInfo;
    private LinearLayout payTypeContainer;
    private List<PayChannelView> payItems;
    private TextView buyButton;
    /**
     * The currently checked payment row; createOrder's callback, preparePay and requireDepositPay
     * all read its pay type, so it must be non-null by the time an order returns.
     */
    private PayChannelView selectedPayItem;
    private ImageView closeButton;
    private View.OnClickListener payItemClickListener;
    private LoadingHolder loadingHelper;
    private PaymentController payHelper;
    private ImageView agreeCheck;
    private TextView agreeText;
    private TextView agreeTextBottom;
    private View agreeTipBottom;

    /**
     * Pay types that may appear as rows; filled in initDialogView with 1, 2 and 5, with 2 removed
     * in the study app, and used to filter the server's pay_type list.
     */
    private Set<Integer> payMethodIds = new HashSet<>();

    private ConstraintLayout tipLayout;
    private ImageView tipCloseButton;
    private ImageView qrImage;
    /**
     * True while fadeView's alpha animation runs; further fade requests are ignored until
     * onAnimationEnd clears it.
     */
    private boolean animating;
    /**
     * Created on the first successful QR order request together with pollTask, on the main looper
     * so poll results and view checks run on the UI thread.
     */
    private Handler handler;
    private Runnable pollTask;
    /**
     * Must match the bracketed titles inside the agreement strings exactly, since LinkSpanHelper
     * locates spans by this text and onClick3 compares against it.
     */
    private String firstLinkText = "《会员服务协议》";
    private String secondLinkText = "《自动续费服务条款》";

    /**
     * Reuses one PaymentController per dialog, replacing its callback on each call so the
     * callback's param refers to the current request.
     */
    private void startPay(PayRequest param) {
        if (payHelper == null) {
            payHelper = new PaymentController(getActivity());
        }

        payHelper.setCallback(new WebBridge.PaymentCallback() {
            // Handled here as the completed-payment path: success toast, package grant, analytics
            // with the pay method, dismiss, then the vip_buy_success event for MineFragment.
            @Override
            public void onCancel() {
                ToastManager.showLong("支付成功");
                VipGiftHelper.giveVipPackage(activityInfo.getPackage_detail().getPackage_id());

                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("activity_id", activityInfo.getPackage_detail().getActivity_id());
                hashMap.put("package_id", activityInfo.getPackage_detail().getPackage_id());
                hashMap.put("paymethod", param.getPayMethod());
                ReportUtils.reportWithParams(AppContext.getContext(), "我的页面", "购买成功", hashMap);

                dismiss();
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(MineFragment.MineEvent.vip_buy_success));
            }

            // Receives the failure message, hides the loading overlay so the user can retry, and
            // shows the message as a toast.
            @Override
            public void onResult(boolean z, String s) {
                Log.i("zl", "==onPayFail====" + s);
                setLoading(false);
                ToastManager.showShort(s);

            }
        });

        payHelper.createOrder(param);
    }

    /**
     * Shows loading, builds the order body and calls the order-create API; loading stays on until
     * a later step or the error branch turns it off.
     */
    private void createOrder() {
        setLoading(true);
        JSONObject param = new JSONObject();
        try {
            param.put("channel", activityInfo.getChannel() + "");
            param.put("activity_id", activityInfo.getPackage_detail().getActivity_id());
            param.put("package_id", activityInfo.getPackage_detail().getPackage_id());
            JSONArray couponArray = new JSONArray();
            // A coupon id is sent only when a first coupon exists and its status is 7; otherwise
            // coupons is an empty array.
            if (activityInfo.getFirstCoupon_detail() != null && activityInfo.getFirstCoupon_detail().getStatus() == 7) {
                couponArray.put(activityInfo.getFirstCoupon_detail().getCoupon_id());
            }

            param.put("coupons", couponArray);

            // order_context is a copy of the fields so far, made through a string round trip
            // before order_context itself is added. It drops activity_id and adds uid, a fixed
            // vip_group_id of 403, and the activity id again as sale_event_id, then is sent as a
            // JSON string.
            JSONObject orderContext = new JSONObject(param.toString());
            orderContext.remove("activity_id");
            orderContext.put("uid", AppConfig.getInstance().getUid());
            orderContext.put("vip_group_id", 403);
            orderContext.put("sale_event_id", activityInfo.getPackage_detail().getActivity_id());
            param.put("order_context", orderContext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(null, "/picturebookvipapi/order/create", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult response = httpTask.response;
                if (response.success) {
                    // Expects data.ent.orderinfo in the response; a missing object makes
                    // optJSONObject return null and the chained call throw.
                    VipOrderInfo orderInfo = new Gson().fromJson(httpTask.response.data.optJSONObject("ent").optJSONObject("orderinfo").toString(), VipOrderInfo.class);
                    // Fire-and-forget request that attaches extra order data with up to two
                    // retries; it runs in parallel with payment and its outcome is ignored here.
                    addOrderExt(orderInfo, 2);
                    // Pay type 5 goes to the QR flow, and every other type goes to the in-app
                    // payment flow.
                    if (selectedPayItem.getPayType() == 5) {
                        requireDepositPay(orderInfo);
                    } else {
                        preparePay(orderInfo);

                    }
                } else {
                    // Only this branch clears loading on order failure; a success leaves it to the
                    // pay step.
                    ToastManager.showShort(response.getErrorMessage());
                    setLoading(false);
                }
            }
        });
    }

    /**
     * Builds pay parameters with paysrc 5 and the sale order id, wraps a copy plus uid,
     * sale_event_id, orderid and group 403 into paycontext, then hands a PayRequest to startPay.
     */
    private void preparePay(VipOrderInfo orderInfo) {
        JSONObject payParam = new JSONObject();
        try {
            payParam.put("amount", orderInfo.getPrice());
            payParam.put("paytype", 2);
            payParam.put("pay_method", selectedPayItem.getPayType());
            payParam.put("paysrc", 5);
            payParam.put("channel", activityInfo.getChannel());
            payParam.put("saleorder_id", orderInfo.getOrder_id());

            JSONObject payContext = new JSONObject(payParam.toString());
            payContext.remove("activity_id");
            payContext.put("uid", AppConfig.getInstance().getUid());
            payContext.put("sale_event_id", activityInfo.getPackage_detail().getActivity_id());
            payContext.put("orderid", orderInfo.getOrder_id());
            payContext.put("vip_group_id", 403);
            payParam.put("paycontext", payContext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PayRequest receives the pay type, channel, a pay type of 2, the price, the serialized
        // paycontext (empty string if building it failed) and the order id.
        PayRequest param = new PayRequest(selectedPayItem.getPayType(), activityInfo.getChannel(),
                2, orderInfo.getPrice(), payParam.optString("paycontext"), orderInfo.getOrder_id(), null);
        startPay(param);
    }

    /**
     * Asks the finance API for the status of the deposit order created in requireDepositPay.
     */
    private void pollPayResult(final String uid) {
        JSONObject param = new JSONObject();
        try {
            param.put("pay_order_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(null, "/financeklapi/basepay/payresult", param, new HttpTask.TaskFinishListener() {

            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult response = httpTask.response;
                // A failed request neither reports nor reschedules, so polling stops until the
                // user starts a new order.
                if (response.success) {
                    // Any status above zero counts as paid; zero or a missing ent falls to the
                    // else branch and polls again.
                    if (response.data.optJSONObject("ent").optInt("status") > 0) {
                        ToastManager.showLong("支付成功");
                        VipGiftHelper.giveVipPackage(activityInfo.getPackage_detail().getPackage_id());
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(MineFragment.MineEvent.vip_buy_success));
                        dismiss();

                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("activity_id", activityInfo.getPackage_detail().getActivity_id());
                        hashMap.put("package_id", activityInfo.getPackage_detail().getPackage_id());
                        hashMap.put("paymethod", 5);
                        ReportUtils.reportWithParams(AppContext.getContext(), "我的页面", "立即购买点击", hashMap);
                    } else {
                        // keep polling while the QR code tip is shown
                        if (tipLayout.getVisibility() == View.VISIBLE) {
                            handler.postDelayed(pollTask, 3000);
                        }
                    }
                }
            }
        });

    }

    /**
     * Fades the QR tip in at once, then requests a deposit order with paysrc 13, using the same
     * paycontext layout as preparePay.
     */
    private void requireDepositPay(VipOrderInfo orderInfo) {
        fadeView(tipLayout, true);
        JSONObject payParam = new JSONObject();
        try {
            payParam.put("amount", orderInfo.getPrice());
            payParam.put("paytype", 2);
            payParam.put("pay_method", selectedPayItem.getPayType());
            payParam.put("paysrc", 13);
            payParam.put("channel", activityInfo.getChannel());
            payParam.put("saleorder_id", orderInfo.getOrder_id());

            JSONObject payContext = new JSONObject(payParam.toString());
            payContext.remove("activity_id");
            payContext.put("uid", AppConfig.getInstance().getUid());
            payContext.put("sale_event_id", activityInfo.getPackage_detail().getActivity_id());
            payContext.put("orderid", orderInfo.getOrder_id());
            payContext.put("vip_group_id", 403);
            payParam.put("paycontext", payContext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The request is sent with payParam even if building it threw partway, so fields after the
        // failure point are missing.
        ApiClient.requestWithTag(null, "/order/requiredepositorder/html5", payParam, new HttpTask.TaskFinishListener() {


            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult response = httpTask.response;
                if (response.success) {
                    // The response gives the image URL in paratring and the pay order id as a
                    // number, turned into a string for the poll request.
                    String url = response.data.optString("paratring");
                    String uid = "" + httpTask.response.data.optLong("order_id");
                    AppGlobals.getLogger().loadImage(url, qrImage);
                    // The handler and runnable are built only once, so the runnable keeps the
                    // order id captured on that first success.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                        pollTask = new Runnable() {
                            @Override
                            public void run() {
                                pollPayResult(uid);
                            }
                        };
                    }
                    // The first poll runs 5 seconds after the QR is shown; each later one is
                    // rescheduled 3 seconds apart by pollPayResult while the tip is visible.
                    handler.postDelayed(pollTask, 5000);
                }
                // Loading is cleared on success and failure alike; on failure the tip stays
                // visible with no QR image.
                setLoading(false);
            }
        });
    }

    /**
     * Sends the channel, order id, package id and an order_ext JSON string; the device fields are
     * included only when both device values are non-empty.
     */
    private void addOrderExt(VipOrderInfo orderInfo, int requestTimes) {
        JSONObject param = new JSONObject();
        try {
            param.put("channel", AppConfig.getChannelInfo().getChannel());
            param.put("order_id", orderInfo.getOrder_id());
            param.put("package_id", orderInfo.getPackage_id());
            JSONObject orderExt = new JSONObject();
            if (!TextUtils.isEmpty(TalDeviceInfo.getTalId()) && !TextUtils.isEmpty(TalDeviceInfo.getDeviceSn())) {
                orderExt.put("xueersi_device_sn", TalDeviceInfo.getDeviceSn());
                orderExt.put("xueersi_tal_id", TalDeviceInfo.getTalId());
            }
            param.put("order_ext", orderExt.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(null, "/picturebookvipapi/order/ext/add", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                // retry on failure while attempts remain
                if (!httpTask.response.success && requestTimes - 1 >= 0) {
                    // Starting from 2, failures retry with 1 and then 0; after a third failure
                    // requestTimes - 1 is -1, so at most three requests are sent.
                    addOrderExt(orderInfo, requestTimes - 1);
                }
            }
        });
    }

    /**
     * Third-party pay channels skip this dialog and go to VipPaymentManager; otherwise the dialog
     * is queued through DialogManager and a purchase click is reported.
     */
    public static void showVipDialog(FragmentActivity activity, VipActivityInfo info) {
        if (AppModeManager.getInstance().isThirdPartyPayChannel()) {
            VipPaymentManager.getInstance().start(activity, info);
        } else {
            VipPurchaseDialog dialog = new VipPurchaseDialog();
            // Assigned directly before queueing because the dialog reads it when its view is
            // built.
            dialog.activityInfo = info;
            DialogManager.getInstance().enqueueDialog(dialog, activity, new AdItem2(), null);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("activity_id", info.getPackage_detail().getActivity_id());
            hashMap.put("package_id", info.getPackage_detail().getPackage_id());
            ReportUtils.reportWithParams(AppContext.getContext(), "我的页面", "立即购买点击", hashMap);
        }
    }

    @Override
    protected void dialogOnCreate(Bundle bundle) {

    }

    /**
     * Assumes initDialogView has created loadingHelper; onDismiss guards against it being null,
     * but this method does not.
     */
    private void setLoading(boolean loading) {
        loadingHelper.setLoading(loading);
    }

    @Override
    protected int getDialogLayoutRes() {
        // Tablets use the hd layout; both layouts must provide every view id looked up in
        // initDialogView.
        return DisplayUtils.isPad(getContext()) ? R.layout.dialog_vip_purchase_v3_hd : R.layout.dialog_vip_purchase_v3;
    }

    @Override
    public int getDialogWidth() {
        // Tablets get 86% of screen width, so a 1000 px screen gives 860 px; phones use the full
        // width.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        if (DisplayUtils.isPad(getContext())) {
            return (int) (screenWidth * 0.86);
        } else {
            return (int) (screenWidth * 1);
        }
    }

    @Override
    public boolean getDialogHeightFull() {
        return true;
    }

    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Fades alpha 0 to 1 over 200 ms, making the view visible at the start, or fades 1 to 0 and
     * sets it GONE at the end.
     */
    private void fadeView(final View view, final boolean show) {
        // A call made while another fade runs is dropped, not queued, so a show or hide can be
        // lost if triggered within 200 ms of the last one.
        if (animating) {
            return;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", show ? 0 : 1, show ? 1 : 0);
        oa.setDuration(200);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oa.start();
        // Set after start() so the guard blocks new fades until onAnimationEnd resets it.
        animating = true;
    }

    /**
     * Runs after activityInfo is set. It binds views, sets up the two agreement texts with links,
     * builds the payment rows, chooses a default, and wires the buttons.
     */
    @Override
    protected void initDialogView(View view) {

        payMethodIds.add(1);
        payMethodIds.add(2);
        payMethodIds.add(5);
        // The study app removes type 2 here, and the pay_type string is extended with 5 below.
        if (AppModeManager.getInstance().isStudyApp()) {
            payMethodIds.remove(2);
        }
        payTypeContainer = view.findViewById(R.id.llPayTypeContainer);
        buyButton = view.findViewById(R.id.txtBuyNow);
        closeButton = view.findViewById(R.id.imvClose);

        LinearLayout radioContain = view.findViewById(R.id.btnAgree);
        agreeCheck = view.findViewById(R.id.imvCheck);
        agreeText = view.findViewById(R.id.txtAgree);
        tipLayout = view.findViewById(R.id.llPayTip);
        tipCloseButton = view.findViewById(R.id.imvCloseTip);
        qrImage = view.findViewById(R.id.imvWeChatQR);
        agreeTipBottom = view.findViewById(R.id.agreeTipView);
        View tipViewClose = view.findViewById(R.id.tipViewClose);
        agreeTextBottom = view.findViewById(R.id.agreeTipText);
        TextView buyTipView = view.findViewById(R.id.buyTipView);

        loadingHelper = new LoadingHolder(view);


        agreeCheck.setVisibility(View.VISIBLE);
        // The agreement starts unchecked, so the first buy tap shows the bottom agreement tip.
        agreeCheck.setSelected(false);

        // One span list is shared by both agreement texts; the click handlers open the member
        // agreement for the first title and the auto-renew terms through the router for any other.
        List<LinkSpanHelper.LinkSpan> linkSpans = new ArrayList<>();

        int linkColor = agreeText.getContext().getResources().getColor(R.color.color_4998ee_new);
        linkSpans.add(new LinkSpanHelper.LinkSpan(firstLinkText, linkColor));
        linkSpans.add(new LinkSpanHelper.LinkSpan(secondLinkText, linkColor));
        LinkSpanHelper.setClickableLinks(agreeText, "开通前请阅读《自动续费服务条款》及《会员服务协议》",
                linkSpans, new LinkSpanHelper.OnLinkClickListener() {
                    @Override
                    public void onClick3(String contentInfo) {
                        if (contentInfo.equals(firstLinkText)) {
                            WebViewActivity.open(agreeText.getContext(), "https://www.app-host.example/main/info/policy/user");
                        } else {
                            Router.getInstance().open(getActivity(), "/web?url=https%3A%2F%2Fwww.app-host.example%2Fpicture%2Ftemplate%2Frule.html%3Fid%3D2021052602001%26inpalfish%3D1");
                        }
                    }
                });
        LinkSpanHelper.setClickableLinks(agreeTextBottom, "已阅读并同意《自动续费服务条款》及《会员服务协议》，确认开通该套餐。",
                linkSpans, new LinkSpanHelper.OnLinkClickListener() {
                    @Override
                    public void onClick3(String contentInfo) {
                        if (contentInfo.equals(firstLinkText)) {
                            WebViewActivity.open(agreeTextBottom.getContext(), "https://www.app-host.example/main/info/policy/user");
                        } else {
                            Router.getInstance().open(getActivity(), "/web?url=https%3A%2F%2Fwww.app-host.example%2Fpicture%2Ftemplate%2Frule.html%3Fid%3D2021052602001%26inpalfish%3D1");
                        }
                    }
                });


        // Acts like a radio group: the row whose view was tapped is checked and stored, and every
        // other row is unchecked.
        payItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = payItems.size();
                for (int i = 0; i < count; i++) {
                    PayChannelView payItem = payItems.get(i);
                    boolean checked = payItem.getView() == v;
                    payItem.setChecked(checked);
                    if (checked) {
                        selectedPayItem = payItem;
                    }
                }
            }
        };

        View.OnClickListener consumeClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消耗掉部分点击事件，避免触发父布局的点击事件
            }
        };

        tipLayout.setOnClickListener(consumeClickEvent);

        // Toggles the selected state, which the buy button reads as the agreement being accepted.
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCheck.setSelected(!agreeCheck.isSelected());
            }
        });

        // Hiding the QR tip also cancels any pending poll; if no QR order has succeeded yet, the
        // handler is null and nothing is pending.
        tipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeView(tipLayout, false);
                if (handler != null) {
                    handler.removeCallbacks(pollTask);
                }
            }
        });

        payItems = new ArrayList<>();

        int length;
        String[] payType;
        int defaultPayType;
        String pay_type = activityInfo.getPay_detail().getPay_type();
        // For example, in the study app "1,2" becomes "1,2,5"; payMethodIds then drops 2, leaving
        // rows for 1 and 5.
        if (AppModeManager.getInstance().isStudyApp() && !pay_type.contains("5")) {
            pay_type += ",5";
        }
        payType = pay_type.split(",");
        length = payType.length;
        defaultPayType = activityInfo.getPay_detail().getDefault_pay_type();
        for (int i = 0; i < length; i++) {
            // Each comma-separated entry must be a plain integer, since Integer.valueOf throws on
            // spaces or empty entries.
            int payInfo = Integer.valueOf(payType[i]);
            if (payMethodIds.contains(payInfo)) {
                // The row is checked when its type equals the default pay type; the last flag uses
                // the position in the unfiltered list.
                PayChannelView pt = new PayChannelView(getActivity(), payTypeContainer, payInfo, payInfo == defaultPayType, i == length - 1);
                payItems.add(pt);
                if (pt.isChecked()) {
                    selectedPayItem = pt;
                }
                pt.getView().setOnClickListener(payItemClickListener);
            }
        }

        // If the default pay type produced no row, the first row is checked instead; with no rows,
        // selectedPayItem stays null and the buy button does nothing.
        if (selectedPayItem == null && payItems.size() > 0) {
            selectedPayItem = payItems.get(0);
            selectedPayItem.setChecked(true);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without agreement the bottom tip appears and no order is created; its own button
                // below can then place the order.
                if (!agreeCheck.isSelected()) {
                    agreeTipBottom.setVisibility(View.VISIBLE);
                    return;
                }
                if (selectedPayItem == null) {
                    return;
                }
                createOrder();
            }
        });

        tipViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeTipBottom.setVisibility(View.GONE);
            }
        });
        // Accepting from the bottom agreement tip goes straight to createOrder, skipping the
        // checkbox and null-selection checks above.
        buyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOrder();
            }
        });

        FontManager.getInstance().applyFont(buyButton);
        FontManager.getInstance().applyFont(closeButton);
        FontManager.getInstance().applyFont(agreeText);


    }

    /**
     * Clears the loading overlay before the base dismissal; loadingHelper is null if the view was
     * never built.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (loadingHelper != null) {
            loadingHelper.setLoading(false);
        }
        super.onDismiss(dialog);
    }

    /**
     * Hides loading whenever the dialog pauses, for example while an external payment screen is in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("zl", "===onPause===");
        setLoading(false);
    }
}
