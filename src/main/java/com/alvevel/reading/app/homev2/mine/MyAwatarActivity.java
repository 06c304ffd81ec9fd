/*
 * Lets the signed-in user view and edit profile details: avatar, nickname, gender, birth month,
 * phone and delivery address. initData fetches the AccountService that the other methods read, and
 * initViews fills the rows from it. registerListeners wires each row to an editor: the inherited
 * picture picker, a nickname screen, a month-only date dialog, a gender dialog, phone binding or
 * password recovery, and an address web page. Results come back through onActivityResult,
 * onAvatarReady, onDateSelected and async callbacks, each updating only its own row. Row taps also
 * send analytics events.
 */
package com.alvevel.reading.app.homev2.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.cydevex.ui.widget.DatePickerDlg;
import cn.cydevex.ui.widget.DatePickerDlg.DateChosenListener;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.app.avator.SetAvatarActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.product.ui.pages.SexChangeDlg;
import com.rendavel.tvcast.R;
import com.obvalia.login.LoginLiveDataHolder;
import com.obvalia.login.ModifyNickNameActivity;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.v2.login.FindPasswordActivity;
import com.obvalia.login.v2.shanyan.bind.BindPhoneActivity;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.toast.ToastHelper;

import app.util.DeviceUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.weburl.HelpUrl;

import account.AccountManager;
import account.AccountService;
import account.ModifyBirthdayTask;
import account.ModifyGenderTask;
import app.picture.BitmapUtils;
import app.analytics.ReportUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyAwatarActivity extends SetAvatarActivity implements DateChosenListener {
  private ImageView avatarView;
  private ViewGroup avatarContainer;
  private TextView idText;
  private ViewGroup nicknameContainer;
  private TextView sexText;
  private ViewGroup sexContainer;
  private TextView birthdayText;
  private ViewGroup birthdayContainer;
  private TextView nicknameText;
  private LinearLayout addressContainer;
  private View phoneContainer;
  private AccountService userData;

  private long parseDefaultBirthday() {
    // Lower bound for the birthday picker: 2000-1-1, parsed with pattern yyyy-M-d in the default
    // time zone.
    return DateUtils2.parseTime(new SimpleDateFormat("yyyy-M-d"), "2000-1-1");
  }

  private void configureDatePicker(DatePicker picker) {
    // Looks up the platform's internal id for the DatePicker day column; 0 means the id does not
    // exist. If the column is found, it is hidden and 20 dp is added to each side, leaving only
    // year and month. Otherwise the picker is left unchanged.
    int identifier = Resources.getSystem().getIdentifier("day", "id", "android");
    if (identifier != 0) {
      View dayPicker = picker.findViewById(identifier);
      if (dayPicker != null) {
        int horizontalPadding = DeviceUtils.dpToPx(20.0f, this);
        picker.setPadding(
            picker.getPaddingLeft() + horizontalPadding,
            picker.getPaddingTop(),
            picker.getPaddingRight() + horizontalPadding,
            picker.getPaddingBottom()
        );
        dayPicker.setVisibility(View.GONE);
      }
    }
  }

  private void showBirthdayPicker() {
    // getBirthday gives the stored birthday in seconds; 0 means none is set, so the picker opens on
    // the current month.
    long baseBirthdaySeconds = userData.getBirthday();
    if (baseBirthdaySeconds == 0) {
      baseBirthdaySeconds = System.currentTimeMillis() / 1000;
    }
    // The day argument is fixed at 1 because the day column is hidden. For example, a stored
    // birthday in March 2012 opens at 1 March 2012. Calendar's zero-based month is passed through
    // unchanged, which is what DatePickerDialog expects.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(baseBirthdaySeconds * 1000);
    int initialYear = calendar.get(Calendar.YEAR);
    int initialMonth = calendar.get(Calendar.MONTH);
    DatePickerDialog pickerDialog = new DatePickerDlg(
        this,
        initialYear,
        initialMonth,
        1,
        this
    );
    // The allowed range runs from 2000-1-1 up to now. The day column is hidden only after the
    // range is set.
    pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    pickerDialog.getDatePicker().setMinDate(parseDefaultBirthday());
    configureDatePicker(pickerDialog.getDatePicker());
    pickerDialog.show();
  }

  private void refreshBirthdayText() {
    long savedBirthdaySeconds = userData.getBirthday();
    // A birthday of 0 means unset and is shown as a red prompt. Otherwise the row shows year and
    // month, with the month shifted from Calendar's zero base. For example, a birthday in March
    // 2012 shows 2012-3.
    if (savedBirthdaySeconds == 0) {
      birthdayText.setTextColor(getResources().getColor(R.color.main_red));
      birthdayText.setText(R.string.edit_information_set_birthday);
    } else {
      birthdayText.setTextColor(getResources().getColor(R.color.text_color_supplement));
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(savedBirthdaySeconds * 1000);
      birthdayText.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
    }
  }

  private void refreshNicknameText() {
    // nicknameText shows getArea, or a placeholder when that value is empty. The same emptiness
    // test decides what the phone row does.
    if (TextUtils.isEmpty(userData.getArea())) {
      nicknameText.setText(getString(R.string.main_no_phone));
    } else {
      nicknameText.setText(userData.getArea());
    }
  }

  private void setupSexListener() {
    sexContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "性别点击");
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "性别点击");
        SexChangeDlg.showDialog(MyAwatarActivity.this, new SexChangeDlg.OnSexChangeListener() {
          @Override
          public void onSexChanged(int sex) {
            // The row text changes only on success, and only if the activity was not destroyed
            // while the request ran. A value of 2 maps to female and any other value to male.
            AccountManager.getInstance().getProfileEditor().modifyGender(sex, new ModifyGenderTask.ModifyGenderCallback() {
              @Override
              public void onResult(boolean whatever, String message) {
                if (whatever) {
                  if (BaseActivity.isDestroy(MyAwatarActivity.this)) {
                    return;
                  }
                  sexText.setText(sex == 2
                      ? getResources().getString(R.string.female)
                      : getResources().getString(R.string.male));
                }
              }
            });
          }
        }, null);
      }
    });
  }

  @Override
  protected void onAvatarReady(Bitmap avatarBitmap) {
    // A null bitmap leaves the current avatar in place. Otherwise the bitmap is rounded before
    // display.
    if (avatarBitmap != null) {
      avatarView.setImageBitmap(BitmapUtils.getRoundedBitmap(avatarBitmap, true));
    }
  }

  @Override
  protected void getViews() {
    avatarView = findViewById(R.id.imvAvatar);
    avatarContainer = findViewById(R.id.llyAvatar);
    idText = findViewById(R.id.txvId);
    nicknameContainer = findViewById(R.id.llyNickName);
    sexText = findViewById(R.id.txvGender);
    sexContainer = findViewById(R.id.llyGender);
    birthdayText = findViewById(R.id.txvBirthday);
    birthdayContainer = findViewById(R.id.llyBirthday);
    nicknameText = findViewById(R.id.txvNickName);
    addressContainer = findViewById(R.id.llyAddress);
    phoneContainer = findViewById(R.id.ll_phone);
    // In locked mode the avatar row is hidden, so the picture picker cannot be reached.
    if (AppModeManager.getInstance().isLocked()) {
      avatarContainer.setVisibility(View.GONE);
    }
  }

  @Override
  protected boolean initData() {
    super.initData();
    // initViews and every listener read userData, so it must be assigned before they run.
    userData = AppGlobals.getLoginManager();
    return true;
  }

  @Override
  protected void initViews() {
    // Observing with this activity as the owner stops updates once the activity is destroyed. Each
    // new value replaces the row text.
    LoginLiveDataHolder.instance.getLiveData().observe(this, new Observer<String>() {
      @Override
      public void onChanged(String result) {
        nicknameText.setText(result);
      }
    });
    mNavBar.setLeftText("个人信息");
    AccountService account = userData;
    AppGlobals.getLogger().loadAvatar(account.getToken(), avatarView, 0);
    idText.setText(account.getNickName());
    int gender = account.getLevel();
    // getLevel 1 shows male, 2 shows female, and 0 or any other value shows unlimited.
    switch (gender) {
      case 0: {
        sexText.setText(getResources().getString(R.string.unlimited));
        break;
      }
      case 1: {
        sexText.setText(getResources().getString(R.string.male));
        break;
      }
      case 2: {
        sexText.setText(getResources().getString(R.string.female));
        break;
      }
      default: {
        sexText.setText(getResources().getString(R.string.unlimited));
        break;
      }
    }
    refreshBirthdayText();
    refreshNicknameText();
    ReportUtils.reportTagged(this, "个人信息编辑页", "个人信息编辑页曝光");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_my_avatar_new;
  }

  protected void uploadAvatarFile() {
    XCProgressHUD.show(this);
    // clippedFile is a field inherited from SetAvatarActivity and must be non-null here, or
    // getAbsolutePath throws.
    ServiceHolder.getApi().uploadAvatar(clippedFile.getAbsolutePath(), MyAwatarActivity.this);
  }

  @Override
  protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    super.onActivityResult(reqCode, resultCode, data);
    // Cancelled or failed results are ignored. Request 1 is the nickname screen opened from the
    // nickname row, after which idText re-reads getNickName. Request 1001 uploads the clipped
    // avatar.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (reqCode == 1) {
      idText.setText(userData.getNickName());
      return;
    }

    if (1001 == reqCode) {
      uploadAvatarFile();
    }
  }

  @Override
  protected void registerListeners() {
    phoneContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no area value, phone binding starts as a fresh bind with the login page shown.
        // Otherwise the password recovery screen opens with request code 102.
        if (TextUtils.isEmpty(userData.getArea())) {
          ThirdLoginInfo info = new ThirdLoginInfo();
          info.bindPhone = true;
          info.showLoginPage = true;
          info.isReBind = false;
          BindPhoneActivity.start(MyAwatarActivity.this, info);
        } else {
          FindPasswordActivity.open(MyAwatarActivity.this, 102);
        }
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "手机号点击");
      }
    });
    avatarContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "头像点击");
        openPicturePicker();
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "头像点击");
      }
    });
    nicknameContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "用户名点击");
        ModifyNickNameActivity.openModifyUserNameRoute(MyAwatarActivity.this, 1);
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "昵称点击");
      }
    });
    birthdayContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "生日点击");
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "生日点击");
        showBirthdayPicker();
      }
    });
    setupSexListener();
    addressContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WebViewActivity.open(MyAwatarActivity.this, HelpUrl.kMyAddress.getUrl());
        ReportUtils.reportTagged(MyAwatarActivity.this, "个人信息编辑页", "收货地址点击");
      }
    });
  }

  @Override
  public void onDateSelected(int year, int month, int day, long selectedTimeMillis) {
    XCProgressHUD.show(this);
    // The chosen date's milliseconds are stored as seconds, the unit getBirthday returns. The
    // progress HUD is dismissed on both outcomes. On success the row re-reads the stored birthday;
    // on failure the callback's message is shown.
    userData.getConfig().modifyBirthday(selectedTimeMillis / 1000, new ModifyBirthdayTask.ModifyBirthdayCallback() {
      @Override
      public void onResult(boolean whatever, String message) {
        XCProgressHUD.dismiss(MyAwatarActivity.this);
        if (whatever) {
          ToastHelper.ToastManager.showShort("修改成功");
          refreshBirthdayText();
        } else {
          ToastHelper.ToastManager.showShort(message);
        }
      }
    });
  }
}
