/*
 * A ConstraintLayout header that shows a user's profile: avatar, name with VIP mark and age, level
 * badge and title, fan and follow counts, and an optional VIP-seller badge. onFinishInflate looks
 * up the child views once. bind then stores the profile and listener, wires the click handlers and
 * fills the views through setUser. The handlers read the profile and vipSellerUrl fields when a
 * tap happens, not when they are wired, so later setUser or setVipSeller calls change where a tap
 * leads. In locked app mode the album view is hidden and the avatar gets no click handler.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DisplayUtil;
import app.util.TimeFormatter;
import app.weburl.HelpUrl;
import app.core2.AppServices;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.web.WebViewActivity;
import cn.obvalia.talk.ui.widget.BottomMaskTextView;

import com.alvevel.business.app.AppInstance;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.user.model.VipSellerInfo;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.business.app.ActivityTracker;
import com.obvalia.analytics.Analytics;
import app.router2.Router;

public class ReadUserMeHeaderView extends ConstraintLayout {
    /**
     * Set by bind and setUser. Until then it is null, and taps on fans, follow or name do nothing
     * beyond click tracking.
     */
    private ReadUserProfile profile;

    private ImageView avatarView;
    private ImageView vipIconView;
    private NameWithVipTextView nameView;
    private ImageView levelIconView;
    private TextView levelDescView;

    private ImageView vipSellerView;
    private BottomMaskTextView albumView;
    private View levelLayout;

    private TextView fansCountView;
    private View fansLayout;
    private TextView followCountView;
    private View followLayout;
    /**
     * Kept from bind. An avatar tap forwards to onAlbumClick only when this is non-null.
     */
    private ReadUserHeaderView.Listener headerListener;

    public ReadUserMeHeaderView(Context context) {
        super(context);
    }

    public ReadUserMeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadUserMeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Every view field used by bind and setUser is assigned below, so both must be called only
        // after inflation finishes, or the first dereference throws NullPointerException.
        super.onFinishInflate();

        avatarView = (ImageView) findViewById(R.id.img_avator);
        albumView = (BottomMaskTextView) findViewById(R.id.bmtAlbum);
        vipIconView = (ImageView) findViewById(R.id.img_v);
        nameView = (NameWithVipTextView) findViewById(R.id.text_user_name);
        levelIconView = (ImageView) findViewById(R.id.img_level);
        levelLayout = findViewById(R.id.vg_level);
        levelDescView = (TextView) findViewById(R.id.text_level_desc);
        fansCountView = (TextView) findViewById(R.id.text_fans_count);
        fansLayout = findViewById(R.id.vg_fans);
        followCountView = (TextView) findViewById(R.id.text_follow_count);
        followLayout = findViewById(R.id.vg_follow);
        vipSellerView = (ImageView) findViewById(R.id.img_vip_seller);

        // The lock state is read once here; a later change of mode does not bring the album view
        // back.
        if (AppModeManager.getInstance().isLocked()) {
            albumView.setVisibility(GONE);
        }
    }

    /**
     * May be called again. Each call replaces the click handlers with new ones that capture the
     * current context.
     */
    public void bind(final ReadUserProfile profile, final ReadUserHeaderView.Listener headerListener) {
        this.profile = profile;
        this.headerListener = headerListener;
        setListeners(getContext());
        setUser(profile);
    }

    /**
     * The context passed in is getContext() from bind, so context and getContext() inside the
     * handlers refer to the same object.
     */
    private void setListeners(final Context context) {
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                if (profile != null) {
                    // Picks one of three analytics events: own profile inside
                    // ReadUserMeDetailActivity, own profile in any other host, or someone else's
                    // profile. The page opened below is the same in all three cases.
                    if (profile.id() == AppServices.getAccount().getUserId() && getContext() instanceof ReadUserMeDetailActivity) {
                        Analytics.onEvent(context, "Me_Page", "我的粉丝点击");
                    } else if (profile.id() == AppServices.getAccount().getUserId()){
                        Analytics.onEvent(context, "Profile_Page", "粉丝点击（自己的）");
                    } else {
                        Analytics.onEvent(context, "Profile_Page", "点击粉丝");
                    }
                    ReadFollowListActivity.openFansPage(context, ReadUserMeHeaderView.this.profile.id());
                }
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                if (profile != null) {
                    if (profile.id() == AppServices.getAccount().getUserId() && getContext() instanceof ReadUserMeDetailActivity) {
                        Analytics.onEvent(context, "Me_Page", "我的关注点击");
                    } else if (profile.id() == AppServices.getAccount().getUserId()){
                        Analytics.onEvent(context, "Profile_Page", "关注的人点击（自己的）");
                    } else {
                        Analytics.onEvent(context, "Profile_Page", "点击关注的人");
                    }
                    ReadFollowListActivity.openFollowsPage(context, ReadUserMeHeaderView.this.profile.id());
                }
            }
        });

        // Checked only when bind runs. In locked mode a tap on the avatar has no handler, so
        // onAlbumClick is never reached.
        if (!AppModeManager.getInstance().isLocked()) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    if (null != headerListener) {
                        headerListener.onAlbumClick();
                    }
                }
            });
        }

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // Settings open only when the shown profile is the signed-in account's; tapping
                // another user's name only records the click.
                if (profile != null && profile.id() == AppServices.getAccount().getUserId()) {
                    SettingsActivity.openSettingsRoute(context, "");
                }
            }
        });

        // Unlike the fans and follow handlers, this one does not check profile, so the level help
        // page opens even before a profile is bound.
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                Analytics.onEvent(context, "Profile_Page", "等级标签点击");
                WebViewActivity.open(getContext(), HelpUrl.kUserMyLevel.getUrl());
            }
        });

        // Fires for taps on the name view's drawable, which is separate from the tap on the name
        // text handled above.
        nameView.setDrawableClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                VipProfileActivity.launch(context, 2);
                Analytics.onEvent(getContext(), "Me_Page", "vip的logo点击");
            }
        });

        vipSellerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // vipSellerUrl is set only by setVipSeller. Until a non-empty URL arrives, a tap
                // is tracked but opens nothing.
                if (!TextUtils.isEmpty(vipSellerUrl)) {
                    Router.instance().open(ActivityTracker.getCurrentActivity(), vipSellerUrl);
                    Analytics.onGlobalEvent("VIP我的页", "我的页面合伙人标识点击次数");
                }
            }
        });
    }

    /**
     * Requires a non-null profile whose getVipInfo() is non-null, since both are dereferenced
     * without checks.
     */
    public void setVip(ReadUserProfile profile) {
        nameView.setIsVIP(profile.getVipInfo().isVip());
    }

    private String vipSellerUrl;

    /**
     * A null info leaves the badge and stored URL as they were. Nothing in this class hides the
     * badge again once it is shown.
     */
    public void setVipSeller(VipSellerInfo info) {
        if (null != info) {
            vipSellerUrl = info.getRouteUrl();
            vipSellerView.setVisibility(VISIBLE);
            AppInstance.instance().getImageLoader().displayDefault(info.getIconUrl(), vipSellerView);
        }
    }

    /**
     * A null profile is stored, but the views keep whatever the previous profile put in them.
     */
    public void setUser(ReadUserProfile profile) {
        this.profile = profile;
        if (this.profile != null) {
            // The circular avatar gets a 2 dp border, converted to pixels for this display, and
            // falls back to default_avatar.
            AppServices.getImageLoader().displayCircleWithBorder(profile.avatarStr(), avatarView, R.drawable.default_avatar, -1, DisplayUtil.dpToPx(2.0f, getContext()));

            // vip type 3 shows the "V" badge
            if (profile.vipType() == 3) {
                vipIconView.setVisibility(VISIBLE);
                vipIconView.setImageResource(R.drawable.icon_v);
            } else {
                vipIconView.setVisibility(GONE);
            }

            // The text must be set before the age suffix is appended below, because setText
            // replaces everything, including an appended suffix.
            nameView.setText(profile.remark());
            setVip(profile);

            AppServices.getImageLoader().displayDefault(profile.getLevel().getTiny(), levelIconView);
            if (!TextUtils.isEmpty(profile.getLevel().getTitle())) {
                levelDescView.setVisibility(VISIBLE);
                levelDescView.setText(profile.getLevel().getTitle());
            } else {
                levelDescView.setVisibility(GONE);
            }

            // The birthday is in seconds and TimeFormatter takes milliseconds. For example, 1500000000
            // becomes 1500000000000. The 1000L keeps the product in long, so it cannot overflow
            // int.
            if (TimeFormatter.getAgeYears(profile.getBirthday() * 1000L) < 16) {
                nameView.append("   " + TimeFormatter.getAgeText(getContext(), profile.getBirthday() * 1000L));
            }

            // Counts are shown as plain decimal strings, for example 1200 shows as "1200" with no
            // abbreviation.
            fansCountView.setText(String.valueOf(profile.getFansCount()));
            followCountView.setText(String.valueOf(profile.getmFollowCount()));
        }
    }
}
