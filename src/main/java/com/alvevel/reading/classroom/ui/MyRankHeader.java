/*
 * Header view for the weekly rank list, showing the current user's avatar, name, total points,
 * today's points and rank, plus a rule button and a link to the total ranking. The constructor
 * inflates the layout, finds the views and wires the listeners. bindData fills the views from
 * three model objects and can be called again on each refresh. The rule button and the total-rank
 * link each report a Class_Event tag before they navigate.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.classroom.model.UserScoreInfo;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

class MyRankHeader {

    private final View rootView;
    private final Activity activity;
    /**
     * Only forwarded to TotalRankListActivity.openRankPage when the total-rank link is tapped.
     */
    private final long bussId;

    private ImageView avatarView;
    private TextView nameView;
    private TextView countView;
    private TextView pointsView;
    private ImageView ruleButton;
    private TextView totalRankLink;
    private TextView rankView;


    public MyRankHeader(Activity activity, long bussId) {
        this.activity = activity;
        this.bussId = bussId;
        this.rootView = LayoutInflater.from(activity).inflate(2131494097, null);
        findViews();
        bindListeners();
    }

    private void findViews() {
        avatarView = (ImageView) rootView.findViewById(2131297723);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        countView = (TextView) rootView.findViewById(2131299907);
        pointsView = (TextView) rootView.findViewById(2131299920);
        totalRankLink = (TextView) rootView.findViewById(2131299919);
        ruleButton = (ImageView) rootView.findViewById(2131297847);
        rankView = (TextView) rootView.findViewById(2131299950);
    }

    private void bindListeners() {
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is reported before the web page opens, so the tap is counted even if
                // navigation fails.
                ReportUtils.reportTagged(activity, "Class_Event", "TAB排行榜-04周排行");
                WebViewActivity.open(activity, HelpUrl.kClassroomWeekRankRule.getUrl());
            }
        });
        totalRankLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(activity, "Class_Event", "TAB排行榜-02点总排行榜");
                TotalRankListActivity.openRankPage(activity, bussId);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This always opens the logged-in user's page, whatever user was last bound.
                ReadUserDetailActivity.openUserDetail(activity, AppGlobals.getLoginManager().getUserId());
            }
        });
    }

    public View getView() {
        return rootView;
    }

    public void bindData(final UserScoreInfo userScoreInfo, RankUserInfo ownerInfo, UserInfo2 user) {
        int width = DeviceUtils.dpToPx(1, activity);
        AppGlobals.getImageLoader().displayCircleWithBorder(user.avatarStr(), avatarView,
                R.drawable.default_avatar, activity.getResources().getColor(R.color.color_divider), width);
        nameView.setText(user.name());
        // The total score fills the points view. The day score below is formatted into the
        // red_flowers_today string.
        pointsView.setText(String.valueOf(userScoreInfo.getTotalScore()));
        String score = String.valueOf(userScoreInfo.getDayScore());
        String finalString = activity.getString(com.alvevel.reading.R.string.red_flowers_today, score);
        // The orange span is placed using the literal 4 and the score's length, so it stays tied
        // to where red_flowers_today puts the score. Changing that string's wording can shift the
        // colored range.
        countView.setText(SpanUtils.setColorSpan(4, score.length(), finalString, activity.getResources().getColor(R.color.orange)));

        String rank = String.valueOf(ownerInfo.getNumber());
        // A rank number of 0 is shown as a dash instead of "0".
        if (ownerInfo.getNumber() == 0l) {
            rank = "—";
        }
        rankView.setText(rank);
    }
}
