/*
 * Drives the header of the "mine" page. It finds the profile, VIP, coupon, savings, check-in and
 * report views once and sends every tap through one click handler. It fills them from two sources.
 * refresh() reads the cached user profile for the avatar, nickname, VIP badge and level icon.
 * requestMineInfo() fetches a report from the server and hands it to bindMineInfo(), which keeps
 * it in mineInfo for later taps and coupon updates. Guest accounts are stopped in onClick before
 * any navigation, except on the settings button.
 */
package com.alvevel.reading.app.homev2.mine.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.guest.v2.GuestModeDia;
import com.alvevel.business.guest.v2.GuestModeFilterKt;
import com.alvevel.reading.app.homev2.mine.model.VipLearnReport;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.user.detailpage.ServicerPhotoActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.rendavel.tvcast.R;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.net.ApiClient;
import app.picture.UserInfo2;
import app.weburl.HelpUrl;
import app.router2.Router;

import java.util.HashSet;
import java.util.Set;

public class MinePageHolder implements View.OnClickListener {
    private ImageView avatar;
    private TextView nickname;
    private ImageView levelIcon;
    private ImageView settingsButton;
    private ImageView messageButton;
    private View sectionDivider;

    private ConstraintLayout vipEntry;
    private ImageView vipBadge;
    private TextView vipTitle;
    private TextView vipSubtitle;

    private TextView couponText;
    private ImageView couponIcon;
    private TextView moneyText;
    private ImageView shellIcon;

    private TextView reportText;
    private ImageView reportIcon;
    private TextView checkInText;
    private ImageView checkInIcon;

    private ConstraintLayout reportLayout;
    private TextView statusText;
    private TextView valueText1;
    private TextView unitText1;
    private TextView labelText1;
    private TextView valueText2;
    private TextView unitText2;
    private TextView valueText3Label;
    private TextView valueText3;
    private TextView unitText3;

    private Activity activity;

    /**
     * View ids that bypass the guest check in onClick; the initializer below adds the settings
     * button, so guests can still reach settings.
     */
    private Set<Integer> excludedClickIds = new HashSet<>();

    {
        excludedClickIds.add(R.id.iv_setting);
    }

    /**
     * Read by the avatar and level click handlers and by loadLevelIcon(); stays null until
     * refresh() finds a profile.
     */
    private ReadUserProfile userProfile;
    /**
     * Server report stored by bindMineInfo(); report taps are ignored while it is null, and
     * increaseCouponCount() requires it to be set.
     */
    private VipLearnReport mineInfo;

    public MinePageHolder(Activity activity, View view) {
        this.activity = activity;
        // Views must be found before listeners are attached, since bindViews() dereferences the
        // fields that findViews() fills.
        findViews(view);
        bindViews();
    }


    /**
     * Counts below one million are shown as plain digits; larger ones become millions with two
     * decimals. For example, 1,234,567 becomes "1234567", loses its last four digits to give
     * "123", and 123 / 100.0 is formatted as "1.23M".
     */
    private String formatCount(long count) {
        if (count < 1_000_000L) {
            return count + "";
        } else {
            try {
                String money = String.valueOf(count);
                if (money.length() > 6) {
                    // Dropping the last four digits leaves the value in units of ten thousand, so
                    // dividing by 100 gives millions, truncated rather than rounded: 1,239,999
                    // still shows 1.23M.
                    money = money.substring(0, money.length() - 4);
                    if (!TextUtils.isEmpty(money)) {
                        long data = Long.valueOf(money);
                        return String.format("%.2f", (double) data / 100.0) + "M";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback when parsing throws: the raw number is shown unformatted.
        return count + "";
    }

    private void bindViews() {
        settingsButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        nickname.setOnClickListener(this);
        avatar.setOnClickListener(this);

        moneyText.setOnClickListener(this);
        shellIcon.setOnClickListener(this);
        levelIcon.setOnClickListener(this);

        checkInText.setOnClickListener(this);
        checkInIcon.setOnClickListener(this);
        couponIcon.setOnClickListener(this);
        couponText.setOnClickListener(this);

        reportLayout.setOnClickListener(this);
        vipEntry.setOnClickListener(this);

        // The report text and icon are optional in the layout; only the text is checked, so the
        // icon is assumed to be present whenever the text is.
        if (reportText != null) {
            reportText.setOnClickListener(this);
            reportIcon.setOnClickListener(this);
        }
    }

    private void findViews(View view) {
        avatar = view.findViewById(R.id.iv_portrait);
        nickname = view.findViewById(R.id.tv_nickname);
        levelIcon = view.findViewById(R.id.iv_level);
        settingsButton = view.findViewById(R.id.iv_setting);
        messageButton = view.findViewById(R.id.iv_message);
        sectionDivider = view.findViewById(R.id.v_grade_divider);

        vipEntry = view.findViewById(R.id.cl_vip);
        vipBadge = view.findViewById(R.id.ivVip);
        vipTitle = view.findViewById(R.id.vip_prefrence);
        vipSubtitle = view.findViewById(R.id.vip_expiration);

        couponText = view.findViewById(R.id.coupon);
        couponIcon = view.findViewById(R.id.coupon_icon);
        moneyText = view.findViewById(R.id.money);
        shellIcon = view.findViewById(R.id.shell_icon);

        checkInText = view.findViewById(R.id.id_check_in);
        checkInIcon = view.findViewById(R.id.id_check_in_icon);

        reportText = view.findViewById(R.id.id_report);
        reportIcon = view.findViewById(R.id.id_report_icon);
        reportLayout = view.findViewById(R.id.cl_report);

        // May be null when the layout has no report panel; bindMineInfo() checks it before
        // touching any report field.
        statusText = view.findViewById(R.id.vip_starus);

        ConstraintLayout itemLayout1 = view.findViewById(R.id.cl_report_item1);
        valueText1 = view.findViewById(R.id.report_value1);
        unitText1 = view.findViewById(R.id.report_unit1);
        labelText1 = view.findViewById(R.id.report_item1);

        ConstraintLayout itemLayout2 = view.findViewById(R.id.cl_report_item2);
        valueText2 = view.findViewById(R.id.report_value2);
        unitText2 = view.findViewById(R.id.report_unit2);
        valueText3Label = view.findViewById(R.id.report_item2);

        ConstraintLayout itemLayout3 = view.findViewById(R.id.cl_report_item3);
        valueText3 = view.findViewById(R.id.report_value3);
        unitText3 = view.findViewById(R.id.report_unit3);
    }

    private void loadLevelIcon() {
        // Prefers the op info's small picture and falls back to the regular level info's when that
        // is empty; requires userProfile to be non-null, which refresh() ensures before calling.
        String iconUrl = userProfile.getLvOpInfo().getPictinyUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = userProfile.getLvInfo().getPictinyUrl();
        }
        AppGlobals.getLogger().loadImage(iconUrl, levelIcon, 0);
    }

    private void bindVipInfo(VipInfo vipInfo) {
        // The badge and title come from the manager's VIP level, not from vipInfo, which only
        // drives the subtitle below; unknown levels fall through to the regular-user look.
        int userType = UserProfileManager.getInstance().getVipLevel();
        switch (userType) {
            case 1: // VIP user
                vipBadge.setImageResource(R.drawable.mine_vip_V2);
                vipTitle.setText("VIP会员");
                break;
            case 2: // Chinese VIP user
                vipBadge.setImageResource(R.drawable.mine_vip_cn);
                vipTitle.setText("中文VIP会员");
                break;
            case 3: // SVIP user
                vipBadge.setImageResource(R.drawable.mine_vip_SVIP);
                vipTitle.setText("SVIP会员");
                break;
            case 0: // Regular user
            default:
                vipBadge.setImageResource(R.drawable.ic_mine_vip_none);
                vipTitle.setText("普通用户");
                break;
        }

        // A normal VIP is tested first, so its deadline text wins over the forever text; users who
        // are neither get a fixed promotional line.
        if (vipInfo.isNormalVip()) {
            vipSubtitle.setText(activity.getString(R.string.mine_blessing_vip_apex_expired, vipInfo.getDeadlineText()));
        } else if (vipInfo.isForeverVip()) {
            vipSubtitle.setText(R.string.mine_vip_eternal);
        } else {
            vipSubtitle.setText("5000万家庭选择");
        }
    }

    /**
     * Bumps the stored coupon count locally without a server call and rewrites the label in the
     * same format that bindMineInfo() uses; call only after a report has been bound.
     */
    public void increaseCouponCount() {
        mineInfo.setCouponNum(mineInfo.getCouponNum() + 1);
        couponText.setText("优惠券(" + mineInfo.getCouponNum() + ")");
    }

    public void setDividerVisible(boolean visible) {
        sectionDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void requestMineInfo() {
        // The request is tagged with the activity; the listener binds only on success and ignores
        // failures, leaving the previous values on screen.
        ApiClient.requestWithTag(activity, "/ugc/daltenix/mime/page/get/v2", null, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult response = task.response;
                if (response.success) {
                    // The report is parsed from the "ent" object inside the response data.
                    VipLearnReport vipLearnReport = VipLearnReport.fromJson(task.response.data.optJSONObject("ent"));
                    bindMineInfo(vipLearnReport);
                }
            }
        });
    }

    public void bindMineInfo(VipLearnReport vipLearnReport) {
        // Kept so that later report taps and coupon increments use the latest report.
        mineInfo = vipLearnReport;
        // 显示打卡图标
        if (vipLearnReport.getHasReturnFee() > 0) {
            checkInText.setVisibility(View.VISIBLE);
            checkInIcon.setVisibility(View.VISIBLE);
        } else {
            checkInText.setVisibility(View.GONE);
            checkInIcon.setVisibility(View.GONE);
        }

        // The savings figure goes through formatCount(), so 2,500,000 shows as 2.50M, while the
        // same value in the report panel below is shown raw.
        moneyText.setText(formatCount(vipLearnReport.getVipAverAmountSaved()));
        couponText.setText("优惠券(" + vipLearnReport.getCouponNum() + ")");

        // Skipped entirely when the layout has no report panel; inside it, the value, unit and
        // label views are used without null checks. Categories other than 1 to 3 leave whatever
        // text was already shown.
        if (statusText != null) {
            switch (vipLearnReport.getVipCategory()) {
                case 1: // VIP
                    statusText.setText("已有会员");
                    unitText1.setText("%");
                    valueText1.setText("" + vipLearnReport.getVipUserPercent());
                    labelText1.setText("人均已阅读");

                    unitText2.setText("本");
                    valueText2.setText("" + vipLearnReport.getVipAverReadNum());
                    valueText3Label.setText("人均节省");

                    unitText3.setText("元");
                    valueText3.setText("" + vipLearnReport.getVipAverAmountSaved());
                    break;
                case 2:
                    statusText.setText("会员已过期");
                    unitText1.setText("天");
                    valueText1.setText("" + vipLearnReport.getUserVipExpiredDay());
                    labelText1.setText("已阅读绘本");

                    unitText2.setText("本");
                    valueText2.setText("" + vipLearnReport.getUserReadNum());
                    valueText3Label.setText("人均阅读");

                    unitText3.setText("本");
                    valueText3.setText("" + vipLearnReport.getVipAverReadNum());
                    break;
                case 3:
                    statusText.setText("已享受会员");
                    unitText1.setText("天");
                    valueText1.setText("" + vipLearnReport.getUserTotalVipDay());
                    labelText1.setText("已阅读绘本");

                    unitText2.setText("本");
                    valueText2.setText("" + vipLearnReport.getUserReadNum());
                    valueText3Label.setText("会员累计节省");

                    unitText3.setText("元");
                    valueText3.setText("" + vipLearnReport.getUserAmountSaved());
                    break;
                default:
                    break;
            }
        }
    }

    public void refresh() {
        // Re-reads the profile on each call; if none exists, the header keeps its previous
        // content.
        userProfile = UserProfileManager.getInstance().getProfile();
        if (userProfile != null) {
            AppGlobals.getLogger().loadAvatar(userProfile.avatarStr(), avatar, R.drawable.default_avatar, -1, 0);
            // Guests see a fixed nickname string instead of the profile remark.
            nickname.setText(GuestModeFilterKt.isGuestUser() ? activity.getResources().getString(R.string.guest_mode_nickname) : userProfile.remark());
            bindVipInfo(userProfile.getVipInfo());
            loadLevelIcon();
        }
    }

    @Override
    public void onClick(View view) {
        // Guest accounts are stopped here on every view except the excluded ids. The nickname
        // leads to the account landing route, and any other view shows the guest dialog, which
        // needs the activity to be a FragmentActivity.
        if (AppHolder.getInstance().getAccount().isGuest() && !excludedClickIds.contains(view.getId())) {
            if (nickname == view) {
                Router.getInstance().open(activity, "/account/landing");
            } else {
                GuestModeDia.Companion.showDia((FragmentActivity) activity);
            }
            return;
        }

        switch (view.getId()) {
            case R.id.iv_setting:
                SettingsActivity.openByRoute(activity, "");
                ReportUtils.reportTaggedDefault("我的页面", "设置点击");
                break;
            case R.id.iv_message:
                MessageActivity.openMessageList(activity);
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_消息按钮_点击");
                break;
            case R.id.iv_portrait:
                ServicerPhotoActivity.launch(activity, new UserInfo2(userProfile));
                ReportUtils.reportTaggedDefault("我的页面", "头像点击");
                break;
            case R.id.coupon:
            case R.id.coupon_icon:
                Router.getInstance().open(activity, "/web?url=https%3A%2F%2Fwww.reading.example%2Fpicturebook%2Fcoupon%2Flist.html");
                ReportUtils.reportTaggedDefault("我的页面", "优惠券点击");
                break;
            case R.id.iv_level:
                // Without level info there is no route, so the tap does nothing and is not
                // reported.
                if (userProfile == null || userProfile.getLvInfo() == null) {
                    return;
                }
                Router.getInstance().open(activity, userProfile.getLvInfo().getRoute());
                ReportUtils.reportTaggedDefault("我的页面", "等级名称_click");
                break;
            case R.id.id_check_in_icon:
            case R.id.id_check_in:
                String url = "readingoffline://daltenix_viptab/pay/vip.html?app_fullscreen=0&app_immersive=1&force_port=1&theme=darkGold&id=2021052602001&channel=37&vid=1130792503432736768#/returnfee";
                Router.getInstance().open(activity, url);
                ReportUtils.reportTaggedDefault("我的页面", "打卡点击");
                break;
            case R.id.id_report_icon:
            case R.id.id_report:
            case R.id.cl_report:
                // The route comes from the server report, so taps before bindMineInfo() has run
                // are ignored.
                if (mineInfo != null) {
                    Router.getInstance().open(activity, mineInfo.getReportRoute());
                    ReportUtils.reportTaggedDefault("我的页面", "学习报告点击");
                }
                break;
            case R.id.shell_icon:
            case R.id.money:
                // The web view opens the shell page and gets a top-right icon that leads to the
                // experience rule page.
                WebViewActivity.RightTopCornerClickData rightTopCornerClickData =
                        new WebViewActivity.RightTopCornerClickData(R.drawable.ic_mine_scene, HelpUrl.kExperienceRule.getUrl());
                WebViewActivity.open(activity, HelpUrl.kMyShell.getUrl(), rightTopCornerClickData, false);
                ReportUtils.reportTagged(activity, "我的页面", "贝壳点击");
                break;
            case R.id.cl_vip: // vip item
                VipProfileActivity.launch(activity, 37);
                ReportUtils.reportTaggedDefault("我的页面", "VIP图标点击");
                break;
            default:
                break;
        }
    }
}
