/*
 * A compose screen for sending a shell gift, either to one target (type 0) or split into parts for
 * a group (type 1). One of the static starters puts the mode and the target id into the intent.
 * initData reads them, sets fallback limits, starts the config fetch and shows a waiting dialog.
 * The config callbacks set the wish hint and the limits, then refreshTotalPeople loads the group
 * member count, with onLoaded as its callback. Text changes re-check whether sending is enabled.
 * send() validates the input, then calls generateShellHongbao, whose result arrives through
 * onGenSuccess or onGenFailed.
 */
package com.obvalia.message.chat.shellpager.ui;

import com.alvevel.reading.R;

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

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.WavingProcessDialog;
import com.obvalia.utils.toast.ToastHelper;

import app.message.group.GroupManager;

import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import platform.module.message.LayoutIds;
import app.chat.card.StringResources;
import h.s.k.l.hongbao.ShellHongbaoApi;
import app.shell.wish.data.WishConfig;
import app.router2.Router;
import app.analytics.ReportUtils;

public class SendShellPaperActivity extends BaseActivity implements ShellHongbaoApi.ConfigCallback, ShellHongbaoApi.GenCallback, GroupManager.MembersLoadedCallback {

    @BindView(R.id.text_shell_title)
    TextView textShellTitle;

    /**
     * Shell amount input. The binding class attaches a watcher to it that re-runs
     * updateSendEnabled on every edit.
     */
    @BindView(R.id.text_shell_count)
    EditText textShellCount;

    @BindView(R.id.text_shell_have)
    TextView textShellHave;

    @BindView(R.id.vg_part)
    View vgPart;

    /**
     * Part count input, read only in group mode; in single mode its container vgPart is hidden.
     */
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
     * Target id from the "bussid" extra; in group mode it is also the group id passed to
     * GroupManager.
     */
    private long bussId;
    /**
     * 0 means single send and 1 means group send. A missing extra defaults to 0.
     */
    private int shellType;

    /**
     * initData sets these to 1000 and 100; onConfig replaces them, and onConfigFailed leaves them
     * as they are.
     */
    private int maxPartCount;
    private int maxShellCount;
    /**
     * Used as the input hint, and also sent as the wish when the wish field is left empty.
     */
    private String defaultWish;
    /**
     * Group member count shown in textShellTotalPeople; in single mode it stays 0.
     */
    private int peopleCount;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_send_shell_paper;
    }

    @Override
    protected void getViews() {

    }

    public static void startSingleSend(Activity activity, long bussId) {
        Intent intent = new Intent(activity, SendShellPaperActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("bussid", bussId);
        Router.getInstance().addPageRoute(new Pair<>(SendShellPaperActivity.class.getName(), "/im/shellpaper/send?type=0"));
        activity.startActivity(intent);
    }

    public static void startGroupSend(Activity activity, long bussId) {
        Intent intent = new Intent(activity, SendShellPaperActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("bussid", bussId);
        Router.getInstance().addPageRoute(new Pair<>(SendShellPaperActivity.class.getName(), "/im/shellpaper/send?type=1"));
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        shellType = getIntent().getIntExtra("type", 0);
        bussId = getIntent().getLongExtra("bussid", 0);
        // The reply comes back through onConfig or onConfigFailed, and both reach
        // refreshTotalPeople, which hides the dialog shown below.
        ShellHongbaoApi.fetchConfig(this);
        WavingProcessDialog dialog = WavingProcessDialog.show(this);
        if (null != dialog) {
            dialog.setOnTouchHide(false);
        }
        maxShellCount = 1000;
        maxPartCount = 100;
        return true;
    }

    /**
     * Both counts must be positive. Empty or non-digit text parses to 0 and disables the button.
     * An int-overflowing digit string parses to Integer.MAX_VALUE, which keeps the button enabled,
     * and checkSendable then rejects it. In single mode getPartCount is always 1, so only the
     * shell count decides.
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

    @Override
    protected void initViews() {

        // Single mode drops the title's compound drawables and hides the part, people and
        // random-description views.
        if (shellType == 0) {
            textShellTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vgPart.setVisibility(View.GONE);
            textShellTotalPeople.setVisibility(View.GONE);
            textShellRandomDesc.setVisibility(View.GONE);
        }
        updateSendEnabled();
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // Shows the current balance from the profile service's getDuration(), or 0 when that
        // service is absent.
        textShellHave.setText(getString(StringResources.shell_paper_current, (null == flowerInfo ? 0L : flowerInfo.getDuration())));
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    public void onLoaded() {
        // Runs after requestMembers. A count that is still zero falls back to maxPartCount, for
        // example 100 with the default config.
        peopleCount = GroupManager.getInstance().getGroup(bussId).getMemberCount();
        if (peopleCount == 0) {
            peopleCount = maxPartCount;
        }
        WavingProcessDialog.hide(this);
    }

    private void refreshTotalPeople() {
        if (shellType == 1) {
            // A zero count means the members are not loaded yet, so they are requested with this
            // activity as the callback.
            peopleCount = GroupManager.getInstance().getGroup(bussId).getMemberCount();
            if (peopleCount == 0) {
                GroupManager.getInstance().requestMembers(bussId, this);
            } else {
                WavingProcessDialog.hide(this);
            }
        }
        textShellTotalPeople.setText(getString(StringResources.shell_paper_people_number, peopleCount));
        WavingProcessDialog.hide(this);
    }

    @Override
    public void onGenSuccess() {
        // On success, the profile service state is cleared, then the progress HUD is dismissed and
        // the screen closes.
        ReportUtils.reportTagged(SendShellPaperActivity.this, "Shell_Packet", "发送贝壳红包成功");
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (null != flowerInfo) {
            flowerInfo.clearState();
        }
        XCProgressHUD.dismiss(this);
        finish();
    }

    @Override
    public void onGenFailed(String strErrorReason) {
        // The screen stays open with the input intact, so the user can change it and send again.
        XCProgressHUD.dismiss(this);
        ToastHelper.showShort(strErrorReason);
    }

    @Override
    public void onConfig(WishConfig wishConfig) {
        // The server config overrides the fallback limits, and its default tips become the hint.
        maxPartCount = wishConfig.getMaxPartCn();
        maxShellCount = wishConfig.getMaxShellCn();
        defaultWish = wishConfig.getDefaultTips();
        wishConfig.getMaxWishTipsLen();
        textWishText.setHint(defaultWish);
        refreshTotalPeople();
    }

    @Override
    public void onConfigFailed() {
        // When the config fails, the fallback wish text is picked by mode.
        defaultWish = shellType == 0 ? getString(StringResources.shell_paper_single_wish_text) : getString(StringResources.shell_paper_group_wish_text);
        textWishText.setHint(defaultWish);
        refreshTotalPeople();
    }

    /**
     * The binding class wires this to textSendConfirm through a debouncing click listener.
     */
    @OnClick
    public void send() {
        ReportUtils.reportTagged(SendShellPaperActivity.this, "Shell_Packet", "发送贝壳红包");
        if (!checkSendable()) {
            return;
        }
        int partCount = getPartCount();
        int shellCount = getShellCount();
        String wish = textWishText.getText().toString();
        // An empty wish field sends defaultWish in its place.
        if (android.text.TextUtils.isEmpty(wish)) {
            wish = defaultWish;
        }
        if (shellType == 0) {
            partCount = 1;
        }
        XCProgressHUD.show(this);
        // Sends the account user id, mode, target id, part count, shell count and wish; the result
        // returns through the GenCallback methods.
        ShellHongbaoApi.generateShellHongbao(AppHolder.getInstance().getAccount().getUserId(), shellType, bussId, partCount,
                shellCount, wish, this);
    }

    /**
     * Checks run in this order: shell limit, balance, part limit, then parts ≤ shells. The first
     * failing check shows a toast and returns false. Example: limits of 1000 and 100, a balance of
     * 50, 5 shells and 10 parts. The first three checks pass, and the last fails because 10 > 5.
     */
    private boolean checkSendable() {
        int shellCount = getShellCount();
        int partCount = getPartCount();
        if (maxShellCount < shellCount) {
            ToastHelper.showShort(getString(StringResources.shell_paper_count_too_much, maxShellCount));
            return false;
        }
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // A missing profile service counts as an insufficient balance.
        if (null == flowerInfo || flowerInfo.getDuration() < shellCount) {
            ToastHelper.showShort(StringResources.shell_paper_count_no_more);
            return false;
        }
        if (partCount > maxPartCount) {
            ToastHelper.showShort(getString(StringResources.shell_paper_part_too_much, maxPartCount));
            return false;
        }
        if (partCount > shellCount) {
            ToastHelper.showShort(StringResources.shell_paper_count_not_enough);
            return false;
        }
        return true;
    }

    /**
     * Returns 1 in single mode and 0 for empty or non-digit text. It returns Integer.MAX_VALUE
     * when the digits overflow an int.
     */
    public int getPartCount() {
        int partCount = 0;

        if (shellType == 0) {
            partCount = 1;
        } else {
            final String s = textShellPartCount.getText().toString();

            // isDigitsOnly rejects signs, so no negative value gets through. "3000000000" throws
            // in valueOf, so MAX_VALUE stays and the part-limit check fails.
            if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                // too long to parse: treated as too many
                partCount = Integer.MAX_VALUE;
                try {
                    partCount = Integer.valueOf(s);
                } catch (NumberFormatException e) {
                }
            }
        }

        return partCount;
    }

    public int getShellCount() {
        int tmpTextShellNum = 0;
        final String s = textShellCount.getText().toString();

        // Same parsing as getPartCount. Example: "12" gives 12, "" gives 0, and "99999999999"
        // gives Integer.MAX_VALUE.
        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
            // too long to parse: treated as too many
            tmpTextShellNum = Integer.MAX_VALUE;
            try {
                tmpTextShellNum = Integer.valueOf(s);
            } catch (NumberFormatException e) {
            }
        }

        return tmpTextShellNum;
    }

    /**
     * The binding class calls this from both count fields' watchers; the arguments are not used.
     */
    @OnTextChanged
    public void onPartCountChange(CharSequence s, int start, int before, int count) {
        updateSendEnabled();
    }

}
