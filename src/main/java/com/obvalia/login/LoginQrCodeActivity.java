/*
 * Shows the WeChat QR image passed in by LoginActivity and waits for the auth result over
 * EventBus. QR_AUTH_SUCC closes the page with RESULT_OK and QR_AUTH_FAIL closes it without, which
 * LoginActivity reads under request code 4. onDestroy stops the auth, reports an exit made before
 * either event and posts QR_START_LOGIN. onStart and onStop report the visit and the time stayed
 * in seconds.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.utils.EventMessage;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginQrCodeActivity extends BaseActivity {
  @BindView(R.id.img_code)
  ImageView imgCode;
  @BindView(R.id.img_bg)
  ImageView imgBg;

  /**
   * Set once an auth event closes the page; onDestroy reports an early exit only while it is
   * false.
   */
  private boolean authFinished;

  private long startTime;

  /**
   * The image travels as a byte array in the img extra, which initViews decodes.
   */
  public static void startWithQrImage(Activity activity, byte[] img, int requestCode) {
    Intent intent = new Intent(activity, LoginQrCodeActivity.class);
    intent.putExtra("img", img);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Picks the background for the current orientation and places the code over it through
   * ConstraintLayout percent height and biases: 22% of the height in portrait and 35% in
   * landscape. Called from initViews and on each configuration change.
   */
  private void updateLayoutForOrientation() {
    if (DeviceUtils.isPortrait(this)) {
      imgBg.setImageBitmap(AppHolder.getInstance().getImageLoader()
          .loadBitmap(this, DrawableRes2.qr_code_bg));
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).matchConstraintPercentHeight = 0.22f;
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).verticalBias= 0.61f;
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).horizontalBias = 0.49f;
    } else {
      imgBg.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(this, DrawableRes2.qr_code_bg_land));
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).matchConstraintPercentHeight = 0.35f;
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).verticalBias = 0.63f;
      ((ConstraintLayout.LayoutParams)imgCode.getLayoutParams()).horizontalBias = 0.5f;
    }
  }

  @Override
  protected void getViews() {

  }

  @Override
  protected int getLayoutResId() {
    return LoginLayoutIds.act_login_qr_code;
  }

  @Override
  protected boolean initData() {
    return true;
  }

  @Override
  protected void initViews() {
    byte[] imgData = getIntent().getByteArrayExtra("img");
    Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
    imgCode.setImageBitmap(bitmap);
    updateLayoutForOrientation();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayoutForOrientation();
  }

  @Override
  protected void registerListeners() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the DiffDevOAuth listeners and stops its auth when the page goes away.
    IDiffDevOAuth api = DiffDevOAuthFactory.getDiffDevOAuth();
    api.removeAllListeners();
    api.stopAuth();
    if (!authFinished) {
      ReportHelper.getInstance().report(this, "Register_Failure", "直接退出扫码登录页面", null);
    }
    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_START_LOGIN));
  }

  @Override
  public void onEventMainThread(EventMessage event) {
    super.onEventMainThread(event);
    if (event.getType() == LandingActivity.QrLoginState.QR_AUTH_SUCC) {
      setResult(RESULT_OK);
      finish();
      // finish() only schedules destruction, so setting the flag afterwards still happens before
      // onDestroy reads it.
      authFinished = true;
    } else if (event.getType() == LandingActivity.QrLoginState.QR_AUTH_FAIL) {
      finish();
      authFinished = true;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Stored in seconds; onStop subtracts it, so a start at 1000 and a stop at 1045 report a stay
    // of "45".
    startTime = System.currentTimeMillis() / 1000;
    ReportUtils.reportTaggedDefault("QRCode_Weixin_Login_Page", "进入页面");
  }

  @Override
  protected void onStop() {
    super.onStop();
    Map<String, String> map = new HashMap<>();
    map.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - startTime));
    ReportUtils.reportWithParams(this, "QRCode_Weixin_Login_Page", "页面停留时长", map);
    ReportUtils.reportTaggedDefault("QRCode_Weixin_Login_Page", "退出页面");
  }
}
