/*
 * Builds a standalone view showing a user's avatar, name, rank number and score. The constructor
 * inflates the layout, looks up the views and attaches the avatar click, so bindData can be called
 * straight after construction. Tapping the avatar opens the detail page of the logged-in user id,
 * not of the user passed to bindData.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.util.DeviceUtils;
import app.picture.UserInfo2;

class MyRankCard {
    private final View rootView;
    private final Context context;

    private ImageView avatarView;
    private TextView nameView;
    private TextView rankView;
    private TextView scoreView;

    public MyRankCard(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(2131494109, null);
        findViews();
        bindListeners();
    }

    private void findViews() {
        avatarView = (ImageView) rootView.findViewById(2131297723);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        rankView = (TextView) rootView.findViewById(com.alvevel.reading.R.id.tvRank);
        scoreView = (TextView) rootView.findViewById(R.id.tvScore);
    }

    private void bindListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadUserDetailActivity.openUserDetail(context, AppGlobals.getLoginManager().getUserId());
            }
        });
    }

    public View getView() {
        return rootView;
    }

    public void bindData(RankUserInfo ownerInfo, UserInfo2 user) {
        int width = DeviceUtils.dpToPx(1, context);
        // The avatar is drawn as a circle with a 1dp border in the divider color, and
        // default_avatar is the fallback.
        AppGlobals.getImageLoader().displayCircleWithBorder(user.avatarStr(), avatarView,
                R.drawable.default_avatar, context.getResources().getColor(R.color.color_divider), width);

        nameView.setText(user.name());
        // The rank is the number from RankUserInfo, while the name and avatar come from the
        // separate UserInfo2, so the caller must pass a matching pair.
        String rank = String.valueOf(ownerInfo.getNumber());
        // A rank number of 0 is shown as an empty string instead of "0". MyRankHeader shows a dash
        // in the same case.
        if (ownerInfo.getNumber() == 0l) {
            rank = "";
        }
        rankView.setText(rank);
        scoreView.setText(String.valueOf(ownerInfo.getScore()));
    }
}
