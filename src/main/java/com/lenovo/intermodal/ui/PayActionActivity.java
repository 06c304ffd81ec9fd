/*
 * Shows a payment screen for the PayRequest passed in the launching Intent. The screen renders the
 * amount and goods name and lists payment channels taken from the shared
 * PayHelper.INIT.payChannelData, and the charge button hands off to PayButtonClickListener, which
 * submits the trade. After a trade starts, through a QR dialog or a return with request code 200,
 * queryPayResult checks the order state through the shared PayPollManager.INIT. finishWithResult
 * reports to the static resultCallback once, clears it and closes the screen, and onDestroy stops
 * any polling still running.
 */
package com.lenovo.intermodal.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.intermodal.bean.IPayResultCallback;
import com.lenovo.intermodal.bean.PayChannelBean;
import com.lenovo.intermodal.bean.PayChannelDataBean;
import com.lenovo.intermodal.request.PayRequest;

import lsf.resources.PayLayouts;
import lsf.resources.PayViewIds;
import lsf.resources.StringIds;

import app.pay.AppUtils;
import app.pay.PayHelper;
import app.pay.listener.PayQueryListener;
import app.pay.core.PayPollManager;
import app.pay.core.PayPollStarter;
import app.pay.core.PayPollTimer;
import app.pay.sdk.util.DisplayUtils;
import app.pay.sdk.util.LogUtils2;
import app.pay.view.ChannelAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Payment screen whose public fields are read and written by PayButtonClickListener and
 * QrPayCallback, so the views, selection and request are shared state between these classes.
 */
public class PayActionActivity extends Activity {

    public ImageView backButton;
    public TextView amountText;
    public TextView goodsText;
    public ListView channelListView;
    public TextView chargeButton;
    /**
     * Same list object as PayHelper.INIT.payChannelData.channels; stays null when that data is
     * missing or empty, and then no adapter is attached.
     */
    public List<PayChannelBean> channels;
    public ChannelAdapter channelAdapter;
    /**
     * Copied from the adapter when the charge button is clicked; queryPayResult reads it to choose
     * between one delayed query and timed polling.
     */
    public PayChannelBean selectedChannel;
    public PayRequest payRequest;
    /**
     * Static because start6 hands it over outside the Intent; finishWithResult nulls it after the
     * first report so a later exit path does not report again.
     */
    public static IPayResultCallback resultCallback; // 回调接口

    /**
     * Puts the request into the Intent as a Serializable under "PAY_REQUEST", the key onCreate
     * reads back, and stores the callback in the static field.
     */
    public static void start6(Activity context, PayRequest params, IPayResultCallback callback) {
        Intent intent = new Intent(context, PayActionActivity.class);
        intent.putExtra("PAY_REQUEST", params);
        context.startActivity(intent);
        resultCallback = callback;
    }

    /**
     * Binds the views, then fills the amount, the goods name and the channel list only when their
     * data exist; it relies on onCreate having set payRequest and channels first.
     */
    @SuppressLint("WrongViewCast")
    public final void initViews() {
        backButton = findViewById(PayViewIds.com_lenovo_pay_iv_center_back);
        amountText = findViewById(PayViewIds.com_lenovo_pay_tv_amount);
        goodsText = findViewById(PayViewIds.com_lenovo_pay_tv_goods);
        channelListView = findViewById(PayViewIds.com_lenovo_pay_lv_type);
        chargeButton = findViewById(PayViewIds.com_lenovo_tv_pay_charge);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow reports failure with code 0, which finishWithResult
                // treats as "no result" and toasts accordingly.
                finishWithResult(false, 0);
            }
        });

        if (this.payRequest != null) {
            String rnb;
            try {
                // payAmount is in cents: 1999 / 100.0 = 19.99, formatted with "0.00" as "19.99"
                // and inserted into the resource pattern; if formatting throws, the raw pattern is
                // shown instead.
                rnb = String.format(getResources().getString(StringIds.com_lenovo_pay_rnb), new DecimalFormat("0.00").format(this.payRequest.getPayAmount() / 100.0));
            } catch (Exception e) {
                rnb = getResources().getString(StringIds.com_lenovo_pay_rnb);
            }

            // The currency flag substring gets an absolute size of 25dp converted to pixels, while
            // the rest of the text keeps the view's own size.
            int baseSize = DisplayUtils.dpToPx(this,25);
            String rnbIcon = getString(StringIds.com_lenovo_pay_rnb_flag);

            SpannableStringBuilder builder = new SpannableStringBuilder(rnb);

            // indexOf finds the first occurrence of the flag, and the span covers exactly that
            // many characters from there.
            int startIndex = rnb.indexOf(rnbIcon);
            int endIndex = startIndex + rnbIcon.length();
            builder.setSpan(new AbsoluteSizeSpan(baseSize), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(builder);
            amountText.setVisibility(View.VISIBLE);
        }
        // The goods line is shown only for a non-empty name; otherwise the view keeps whatever
        // visibility the layout gives it.
        if (this.payRequest != null && !TextUtils.isEmpty(this.payRequest.getGoodsName())) {
            String goods;
            try {
                goods = String.format(getResources().getString(StringIds.com_lenovo_pay_center_shop_title), new Object[]{this.payRequest.getGoodsName()});
            } catch (Exception e) {
                goods = getResources().getString(StringIds.com_lenovo_pay_center_shop_title);
            }

            goodsText.setText(goods);
            goodsText.setVisibility(View.VISIBLE);
        }

        if (this.channels != null) {

            this.channelAdapter = new ChannelAdapter(this, this.channels);
            this.channelListView.setAdapter(this.channelAdapter);

            this.channelAdapter.channels = this.channels;
            this.channelAdapter.notifyDataSetChanged();
        }

        // The listener keeps this activity so it can read the adapter's selection and payRequest
        // when clicked.
        chargeButton.setOnClickListener(new PayButtonClickListener(this));

    }

    /**
     * With no selected channel or isSC() false, a loading message is shown and a PayPollTimer is
     * built with 3, 2000L and false and started; with isSC() true, no message is shown and one
     * PayPollStarter runs on the main looper after 5000 ms. In both modes the listener ends the
     * screen: onSuccess reports success with code 1000, and onResult reports failure with the code
     * it received.
     */
    public final void queryPayResult(final PayRequest payRequest) {
        boolean isSc = false;
        if (this.selectedChannel != null) {
            isSc = this.selectedChannel.isSC();
        }
        if (!isSc) {
            PayHelper.INIT.showMessage(this, "com_lenovo_pay_do_query_loading", true);
        }

        PayPollManager pollManager = PayPollManager.INIT;
        PayQueryListener listener = new PayQueryListener() {
            @Override
            public void onSuccess(String mchOrder, String sign) {
                finishWithResult(true, 1000);
            }

            @Override
            public void onResult(String mchOrder, int resultcode, String sign) {
                finishWithResult(false, resultcode);
            }

        };
        // The manager is a shared singleton, so any earlier poll is stopped before the handler,
        // task or timer fields are replaced.
        pollManager.stopPolling();
        if (isSc) {
            // Scan payments: a single delayed query on the main thread
            pollManager.handler = new Handler(Looper.getMainLooper());
            PayPollStarter pollTimer = new PayPollStarter(pollManager, this, payRequest, listener);
            pollManager.pollTask = pollTimer;
            pollManager.handler.postDelayed(pollTimer, 5000L);
        } else {
            LogUtils2.debug("doQuery", "---pollingNormal----");
            (pollManager.timer = new PayPollTimer(pollManager, 3, 2000L, false, this, payRequest, listener)).start();
        }

    }


    /**
     * Dismisses PayHelper dialogs and shows a toast: success, or "no result" for a failure with
     * code 0; other failure codes get no toast. It then reports 1001 or 1002 with "mchNo&code",
     * "primaryKey&goodsName" and the trade number, and finishes. For example, mchNo "M1" with code
     * 1000 gives the message "M1&1000". payRequest must be non-null here.
     */
    public final void finishWithResult(boolean success, int resultCode) {
        PayHelper.INIT.dismissDialogs();

        String accessKey = AppUtils.primaryKey + "&" + payRequest.getGoodsName();
        String resultMsg = payRequest.getMchNo() + "&" + resultCode;
        String orderId = payRequest.getTradeNo();

        if (success)
            Toast.makeText(this, StringIds.com_lenovo_lsf_pay_charge_success, Toast.LENGTH_LONG).show();

        if (!success && resultCode == 0)
            Toast.makeText(this, StringIds.com_lenovo_lsf_pay_charge_no_result, Toast.LENGTH_LONG).show();

        if (resultCallback != null) {
            LogUtils2.debug("intermodal", "--iAppListener -onPayResult--resultCode ：resultCode");
            resultCallback.onPayResult(
                    success ? 1001 : 1002,
                    resultMsg, accessKey, orderId
            );
            // Cleared so that another exit, such as a back press after a poll result, cannot
            // deliver a second result.
            resultCallback = null;
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return with request code 200 starts a result query; every other request code is
        // ignored.
        if (requestCode == 200) {
            queryPayResult(this.payRequest);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and reports failure with code 0, the same as the
        // back arrow.
        finishWithResult(false, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the window draws its own bar backgrounds, both bars become
        // transparent, and light-bar icon flags are set.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        setContentView(PayLayouts.com_lenovo_intermodal_pay_center);
        // Reads the request that start6 stored under the same key.
        this.payRequest = (PayRequest) getIntent().getExtras().getSerializable("PAY_REQUEST");
        PayChannelDataBean channelDataBean = PayHelper.INIT.payChannelData;
        // The first channel is pre-checked so a channel is selected by default; the flag is set on
        // the shared list, so it stays in PayHelper's data.
        if (channelDataBean != null && channelDataBean.channels != null && channelDataBean.channels.size() > 0) {
            channelDataBean.channels.get(0).isChecked = true;
            this.channels = channelDataBean.channels;
        }

        Log.i("initParms", "getCpOrderID = " + this.payRequest);
        // Must follow the request and channel setup above, because initViews reads both fields.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending query or timer so its listener does not call finishWithResult on a
        // destroyed screen.
        PayPollManager.INIT.stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
