/*
 * Header showing the top three of a ranking, each with avatar, name and score, where tapping an
 * avatar opens that user's detail page. It starts hidden behind a large negative top padding.
 * bindRanks fills the three slots and reveals it, and resetTopPadding hides it again. A detached
 * flag, set by the attach and detach callbacks, turns both methods into no-ops while the view is
 * off its window.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.picture.UserInfo2;
import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;

/**
 * 排行榜top3的头
 */
public class TopRankHeader extends RelativeLayout {

    private ImageView avatar1;
    private TextView name1;
    private TextView score1;

    private ImageView avatar2;
    private TextView name2;
    private TextView score2;

    private ImageView avatar3;
    private TextView name3;
    private TextView score3;

    /**
     * Starts false, so binding works even before the view is first attached.
     */
    private boolean detached;

    public TopRankHeader(Context context) {
        super(context);
        initViews();
    }

    public TopRankHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopRankHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without attaching and then added, so the lookups below find its
        // views through this view.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.item_rank_header, this, false));
        avatar1 = findViewById(R.id.imageAvatar1);
        name1 = findViewById(R.id.textTop1Name);
        score1 = findViewById(R.id.textTop1Score);

        avatar2 = findViewById(R.id.imageAvatar2);
        name2 = findViewById(R.id.textTop2Name);
        score2 = findViewById(R.id.textTop2Score);

        avatar3 = findViewById(R.id.imageAvatar3);
        name3 = findViewById(R.id.textTop3Name);
        score3 = findViewById(R.id.textTop3Score);

        // A top padding of −200 dp pulls the content up out of view; bindRanks sets it back to 0.
        setPadding(0, DeviceUtils.dpToPx(-200, getContext()), 0, 0);
    }

    /**
     * Hides the header again. Does nothing while the view is detached.
     */
    public void resetTopPadding() {
        if (detached) {
            return;
        }
        setPadding(0, DeviceUtils.dpToPx(-200, getContext()), 0, 0);
    }

    /**
     * Each of the six arguments is used directly, one pair per rank from 1 to 3, so none may be
     * null; a later call replaces texts, images and click targets.
     */
    public void bindRanks(UserInfo2 userInfo1, RankUserInfo rankScore1,
                          UserInfo2 userInfo2, RankUserInfo rankScore2,
                          UserInfo2 userInfo3, RankUserInfo rankScore3) {
        // While detached, binding is skipped; re-attaching sets detached back to false.
        if (detached) {
            return;
        }
        setPadding(0, 0, 0, 0);
        AppGlobals.getLogger().loadImage(userInfo1.avatarStr(),
                avatar1, R.drawable.default_avatar);
        name1.setText(userInfo1.name());
        score1.setText(String.valueOf(rankScore1.getScore()));
        // The listener captures userInfo1, so a tap opens the user bound by this call until the
        // next bind.
        avatar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.openUserDetail(getContext(), userInfo1.id());
            }
        });

        AppGlobals.getLogger().loadImage(userInfo2.avatarStr(),
                avatar2, R.drawable.default_avatar);
        name2.setText(userInfo2.name());
        score2.setText(String.valueOf(rankScore2.getScore()));
        avatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.openUserDetail(getContext(), userInfo2.id());
            }
        });

        AppGlobals.getLogger().loadImage(userInfo3.avatarStr(),
                avatar3, R.drawable.default_avatar);
        name3.setText(userInfo3.name());
        score3.setText(String.valueOf(rankScore3.getScore()));
        avatar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.openUserDetail(getContext(), userInfo3.id());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets resetTopPadding and bindRanks act again once the view is back on a window.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
