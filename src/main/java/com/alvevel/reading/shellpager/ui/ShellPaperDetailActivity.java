/*
 * Shows one shell paper's detail as a list of receivers, with a header above it and, for the
 * sender of an unfinished paper, a status footer below. open packs the paper, the opening user, a
 * vip status and an achievement-check flag into the intent. initData unpacks them and starts a
 * ShellPaperDetailSource refresh for the paper's id. initViews attaches the adapter, header and
 * footer, then binds the header from the intent data. When the source reports loaded data,
 * onDataLoaded binds the follow state and the footer text.
 */
package com.alvevel.reading.shellpager.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.shellpager.model.ShellPaper;
import com.alvevel.reading.shellpager.model.ShellPaperDetailSource;
import com.obvalia.account.User;
import com.obvalia.analytics.Analytics;
import app.router2.Router;

public class ShellPaperDetailActivity extends ActivityChecker implements ObserverList.ObserverListener, AchievementManager.AchievementListener {

    @BindView(R.id.list)
    QueryListView queryList;
    private ShellPaperDetailSource listModel;
    private ShellPaperDetailHead headView;
    private TextView footerView;

    /**
     * openFrom becomes the header's owner user; avatarUrl holds a UserVipStatus, of which only
     * isVip is read.
     */
    private User openFrom;
    private UserVipStatus avatarUrl;
    private ShellPaper shellInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shell_pager_detail;
    }

    /**
     * These extra keys must match the ones read in initData. "hbid" carries the whole ShellPaper,
     * not just its id.
     */
    public static void open(Activity activity, User openFrom, UserVipStatus vipStatus, ShellPaper shellPaper, boolean checkExp) {
        Intent intent = new Intent(activity, ShellPaperDetailActivity.class);
        intent.putExtra("hbid", shellPaper);
        intent.putExtra("from_open", openFrom);
        intent.putExtra("avator_url", vipStatus);
        intent.putExtra("check_exp", checkExp);
        Router.instance().recordRoute(activity, "/im/shellpaper/detail");
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "Shell_Packet", "领取详情页面进入");
        openFrom = (User) getIntent().getSerializableExtra("from_open");
        avatarUrl = (UserVipStatus) getIntent().getSerializableExtra("avator_url");
        shellInfo = (ShellPaper) getIntent().getSerializableExtra("hbid");
        // The list request starts here with the paper's id, and its results reach onDataLoaded
        // through the listener added in registerListeners.
        listModel = new ShellPaperDetailSource(shellInfo.getId());
        listModel.refresh();
        // Only when the caller asked for it, the achievement manager checks for a change, which it
        // reports in onDelta.
        if (getIntent().getBooleanExtra("check_exp", false)) {
            AchievementManager.instance().checkDelta(this);
        }
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {

        ShellpaperDetailAdapter adapter = new ShellpaperDetailAdapter(this, listModel);
        queryList.init(listModel, adapter);
        queryList.refresh();

        // The list is passed as parent only to resolve layout params, with attach set to false;
        // the header is then added as a ListView header.
        headView = (ShellPaperDetailHead) LayoutInflater.from(this)
                .inflate(R.layout.shell_paper_detail_head, (ViewGroup) queryList.getRefreshableView(), false);
        ((ListView) queryList.getRefreshableView()).addHeaderView(headView);

        addFooterIfNeeded();

        // The header first shows the intent's copy of the paper; the follow button waits for
        // onDataLoaded.
        headView.bindData(shellInfo, avatarUrl.isVip(), openFrom);
    }

    // Only the sender of a not yet finished shell paper gets the status footer
    private void addFooterIfNeeded() {
        if (shellInfo.getReceivedCount() < shellInfo.getTotalCount()
                && shellInfo.getOwnerId() == AccountModel.account().userId()) {
            footerView = new TextView(this);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            footerView.setTextColor(ContextCompat.getColor(this, R.color.text_color_99));
            // Gives 12dp of padding above and below, converted to pixels for the current density.
            int v = DensityUtil.dpToPx(12, this);
            footerView.setPadding(0, v, 0, v);
            footerView.setGravity(Gravity.CENTER);
            ((ListView) queryList.getRefreshableView()).addFooterView(footerView);
        }
    }

    @Override
    protected void registerListeners() {
        listModel.addListener(this);
    }

    @Override
    public void onDataLoaded(boolean success, boolean empty, String error) {
        // Failed loads are ignored, and the header keeps what bindData showed from the intent.
        if (success) {
            ShellPaper shell = listModel.getShellPaper();
            listModel.getUser(shell.getOwnerId()).loadInfo();
            headView.bindFollow(shell, listModel.isFollowed());
            // footerView is null unless addFooterIfNeeded added it, and single papers never get
            // status text.
            if (!shellInfo.isSingle() && footerView != null) {
                footerView.setText(listModel.getStatusText());
            }
        }
    }

    @Override
    public void onDelta(int delta) {
        AchievementManager.instance().showDelta((Activity) this);
    }
}
