/*
 * Shows a WeChat QR code passed in as encoded image bytes and stays open until a login event
 * decides its result. initViews decodes the bytes, and adjustQrLayout places the image over an
 * orientation-specific background again on each configuration change. A success event finishes
 * with RESULT_OK and a failure event finishes with no result set. onDestroy stops the WeChat QR
 * authorization and removes its listeners.
 */
package com.alvevel.reading.app.landing.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.obvalia.utils.Event;

public class LoginQrCodeActivity extends ActivityChecker {
  @BindView(R.id.img_code) ImageView imgCode;
  @BindView(R.id.img_bg) ImageView imgBg;

  /**
   * The bytes travel as the "img" extra, which initViews requires because it reads the array
   * length directly.
   */
  public static void start(Activity context, byte[] qrBmp, int requestCode) {
    Intent intent = new Intent(context, LoginQrCodeActivity.class);
    intent.putExtra("img", qrBmp);
    context.startActivityForResult(intent, requestCode);
  }


  @Override
  protected int getLayoutResId() {
    return R.layout.act_login_qr_code;
  }

  @Override
  protected boolean initData() {
    return true;
  }

  @Override
  protected void getViews() {

  }

  @Override
  protected void initViews() {
    byte[] bmpArray = getIntent().getByteArrayExtra("img");
    Bitmap bmp = BitmapFactory.decodeByteArray(bmpArray, 0, bmpArray.length);
    imgCode.setImageBitmap(bmp);
    adjustQrLayout();
  }

  private void adjustQrLayout() {
    // Portrait places the code at 22% of the height, 61% down and slightly left of centre;
    // landscape uses 35% height, 63% down and centred, to sit inside each background image.
    if (DensityUtil.isPortrait(this)) {
      imgBg.setImageBitmap(AccountModel.bitmapLoader().load(this, R.drawable.qr_code_bg));
      ConstraintLayout.LayoutParams lp =
          (ConstraintLayout.LayoutParams) imgCode.getLayoutParams();
      lp.matchConstraintPercentHeight = 0.22f;
      lp.verticalBias = 0.61f;
      lp.horizontalBias = 0.49f;
    } else {
      imgBg.setImageBitmap(AccountModel.bitmapLoader().load(this, R.drawable.qr_code_bg_land));
      ConstraintLayout.LayoutParams lp =
          (ConstraintLayout.LayoutParams) imgCode.getLayoutParams();
      lp.matchConstraintPercentHeight = 0.35f;
      lp.verticalBias = 0.63f;
      lp.horizontalBias = 0.5f;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    adjustQrLayout();
  }

  @Override
  protected void registerListeners() {

  }

  /**
   * Other event types are ignored. Finishing without setResult leaves RESULT_CANCELED, which
   * LandingActivity answers by dismissing its loading dialog.
   */
  public void onEventMainThread(Event event) {
    if (event.getType() == LandingActivity.QrAuthResult.QR_AUTH_SUCC) {
      setResult(RESULT_OK);
      finish();
    } else if (event.getType() == LandingActivity.QrAuthResult.QR_AUTH_FAIL) {
      finish();
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Because this runs in onDestroy, leaving the page by any route, back included, ends the
    // pending QR authorization.
    IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
    diffDevOAuth.removeAllListeners();
    diffDevOAuth.stopAuth();
  }
}
