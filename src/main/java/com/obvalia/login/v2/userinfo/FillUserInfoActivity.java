/*
 * Collects optional profile details after registration: an avatar picked and cropped through the
 * inherited picker flow, a nickname, and an age level from the leads configuration. A picked
 * avatar starts uploading at once, and a chosen age level is sent at once. The confirm and skip
 * buttons both run next(), which submits the nickname and counts outstanding work in pendingCount.
 * Each nickname callback, and each avatar callback counted by next(), decrements that count, and
 * whichever reaches zero calls onBackPressed(). onBackPressed() routes onward by age level or by
 * the configured register link, and otherwise notifies the login callback and closes the page.
 */
package com.obvalia.login.v2.userinfo;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.app.avator.SetAvatarActivity;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.leads.LeadsConfigManager.AgeLevelInfo;
import com.obvalia.login.leads.LeadsConfigManager;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.widget.InputUserNameView;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.toast.ToastHelper;

import account.AgeLevelUpdateTask;
import account.ModifyNickNameTask;
import app.analytics.ReportUtils;
import app.picture.BitmapUtils;
import app.daltenix.ugc.DalteNixManager;
import app.router2.Router;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FillUserInfoActivity extends SetAvatarActivity {

  @BindView(R.id.img_avatar)
  ImageView imgAvatar;
  @BindView(R.id.view_user_name)
  InputUserNameView inputUserNameView;
  @BindView(R.id.text_birthday)
  TextView textBirthday;
  @BindView(R.id.text_confirm)
  TextView textConfirm;
  @BindView(R.id.vg_title)
  LoginTitleView vgTitle;
  @BindView(R.id.vgButton)
  ViewGroup vgButton;
  @BindView(R.id.text_skip)
  TextView textSkip;

  private Bitmap avatarBitmap;
  /**
   * Set once a non-null bitmap has been picked; uploadAvatar() does nothing until then.
   */
  private boolean avatarChanged;
  /**
   * True from the start of an upload until onFinished2() runs, whether or not the upload
   * succeeded.
   */
  private boolean avatarUploading;
  /**
   * Records whether next() added the running upload to pendingCount, so onFinished2() decrements
   * only an upload that was counted.
   */
  private boolean avatarCounted;
  private AgeLevelUpdateTask birthdayRequest;
  private AgeRangeDialog birthdayPicker;
  /**
   * Number of nickname and avatar results that next() is still waiting for; whichever callback
   * brings it to zero leaves the page.
   */
  private volatile AtomicInteger pendingCount;
  /**
   * Stays -1 until an age-level update succeeds; onBackPressed() passes it to routeByAgeLevel().
   */
  private int birthdayIndex;
  private long startTimeSeconds;

  /**
   * Route used by onBackPressed() when the leads version is not new; whether it is empty also
   * decides the confirm button's label.
   */
  private String registerAd;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, FillUserInfoActivity.class);
    activity.startActivity(intent);
  }

  public FillUserInfoActivity() {
    birthdayIndex = -1;
    this.birthdayPicker = new AgeRangeDialog();
    this.pendingCount = new AtomicInteger(0);
  }

  private void setBirthdayBackground(int radius) {
    this.textBirthday.setBackground(
        DrawableFactory.createRoundedDrawable(radius, "#F7F8F9")
    );
  }

  /**
   * Sizes the avatar, name input, birthday field and button row for tablet or phone and for the
   * current orientation; it runs again on every configuration change. Example: on a portrait
   * tablet whose long side is 2048, the avatar's top margin is (int)(180 * 2048 / 2048f) = 180
   * before dp conversion, and a long side of 1024 gives 90.
   */
  private void adjustLayout() {
    // Returns early when the views are not bound yet, leaving the layout unchanged.
    if (this.imgAvatar == null) {
      return;
    }
    if (DeviceUtils.isTablet(this)) {
      int avatarSize = DeviceUtils.dpToPx(104, this);
      this.imgAvatar.getLayoutParams().width = avatarSize;
      this.imgAvatar.getLayoutParams().height = avatarSize;
      if (DeviceUtils.isPortrait(this)) {
        ((ViewGroup.MarginLayoutParams) this.imgAvatar.getLayoutParams()).topMargin =
            DeviceUtils.dpToPx((int) (180 * DeviceUtils.getLongSide(this) / 2048f), this);
        ((ViewGroup.MarginLayoutParams) this.vgButton.getLayoutParams()).topMargin =
            DeviceUtils.dpToPx(88, this);
      } else {
        ((ViewGroup.MarginLayoutParams) this.imgAvatar.getLayoutParams()).topMargin =
            DeviceUtils.dpToPx((int) (10 * DeviceUtils.getShortSide(this) / 1500f), this);
        ((ViewGroup.MarginLayoutParams) this.vgButton.getLayoutParams()).topMargin =
            DeviceUtils.dpToPx(35, this);
      }

      ((ViewGroup.MarginLayoutParams) this.inputUserNameView.getLayoutParams()).topMargin =
          DeviceUtils.dpToPx(20, this);
      this.inputUserNameView.getLayoutParams().width = DeviceUtils.dpToPx(254, this);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) this.textBirthday.getLayoutParams();
      layoutParams.width = DeviceUtils.dpToPx(296, this);
      layoutParams.height = DeviceUtils.dpToPx(52, this);
      layoutParams.topMargin = DeviceUtils.dpToPx(25, this);
      this.textBirthday.setLayoutParams(layoutParams);
      // A 26 dp radius is half of the 52 dp height, so both ends of the field are fully round.
      setBirthdayBackground(DeviceUtils.dpToPx(26, this));

      this.vgButton.getLayoutParams().width =
          DeviceUtils.dpToPx(435, this);
      ((ViewGroup.MarginLayoutParams) this.textSkip.getLayoutParams()).rightMargin =
          DeviceUtils.dpToPx(22, this);
      ((ViewGroup.MarginLayoutParams) this.textConfirm.getLayoutParams()).leftMargin =
          DeviceUtils.dpToPx(22, this);
      GradientDrawable drawable = DrawableFactory.createRoundedDrawable(
          DeviceUtils.dpToPx(65, this) / 2, "#1632d2ff"
      );
      textSkip.setBackground(drawable);
    } else {
      int avatarSize = DeviceUtils.dpToPx(80, this);
      this.imgAvatar.getLayoutParams().width = avatarSize;
      this.imgAvatar.getLayoutParams().height = avatarSize;
      ((ViewGroup.MarginLayoutParams) this.imgAvatar.getLayoutParams()).topMargin =
          DeviceUtils.dpToPx((int) (45 * DeviceUtils.getLongSide(this) / 1300f), this);
      ((ViewGroup.MarginLayoutParams) this.inputUserNameView.getLayoutParams()).topMargin =
          DeviceUtils.dpToPx(20, this);
      this.inputUserNameView.getLayoutParams().width =
          (int) (DeviceUtils.getShortSide(this) * 0.52);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) this.textBirthday.getLayoutParams();
      layoutParams.width = (int) (DeviceUtils.getShortSide(this) * 0.60);
      layoutParams.height = DeviceUtils.dpToPx(40, this);
      layoutParams.topMargin = DeviceUtils.dpToPx(30, this);
      this.textBirthday.setLayoutParams(layoutParams);
      // Half the height as the radius makes the field's ends fully round on phones too.
      setBirthdayBackground(layoutParams.height / 2);

      ((ViewGroup.MarginLayoutParams) this.vgButton.getLayoutParams()).topMargin =
          DeviceUtils.dpToPx(120, this);
      this.vgButton.getLayoutParams().width = DeviceUtils.getShortSide(this)
          - DeviceUtils.dpToPx(40, this);
      ((ViewGroup.MarginLayoutParams) this.textSkip.getLayoutParams()).rightMargin =
          DeviceUtils.dpToPx(10, this);
      ((ViewGroup.MarginLayoutParams) this.textConfirm.getLayoutParams()).leftMargin =
          DeviceUtils.dpToPx(10, this);

      GradientDrawable drawable = DrawableFactory.createRoundedDrawable(
          DeviceUtils.dpToPx(50, this) / 2, "#1632d2ff"
      );
      textSkip.setBackground(drawable);
    }
    FontManager.getInstance().applyFont(this.textConfirm);
    FontManager.getInstance().applyFont(this.textSkip);
  }

  private void submitNickName() {
    // An empty nickname sends nothing; next() also skips counting it, so the count stays balanced.
    if (TextUtils.isEmpty(this.inputUserNameView.getNickName())) {
      return;
    }
    ReportUtils.reportTaggedDefault("Register_Basic_Info_Page", "填写昵称");
    new ModifyNickNameTask(this.inputUserNameView.getNickName(),
        new ModifyNickNameTask.ModifyNickNameCallback() {
          @Override
          public void onResult(boolean success, String reason) {
            if (BaseActivity.isDestroy(FillUserInfoActivity.this)) {
              return;
            }
            // Success and failure both decrement, so a rejected nickname shows its reason but does
            // not keep the page open.
            if(success) {
              if(pendingCount.decrementAndGet() == 0) {
                onBackPressed();
              }
            } else {
              XCProgressHUD.dismiss(FillUserInfoActivity.this);
              ToastHelper.showShort(reason);
              if(pendingCount.decrementAndGet() == 0) {
                onBackPressed();
              }
            }
          }
        }).request();
  }

  @SuppressWarnings("unused")
  @OnClick
  public void setImageAvatar() {
    openPicturePicker();
  }

  @SuppressWarnings("unused")
  @OnClick
  public void hideKeyboard() {
    DeviceUtils.hideKeyboard(this);
  }

  @Override
  protected void onAvatarReady(Bitmap bitmap) {
    if (bitmap != null) {
      this.avatarBitmap = BitmapUtils.createAvatarBitmap(bitmap, true);
      this.avatarChanged = true;
      uploadAvatar();
    }
  }

  /**
   * Passes this activity as the callback, so the result comes back through onFinished2();
   * clippedFile is the cropped image kept by the parent class.
   */
  protected void uploadAvatar() {
    if (!this.avatarChanged) {
      return;
    }
    ReportUtils.reportTaggedDefault("Register_Basic_Info_Page", "上传头像");
    XCProgressHUD.show(this);
    this.avatarUploading = true;
    ServiceHolder.getApi().uploadAvatar(this.clippedFile.getAbsolutePath(), this);
  }

  @Override
  protected int getLayoutResId() {
    return LoginLayoutIds.login_fill_user_info_act;
  }

  @Override
  protected boolean initData() {
    super.initData();
    // The register link gets a request code appended before it is stored.
    registerAd = AppConfig.getInstance().getString("user_register_ad");
    if (registerAd != null) {
      registerAd = LeadsConfigManager.INSTANCE.appendRequestCode(registerAd, false);
    }
    // The banner request is posted on the avatar view and runs about 1.5 seconds after data setup.
    imgAvatar.postDelayed(new Runnable() {
      @Override
      public void run() {
        DalteNixManager.getInstance().requestBanner();
      }
    }, 1500);
    return true;
  }

  @Override
  protected void getViews() {

  }

  @Override
  protected void initViews() {
    this.vgTitle.hideBackButton();
    this.vgTitle.setTitle(getString(StringResources.finish_register_title));
    adjustLayout();
    if (TextUtils.isEmpty(registerAd)) {
      this.textConfirm.setText(getString(StringResources.finish_register));
    } else {
      this.textConfirm.setText(getString(StringResources.next));
    }
    FontManager.getInstance().applyFont(this.textConfirm);
    FontManager.getInstance().applyFont(this.textSkip);
    this.textSkip.setTextColor(Color.parseColor("#32d2ff"));
  }

  @Override
  protected void registerListeners() {

  }

  /**
   * Cancels any age-level request still running, so only the latest choice can change
   * birthdayIndex.
   */
  protected void updateBirthday(String birthLevel, final int birthdayIndex) {
    if (this.birthdayRequest != null) {
      this.birthdayRequest.cancel();
    }
    this.birthdayRequest = null;

    XCProgressHUD.show(this);
    this.birthdayRequest = new AgeLevelUpdateTask(birthLevel,
        new AgeLevelUpdateTask.UpdateCallback() {

          @Override
          public void onResult(boolean success, String reason) {
            // Cleared before the destroy check, so a finished request is never cancelled later.
            birthdayRequest = null;
            if (isDestroy(FillUserInfoActivity.this)) {
              return;
            }

            XCProgressHUD.dismiss(FillUserInfoActivity.this);
            if (success) {
              ToastHelper.showShort("修改成功");
              // birthdayIndex changes only after the server accepts the level; a failure keeps the
              // previous index.
              FillUserInfoActivity.this.birthdayIndex = birthdayIndex;
            } else {
              ToastHelper.showShort(reason);
            }
          }
        });
    this.birthdayRequest.start();
  }

  @SuppressWarnings("unused")
  @OnClick
  public void next() {
    ReportUtils.reportTaggedDefault("Register_Basic_Info_Page", "下一步按钮点击");
    // Taps while earlier results are still pending are ignored, so the work is not counted twice.
    if (this.pendingCount.get() > 0) {
      return;
    }
    this.pendingCount.set(0);
    if (!TextUtils.isEmpty(this.inputUserNameView.getNickName())) {
      this.pendingCount.incrementAndGet();
    }
    // Only an upload still running at this moment is counted. Example: a nickname "abc" plus an
    // active upload gives a count of 2, and the second callback to finish reaches zero and leaves.
    // With neither, the count is 0 and the page leaves at once.
    this.avatarCounted = this.avatarUploading;
    if (this.avatarCounted) {
      this.pendingCount.incrementAndGet();
    }

    submitNickName();
    if(this.pendingCount.intValue() == 0) {
      onBackPressed();
    }
  }
  @Override
  protected void onActivityResult(int request, int result, Intent intent) {
    // A successful crop result reloads the cropped file as a bitmap and starts the upload through
    // onAvatarReady(). Other results go to the leads flow first and reach the parent class only if
    // that flow does not handle them.
    if (request == 1001 && result == Activity.RESULT_OK) {
      Bitmap bitmap = BitmapUtils.loadBitmap(this.clippedFile.getPath(), 800);
      onAvatarReady(bitmap);
    } else if (LeadsConfigManager.INSTANCE.handleActivityResult(this, request)) {
      // already handled by the leads flow
    } else {
      super.onActivityResult(request, result, intent);
    }
  }

  @SuppressWarnings("unused")
  @OnClick
  public void setBirthdayListener() {
    if (LeadsConfigManager.INSTANCE.getConfig() == null) {
      return;
    }

    // With no configuration or no age levels, the tap does nothing.
    if (LeadsConfigManager.INSTANCE.getConfig().getAgeLevelList().size() <= 0) {
      return;
    }

    final ArrayList<String> list = new ArrayList<>();
    for (AgeLevelInfo item : LeadsConfigManager.INSTANCE.getConfig().getAgeLevelList()) {
      list.add(item.getLevelTitle());
    }
    // The titles are listed in the same order as the age levels, so the picked index v selects
    // both the shown title and the level that is sent.
    this.birthdayPicker.show(this, list, v -> {
      textBirthday.setText(list.get(v));
      textBirthday.setTextColor(getResources().getColor(ColorRes2.text_color_33));
      textBirthday.setCompoundDrawablesRelativeWithIntrinsicBounds(
          0, 0, DrawableRes2.age_level_select_hint, 0
      );
      updateBirthday(LeadsConfigManager.INSTANCE.getConfig().getAgeLevelList().get(v).getAgeLevel(), v);
    });
  }

  @Override
  public void onBackPressed() {
    XCProgressHUD.dismiss(this);
    // In the new leads version the page closes only when routeByAgeLevel() does not route.
    // Otherwise, when the register link routes, the page stays open and reports that the next page
    // was entered.
    if (LeadsConfigManager.INSTANCE.isVersionNew()) {
      if (!LeadsConfigManager.INSTANCE.routeByAgeLevel(this.birthdayIndex, this)) {
        LandingPresenter.notifyLoginCallback(this);
        super.onBackPressed();
      }
    } else if (!Router.getInstance().route(this, registerAd)) {
      LandingPresenter.notifyLoginCallback(this);
      super.onBackPressed();
    } else {
      ReportUtils.reportTaggedDefault("Register_More_Info_Page", "进入页面");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    adjustLayout();
  }

  @Override
  protected void onStart() {
    super.onStart();
    this.startTimeSeconds = System.currentTimeMillis() / 1000;
    ReportUtils.reportTaggedDefault("Register_Basic_Info_Page", "进入页面");
  }

  @Override
  protected void onStop() {
    super.onStop();
    Map<String, String> map = new HashMap<>();
    // Whole seconds since onStart(); for example, 1000 at start and 1045 at stop report a stay of
    // 45.
    long stayTime =  System.currentTimeMillis() / 1000 - startTimeSeconds;
    map.put("stay", String.valueOf(stayTime));
    ReportUtils.reportWithParams(this, "Register_Basic_Info_Page", "页面停留时长", map);
    ReportUtils.reportTaggedDefault("Register_Basic_Info_Page", "退出页面");
  }

  @Override
  public void onFinished2(boolean success, String reason) {
    super.onFinished2(success, reason);
    // The avatar image and the count are left untouched once the activity is destroyed.
    if (isDestroy(this)) {
      return;
    }

    try {
      if (success && (this.avatarBitmap != null)) {
        this.imgAvatar.setImageBitmap(this.avatarBitmap);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // An upload counted by next() takes one off the count, and only reaching exactly zero leaves
    // the page.
    this.avatarUploading = false;
    if (this.avatarCounted) {
      this.avatarCounted = false;
      if(this.pendingCount.decrementAndGet() == 0) {
        onBackPressed();
      }
    }
  }
}
