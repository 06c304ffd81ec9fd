/*
 * Lets the user send a shell paper either to one chat (type 0) or to a group (type 1). initData
 * reads the type and target id from the intent, asks ShellPaperManager for limits, and shows a
 * waiting dialog. The reply arrives in onConfig or onConfigDefault, which set the wish hint and
 * call updateTotalPeople; that method hides the dialog. Each edit in either count field re-runs
 * updateSendEnabled. A click on send runs checkCanSend against the limits and the current balance,
 * then calls sendShellPaper. The reply comes back through onSent or onSendFailed, which close the
 * loading dialog.
 */
package com.alvevel.reading.shellpager.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.cydevex.ui.widget.LoadingDialog;
import cn.weldalor.im.model.group.GroupManager;

import cn.obvalia.talk.model.AccountModel;
import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.shellpager.ShellPaperManager;
import com.alvevel.reading.shellpager.model.ShellPaperConfig;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;

public class SendShellPaperActivity extends ActivityChecker implements GroupManager.OnGroupInfoListener, ShellPaperManager.ConfigListener, ShellPaperManager.SendListener {

    /**
     * 0 selects single mode and 1 selects group mode; launchSingle and launchGroup write only
     * these two values.
     */
    private int shellType;
    /**
     * Chat or group id the paper is sent to; in group mode it is also the key for GroupManager
     * lookups.
     */
    private long bussId;
    @BindView(R.id.text_shell_title)
    TextView textShellTitle;
    @BindView(R.id.text_shell_count)
    EditText textShellCount;
    @BindView(R.id.text_shell_have)
    TextView textShellHave;
    @BindView(R.id.vg_part)
    View vgPart;
    @BindView(R.id.text_shell_part_count)
    EditText textShellPartCount;
    @BindView(R.id.text_shell_total_people)
    TextView textShellTotalPeople;
    @BindView(R.id.text_wish_text)
    EditText textWishText;
    @BindView(R.id.text_shell_random_desc)
    TextView textShellRandomDesc;
    @BindView(R.id.text_send_confirm)
    TextView textSendConfirm;

    /**
     * These limits start with the values set in initData, and only onConfig replaces them with
     * server values.
     */
    private int maxShellCount;
    private int maxPartCount;
    private int minPartCount;
    /**
     * Default wish: shown as the hint and sent whenever the wish field is left empty.
     */
    private String wishText;

    /**
     * Member count shown as the total number of people; in single mode it is never set and stays
     * 0.
     */
    private int joinCount;

    /**
     * Registers the route with the type=0 query, then starts the screen with the matching "type"
     * extra.
     */
    public static void launchSingle(Activity activity, long bussId) {
        Intent intent = new Intent(activity, SendShellPaperActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("bussid", bussId);
        Router.instance().addPageRoute(new Pair<String, String>(SendShellPaperActivity.class.getName(), "/im/shellpaper/send?type=0"));
        activity.startActivity(intent);
    }

    public static void launchGroup(Activity activity, long bussId) {
        Intent intent = new Intent(activity, SendShellPaperActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("bussid", bussId);
        Router.instance().addPageRoute(new Pair<String, String>(SendShellPaperActivity.class.getName(), "/im/shellpaper/send?type=1"));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_shell_paper;
    }

    @Override
    protected boolean initData() {
        // With a missing extra both reads default to 0, so the screen opens in single mode.
        shellType = getIntent().getIntExtra("type", 0);
        bussId = getIntent().getLongExtra("bussid", 0);
        // The waiting dialog cannot be dismissed by touch; it stays up until updateTotalPeople or
        // onGroupInfoUpdated hides it after the config reply.
        ShellPaperManager.requestConfig(this);
        WavingProcessDialog dialog = WavingProcessDialog.show(this);
        if (null != dialog) {
            dialog.setOnTouchHide(false);
        }
        // If onConfigDefault answers instead of onConfig, these values remain the limits used by
        // checkCanSend.
        maxShellCount = 1000;
        maxPartCount = 100;
        minPartCount = 25;
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        // Single mode hides the part, people and random rows; getPartCount then ignores its field
        // and returns 1.
        if (shellType == 0) {
            textShellTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vgPart.setVisibility(View.GONE);
            textShellTotalPeople.setVisibility(View.GONE);
            textShellRandomDesc.setVisibility(View.GONE);
        }
        // Both fields start empty, so getShellCount returns 0 and send starts disabled.
        updateSendEnabled();
        textShellHave.setText(getString(R.string.shell_paper_current, AchievementManager.instance().getAchievement().getShellCount()));
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onConfig(ShellPaperConfig config) {
        maxPartCount = config.getMaxPartCount();
        maxShellCount = config.getMaxShellCount();
        wishText = config.getWishText();
        minPartCount = config.getMinPartCount();
        textWishText.setHint(wishText);
        updateTotalPeople();
    }

    @Override
    public void onConfigDefault() {
        wishText = shellType == 0 ? getString(R.string.shell_paper_single_wish_text) : getString(R.string.shell_paper_group_wish_text);
        textWishText.setHint(wishText);
        updateTotalPeople();
    }

    /**
     * In group mode, a cached member count of 0 triggers requestGroupInfo, whose answer lands in
     * onGroupInfoUpdated. The dialog is hidden at the end in every case, so the people text can
     * read 0 until that answer arrives.
     */
    private void updateTotalPeople() {
        if (shellType == 1) {
            joinCount = GroupManager.instance().getGroup(bussId).memberCount();
            if (0 == joinCount) {
                GroupManager.instance().requestGroupInfo(bussId, this);
            } else {
                WavingProcessDialog.hide(this);
            }
        }
        textShellTotalPeople.setText(getString(R.string.shell_paper_people_number, joinCount));
        WavingProcessDialog.hide(this);
    }

    @Override
    public void onGroupInfoUpdated() {
        joinCount = GroupManager.instance().getGroup(bussId).memberCount();
        // Still unknown: fall back to the part limit
        if (0 == joinCount) {
            joinCount = maxPartCount;
        }
        textShellTotalPeople.setText(getString(R.string.shell_paper_people_number, joinCount));
        WavingProcessDialog.hide(this);
    }

    @SuppressWarnings("unused")
    @OnTextChanged({R.id.text_shell_count, R.id.text_shell_part_count})
    public void onPartCountChange(CharSequence text, int start, int before, int count) {
        updateSendEnabled();
    }

    /**
     * Returns 0 for empty or non-digit text. For example, "12" gives 12, while "99999999999" fails
     * to parse and keeps Integer.MAX_VALUE.
     */
    public int getShellCount() {
        int shellCount = 0;
        String countString = textShellCount.getText().toString();
        if (!TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString)) {
            // Digits too long for an int count as too many
            shellCount = Integer.MAX_VALUE;
            try {
                shellCount = Integer.valueOf(countString);
            } catch (NumberFormatException e) {

            }
        }
        return shellCount;
    }

    /**
     * Single mode always gives 1. Group mode parses the field the same way as getShellCount, so an
     * empty field gives 0.
     */
    public int getPartCount() {
        int partCount = 1;
        if (shellType != 0) {
            partCount = 0;
            String partCountString = textShellPartCount.getText().toString();
            if (!TextUtils.isEmpty(partCountString) && TextUtils.isDigitsOnly(partCountString)) {
                partCount = Integer.MAX_VALUE;
                try {
                    partCount = Integer.valueOf(partCountString);
                } catch (NumberFormatException e) {

                }
            }
        }
        return partCount;
    }

    /**
     * Checks only that both counts are positive. For example, 5 shells with an empty part field in
     * group mode leaves send disabled; limits are enforced only at send time.
     */
    private void updateSendEnabled() {
        int shellCount = getShellCount();
        int partCount = getPartCount();
        if (shellCount > 0 && partCount > 0) {
            textSendConfirm.setEnabled(true);
        } else {
            textSendConfirm.setEnabled(false);
        }
    }

    /**
     * Only the first failing check shows its toast. For example, 2000 shells against a limit of
     * 1000 reports "too much" even if the balance is also short. Splitting 10 shells into 11 parts
     * fails the last check.
     */
    private boolean checkCanSend() {
        boolean result = false;
        int shellCount = getShellCount();
        int partCount = getPartCount();
        if (maxShellCount < shellCount) {
            ToastUtil.showText(getString(R.string.shell_paper_count_too_much, maxShellCount));
        } else if (AchievementManager.instance().getAchievement().getShellCount() < shellCount) {
            ToastUtil.showResource(R.string.shell_paper_count_no_more);
        } else if (partCount > maxPartCount) {
            ToastUtil.showText(getString(R.string.shell_paper_part_too_much, maxPartCount));
        } else if (partCount > shellCount) {
            ToastUtil.showResource(R.string.shell_paper_count_not_enough);
        } else {
            result = true;
        }

        return result;
    }

    @OnClick(R.id.text_send_confirm)
    public void send() {
        Analytics.onEvent(this, "Shell_Packet", "发送贝壳红包");
        if (checkCanSend()) {
            int partCount = getPartCount();
            int shellCount = getShellCount();
            String text = textWishText.getText().toString();
            // Falls back to the configured or default wish when the field is empty.
            String wishText = TextUtils.isEmpty(text) ? this.wishText : text;
            if (shellType == 0) {
                partCount = 1;
            }
            // The loading dialog opened here is closed in onSendFailed or onSent.
            LoadingDialog.show(this);
            ShellPaperManager.sendShellPaper(AccountModel.account().userId(), shellType, bussId, partCount, shellCount, wishText, this);
        }
    }

    @Override
    public void onSendFailed(String e) {
        LoadingDialog.dismiss(this);
        ToastUtil.showText(e);
    }

    @Override
    public void onSent() {
        Analytics.onEvent(this, "Shell_Packet", "发送贝壳红包成功");
        UserManager.instance().refreshProfile();
        LoadingDialog.dismiss(this);
        finish();
    }
}
