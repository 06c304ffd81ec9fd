/*
 * Shows the full ranking for one business id. The id arrives as the "bussid" extra, and initData
 * rejects a missing intent or an id of 0. initViews builds the TotalRankList model and adapter,
 * adds the own-rank card and the top-three header as list headers, starts the query, and
 * refreshes. It relies on getViews having already set rankListView. After each query, onFinished
 * toggles the empty text, binds the top three once there are at least three items, and shows the
 * current user's card.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.feature.query.ListQueryable;
import app.core.AppGlobals;
import app.weburl.HelpUrl;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.classroom.model.TotalRankList;

import app.picture.UserInfo2;
import app.router2.Router;

import java.util.List;

public class TotalRankListActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener {
    private QueryListView rankListView;
    private ClassListAdapter3 adapter;
    private TotalRankList rankModel;
    private TextView emptyView;
    private MyRankCard selfRankView;
    private TopRankHeader topRankHeader;

    private long bussId;

    /**
     * Opens the page through the router. For example, id 42 gives the path "/im/group/rank/42".
     */
    public static void openRankPage(Activity activity, long bussId){
        Router.getInstance().open(activity, String.format("/im/group/rank/%d", bussId));
    }

    /**
     * Starts the activity directly with the "bussid" extra, the same key initData reads.
     */
    public static void startTotalRankList(Activity activity, long bussId) {
        Intent intent = new Intent(activity, TotalRankListActivity.class);
        intent.putExtra("bussid", bussId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        if (null == getIntent()) {
            return false;
        }
        // A missing extra defaults to 0, which makes initData return false.
        bussId = getIntent().getLongExtra("bussid", 0l);
        return bussId != 0;
    }

    @Override
    protected void initViews() {
        rankModel = new TotalRankList(bussId);
        adapter = new ClassListAdapter3(this, rankModel);

        selfRankView = new MyRankCard(this);
        // The card stays hidden until the first onFinished call makes it visible.
        selfRankView.getView().setVisibility(View.GONE);
        ((ListView)rankListView.getRefreshableView()).addHeaderView(selfRankView.getView());

        // The own-rank card was added first, so it sits above the top-three header.
        topRankHeader = new TopRankHeader(this);
        ((ListView)rankListView.getRefreshableView()).addHeaderView(topRankHeader);

        rankListView.startQuery(rankModel, adapter);
        // The listener is registered after startQuery and before the explicit refresh() call.
        rankModel.registerOnQueryFinishListener(this);

        rankModel.refresh();
    }


    @Override
    protected void getViews() {
        rankListView = findViewById(R.id.rankList);
        emptyView = (TextView) findViewById(R.id.txvEmpty);
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_total_rank_list;
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The navigation bar's right button opens the total-rank rules page in a web view.
        WebViewActivity.open(this, HelpUrl.kClassroomTotalRankRule.getUrl());
    }


    @Override
    public void onFinished(boolean loadMore, boolean success, String errormsg) {
        // Branches on item count. With 0 items, the empty text shows and the header padding
        // resets. With 1 or 2, the empty text hides and the padding resets without binding ranks.
        // With 3 or more, the top three are bound. For example, 2 items takes the middle branch.
        if (rankModel.itemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (null != topRankHeader) {
                topRankHeader.resetTopPadding();
            }
        } else if (rankModel.itemCount() < 3) {
            emptyView.setVisibility(View.GONE);
            if (null != topRankHeader) {
                topRankHeader.resetTopPadding();
            }
        } else if (rankModel.itemCount() >= 3) {
            emptyView.setVisibility(View.GONE);
            // Entries 0, 1 and 2 are first, second and third place. Each uid is resolved to its
            // user object through getUserById before binding.
            List<RankUserInfo> topThree = rankModel.getTopThree();
            if (null != topRankHeader) {
                RankUserInfo info1st = topThree.get(0);
                RankUserInfo info2nd = topThree.get(1);
                RankUserInfo info3rd = topThree.get(2);
                topRankHeader.bindRanks(rankModel.getUserById(info1st.getUid()), info1st,
                        rankModel.getUserById(info2nd.getUid()), info2nd,
                        rankModel.getUserById(info3rd.getUid()), info3rd);
            }

            // The adapter is notified only when there are three or more items.
            adapter.notifyDataSetChanged();
        }

        // The card is shown after every query, because success and errormsg are not checked here.
        if (null != selfRankView) {
            selfRankView.getView().setVisibility(View.VISIBLE);
            RankUserInfo info = rankModel.getOwnerInfo();
            if (info == null){
                // When owner info is missing, a default RankUserInfo is used so the card still
                // binds.
                info = new RankUserInfo();
            }
            UserInfo2 userInfo = rankModel.getUserById(info.getUid());
            // Fall back to the logged-in account when no valid user info is known
            if (userInfo == null || userInfo.id() == 0) {
                // The card falls back to the logged-in account's id, nickname, avatar and
                // category. The avatar is passed for both avatar arguments.
                userInfo = new UserInfo2(AppGlobals.getLoginManager().getUserId(),
                        AppGlobals.getLoginManager().getNickName(),
                        AppGlobals.getLoginManager().getAvatar(),
                        AppGlobals.getLoginManager().getAvatar(), AppGlobals.getLoginManager().getCategory());
            }
            selfRankView.bindData(info, userInfo);
        }
    }
}
