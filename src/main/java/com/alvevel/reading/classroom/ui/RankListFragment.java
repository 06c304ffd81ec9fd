/*
 * Fragment that shows the weekly rank list for one bussId. onCreate reads the id from the
 * arguments and builds the WeekRankList model and its adapter. onActivityCreated adds a hidden
 * MyRankHeader and a TopRankHeader to the list, starts the query, registers this fragment as the
 * finish listener and calls refresh. Each onFinished toggles the empty view and binds the top
 * three when there are at least three entries. It then reveals and binds the user header, using
 * login account details when the current user is not among the loaded users.
 */
package com.alvevel.reading.classroom.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.classroom.model.UserScoreInfo;
import com.alvevel.reading.classroom.model.WeekRankList;

import app.core.AppGlobals;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import app.picture.UserInfo2;

import java.util.List;

public class RankListFragment extends Fragment implements ListQueryable.OnQueryFinishedListener {

    private QueryListView listView;
    private TextView emptyView;
    private WeekRankList rankModel;
    private ClassListAdapter3 rankAdapter;
    private MyRankHeader headerView;
    private TopRankHeader topHeader;
    private long bussId;

    public static RankListFragment newInstance(long bussId) {
        RankListFragment fragment = new RankListFragment();
        Bundle arguments = new Bundle();
        // The "bussid" key must match the one read back in onCreate.
        arguments.putLong("bussid", bussId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493333, container, false);
        listView = (QueryListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, bussId stays 0 and the model is built with 0.
        if (getArguments() != null) {
            bussId = getArguments().getLong("bussid");
        }

        rankModel = new WeekRankList(bussId);
        // The model and adapter are created here so both exist before onActivityCreated hands them
        // to startQuery.
        rankAdapter = new ClassListAdapter3(getActivity(), rankModel);
        rankAdapter.setEventTag("TAB排行榜-03点用户头像");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the soft keyboard each time this fragment becomes visible, but only while it is
        // attached to an activity.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                DeviceUtils.hideKeyboard(getActivity());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerView = new MyRankHeader(getActivity(), bussId);
        // Stays hidden until the first onFinished, because bindData needs score data from the
        // model.
        headerView.getView().setVisibility(View.GONE);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView.getView());
        topHeader = new TopRankHeader(getActivity());
        ((ListView) listView.getRefreshableView()).addHeaderView(topHeader);
        // MyRankHeader was added first, so it sits above TopRankHeader in the list.
        listView.startQuery(rankModel, rankAdapter);
        // The listener is registered before refresh() so the first load's result reaches
        // onFinished even if it arrives at once.
        rankModel.registerOnQueryFinishListener(this);
        rankModel.refresh();

    }

    @Override
    public void onFinished(boolean success, boolean isEnd, String errMsg) {
        // Entry counts: 0 shows the empty view, 1 or 2 hide it and only reset the top padding, and
        // 3 or more bind the top three. For example, 5 entries bind the first three from
        // getTopThree.
        if (rankModel.itemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (topHeader != null) {
                topHeader.resetTopPadding();
            }
        } else if (rankModel.itemCount() < 3) {
            emptyView.setVisibility(View.GONE);
            if (topHeader != null) {
                topHeader.resetTopPadding();
            }

        } else if (rankModel.itemCount() >= 3) {
            emptyView.setVisibility(View.GONE);
            List<RankUserInfo> topThreeList = rankModel.getTopThree();
            if (topHeader != null) {
                // Indices 0 to 2 are read only in this branch, where itemCount is at least 3.
                RankUserInfo first = topThreeList.get(0);
                RankUserInfo second = topThreeList.get(1);
                RankUserInfo third = topThreeList.get(2);
                topHeader.bindRanks(rankModel.getUserById(first.getUid()), first, rankModel.getUserById(second.getUid()), second, rankModel.getUserById(third.getUid()), third);
            }
            rankAdapter.notifyDataSetChanged();
        }

        // Runs after every result, including failures and an empty list, so the user header is
        // shown on any finished query.
        if (headerView != null) {
            headerView.getView().setVisibility(View.VISIBLE);
            UserScoreInfo userScoreInfo = rankModel.getScoreInfo();
            RankUserInfo ownerInfo = rankModel.getOwnerInfo();
            UserInfo2 user = rankModel.getUserById(userScoreInfo.getUid());
            if (user == null) {
                // 当前用户不在列表中时用登录账号信息代替
                user = new UserInfo2(AppGlobals.getLoginManager().getUserId(), AppGlobals.getLoginManager().getNickname(), AppGlobals.getLoginManager().getAvatarUrl(), AppGlobals.getLoginManager().getAvatarUrl(), AppGlobals.getLoginManager().getGender());
            }
            // The user's rank and score come from the model even when the name and avatar were
            // filled in from the login account.
            headerView.bindData(userScoreInfo, ownerInfo, user);
        }
    }

    /**
     * Does nothing until onCreate has built the model.
     */
    public void refreshData() {
        if (rankModel != null) {
            rankModel.refresh();
        }
    }
}
