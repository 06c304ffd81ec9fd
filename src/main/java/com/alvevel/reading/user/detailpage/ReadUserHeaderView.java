/*
 * Fills a user profile header from a ReadUserProfile and wires up its taps. onFinishInflate looks
 * up every child view once and hides the follow and message buttons, so bind only works on a
 * header inflated from a layout. bind stores the profile, listener and group flag, attaches the
 * click handlers through setListeners and then draws the data through setUser. The handlers read
 * the profile field when tapped, so a later setUser call changes what they act on without rewiring
 * them. Following and unfollowing update the shared profile object and the fan count text in place
 * from the callback instead of reloading, and visitors are sent to phone-number sign-in instead.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.widget.ViewUtils;
import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.chat.group.GroupInfo;

import cn.obvalia.talk.ui.group.GroupApplyActivity;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.classroom.ui.CreatedClassListActivity;
import com.alvevel.reading.profile.user.FollowManager;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.rendavel.tvcast.R;
import com.obvalia.login.InputPhoneNumberActivity;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.toast.ToastManager;

import app.share.model.ShareState;
import app.router2.Router;
import app.analytics.ReportUtils;

/**
 * 阅读资料详情中头部视图
 */
public class ReadUserHeaderView extends RelativeLayout {

    private ImageView avatarView;

    private ImageView vipBadgeView;

    private ImageButton followButton;
    private ImageButton messageButton;
    private TextView followCountView;
    private TextView fansCountView;

    private TextView sellCountView;

    private View classSection;
    private ImageView groupAvatarView;
    private TextView groupNameView;
    private TextView classCountView;

    private TextView ipRegionView;

    private NameWithVipTextView nameView;

    private TextView productCountView;
    private TextView levelLabelView;

    private ImageView levelBadgeView;

    private ImageView levelImageView;

    private ConstraintLayout editArea;

    /**
     * Profile currently shown, set by bind and setUser and read by the click handlers at tap time;
     * the follow, fans and follows handlers return early while it is null.
     */
    private ReadUserProfile profile;

    /**
     * Receives taps on the edit area; may be null, in which case the tap does nothing.
     */
    private HeaderClickListener clickListener;

    /**
     * When false, setUser hides the class section even if the user has created classes.
     */
    private boolean showGroup;

    /**
     * Passed to the group apply page when the class row is tapped; it stays 0 unless setScene is
     * called first.
     */
    private int scene;

    public interface HeaderClickListener {

        /**
         * 点击回调
         */
        void onHeaderClick();
    }

    /**
     * Listener of a header that shows the signed-in user's own page.
     */
    public interface Listener {

        /**
         * The avatar, which opens the user's photo album, was tapped.
         */
        void onAlbumClick();
    }

    /**
     * Draws the avatar pendant from the profile's two pendant URLs.
     */
    private AvatarPendantView pendantView;

    /**
     * The child views stay null until onFinishInflate runs, so bind and setUser need a header
     * inflated from a layout.
     */
    public ReadUserHeaderView(Context context) {
        super(context);
    }

    public ReadUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听器
     *
     * @param context 上下文
     */
    private void setListeners(final Context context) {
        // Runs on every bind; each view set with setOnClickListener keeps only its newest
        // listener, so repeated binds replace the handlers instead of stacking them.
        FontManager.getInstance().applyTo(followButton);

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a profile is bound are ignored.
                if (profile == null) {
                    return;
                }
                // Visitors are logged to analytics and sent to phone sign-in, and no follow
                // request is made.
                if (AppGlobals.getLoginManager().isVisitor()) {
                    ReportUtils.reportTagged(context, "Visitor_Version", "用户详情页点关注");
                    InputPhoneNumberActivity.open(context);
                } else if (profile.ismIsFollow()) {
                    AppGlobals.getProfileUser().unfollow(profile.id(), new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowSuccess(long userId, boolean followed) {
                            // On success the local model is updated by hand, with no refetch: the
                            // flag is cleared, the icon switched back and the fan count lowered by
                            // one (10 fans show as 9).
                            profile.setmIsFollow(false);
                            followButton.setImageDrawable(context.getResources().getDrawable(2131232501));
                            profile.setFansCount(profile.getFansCount() - 1);
                            fansCountView.setText(String.valueOf(profile.getFansCount()));
                        }

                        @Override
                        public void onFollowFailed(long userId, boolean followed, String errorMessage) {
                            // On failure only the server message is shown; the flag, icon and
                            // count stay as they were.
                            ToastManager.showShort(errorMessage);
                        }
                    });
                } else {
                    AppGlobals.getProfileUser().follow(profile.id(), new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowSuccess(long userId, boolean followed) {
                            ReportUtils.reportTagged(context,"Profile_Page", "点击关注TA");
                            profile.setmIsFollow(true);
                            followButton.setImageDrawable(context.getResources().getDrawable(2131232502));
                            // Mirror of the unfollow path: 9 fans show as 10 after a successful
                            // follow.
                            profile.setFansCount(profile.getFansCount() + 1);
                            fansCountView.setText(String.valueOf(profile.getFansCount()));

                            ToastManager.showShort(com.alvevel.reading.R.string.follow_success_tip);
                        }

                        @Override
                        public void onFollowFailed(long userId, boolean followed, String errorMessage) {
                            ToastManager.showShort(errorMessage);
                        }
                    });
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike follow, the visitor check runs before the null check, so a visitor
                // reaches sign-in even with no profile bound.
                if (AppGlobals.getLoginManager().isVisitor()) {
                    ReportUtils.reportTagged(context, "Visitor_Version", "用户详情页点私信");
                    InputPhoneNumberActivity.open(context);
                } else {
                    if (null != profile) {
                        ReportUtils.reportTagged(context,"Profile_Page", "点击聊天");
                        // Opens a chat with the shown user by wrapping the profile in a
                        // ShareState.
                        ChatActivity.startChat(context, new ShareState(profile));
                    }
                }
            }
        });

        findViewById(R.id.rlycFans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile == null) {
                    return;
                }

                // Both branches open the same fans list; comparing with the signed-in user id only
                // picks the analytics label.
                if (profile.id() == AppGlobals.getLoginManager().getUserId()) {
                    ReportUtils.reportTagged(context,"Profile_Page", "粉丝点击（自己的）");
                } else {
                    ReportUtils.reportTagged(context, "Profile_Page", "点击粉丝");
                }
                ReadFollowListActivity.openFansPage(context, profile.id());
            }
        });

        findViewById(R.id.rlycFollows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile == null) {
                    return;
                }
                if (profile.id() == AppGlobals.getLoginManager().getUserId()) {
                    ReportUtils.reportTagged(context, "Profile_Page", "关注的人点击（自己的）");
                } else {
                    ReportUtils.reportTagged(context, "Profile_Page","点击关注的人");
                }
                ReadFollowListActivity.openFollowsPage(context, profile.id());
            }
        });

        // bind sets this listener before calling setUser, and setUser removes it again on the
        // user's own page in locked mode, so that order matters.
        findViewById(R.id.clycEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeaderClick();
                }
            }
        });

        findViewById(R.id.rlycClassEnter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "Profile_Page", "点击更多");
                CreatedClassListActivity.open(context, profile.id());
            }
        });

        findViewById(R.id.rlycClassApply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(context, "Profile_Page", "点击班级");
                // Uses the first entry of the profile's groups, the same group that setUser draws,
                // together with the scene from setScene.
                GroupApplyActivity.openApplyPage(context, profile.getGroups().get(0).getDialogId(), scene);
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the signed-in user's own name opens settings; tapping another user's name
                // does nothing.
                if (profile != null && profile.id() == AppGlobals.getLoginManager().getUserId()) {
                    SettingsActivity.openSettingsRoute(context,"");
                }
            }
        });

        findViewById(R.id.ivFreeLesson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(context,"Profile_Page", "等级标签点击");
                // Opens the help page for user levels in a web view.
                WebViewActivity.open(getContext(), HelpUrl.kUserMyLevel.getUrl());
            }
        });

        findViewById(R.id.rlyDailyContinue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(context, "Profile_Page", "连续打卡点击");
                if (profile != null) {
                    // Opens the commodity topic list for the shown user, and only when a profile
                    // is bound.
                    CommodityTopicListActivity.startForUser(context, profile.id());
                }
            }
        });

        nameView.setDrawableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable beside the name opens the VIP profile page.
                VipProfileActivity.launch(context, 2);
                ReportUtils.reportTagged(getContext(), "Me_Page", "vip的logo点击");
            }
        });
    }

    /**
     * 设置用户
     *
     * @param profile 用户
     */
    public void bind(ReadUserProfile profile, HeaderClickListener clickListener, boolean showGroup) {
        // The fields are set before setListeners and setUser run, so both see the new profile and
        // showGroup.
        this.profile = profile;
        this.clickListener = clickListener;
        this.showGroup = showGroup;
        setListeners(getContext());
        setUser(profile);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every child view is looked up once here; setListeners and setUser use these results
        // without null checks, so each id must exist in the inflated layout.
        avatarView = findViewById(R.id.ivAvatar);
        pendantView = findViewById(R.id.pendantView);
        vipBadgeView = findViewById(R.id.ivVipBadge);

        followButton = findViewById(R.id.ibFollow);
        messageButton = findViewById(R.id.ibMessage);
        fansCountView = findViewById(R.id.tvFansCount);
        followCountView = findViewById(R.id.tvFollowCount);
        sellCountView = findViewById(R.id.tvSellCn);
        nameView = findViewById(R.id.tvChildrenName);
        levelLabelView = findViewById(R.id.tvLevel);
        levelBadgeView = findViewById(R.id.ivLevel);
        levelImageView = findViewById(R.id.ivReadMedalTag);
        productCountView = findViewById(R.id.tvProductCount);
        classSection = findViewById(R.id.rlyClassSection);
        classCountView = findViewById(R.id.tvClassCount);
        groupAvatarView = findViewById(R.id.ivGroupIcon);
        groupNameView = findViewById(R.id.tvGroupName);
        editArea = findViewById(R.id.clycEdit);
        ipRegionView = findViewById(R.id.tvRegion);

        ((TextView) findViewById(R.id.tvFansTitle)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tvFollowTitle)).getPaint().setFakeBoldText(true);

        // INVISIBLE keeps the buttons' layout space; setUser shows them only for someone other
        // than the signed-in user.
        followButton.setVisibility(INVISIBLE);
        messageButton.setVisibility(INVISIBLE);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * 设置用户
     *
     * @param user 用户
     */
    public void setUser(final ReadUserProfile user) {
        // The profile is replaced even by null, which stops the click handlers from acting, but a
        // null user leaves the previous drawing on screen.
        profile = user;
        if (user == null) {
            return;
        }

        // Converts 2 dp to pixels and passes the result where the group avatar call below passes
        // its border width.
        int round = DeviceUtils.dpToPx(2.0F, getContext());
        AppGlobals.getLogger().loadAvatar(user.avatarStr(), avatarView, R.drawable.default_avatar, -1, round);
        pendantView.showPendant(user.getDynamicurl(), user.getPendanturl());
        // Only vipType 3 shows the badge; any other value hides it, so a reused header does not
        // keep an earlier badge.
        if (user.vipType() == 3) {
            vipBadgeView.setVisibility(VISIBLE);
            vipBadgeView.setImageResource(2131232507);
        } else {
            vipBadgeView.setVisibility(GONE);
        }
        // Shows the followed icon, the same drawable the follow callback sets.
        if (profile.ismIsFollow()) {
            followButton.setImageDrawable(getResources().getDrawable(2131232502));
        }

        nameView.setText(user.remark());
        nameView.getPaint().setFakeBoldText(true);

        setVip(user);

        // Shows the province, or the literal text 未知 when the profile has no IP region info.
        ipRegionView.setText(null == user.ipRegionInfo ? "未知" : user.ipRegionInfo.getProvince());

        // Both level views are hidden on every call; only the medal image below is filled from the
        // level info.
        levelBadgeView.setVisibility(GONE);
        levelLabelView.setVisibility(GONE);
        if (user.getLvInfo() != null) {
            if (!TextUtils.isEmpty(user.getLvInfo().getPictinyUrl())) {
                AppGlobals.getLogger().loadImage(user.getLvInfo().getPictinyUrl(), levelImageView);
            }

            levelImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route is read from the captured user when tapped, not from the profile
                    // field.
                    Router.getInstance().openUrl(ViewUtils.getActivity(ReadUserHeaderView.this), user.getLvInfo().getRoute());
                    ReportUtils.reportTaggedDefault("Level_report", "个人主页徽章点击");
                }
            });
        }

        // The birthday is in seconds and is scaled to milliseconds; for users younger than 16 the
        // age text is appended to the name after three spaces.
        if (TimeFormatter.getAgeYears(user.getBirthday() * 1000L) < 16) {
            nameView.append("   " + (TimeFormatter.getAgeText(getContext(), user.getBirthday() * 1000L)));
        }
        // Follow and message appear only for other users, and the study app hides messaging even
        // then.
        if (user != null && AppGlobals.getLoginManager().getUserId() != user.id()) { // 关注与聊天
            followButton.setVisibility(View.VISIBLE);
            if (AppModeManager.getInstance().isStudyApp()) {
                messageButton.setVisibility(View.GONE);
            } else {
                messageButton.setVisibility(View.VISIBLE);
            }
        }
        fansCountView.setText(String.valueOf(user.getFansCount()));
        followCountView.setText(Integer.toString(user.getmFollowCount()));

        sellCountView.setText(String.valueOf(user.getSellCn()));
        // On the user's own page, locked mode hides the product count and removes the edit area's
        // listener, and otherwise a fixed label is shown; for other users the label is formatted
        // with their photo count string.
        if (user.id() == AppGlobals.getLoginManager().getUserId()) {
            if (AppModeManager.getInstance().isLocked()) {
                productCountView.setVisibility(GONE);
                editArea.setOnClickListener(null);
            } else {
                productCountView.setText(getContext().getString(com.alvevel.reading.R.string.activity_servicer_picture));
            }
        } else {
            productCountView.setText(getContext().getString(com.alvevel.reading.R.string.activity_servicer_photo_count, user.photoCountString()));
        }

        // The class section is shown only when the app is not the study app, showGroup is true and
        // the class count is above zero.
        if (AppModeManager.getInstance().isStudyApp()) {
            classSection.setVisibility(GONE);
        } else {
            if (user.getClassCount() == 0 || !showGroup) {
                classSection.setVisibility(View.GONE);
            } else {
                classSection.setVisibility(VISIBLE);
                classCountView.setText(getContext().getString(com.alvevel.reading.R.string.created_class_num, user.getClassCount()));
                // With exactly one class the more-classes entry is hidden; two or more show it.
                if (user.getClassCount() == 1) {
                    findViewById(R.id.rlycClassEnter).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rlycClassEnter).setVisibility(VISIBLE);
                }

                // Takes the first group, so a nonzero class count must come with a non-empty group
                // list.
                GroupInfo group = user.getGroups().get(0);
                int borderWidth = DeviceUtils.dpToPx(1.0F, getContext());
                int borderColor = getContext().getResources().getColor(R.color.color_divider);
                AppGlobals.getLogger().loadAvatar(group.getAvatar(), groupAvatarView, R.drawable.default_avatar, borderColor, borderWidth);

                // Joins the group name and member count, so a group named Club with 12 members
                // shows as Club(12).
                String groupName = group.getName() + "(" + group.getMemberCount() + ")";
                groupNameView.setText(groupName);
            }
        }
    }

    /**
     * Passes the VIP flag from the profile's vip info to the name view; setUser calls it, and it
     * is public so the flag can also be refreshed without a full setUser.
     */
    public void setVip(ReadUserProfile user) {
        nameView.setIsVIP(user.getVipInfo().isVip());
    }
}
