/*
 * A screen where the user enters an SMS verification code, for registration, password reset or
 * changing the phone number, sometimes with an extra picture code. Its state comes from intent
 * extras, and the views are set up from whether a picture code is needed. Tapping send calls
 * requestVerifyCode, and the reply comes to the six-argument onResult, which may turn the picture
 * code on or reload it. Tapping confirm runs trySubmit, which checks the code with VerifyCodeTask.
 * On success it opens the next screen, or calls modifyPhone, whose reply comes to the two-argument
 * onResult. needPictureCode, pictureCodeId and pictureCodeSent are shared by all these paths.
 */
package com.obvalia.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.image.ImageService.ImageLoadCallback;
import app.util.NavBarUtils;

import butterknife.BindView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.business.widget.NavigatorBarV2;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.view.InputView;
import com.obvalia.login.view.TextVerifyCodeView;
import com.obvalia.utils.toast.ToastManager;

import account.AccountRequests;
import account.CaptchaTask;
import account.ModifyPhoneTask;
import account.VerifyCodeTask;
import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.HashMap;

/**
 * Acts as the callback for captcha requests and for phone changes. It also listens to both inputs
 * so it can turn the confirm button on and off.
 */
public class InputVerifyCodeActivity extends BaseActivity implements
    CaptchaTask.CaptchaCallback, ModifyPhoneTask.ModifyPhoneCallback, InputView.TextChangeListener {

  @BindView(LoginResourceIds.text_desc)
  TextView textDesc;

  @BindView(LoginResourceIds.input_img_code)
  InputView inputImageCode;

  @BindView(LoginResourceIds.input_text_code)
  TextVerifyCodeView inputTextCode;

  @BindView(LoginResourceIds.text_confirm)
  TextView textConfirm;

  @BindView(LoginResourceIds.text_title)
  TextView textTitle;

  @BindView(LoginResourceIds.navigator_bar)
  NavigatorBarV2 navigatorBarV2;

  /**
   * The description with the phone number coloured, built in initData and shown once no picture
   * code is needed.
   */
  private SpannableString descText;
  private String phone;
  private String password;
  private String verifyCode;
  private boolean needPictureCode;
  /**
   * Set to 0 when the user asks for a new picture code.
   */
  private long pictureCodeId;
  private String pictureCodeUrl;
  /**
   * True when the last send request carried a picture code the user typed in. If the reply still
   * needs a picture code, this chooses the error toast over the hint.
   */
  private boolean pictureCodeSent = false;
  /**
   * Set by any confirm attempt. onDestroy uses it to report a registration that was left without
   * confirming.
   */
  private boolean submitted;
  private CaptchaTask.CaptchaType verifyCodeType;

  /**
   * Goes through the router by path, with the request and request code as parameters. No intent is
   * built here.
   */
  public static void openVerifyCodePage(Activity activity, RequestParams request, int requestCode) {
    JsonMap params = new JsonMap();
    params.put("option", request);
    params.put("request_code", requestCode);
    Router.getInstance().route(activity, "/account/register/phone/verifycode", params);
  }

  /**
   * Does nothing unless obj is a RequestParams. With requestCode 0 or less, the screen starts
   * without returning a result.
   */
  public static void startVerifyCodePage(Activity activity, Object obj, int requestCode) {
    if (obj instanceof RequestParams) {
      RequestParams param = (RequestParams) obj;
      Intent intent = new Intent(activity, InputVerifyCodeActivity.class);
      // The description contains the phone number, and initData searches for that number to colour
      // it.
      intent.putExtra("desc",
          String.format(activity.getResources().getString(StringResources.format_send_verify_code_desc),
              param.getPhone()));
      intent.putExtra("phone", param.getPhone());
      intent.putExtra("code", param.getCode());
      intent.putExtra("password", param.getPassword());
      // The type is passed as its int value, and initData turns it back with
      // CaptchaType.fromValue.
      intent.putExtra("VerifyCodeType", param.getVerifyCodeType().getValue());
      intent.putExtra("need_picture_code", param.isNeedPictureCode());
      intent.putExtra("picture_code_id", param.getPictureCodeId());
      intent.putExtra("picture_code_url", param.getPictureCodeUrl());
      if (requestCode > 0) {
        activity.startActivityForResult(intent, requestCode);
      } else {
        activity.startActivity(intent);
      }
    }
  }

  @Override
  protected int getLayoutResId() {
    return LoginLayoutIds.activity_ac_input_vertifycode;
  }

  @Override
  protected boolean initData() {
    Intent intent = getIntent();
    String desc = intent.getStringExtra("desc");
    // If the extra is missing, fromValue gets 0.
    verifyCodeType = CaptchaTask.CaptchaType.fromValue(intent.getIntExtra("VerifyCodeType", 0));
    phone = intent.getStringExtra("phone");
    password = getIntent().getStringExtra("password");
    verifyCode = intent.getStringExtra("code");
    needPictureCode = intent.getBooleanExtra("need_picture_code", false);
    pictureCodeId = intent.getLongExtra("picture_code_id", 0);
    pictureCodeUrl = intent.getStringExtra("picture_code_url");
    // Colours phone.length() characters, starting where the phone number first appears in desc.
    // For example, if the number starts at index 10 and has 11 characters, indexes 10 to 20 are
    // coloured. Both the desc and phone extras must be present.
    descText = SpanUtils.setColorSpan(desc.indexOf(phone), phone.length(), desc,
        ContextCompat.getColor(this, ColorRes2.main_blue));
    return true;
  }

  @Override
  protected void initViews() {
    // Also shows or hides the picture input, depending on needPictureCode.
    loadPictureCode();
    // When a picture code is needed, the description stays empty until a captcha reply without one
    // sets it.
    if (needPictureCode) {
      textDesc.setText("");
    } else {
      textDesc.setText(descText);
    }
    InputView.InputConfig config = new InputView.InputConfig();
    config.hint = getString(StringResources.picture_code_hint);
    inputImageCode.setInputViewConfig(config);
    textTitle.setText(StringResources.input_verify_code_activity_title);
  }

  @Override
  protected void getViews() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 102 and 101 are the request codes passed to the next screens in trySubmit. When one of those
    // flows finishes with OK, this screen also finishes with OK so its caller sees the flow as
    // done. Other results leave the screen open.
    if (requestCode == 102) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      }
    } else if (requestCode == 101) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With a picture code required, the user must press send first. Otherwise the code counts as
    // already sent, and the countdown starts.
    if (needPictureCode) {
      inputTextCode.showSendButton();
    } else {
      inputTextCode.startCountdown();
    }
    NavBarUtils.applyNavigatorStyle(this, navigatorBarV2);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only registration reports this, and only when confirm was never tapped.
    if (verifyCodeType.equals(CaptchaTask.CaptchaType.kRegister) && !submitted) {
      ReportHelper.getInstance().report(this, "Register_Failure", "没点下一步直接退出输入验证码页面", null);
    }
  }

  @Override
  protected void registerListeners() {
    inputTextCode.setOnSendClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A send is blocked while a picture code is needed and its input is empty.
        if (needPictureCode && TextUtils.isEmpty(inputImageCode.getInput())) {
          ToastManager.showLong(StringResources.picture_code_hint);
          return;
        }
        // Records whether this request carries a picture code, so the reply can tell a wrong
        // picture code from a missing one.
        pictureCodeSent = needPictureCode;
        XCProgressHUD.show(InputVerifyCodeActivity.this);
        requestVerifyCode();
      }
    });
    inputImageCode.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for a fresh picture code: the id is reset to 0, and the input is cleared so the
        // request sends an empty picture code. A reply with a different id then reloads the image.
        pictureCodeSent = false;
        pictureCodeId = 0;
        inputImageCode.clearInput();
        requestVerifyCode();
      }
    });
    textConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reset here, so a later captcha reply that still needs a picture code shows the hint,
        // not the error toast.
        pictureCodeSent = false;
        ReportUtils.reportTagged(InputVerifyCodeActivity.this, "Login_Page", "验证码下一步");
        trySubmit();
      }
    });
    inputImageCode.setOnTextChangedListener(this);
    inputTextCode.setOnTextChangedListener(this);
  }

  /**
   * Each branch passes the same arguments with its own matching type, and any other type sends
   * nothing. The reply arrives in the six-argument onResult.
   */
  private void requestVerifyCode() {
    AccountRequests request = ServiceHolder.getApi();
    if (verifyCodeType.equals(CaptchaTask.CaptchaType.kResetPassword)) {
      request.requestVerifyCode(verifyCode, phone,
          CaptchaTask.CaptchaType.kResetPassword, pictureCodeId, inputImageCode.getInput(), this);
    } else if (verifyCodeType.equals(CaptchaTask.CaptchaType.kRegister)) {
      request.requestVerifyCode(verifyCode, phone,
          CaptchaTask.CaptchaType.kRegister, pictureCodeId, inputImageCode.getInput(), this);
    } else if (verifyCodeType.equals(CaptchaTask.CaptchaType.kModifyPhoneNumber)) {
      request.requestVerifyCode(verifyCode, phone, CaptchaTask.CaptchaType.kModifyPhoneNumber,
          pictureCodeId, inputImageCode.getInput(), this);
    }
  }

  /**
   * Always clears the typed picture code. When a picture code is needed, it shows the input and
   * sets whatever bitmap the loader returns as the image on the right.
   */
  private void loadPictureCode() {
    inputImageCode.clearInput();
    if (needPictureCode) {
      inputImageCode.setVisibility(View.VISIBLE);
      AppHolder.getInstance().getImageLoader().preload(pictureCodeUrl, new ImageLoadCallback() {

        @Override
        public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
          inputImageCode.setRightDrawable(bitmap);
        }
      });
    } else {
      inputImageCode.setVisibility(View.GONE);
      inputImageCode.setRightDrawable(null);
    }
  }

  /**
   * submitted is set before the check, so a blocked attempt still counts as submitted for the
   * report in onDestroy.
   */
  private void trySubmit() {
    submitted = true;
    if (needPictureCode && TextUtils.isEmpty(inputImageCode.getInput())) {
      ToastManager.showLong(StringResources.picture_code_hint);
      return;
    }
    // Send stays disabled while the code is checked. The callback turns it back on.
    inputTextCode.setSendClickable(false);
    String code = inputTextCode.getInput().trim();
    XCProgressHUD.show(this);
    // Callback2 receives the token that the next step needs and the error message that is shown on
    // failure.
    new VerifyCodeTask(verifyCode, phone, code,
        verifyCodeType, new VerifyCodeTask.Callback2() {

      @Override
      public void onResult(boolean isSuccess, String token, boolean isTrialApp, String errorMsg,
          HashMap<String, Object> extras) {
        XCProgressHUD.dismiss(InputVerifyCodeActivity.this);
        inputTextCode.setSendClickable(true);
        if (isSuccess) {
          if (verifyCodeType.equals(CaptchaTask.CaptchaType.kResetPassword)) {
            SetPasswordActivity.launchRegister(InputVerifyCodeActivity.this,
                verifyCode, phone, token, 101);
          } else if (verifyCodeType.equals(CaptchaTask.CaptchaType.kRegister)) {
            InputRegisterInfoActivity.openRegisterInfo(InputVerifyCodeActivity.this, verifyCode,
                phone, token, 102);
          } else if (verifyCodeType.equals(CaptchaTask.CaptchaType.kModifyPhoneNumber)) {
            // Send stays disabled until the modifyPhone reply turns it back on in the two-argument
            // onResult.
            inputTextCode.setSendClickable(false);
            ServiceHolder.getApi().modifyPhone(
                verifyCode, phone, password,
                token, InputVerifyCodeActivity.this);
          }
        } else {
          // Falls back to the generic verify-code error when the server gives no message.
          ToastManager.showShort(
              TextUtils.isEmpty(errorMsg) ? getString(StringResources.tips_verify_code_error) : errorMsg);

          if (verifyCodeType.equals(CaptchaTask.CaptchaType.kRegister)) {
            HashMap<String, String> map = new HashMap<>();
            // In the failure report, token goes under "code", with an empty string when it is
            // null.
            map.put("code", token == null ? "" : token);
            ReportHelper.getInstance()
                .report(InputVerifyCodeActivity.this, "Register_Failure", "验证码错误", map);
          }
        }

      }
    }).send();
  }

  /**
   * The reply to modifyPhone. Success closes this screen with OK, and failure shows the server's
   * message.
   */
  @Override
  public void onResult(boolean isSuccess, String errorMsg) {
    inputTextCode.setSendClickable(true);
    if (isSuccess) {
      setResult(Activity.RESULT_OK);
      finish();
    } else {
      ToastManager.showLong(errorMsg);
    }
  }

  /**
   * Example: the field needPictureCode is false and the reply says true with id 5. The fields take
   * the reply's values, the picture is loaded, and the hint toast is shown because pictureCodeSent
   * is false. If the field is already true with id 5 and the reply repeats id 5, nothing reloads.
   * A reply that no longer needs a picture code leaves the fields and the picture input as they
   * are.
   */
  @Override
  public void onResult(boolean success, boolean needPictureCode, long pictureCodeId,
      String pictureCodeUrl, boolean extra, String errorMsg) {
    XCProgressHUD.dismiss(this);
    if (success) {
      // reload the picture code when it becomes required or a new one was issued
      if ((!this.needPictureCode && needPictureCode) ||
          (this.needPictureCode && needPictureCode && this.pictureCodeId != pictureCodeId)) {
        this.needPictureCode = needPictureCode;
        this.pictureCodeId = pictureCodeId;
        this.pictureCodeUrl = pictureCodeUrl;
        loadPictureCode();
      }
      // Branches on the reply's parameter, not on the field, so the description and countdown
      // follow the latest reply.
      if (!needPictureCode) {
        textDesc.setText(descText);
        inputTextCode.startCountdown();
      } else {
        if (pictureCodeSent) {
          ToastManager.showLong(StringResources.picture_code_error);
        } else {
          ToastManager.showLong(StringResources.picture_code_hint);
        }
      }
    } else {
      ToastManager.showShort(errorMsg);
    }
  }

  /**
   * Turns confirm on only when the text code is filled in, and the picture code is filled in too
   * if its input is visible. Example: picture visible but empty, text filled gives disabled.
   * Picture hidden, text filled gives enabled.
   */
  @Override
  public void onTextChange(String text) {
    if ((inputImageCode.getVisibility() == View.VISIBLE
        && !TextUtils.isEmpty(inputImageCode.getInput())) ||
        inputImageCode.getVisibility() != View.VISIBLE) {
      if (!TextUtils.isEmpty(inputTextCode.getInput())) {
        textConfirm.setEnabled(true);
      } else {
        textConfirm.setEnabled(false);
      }
    } else {
      textConfirm.setEnabled(false);
    }
  }
}
