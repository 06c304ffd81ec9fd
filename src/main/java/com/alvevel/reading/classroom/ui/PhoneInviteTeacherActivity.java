/*
 * Screen where the user enters an id to invite a teacher. confirm checks the id format, shows a
 * progress HUD and asks ClassInviteApi for user info; the callbacks dismiss the HUD and then
 * branch. With showAuth and a nonzero user id, the screen opens that user's detail page and
 * closes. Otherwise it offers an alert whose confirm button opens a WeChat invite share and sends
 * the invite to the entered id. When a level-up alert is shown first, the next step waits 3200 ms.
 * In landscape, side padding keeps the content at a portrait-like width.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.reading.classroom.model.ClassInviteApi;
import com.alvevel.reading.profile.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.InputChecker;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.core.AppController;
import app.core.AppGlobals;
import app.picture.UserInfo2;
import app.util.DeviceUtils;

import analytics.report.JsonMap;

import app.router2.Router;

import org.jetbrains.annotations.NotNull;

public class PhoneInviteTeacherActivity extends BaseActivity implements ClassInviteApi.InviteCallback {


    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.textInput)
    TextView textInput;
    @BindView(R.id.textHint)
    TextView textHint;
    private String awardText;
    @BindView(R.id.vgBody)
    View vgBody;

    /**
     * Posted on the greenrobot EventBus when the user info reports an alert level above zero.
     */
    public enum InviteEvent {
        GET_SHELL
    }

    /**
     * Opens this screen through the router path, with the values under the keys "awardtext" and
     * "showauthapply"; launch instead uses explicit intent extras.
     */
    public static void openInviteCreation(Activity activity, String awardText, boolean showauth) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("awardtext", awardText);
        jsonMap.put("showauthapply", showauth);
        Router.getInstance().route(activity, "/im/group/invite/creation", jsonMap);
    }

    public static void launch(Activity activity, String awardText, boolean showAuth) {
        Intent intent = new Intent(activity, PhoneInviteTeacherActivity.class);
        intent.putExtra("awardText", awardText);
        intent.putExtra("showauth", showAuth);
        activity.startActivity(intent);
    }

    /**
     * Callbacks arrive asynchronously, so each one first returns if the activity is already
     * destroyed. Here showAuth comes from the response, not from the launch extras.
     */
    @Override
    public void onUserInfoLoaded(@NotNull final UserInfo2 userInfo2, boolean showAuth, int alertGetEvilLevel) {
        if (isDestroy()) {
            return;
        }
        XCProgressHUD.dismiss(this);
        int delayTime = 0;
        if (alertGetEvilLevel > 0) {
            ExperienceGetAlert.show(this,
                    alertGetEvilLevel,
                    null,
                    R.drawable.img_achievement_night_owl, UserProfileManager.getInstance().isVip(), !UserProfileManager.getInstance().isVip(), "升级VIP 智能纠音");
            // 3200 ms lets the experience alert stay up before the next step; otherwise the
            // runnable is posted with no delay.
            delayTime = 3200;
            textHint.setVisibility(View.GONE);
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(InviteEvent.GET_SHELL));
        }
        if (showAuth && userInfo2.id() != 0L) {
            textInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, because the activity may close during the
                    // delay.
                    if (isDestroy()) {
                        return;
                    }
                    ReadUserDetailActivity.openUserDetailForScene(PhoneInviteTeacherActivity.this, userInfo2.id(), 2);
                    PhoneInviteTeacherActivity.this.finish();
                }
            }, delayTime);
        } else {
            textInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy()) {
                        return;
                    }
                    NoTitleAlert alert = NoTitleAlert.show(PhoneInviteTeacherActivity.this, getString(R.string.txt_invite_complete),
                            new NoTitleAlert.Callback2() {
                                @Override
                                public void onResult(NoTitleAlert.ClickResult result) {
                                    if (result == NoTitleAlert.ClickResult.kConfirm) {
                                        ReportUtils.reportTagged(PhoneInviteTeacherActivity.this, "Class_Event", "邀请老师");
                                        if (isDestroy()) {
                                            return;
                                        }
                                        // Confirming both opens the WeChat share and sends a
                                        // server invite for the id still in the input field.
                                        invite();
                                        ClassInviteApi.sendTeacherInvite(textInput.getText().toString());
                                    } else {
                                        ReportUtils.reportTagged(PhoneInviteTeacherActivity.this, "Class_Event", "下次再说");
                                    }
                                }
                            });
                    // show can return null, in which case the button texts and color are left
                    // unchanged.
                    if (alert != null) {
                        alert.setConfirmText(getString(R.string.txt_invite_complete2));
                        alert.setConfirmTextColor(R.color.main_blue);
                        alert.setCancelText(getString(R.string.sorry_again));
                    }
                }
            }, delayTime);
        }
    }

    @OnClick(R.id.btnConfirm)
    public void confirm() {
        ReportUtils.reportTagged(this, "Class_Event", "确定");
        ReportUtils.reportTagged(this, "Class_Hot", "加入学校班级确认加入点击");
        String inputText = textInput.getText().toString();
        // An id that fails InputChecker only shows a toast; no HUD is shown and no request is
        // sent.
        if (InputChecker.isValidId(inputText)) {
            XCProgressHUD.show(this);
            ClassInviteApi.requestUserInfo(inputText, this);
        } else {
            ToastManager.showShort(getString(R.string.invalide_id));
        }
    }

    @Override
    public void onUserInfoFailed(String error) {
        if (isDestroy()) {
            return;
        }
        XCProgressHUD.dismiss(this);
        ToastManager.showShort(error);
    }

    @Override
    protected boolean initData() {
        awardText = getIntent().getStringExtra("awardText");
        getIntent().getBooleanExtra("showauth", false);
        ReportUtils.reportTagged(this, "Class_Hot", "加入学校班级页面进入");
        return true;
    }

    @Override
    protected void initViews() {
        imgBg.setImageBitmap(AppGlobals.getInstance().getLargeBitmap(this, R.drawable.bg_phone_invite_teacher));
        // The hint row is hidden when the award text is null or empty.
        if (TextUtils.isEmpty(awardText)) {
            textHint.setVisibility(View.GONE);
        } else {
            textHint.setVisibility(View.VISIBLE);
            textHint.setText(awardText);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_invite;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @OnClick(R.id.btnInvite)
    public void invite() {
        AppController.getInstance().showInviteShare(this, ShareConfig.ShareChannel.kWeiXin, true);
        ReportUtils.reportTagged(this, "Class_Hot", "微信邀请老师建班分享成功");
    }


    @Override
    protected boolean shouldResize() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips padding when the root view does not exist yet.
        if (mRootView == null) {
            return;
        }
        if (!DeviceUtils.isPortrait(this)) {
            int width = DeviceUtils.getLandscapeSide(this);
            int portraitSide = DeviceUtils.getPortraitSide(this);
            // Keeps the content at 375:620 of the portrait side. For example, 1920 x 1080 gives
            // 1920 - 653.2 = 1266, so 633 px of padding per side and 654 px of content.
            int adjustWidth = (int) (width - portraitSide * 375 / 620.0F);
            int padding = adjustWidth / 2;
            mRootView.setPadding(padding, 0, padding, 0);
        } else {
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
