/*
 * Header at the top of the shell paper detail list. Once inflation finishes, ButterKnife binds the
 * child views. bindData fills in the background artwork, the viewer's own amount, the owner's
 * avatar and name with vip styling, and a summary line. bindFollow, called later, sets up a follow
 * toggle unless the current user owns the paper. The owner and followed fields carry state between
 * these calls and the click handlers: the avatar opens the owner's page, and the follow button
 * requests the opposite of the last known state.
 */
package com.alvevel.reading.shellpager.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import app.core.AppController;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserFollow;
import com.alvevel.reading.shellpager.model.ShellPaper;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.ui.widgets.NameWithVipTextView;
import com.obvalia.account.User;

public class ShellPaperDetailHead extends RelativeLayout {
    @BindView(R.id.vg_shell)
    View vgShell;
    @BindView(R.id.text_shell_count)
    TextView textShellCount;
    @BindView(R.id.text_get_desc)
    TextView textGetDesc;
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.text_name)
    NameWithVipTextView textName;
    @BindView(R.id.text_follow)
    TextView textFollow;
    @BindView(R.id.text_info)
    TextView textInfo;

    /**
     * Set by bindData, which substitutes an empty User for null; the avatar and follow clicks read
     * owner.id(), so bindData must run before bindFollow.
     */
    private User owner;
    /**
     * Last known follow state; after bindFollow, only onFollowChanged changes it.
     */
    private boolean followed;

    public ShellPaperDetailHead(Context context) {
        super(context);
    }

    public ShellPaperDetailHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellPaperDetailHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ShellPaperDetailHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here makes the child fields usable before any call to bindData or bindFollow.
        ButterKnife.bind(this);
    }

    public void bindData(ShellPaper shell, boolean isVip, User user) {
        this.owner = user;
        if (null == owner) {
            owner = new User();
        }
        int screenWidth = DensityUtil.getScreenWidth(AppController.instance().getApplication());
        // Background height follows the artwork ratio (width 1500)
        if (shell.getMyShellCount() == 0) {
            textShellCount.setVisibility(View.GONE);
            textGetDesc.setVisibility(View.GONE);
            // For a 1080px screen: 1080 * 328 / 1500 = 236.16, giving a height of 236.
            int height = (int) (screenWidth * 328 / 1500f);
            // Changes the existing layout params in place and loads the bitmap at exactly the
            // view's size.
            vgShell.getLayoutParams().height = height;
            vgShell.setBackgroundDrawable(new BitmapDrawable(AccountModel.imageLoader().loadBitmap(R.drawable.bg_shell_detail_short, screenWidth, height)));
        } else {
            textShellCount.setVisibility(View.VISIBLE);
            textGetDesc.setVisibility(View.VISIBLE);
            textShellCount.setText(String.valueOf(shell.getMyShellCount()));
            // For a 1080px screen: 1080 * 660 / 1500 = 475.2, giving a height of 475.
            int height = (int) (screenWidth * 660 / 1500f);
            vgShell.getLayoutParams().height = height;
            vgShell.setBackgroundDrawable(new BitmapDrawable(AccountModel.imageLoader().loadBitmap(R.drawable.bg_shell_detail_large, screenWidth, height)));
        }

        AccountModel.imageLoader().displayAvatar(owner.avatarStr(), imgAvator, R.drawable.default_avatar);
        textName.setText(getContext().getString(R.string.shell_owner_desc, owner.name()));
        // Yellow needs both a vip user and the vip style switch; setIsVIP below gets isVip either
        // way.
        if (isVip && AccountModel.vipConfig().isVipStyleEnabled()) {
            textName.setTextColor(ContextCompat.getColor(getContext(), R.color.main_yellow));
        } else {
            textName.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_33));
        }
        textName.setIsVIP(isVip);
        textName.setDrawableClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                VipProfileActivity.open(getContext(), 42);
            }
        });

        // Single papers pick one of two strings by whether they have been received. Group papers
        // show received against total people and shells while unfinished, and only the totals once
        // finished.
        if (shell.isSingle()) {
            if (shell.getReceivedCount() != shell.getTotalCount()) {
                textInfo.setText(getContext().getString(R.string.shell_detail_info_single_not_receive, shell.getTotalShellCount()));
            } else {
                textInfo.setText(getContext().getString(R.string.shell_detail_info_single_received, shell.getTotalShellCount()));
            }
        } else {
            if (shell.getReceivedCount() != shell.getTotalCount()) {
                textInfo.setText(getContext().getString(R.string.shell_detail_info, shell.getReceivedCount(), shell.getTotalCount(), shell.getReceivedShellCount(), shell.getTotalShellCount()));
            } else {
                textInfo.setText(getContext().getString(R.string.shell_detail_info_finish, shell.getTotalCount(), shell.getTotalShellCount()));
            }
        }
        imgAvator.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                ReadUserDetailActivity.open(getContext(), owner.id());
            }
        });
    }

    /**
     * On the viewer's own paper the button is hidden and no listener is set. Otherwise a click
     * asks to switch away from the current followed value. The button redraws only in
     * onFollowChanged, so a failed request leaves it as it was.
     */
    public void bindFollow(ShellPaper shell, boolean isFollowed) {
        if (shell.getOwnerId() == AccountModel.account().userId()) {
            textFollow.setVisibility(View.GONE);
        } else {
            this.followed = isFollowed;
            textFollow.setOnClickListener(new OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    AccountModel.followManager().setFollow(!followed, owner.id(), new UserFollow.FollowListener() {
                        @Override
                        public void onFollowChanged(long mid, boolean followed) {
                            ShellPaperDetailHead.this.followed = followed;
                            refreshFollowView();
                        }

                        @Override
                        public void onFollowFailed(long mid, boolean followed, String error) {

                        }
                    });
                }
            });
            refreshFollowView();
        }
    }

    /**
     * Makes the button visible and picks the text, background and color from followed.
     */
    private void refreshFollowView() {
        textFollow.setVisibility(View.VISIBLE);
        if (followed) {
            textFollow.setText(R.string.already_followed);
            textFollow.setBackgroundResource(R.drawable.bg_gray_corner_25_with_boader);
            textFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_99));
        } else {
            textFollow.setText(R.string.favourite);
            textFollow.setBackgroundResource(R.drawable.bg_corner_red_25);
            textFollow.setTextColor(Color.WHITE);
        }
    }
}
