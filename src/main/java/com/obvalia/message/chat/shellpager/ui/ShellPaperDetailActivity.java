/*
 * A detail screen for one shell gift: a header with the sender, totals and the user's own share, a
 * list of claims loaded by a HongbaoDetail presenter, and an optional footer tip. start() packs
 * the gift, sender info, sender status and an achievement flag into the intent. initData unpacks
 * them, creates the presenter for the gift id and refreshes it, and may run the achievement check.
 * initViews binds the header from the intent data. onFinished rebinds it with the presenter's
 * fresh data and fills the footer.
 */
package com.obvalia.message.chat.shellpager.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import app.player.model.PlayerStatus;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeView;
import app.picture.UserInfo2;
import app.chat.card.ColorResources;
import platform.module.message.LayoutIds;
import app.shell.wish.data.HongbaoDetail;
import app.shell.wish.data.ShellHongbao;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.io.Serializable;

public class ShellPaperDetailActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener {

    /**
     * Supplies the list rows, and after a successful query also the refreshed gift, sender status,
     * follow state and footer tips.
     */
    private HongbaoDetail presenter;

    @BindView(R.id.list)
    QueryListView queryList;

    /**
     * Bound twice: from intent extras in initViews, then from presenter data in onFinished.
     */
    private ShellPaperDetailHead headView;
    /**
     * Stays null unless the current user sent this gift and parts remain unclaimed.
     */
    private TextView footerView;

    private UserInfo2 fromOpen;
    /**
     * Only isPlaying() is read, and it becomes the header's bFree flag.
     */
    private PlayerStatus avatorInfo;
    private ShellHongbao shellPaperInfo;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_shell_pager_detail;
    }

    @Override
    protected void getViews() {

    }

    /**
     * The cast to Serializable selects the Serializable putExtra overload. It throws
     * ClassCastException if the PlayerStatus object is not serializable. checkExp true runs
     * checkAchievement on entry.
     */
    public static void start(Activity activity, UserInfo2 followInfo, PlayerStatus avatorInfo, ShellHongbao shellPager, boolean checkExp) {
        Intent intent = new Intent(activity, ShellPaperDetailActivity.class);
        intent.putExtra("hbid", shellPager);
        intent.putExtra("from_open", followInfo);
        intent.putExtra("avator_url", (Serializable) avatorInfo);
        intent.putExtra("check_exp", checkExp);
        Router.getInstance().reportPageOpen(activity, "/im/shellpaper/detail");
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "Shell_Packet", "领取详情页面进入");
        fromOpen = (UserInfo2) getIntent().getSerializableExtra("from_open");
        avatorInfo = (PlayerStatus) getIntent().getSerializableExtra("avator_url");
        // The "hbid" extra carries the whole ShellHongbao object, not just its id.
        shellPaperInfo = (ShellHongbao) getIntent().getSerializableExtra("hbid");
        presenter = new HongbaoDetail(shellPaperInfo.getId());
        presenter.refresh();

        if (getIntent().getBooleanExtra("check_exp", false)) {
            checkAchievement();
        }
        return true;
    }

    /**
     * When the achievement service exists, it gets a router whose reset() opens the service's
     * onEnter on this activity and whose canHandle accepts any id. When the service is absent,
     * nothing happens.
     */
    private void checkAchievement() {
        ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
        if (null != exchangeView) {
            exchangeView.onResult(0, 1, new ActionRouter() {
                @Override
                public void reset() {
                    exchangeView.onEnter(ShellPaperDetailActivity.this);
                }

                @Override
                public boolean canHandle(String agreeId) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void initViews() {
        ShellpaperDetailAdapter adapter = new ShellpaperDetailAdapter(this, presenter);
        queryList.startQuery(presenter, adapter);
        queryList.disablePullFromStart();
        // Inflated against the list so layout params resolve, but not attached, because
        // addHeaderView attaches it.
        headView = (ShellPaperDetailHead) LayoutInflater.from(this).inflate(LayoutIds.shell_paper_detail_head, (ViewGroup) queryList.getRefreshableView(), false);
        ((ListView) queryList.getRefreshableView()).addHeaderView(headView);
        addFooterHint();
        // The first bind uses intent data, so the header shows before the presenter finishes.
        headView.bindData(shellPaperInfo, avatorInfo.isPlaying(), fromOpen);
    }

    @Override
    protected void registerListeners() {
        presenter.registerOnQueryFinishListener(this);
    }

    /**
     * Example: the user's own gift with 3 of 5 parts claimed gets a footer; 5 of 5, or someone
     * else's gift, gets none. The text is set later in onFinished. The 12dp padding is converted
     * to pixels.
     */
    private void addFooterHint() {
        if (shellPaperInfo.getGrabCn() < shellPaperInfo.getPartCn()
                    && shellPaperInfo.getUid() == AppHolder.getInstance().getAccount().getUserId()) {
            footerView = new TextView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            footerView.setTextColor(ContextCompat.getColor(this, ColorResources.text_color_99));
            int pd = DeviceUtils.dpToPx(12.0F, this);
            footerView.setPadding(0, pd, 0, pd);
            footerView.setGravity(Gravity.CENTER);
            ((ListView) queryList.getRefreshableView()).addFooterView(footerView);
        }
    }

    @Override
    public void onFinished(boolean isSuccess, boolean hasMore, String errMsg) {
        // A failed query changes nothing, so the header keeps its intent data.
        if (isSuccess) {
            ShellHongbao shellHongbao = presenter.getShellHongbao();
            headView.bindData(shellHongbao, presenter.getVipInfo(shellHongbao.getUid()).isPlaying(), fromOpen);
            headView.bindFollow(shellHongbao, presenter.isFollowed());

            // Decided by the intent copy of the gift, and skipped when no footer was added.
            if (!shellPaperInfo.isSingleWish()) {
                if (null != footerView) {
                    footerView.setText(presenter.getBackTips());
                }
            }
        }
    }

}
