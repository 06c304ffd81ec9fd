/*
 * Draws the home page header with avatar, pendant, nickname, VIP icon, growth points, message
 * badge and search entry, and routes each tap to its screen. Construction inflates the layout,
 * applies portrait or landscape constraints, attaches one shared click handler, then fills the
 * user info. The owner refreshes parts of the header later through the public refresh methods.
 * Before growth-area taps can route anywhere, it must pass the activity and target URL through
 * setGrowthTarget. After a short delay the growth area's screen rectangle is reported to the guide
 * location manager.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.ui.guide.HomeGuideLocationManager;
import com.rendavel.tvcast.R;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.daltenix.search.ui.SearchActivity;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.analytics.ReportUtils;
import app.router2.Router;

public class HomePageTopView extends ConstraintLayout implements View.OnClickListener {

    private AvatarPendantView avatarPendant;
    private TextView nicknameText;
    private ImageView ruleIcon;
    private ImageView searchIcon;
    private ConstraintLayout growthLayout;
    /**
     * Route opened when the growth area is tapped; it stays null until setGrowthTarget is called.
     */
    private String growthUrl;
    private ImageView avatarImage;
    private ImageView messageIcon;
    private TextView achievementText;
    private View unreadBadge;
    private Activity activity;
    private String logTag = "tag5";
    private ImageView vipIcon;
    /**
     * Gates refreshAchievement; it starts true and changes only through setShowedGuide.
     */
    private boolean showGuide = true;
    private boolean landscape = false;


    public HomePageTopView(Context context) {
        super(context);
        init();
    }

    public HomePageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Values below one million are shown as plain digits. Larger ones drop their last four digits
     * and divide by 100, so the remainder is truncated before formatting to two decimals, e.g.
     * 1234567 gives "123", then 1.23, then "1.23M". On any exception the plain number is returned.
     */
    private String formatCount(long count) {
        if (count < 100 * 10000) {
            return "" + count;
        }
        try {
            String countStr = String.valueOf(count);
            if (countStr.length() > 6 /*100W*/) {
                String numStr = countStr.substring(0, countStr.length() - 4);
                if (!TextUtils.isEmpty(numStr)) {
                    double num = Long.valueOf(numStr) / 100d;
                    String formatted = String.format("%.2f", num);
                    return formatted + "M";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "" + count;
    }

    /**
     * Views must be bound before the listeners and the user-info fill, since both dereference the
     * view fields directly.
     */
    private void init() {
        bindViews();
        bindListeners();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        unreadBadge.setVisibility(AppGlobals.getMessageManager().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        //头像
        String url = UserProfileManager.getInstance().getProfile() != null ? UserProfileManager.getInstance().getProfile().avatarStr() : AppGlobals.getAccount().getAvatarUrl();
        AppGlobals.getImageLoader().displayCircleWithBorder(url, avatarImage, R.drawable.default_avatar, 0, 0);
        //头像挂件
        String url0 = UserProfileManager.getInstance().getProfile() != null ? UserProfileManager.getInstance().getProfile().getDynamicurl() : "";
        String url1 = UserProfileManager.getInstance().getProfile() != null ? UserProfileManager.getInstance().getProfile().getPendanturl() : "";
        avatarPendant.showPendant(url0, url1);
        //昵称
        String nickname = AppGlobals.getAccount().getNickname();
        // An empty account nickname is replaced by the profile's remark when a profile exists;
        // otherwise the empty value is shown.
        if (TextUtils.isEmpty(nickname) && UserProfileManager.getInstance().getProfile() != null) {
            nickname = UserProfileManager.getInstance().getProfile().remark();
        }
        nicknameText.setText(nickname);
        // View width, height and screen position are zero before the first layout pass, so reading
        // them is deferred 200 ms on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                growthLayout.getLocationOnScreen(location);
                // The rectangle is padded 10 px above and below the growth block before being
                // handed to the guide manager.
                RectF rectF = new RectF(location[0], location[1] - 10, location[0] + growthLayout.getWidth(), location[1] + growthLayout.getHeight() + 10);
                HomeGuideLocationManager.Companion.getInstance().setFirstArea(rectF);
            }
        }, 200);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        achievementText.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        vipIcon.setOnClickListener(this);
        growthLayout.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);
    }

    private void bindViews() {
        inflate(getContext(), R.layout.item_home_page_top_view, this);
        avatarImage = findViewById(R.id.ivAvatar);
        avatarPendant = findViewById(R.id.avatarPendantView);
        nicknameText = findViewById(R.id.tvNickname);
        achievementText = findViewById(R.id.tvAchievement);
        // Looked up but not stored; only the local variable holds it.
        TextView achievementTitleText = findViewById(R.id.tvAchievementTitle);
        messageIcon = findViewById(R.id.ivMessage);
        searchIcon = findViewById(R.id.ivSearch);
        growthLayout = findViewById(R.id.clAchievement);
        unreadBadge = findViewById(R.id.cBadge);
        ruleIcon = findViewById(R.id.tvQuestion);
        vipIcon = findViewById(R.id.ivVip);

        // Uses the orientation at inflation time; later orientation changes need an explicit
        // updateLayout call.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayout(landscape);
    }


    /**
     * Landscape centres the nickname, message and search icons on the avatar and widens several
     * margins, while portrait anchors them to the top of rightBarrier and clears the bottom
     * constraints. Each branch sets the same fields, so switching orientation back and forth
     * overwrites the previous values.
     */
    public void updateLayout(boolean landscape) {
        ConstraintLayout.LayoutParams nicknameTextLayoutParams = (LayoutParams) nicknameText.getLayoutParams();
        ConstraintLayout.LayoutParams questionIconLayoutParams = (LayoutParams) ruleIcon.getLayoutParams();
        ConstraintLayout.LayoutParams vipImageLayoutParams = (LayoutParams) vipIcon.getLayoutParams();
        ViewGroup.MarginLayoutParams growthTextParam = (LayoutParams) achievementText.getLayoutParams();
        ViewGroup.MarginLayoutParams growthLayoutParam = (LayoutParams) growthLayout.getLayoutParams();
        ConstraintLayout.LayoutParams messageLayoutParam = (LayoutParams) messageIcon.getLayoutParams();
        ConstraintLayout.LayoutParams searchLayoutParam = (LayoutParams) searchIcon.getLayoutParams();
        ConstraintLayout.LayoutParams badgeLayoutParam = (LayoutParams) unreadBadge.getLayoutParams();

        if (landscape) {
            nicknameTextLayoutParams.topToTop = R.id.ivAvatar;
            nicknameTextLayoutParams.bottomToBottom = R.id.ivAvatar;
            nicknameTextLayoutParams.leftMargin = DeviceUtils.dpToPx(18, getContext());
            vipImageLayoutParams.leftMargin = DeviceUtils.dpToPx(10, getContext());

            questionIconLayoutParams.topToTop = R.id.ivAvatar;
            questionIconLayoutParams.leftToRight = R.id.ivVip;
            questionIconLayoutParams.leftMargin = DeviceUtils.dpToPx(58, getContext());

            growthTextParam.leftMargin = DeviceUtils.dpToPx(10, getContext());

            growthLayoutParam.leftMargin = DeviceUtils.dpToPx(28, getContext());

            messageLayoutParam.topToTop = R.id.ivAvatar;
            messageLayoutParam.bottomToBottom = R.id.ivAvatar;

            searchLayoutParam.topToTop = R.id.ivAvatar;
            searchLayoutParam.bottomToBottom = R.id.ivAvatar;

            badgeLayoutParam.topToTop = R.id.ivMessage;
        } else {
            nicknameTextLayoutParams.topToTop = R.id.rightBarrier;
            nicknameTextLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            nicknameTextLayoutParams.leftMargin = DeviceUtils.dpToPx(10, getContext());
            vipImageLayoutParams.leftMargin = DeviceUtils.dpToPx(5, getContext());

            questionIconLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            questionIconLayoutParams.leftToRight = R.id.ivAvatar;
            questionIconLayoutParams.leftMargin = DeviceUtils.dpToPx(10, getContext());

            growthTextParam.leftMargin = DeviceUtils.dpToPx(4.5f, getContext());

            growthLayoutParam.leftMargin = DeviceUtils.dpToPx(17, getContext());

            messageLayoutParam.topToTop = R.id.rightBarrier;
            messageLayoutParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

            searchLayoutParam.topToTop = R.id.rightBarrier;
            searchLayoutParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

            badgeLayoutParam.topToTop = R.id.rightBarrier;
        }
        // Only these five views get their params reapplied here.
        nicknameText.setLayoutParams(nicknameTextLayoutParams);
        ruleIcon.setLayoutParams(questionIconLayoutParams);
        vipIcon.setLayoutParams(vipImageLayoutParams);
        achievementText.setLayoutParams(growthTextParam);
        growthLayout.setLayoutParams(growthLayoutParam);
    }

    public void setGrowthTarget(Activity activity, String url) {
        growthUrl = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, and the view id picks the destination; the
        // avatar and nickname share a case, as do the points text and the rule icon.
        switch (v.getId()) {
            case R.id.ivAvatar:
            case R.id.tvNickname:
                ReadUserDetailActivity.openUserDetail(getContext(), AppGlobals.getAccount().getUserId());
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_头像_点击");
                break;
            case R.id.tvAchievement:
            case R.id.tvQuestion:
                WebViewActivity.RightTopCornerClickData data = new WebViewActivity
                        .RightTopCornerClickData(R.drawable.my_shell_rule_entry,
                        HelpUrl.kExperienceRule.getUrl());
                // The shell page opens with a top-right corner button that leads to the experience
                // rule page.
                WebViewActivity.open(getContext(), HelpUrl.kMyShell.getUrl(), data, false);
                break;
            case R.id.clAchievement:
                // Uses the activity and URL from setGrowthTarget, so both are null if it was never
                // called.
                Router.getInstance().open(activity, this.growthUrl);
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_成长_点击");
                break;
            case R.id.ivMessage:
                MessageActivity.openMessageList(getContext());
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_消息按钮_点击");
                break;
            case R.id.ivSearch:
                SearchActivity.openSearch(getContext());
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_搜索按钮_点击");
                break;
            case R.id.ivVip:
                // Opens the VIP screen with source code 37, and the report label depends on
                // whether the user is currently VIP.
                VipProfileActivity.launch(getContext(), 37);
                ReportUtils.reportTaggedDefault("绘本_首页v2",
                        UserProfileManager.getInstance().isVip() ? "首页_VIP标识_点击" : "首页_非VIP标识_点击");
                break;
        }
    }

    public void updateVipIcon() {
        // VIP levels 1 to 3 each get a level icon, and any other value, including 0, shows the
        // common icon.
        switch (UserProfileManager.getInstance().getVipLevel()) {
            case 1:
                vipIcon.setImageResource(R.drawable.vip_v3_ext_sm);
                break;
            case 2:
                vipIcon.setImageResource(R.drawable.vip_v4_ext_sm);
                break;
            case 3:
                vipIcon.setImageResource(R.drawable.vip_v5_ext_sm);
                break;
            default:
                vipIcon.setImageResource(R.drawable.vip_common);
                break;
        }
    }

    public void setShowedGuide(boolean showed) {
        showGuide = showed;
    }


    public void refreshAchievement() {
        // Skipped while showGuide is false, so the points text keeps its previous value until the
        // flag is set back to true.
        if (achievementText != null && showGuide) {
            AchievementManager manager = AchievementManager.getInstance();
            achievementText.setText(formatCount(manager.getExpInfo().getTotal()));
        }
    }

    public void refreshUnread() {
        // Logs the current unread count under the "tag5" tag before updating the badge.
        Log.i(logTag, "更新未读消息数量 " + AppGlobals.getMessageManager().getUnreadCount());
        if (unreadBadge != null) {
            unreadBadge.setVisibility(AppGlobals.getMessageManager().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshIfReady() {
        // A null badge means the views were never bound, so refreshing is skipped instead of
        // dereferencing unbound fields.
        if (unreadBadge == null) {
            return;
        }
        refreshUserInfo();
    }

}
