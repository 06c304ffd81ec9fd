/*
 * Runs the landing screen, which leads a signed-out user to password login, registration or WeChat
 * login, and routes each result onward. getViews fills the view fields, and initViews chooses the
 * button layout from the device type, WeChat installation and a remote switch. registerListeners
 * attaches click handling and a config listener that refreshes the slogan. Every entry button is
 * gated on the privacy checkbox. Child screens report back through onActivityResult by request
 * code: 1 register, 2 login, 3 phone binding, 4 QR page, 5 password setup. Login callbacks end in
 * finishLogin, which opens MainActivity or starts phone verification.
 */
package com.alvevel.reading.app.landing.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.HtmlTextUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.model.common.OnlineConfig;
import cn.obvalia.talk.model.web.WebUrl;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.my.account.LoginActivity;
import cn.obvalia.talk.ui.my.account.ModifyPasswordActivity;
import cn.obvalia.talk.ui.my.account.ModifyPhoneNumberActivity;
import cn.obvalia.talk.ui.utils.SocialLoginHelper;
import cn.obvalia.talk.ui.utils.WxQrLoginHelper;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.share.WeChatUtil;
import com.alvevel.reading.R;
import com.alvevel.reading.app.MainActivity;
import com.alvevel.reading.app.landing.verify.FlashVerifyHelper;
import com.obvalia.login.core.SpanClickHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvalia.account.LoginTask;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.thirdparty.ThirdPartyConfig;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import event.bus.core.EventDispatcher;

import java.net.URLEncoder;

public class LandingActivity extends ActivityChecker
    implements View.OnClickListener, OnlineConfig.OnConfigUpdateListener, SocialLoginHelper.Listener,
    LoginTask.OnLoginListener {
  /**
   * Posted through the default EventDispatcher by the QR login callbacks; LoginQrCodeActivity
   * finishes on either value and returns RESULT_OK only for QR_AUTH_SUCC.
   */
  public enum QrAuthResult {
    QR_AUTH_SUCC,
    QR_AUTH_FAIL
  }

  /**
   * One helper per activity, reused by every startFlashVerify call.
   */
  private FlashVerifyHelper flashVerifyHelper = new FlashVerifyHelper();

  private View vgLoginLayout;
  private View vgLoginWithoutWxLayout;
  private View dividerView;
  private TextView loginButton;
  private TextView wxLoginButton;
  private TextView registerButton;
  private ImageView bgView;
  private ImageView logoImage;
  private View buttonsLayout;
  private TextView sloganText;
  private TextView privacyTextView;
  /**
   * Filled by LandingActivity_ViewBinding rather than getViews; isPrivacyChecked reads it before
   * each login or registration action.
   */
  @BindView(R.id.cbPrivacy) CheckBox cbPrivacy;

  /**
   * Non-null only while a slogan fade runs, which stops animateSlogan from starting a second fade.
   */
  private Animator sloganAnimator;
  /**
   * Set by onAuthCode before the success event is posted, used when the QR page returns RESULT_OK,
   * and cleared after every login result.
   */
  private String qrAuthCode;

  /**
   * Opens this screen through the router path; start below uses an explicit intent instead.
   */
  public static void openLandingRoute(Activity activity) {
    Router.getInstance().route(activity, "/account/landing");
  }

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, LandingActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.onEvent(this, "Login_Page", "页面进入");
    animateButtons();
  }

  private void animateButtons() {
    // Example: on a 1920 px tall screen where 20 dp is 60 px, 1920 × 0.07066381 ≈ 135.7 px, giving
    // an offset of about 195.7 px.
    float offsetY = DensityUtil.getScreenHeight(this) * 0.07066381f + DensityUtil.dpToPx(20.0f, this);
    // Skipped until getViews has filled buttonsLayout.
    if (buttonsLayout != null) {
      buttonsLayout.setTranslationY(offsetY);
      // The keyframes start below the resting spot, overshoot by 20% and then 10% of the offset,
      // and settle at 0, which makes the buttons bounce into place.
      float animationSteps[] = {
          offsetY, -offsetY * 0.2f, offsetY * 0.2f, -offsetY * 0.1f, offsetY * 0.1f, 0
      };
      ObjectAnimator animator = ObjectAnimator.ofFloat(buttonsLayout, "translationY", animationSteps);
      animator.setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator());
      animator.setStartDelay(1000);
      animator.start();

      // Alpha starts at 0 so the buttons stay hidden during the one-second start delay that both
      // animators share.
      buttonsLayout.setAlpha(0.0f);
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(buttonsLayout, "alpha", 0.0f, 1.0f);
      alphaAnimator.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
      alphaAnimator.setStartDelay(1000);
      alphaAnimator.start();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_app_landing;
  }

  @Override
  protected boolean initData() {
    return true;
  }

  @Override
  protected void getViews() {
    loginButton = (TextView) findViewById(R.id.loginButton);
    wxLoginButton = (TextView) findViewById(R.id.tvWxLogin);
    registerButton = (TextView) findViewById(R.id.registerButton);
    sloganText = (TextView) findViewById(R.id.textSlogan);

    bgView = (ImageView) findViewById(R.id.imvBg);
    buttonsLayout = findViewById(R.id.vgButtons);
    logoImage = (ImageView) findViewById(R.id.imgLogo);

    vgLoginLayout = findViewById(R.id.vgLogin);
    vgLoginWithoutWxLayout = findViewById(R.id.vgLoginWithoutWx);

    dividerView = findViewById(R.id.vg_divider);
    privacyTextView = (TextView) findViewById(R.id.privateText);
  }

  private void updateLayoutForOrientation() {
    try {
      // When landscape is supported, portrait gets 70% button width with the logo at bias 0.17 and
      // landscape gets 40% and 0.12. Otherwise the buttons span the full width with the logo at
      // 0.15.
      if (canLandscape()) {
        logoImage.setImageResource(R.drawable.landing_big_bg_logo);
        if (DensityUtil.isPortrait(this)) {
          bgView.setImageResource(R.drawable.landing_bg_big);
          ConstraintLayout.LayoutParams buttonsLayoutLayoutParams =
              (ConstraintLayout.LayoutParams) buttonsLayout
                  .getLayoutParams();
          buttonsLayoutLayoutParams.matchConstraintPercentWidth = 0.7f;
          ConstraintLayout.LayoutParams logoImagelayoutParams =
              (ConstraintLayout.LayoutParams) logoImage
                  .getLayoutParams();
          logoImagelayoutParams.verticalBias = 0.17f;
        } else {
          bgView.setImageResource(R.drawable.landing_bg_land);

          ConstraintLayout.LayoutParams buttonsLayoutLayoutParams =
              (ConstraintLayout.LayoutParams) buttonsLayout
                  .getLayoutParams();
          buttonsLayoutLayoutParams.matchConstraintPercentWidth = 0.4f;
          ConstraintLayout.LayoutParams logoImagelayoutParams =
              (ConstraintLayout.LayoutParams) logoImage
                  .getLayoutParams();
          logoImagelayoutParams.verticalBias = 0.12f;
        }
      } else {
        logoImage.setImageResource(R.drawable.landing_bg_logo);
        bgView.setImageResource(R.drawable.landing_bg);

        ConstraintLayout.LayoutParams buttonsLayoutLayoutParams =
            (ConstraintLayout.LayoutParams) buttonsLayout
                .getLayoutParams();
        buttonsLayoutLayoutParams.matchConstraintPercentWidth = 1.0f;
        ConstraintLayout.LayoutParams logoImagelayoutParams =
            (ConstraintLayout.LayoutParams) logoImage
                .getLayoutParams();
        logoImagelayoutParams.verticalBias = 0.15f;
      }
    } catch (OutOfMemoryError e) {
      bgView.setImageBitmap(null);
      mRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }
  }

  @Override
  protected void initViews() {
    // On a tablet without the WeChat app, the WeChat button is relabelled for QR login.
    if (isWxLoginAvailable()) {
      wxLoginButton.setText(R.string.wx_qr_login_title);
    }

    // Example: a phone without WeChat, or any device with the hide switch on, shows only the
    // alternate login and register group. A phone with WeChat, or a tablet, shows the WeChat
    // button, the divider and the normal group.
    if (isLoginWithoutWx()) {
      wxLoginButton.setVisibility(View.GONE);
      vgLoginLayout.setVisibility(View.GONE);
      dividerView.setVisibility(View.GONE);
      vgLoginWithoutWxLayout.setVisibility(View.VISIBLE);
    } else {
      vgLoginWithoutWxLayout.setVisibility(View.GONE);
      wxLoginButton.setVisibility(View.VISIBLE);
      vgLoginLayout.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.VISIBLE);
    }

    updateLayoutForOrientation();
    animateSlogan();
    setupPrivacyText();
  }

  /**
   * Builds the consent sentence as HTML with three links to the in-app /web route, each page URL
   * encoded as the url parameter so its own characters do not break the query.
   */
  private void setupPrivacyText() {
    String title = String.format(
        "登录即代表你同意<font color='#32d1ff' underline-href='/web?url=%s'>用户服务协议</font>、"
            + "<font color='#32d1ff' underline-href='/web?url=%s'>隐私政策</font>，以及"
            + "<font color='#32d1ff' underline-href='/web?url=%s'>儿童隐私保护政策</font>",
        URLEncoder.encode(WebUrl.kServiceProtocol.url()),
        URLEncoder.encode(WebUrl.kPrivateText.url()),
        URLEncoder.encode(WebUrl.kChildrenPrivateText.url()));
    HtmlTextUtil.setHtmlText(privacyTextView, title);
    // Clicks that SpanClickHelper passes to this listener toggle the checkbox, so the sentence
    // acts as the checkbox label.
    SpanClickHelper.setOnSpanClickListener(privacyTextView, new View.OnClickListener() {
      @AutoClick
      @Override
      public void onClick(View v) {
        ClickTracker.track(v);
        cbPrivacy.toggle();
      }
    });
  }

  @Override
  protected void registerListeners() {
    loginButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    wxLoginButton.setOnClickListener(this);
    findViewById(R.id.loginButtonWithoutWx).setOnClickListener(this);
    findViewById(R.id.registerButtonWithoutWx).setOnClickListener(this);
    // Paired with unregisterListener in onDestroy.
    AccountModel.config().registerListener(this);
  }

  private void animateSlogan() {
    // Fades only when the slogan switch is on and the configured text is non-empty; while a fade
    // is running, a repeat call just replaces the text.
    if (AccountModel.appSwitch().isSloganEnabled()) {
      String slogan = String.valueOf(AccountModel.config().getValue("registration_page_slogan_android"));
      sloganText.setText(slogan);

      if (!TextUtils.isEmpty(slogan)) {
        if (sloganAnimator == null) {
          sloganText.setAlpha(0.0f);

          // Two-second fade-in. The end listener clears sloganAnimator so a later config update
          // can fade in a new slogan.
          sloganAnimator = ObjectAnimator.ofFloat(sloganText, "alpha", 0.0f, 1.0f);
          sloganAnimator.setDuration(2000);
          sloganAnimator.start();
          sloganAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
              sloganAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          });
        }
      }
    }
  }

  @Override
  public void onConfigUpdated() {
    // Remote config can arrive after initViews, so a newly delivered slogan is shown and faded in
    // here.
    animateSlogan();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AccountModel.config().unregisterListener(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayoutForOrientation();
  }

  @AutoClick
  @Override
  public void onClick(View v) {
    ClickTracker.track(v);
    int id = v.getId();
    // The normal and without-WeChat variants of each button share one branch, and an unchecked
    // privacy box stops every branch with only a toast.
    if (R.id.loginButton == id || R.id.loginButtonWithoutWx == id) {
      if (isPrivacyChecked()) {
        Analytics.onEvent(this, "Login_Page", "首页点击登陆");
        LoginActivity.openLoginRoute(this, 2);
      }
    } else if (R.id.registerButton == id || R.id.registerButtonWithoutWx == id) {
      if (isPrivacyChecked()) {
        Analytics.onEvent(this, "Login_Page", "首页点击注册");
        InputPhoneNumberActivity.startRegisterForRequestCode(this, 1);
      }
    } else if (R.id.tvWxLogin == id) {
      if (isPrivacyChecked()) {
        // Tablets without the WeChat app take the QR flow; all other devices log in through the
        // WeChat app via the social account model.
        if (isWxLoginAvailable()) {
          startWxQrLogin();
        } else {
          Analytics.onEvent(this, "Login_Page", "启动页微信登陆点击");
          AccountModel.socialAccount().login(this, ThirdPartyConfig.Platform.kWeiXin, this, this);
        }
      }
    }
  }

  /**
   * Shows a notice and returns false when the box is unchecked, so callers simply skip their
   * action.
   */
  private boolean isPrivacyChecked() {
    if (cbPrivacy.isChecked()) {
      return true;
    }

    ToastUtil.show(R.string.privacy_check_notice);
    return false;
  }

  /**
   * Shows a loading dialog, then opens LoginQrCodeActivity with request code 4 once the QR bitmap
   * is ready. The scan later arrives in onAuthCode, which stores the code before posting success
   * so that onActivityResult can log in with it.
   */
  private void startWxQrLogin() {
    LoadingDialog.show(this);
    WxQrLoginHelper auth = new WxQrLoginHelper();
    auth.start(ThirdPartyConfig.getWxAppId(), new WxQrLoginHelper.Callback() {
      @Override
      public void onQrCodeReady(byte[] bmp) {
        LoginQrCodeActivity.start(LandingActivity.this, bmp, 4);
        LoadingDialog.dismiss(LandingActivity.this);
      }

      @Override
      public void onError(String errorMsg) {
        ToastUtil.showLong(errorMsg);
        LoadingDialog.dismiss(LandingActivity.this);
        // The failure event closes an open QR page, which then returns without RESULT_OK.
        EventDispatcher.getDefault().post(new Event(QrAuthResult.QR_AUTH_FAIL));
      }

      @Override
      public void onAuthCode(String code) {
        qrAuthCode = code;
        EventDispatcher.getDefault().post(new Event(QrAuthResult.QR_AUTH_SUCC));
      }
    });
  }

  private boolean isWxLoginAvailable() {
    return DensityUtil.isTablet(this)
        && !WeChatUtil.isInstalled(this);
  }

  /**
   * && binds tighter than ||, so the remote switch hides WeChat login on every device; without the
   * switch, only phones lacking the app hide it.
   */
  private boolean isLoginWithoutWx() {
    return !DensityUtil.isTablet(this)
            && !WeChatUtil.isInstalled(this)
        || AccountModel.appSwitch().isWxLoginHidden();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // request code 4 is the WeChat QR code page
    if (requestCode == 4) {
      // RESULT_OK means the success event arrived, so the stored code is exchanged for a login;
      // any other result just clears the loading dialog.
      if (resultCode == RESULT_OK) {
        LoadingDialog.show(this);
        AccountModel.socialAccount().loginWithWxCode(qrAuthCode, this, this);
      } else {
        LoadingDialog.dismiss(this);
      }
    } else if (resultCode == RESULT_OK) {
      MainActivity.Companion.open(this);
      finish();
    } else if (resultCode == 1 || resultCode == 3) {
      startFlashVerify();
    } else if (requestCode == 3) {
      AccountModel.account().logout();
    }
  }

  private void finishLogin(boolean newUser, boolean isWxLogin) {
    // The contains check means the flag is written only once, on the first successful login.
    if (!AccountModel.preferences().contains("first_login")) {
      AccountModel.preferences().edit().putBoolean("first_login", true).apply();
    }

    CrashReport.setUserId(Long.toString(AccountModel.account().getUserId()));

    if (!newUser) {
      MainActivity.Companion.open(this);
      finish();
    } else {
      // New users must bind a phone before entering the main screen.
      startFlashVerify();
    }
  }

  @Override
  public void onSdkLoginFinished(boolean successful, int requestType, String message) {
  }

  @Override
  public void onLoginFinished(boolean successful, int requestType, String message, boolean newUser,
                int loginType) {
    LoadingDialog.dismiss(this);
    if (successful) {
      finishLogin(newUser, loginType == 1);
    } else {
      ToastUtil.show(message);
    }

    // A non-empty qrAuthCode marks a QR scan login. It is checked before being cleared below so
    // that the event fires only on that path.
    if (successful && !TextUtils.isEmpty(qrAuthCode)) {
      Analytics.onEvent(this, "Login_Page", "扫码登录成功");
    }
    qrAuthCode = null;
  }

  /**
   * Uses one-tap number verification when the helper reports it is available; otherwise it goes
   * straight to manual phone binding with request code 3.
   */
  private void startFlashVerify() {
    if (flashVerifyHelper.isAvailable()) {
      flashVerifyHelper.start(this, new FlashVerifyHelper.FlashVerifyListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onPrefetchFailed(int code) {
          Analytics.onEvent(LandingActivity.this, "Login_Page", "闪验预取号失败 " + String.valueOf(code));
          // Both failure paths fall back to the manual phone page with request code 3, whose
          // result onActivityResult handles.
          ModifyPhoneNumberActivity.openForRequest(LandingActivity.this, 3);
        }

        @Override
        public void onBindSuccess() {
          // After a successful binding the user sets a password, and request code 5 comes back
          // through onActivityResult.
          ModifyPasswordActivity.startForResult(LandingActivity.this, 5);
        }

        @Override
        public void onBindFailed() {
          ModifyPhoneNumberActivity.openForRequest(LandingActivity.this, 3);
          Analytics.onEvent(LandingActivity.this, "Login_Page", "在闪验页面绑定手机号失败");
        }

        @Override
        public void onBack() {
          Analytics.onEvent(LandingActivity.this, "Login_Page", "在闪验页面点击返回");
          // Backing out of verification skips binding and enters the app directly.
          MainActivity.Companion.open(LandingActivity.this);
          LandingActivity.this.finish();
        }
      });
    } else {
      ModifyPhoneNumberActivity.openForRequest(this, 3);
    }
  }

  @Override
  public void onLoginStart() {
    // onLoginFinished dismisses this dialog whatever the outcome.
    LoadingDialog.show(this, getString(R.string.login_activity_logging));
  }
}
