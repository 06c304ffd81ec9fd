/*
 * Shows the app's privacy settings: four permission rows and a personalization switch. initViews
 * binds each row to its label, purpose text and an integer argument from 2 to 5, and onResume
 * refreshes each row's state from PermissionHelper every time the screen comes back into view. The
 * switch is backed by the "setting_personalize" shared preference, which is both the initial state
 * and what each click toggles.
 */
package com.alvevel.reading.app.setting;

import android.view.View;
import android.widget.RadioButton;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.media.PermissionHelper;

import app.analytics.ReportUtils;
import app.core.AppGlobals;

public class PrivacySettingActivity extends BaseActivity {

    SettingItemView micPermissionItem;
    SettingItemView cameraPermissionItem;
    SettingItemView storagePermissionItem;
    SettingItemView calendarPermissionItem;
    RadioButton personalizeCheckBox;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        micPermissionItem = (SettingItemView) findViewById(R.id.itemViewMic);
        cameraPermissionItem = (SettingItemView) findViewById(R.id.itemViewCamera);
        storagePermissionItem = (SettingItemView) findViewById(R.id.itemViewStorage);
        calendarPermissionItem = (SettingItemView) findViewById(R.id.itemViewCalendar);
        personalizeCheckBox = (RadioButton) findViewById(R.id.cb_personalize);
    }

    @Override
    protected void initViews() {
        ReportUtils.reportTagged(this, "新隐私政策首页","页面进入");
        mNavBar.setLeftText(getString(R.string.title_privacy_setting));
        micPermissionItem.bind(this, "麦克风权限", "为您提供录绘本、动画配音、语音评论等音频服务",
                2);
        cameraPermissionItem.bind(this, "相机权限", "实现上传头像的拍摄功能", 3);
        storagePermissionItem.bind(this, "存储权限", "实现上传图片及视频功能", 4);
        calendarPermissionItem.bind(this, "日历权限", "为您提供预约的优惠活动，学习打卡等提醒服务", 5);
        // The preference defaults to false when it has never been written.
        personalizeCheckBox.setChecked(AppGlobals.getPrefs().getBoolean("setting_personalize", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed here rather than once in initViews, so a permission granted or revoked
        // elsewhere shows up when the user returns.
        micPermissionItem.setState(PermissionHelper.getInstance().hasRecordAudioPermission(this));
        cameraPermissionItem.setState(PermissionHelper.getInstance().hasCameraPermission(this));
        storagePermissionItem.setState(PermissionHelper.getInstance().hasStoragePermission(this));
        calendarPermissionItem.setState(PermissionHelper.getInstance().hasCalendarPermission(this));
    }

    @Override
    protected void registerListeners() {
        // A RadioButton does not uncheck itself when tapped again, so the handler flips the stored
        // value and sets the checked state explicitly to match it.
        personalizeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean personalize = AppGlobals.getPrefs().getBoolean("setting_personalize", false);
                if (personalize) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the next click reads the new value.
                    AppGlobals.getPrefs().edit().putBoolean("setting_personalize", false).apply();
                    personalizeCheckBox.setChecked(false);
                } else {
                    AppGlobals.getPrefs().edit().putBoolean("setting_personalize", true).apply();
                    personalizeCheckBox.setChecked(true);
                }
            }
        });
    }
}
