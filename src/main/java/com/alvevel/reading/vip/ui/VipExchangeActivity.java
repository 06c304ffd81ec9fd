/*
 * A screen for redeeming a VIP code. The confirm button sends the trimmed input to
 * VipCodeApi.checkVipCode with this activity as the callback, and a successful check opens
 * VipExchangeDlg with the returned text. Confirming that dialog redeems the code still in the
 * field and sets RESULT_OK. Failures and cancels only show a toast, and a cancel is also reported.
 * The field can be pre-filled from the "code" intent extra.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.vip.model.VipCodeApi;
import com.rendavel.tvcast.R;

import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.core.AppGlobals;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

public class VipExchangeActivity extends BaseActivity implements VipCodeApi.VipCodeCallback, VipExchangeDlg.ExchangeListener {
    private ImageView bannerImage;
    private ImageView decorImage;
    private EditText codeInput;
    private TextView exchangeButton;
    private String initialCode;

    /**
     * Opens the screen through the router with an empty code.
     */
    public static void start(Activity activity, int requestCode) {
        routeWithCode(activity, "", requestCode);
    }

    /**
     * Passes the code and the request code as router parameters on the exchange path instead of
     * building an Intent.
     */
    public static void routeWithCode(Activity activity, String code, int requestCode) {
        JsonMap param = new JsonMap();
        param.put("request_code", requestCode);
        param.put("code", code);
        Router.getInstance().openWithParams(activity, "/daltenix/vip/exchange", param);
    }

    public static void launch(Activity activity, String vipCode, int requestCode) {
        Intent intent = new Intent(activity, VipExchangeActivity.class);
        intent.putExtra("code", vipCode);
        // Only a positive requestCode starts the activity for a result; 0 or below starts it
        // plainly, and no result comes back to the caller.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastManager.showShort(msg);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492924;
    }

    @Override
    protected void getViews() {
        codeInput = (EditText) findViewById(R.id.editCode);
        exchangeButton = (TextView) findViewById(R.id.btnConfirm);
        bannerImage = findViewById(R.id.imgCover);
        decorImage = findViewById(R.id.imgDecor);
    }

    @Override
    protected boolean initData() {
        // May be null when no extra was set; initViews checks it with TextUtils.isEmpty, which
        // accepts null, and relies on this method running before it.
        initialCode = getIntent().getStringExtra("code");
        return true;
    }

    @Override
    protected void initViews() {
        int bannerWidth = DeviceUtils.getShortSide(this);
        int bannerHeight = (int) (DeviceUtils.getLongSide(this) - DeviceUtils.dpToPx(48, this));
        // The height used is 1.608 times the short-side width; for example, 1080 px wide gives
        // 1736 px high (truncated from 1736.64).
        bannerHeight = (int) (bannerWidth * 1.608f);
        Bitmap bitmap = AppGlobals.getImageLoader().loadScaledBitmap(2131233702, bannerWidth, bannerHeight);
        bannerImage.setImageBitmap(bitmap);

        // The decoration is 40dp narrower than the banner, and its height is 0.45857987 of its
        // width; at density 3 that gives 1080 − 120 = 960 px wide and 440 px high.
        int decorWidth = bannerWidth - DeviceUtils.dpToPx(40, this);
        int decorHeight = (int) (decorWidth * 0.45857987f);
        bitmap = AppGlobals.getImageLoader().loadScaledBitmap(2131233703, decorWidth, decorHeight);
        decorImage.setImageBitmap(bitmap);

        if (!TextUtils.isEmpty(initialCode)) {
            codeInput.setText(initialCode);
        }
    }

    @Override
    public void onSuccess(final String data) {
        // The check result can arrive after the activity is destroyed, in which case no dialog is
        // shown.
        if (isDestroy()) {
            return;
        }
        VipExchangeDlg.show(VipExchangeActivity.this, data, VipExchangeActivity.this);
    }

    @Override
    public void onCancel() {
        ReportUtils.reportTagged(this, "VIP_Page", "兑换框取消点击");
        ToastManager.showShort(StringResourceIds.vip_exchange_cancel);
    }

    @Override
    public void onConfirm() {
        ReportUtils.reportTagged(this, "VIP_Page", "兑换框确认点击");
        // Redeems whatever the field holds at confirm time, trimmed, then empties the field; no
        // result of this call is read here, and RESULT_OK is set right away.
        VipCodeApi.useVipCode(codeInput.getText().toString().trim());
        codeInput.setText("");
        setResult(RESULT_OK);
    }

    @Override
    protected void registerListeners() {
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(VipExchangeActivity.this, "VIP_Page", "立即兑换点击");
                String code = codeInput.getText().toString().trim();
                // An empty or whitespace-only code only shows a toast; the keyboard is hidden in
                // both branches.
                if (TextUtils.isEmpty(code)) {
                    ToastManager.showShort(StringResourceIds.vip_code_empty);
                } else {
                    VipCodeApi.checkVipCode(code, VipExchangeActivity.this);
                }
                DeviceUtils.hideKeyboard(VipExchangeActivity.this);
            }
        });
    }
}
