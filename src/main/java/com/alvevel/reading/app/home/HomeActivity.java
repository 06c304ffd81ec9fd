/*
 * Runs the home screen: user name and avatar, an experience count, an unread-message badge, seven
 * level icons placed over a scaled background, a floating audio player and an optional invite
 * banner with a swinging image. Incoming intents from onCreate and onNewIntent go through
 * handleIntent, which routes to chat, to a route, to logout or to an outside URI. The activity
 * listens to level query results, achievement, user and audio-player callbacks, and event-bus
 * messages, and refreshes its views from them. Views are rebuilt from shared managers in onStart
 * and onResume, and the static instance points at the live activity between onCreate and
 * onDestroy.
 */
package com.alvevel.reading.app.home;

import de.greenrobot.event.EventBus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.chat.message.event.MessageEventType;
import com.obvalia.utils.EventMessage;
import cn.cydevex.data.list.QueryList;
import cn.cydevex.module.account.Account;
import cn.cydevex.util.ScreenUtil;
import cn.cydevex.util.image.DrawableUtil;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.common.AppManager;
import cn.obvalia.talk.common.web.WebUrl;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.base.BaseEventType;
import cn.obvalia.talk.ui.message.MessageActivity;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.utils.HomeStartChecker;
import cn.obvalia.talk.ui.utils.IntentUtil;
import cn.obvalia.talk.ui.utils.StatisticsUtil;
import cn.obvalia.talk.ui.web.WebViewActivity;
import cn.obvalia.talk.ui.widget.RedPointNumberView;

import app.router2.Router;
import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.ui.CommodityListActivity;
import com.alvevel.reading.achievement.ui.ExperienceAlertView;
import com.alvevel.reading.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.app.LandingActivity;
import com.alvevel.reading.book.ui.DalteNixDetailActivity;
import com.alvevel.reading.book.ui.SearchBookAndUserActivity;
import com.alvevel.reading.classroom.ClassroomManager;
import com.alvevel.reading.level.LevelDetailActivity;
import com.alvevel.reading.level.model.LevelItem;
import com.alvevel.reading.level.model.LevelManager;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.productaudioplay.model.AudioPlayerService;
import com.alvevel.reading.productaudioplay.model.ProductAudioPlayView;
import com.alvevel.reading.productaudioplay.ui.ProductPlayListActivity;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.user.model.UserManager;
import com.alvevel.ui.widgets.InteractImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity
        implements QueryList.OnQueryFinishListener, AchievementManager.Listener,
        ExperienceAlertView.Listener, ProductAudioPlayView.PlayControlListener,
        UserManager.Listener {
    private TextView nameView;
    private TextView countView;
    private RedPointNumberView unreadCountView;
    private ImageView avatarView;
    private InteractImageView messageView;
    private InteractImageView achievementView;
    private ImageView backgroundView;
    private FrameLayout levelContainer;
    private ViewStub inviteStub;
    private View inviteView;
    private ImageView inviteImage;
    /**
     * Created only when activityUrl is non-empty; onPause and onResume check the same condition
     * before touching it, so it is never used while null.
     */
    private ObjectAnimator rotationAnimator;

    private Account userAccount;

    /**
     * Filled in initData with seven placeholder items numbered 1 to 7; buildLevelViews and
     * refreshLevelProgress both walk this list.
     */
    private ArrayList<LevelItem> levels;
    private LevelManager levelManager;
    /**
     * Maps a level number (1–7, not a list index) to the progress label that buildLevelViews
     * created for that level.
     */
    private HashMap<Integer, TextView> levelViews = new HashMap<>();

    private ScrollView scrollView;

    private ProductAudioPlayView audioPlayView;

    /**
     * Read once from the app config in initData; when it is empty, the invite stub is never
     * inflated and the rotation animator is never built.
     */
    private String activityUrl;
    private ClassroomManager classroomManager;

    /**
     * Passes a null uri, so no out_uri extra is added to the intent.
     */
    public static void open(Context context) {
        HomeActivity.openWithUri(context, null);
    }

    public static void openWithUri(Context context, String uri) {
        StatisticsUtil.onEvent(context, "Main_Page", "页面进入");
        Intent intent = new Intent(context, HomeActivity.class);
        if (null != uri) {
            intent.putExtra("out_uri", uri);
        }
        context.startActivity(intent);
    }

    /**
     * Checks the extras in a fixed priority: the chat ActivityType first, then route, then action,
     * then out_uri; only the first one found is acted on. Each extra that is handled is removed
     * from the Intent, so the same Intent object does not fire its action again when it is handled
     * later.
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        // A missing ActivityType reads as 0.
        if (intent.getIntExtra("ActivityType", 0) == IntentUtil.ActivityType.kChatActivity.value()) {
            intent.removeExtra("ActivityType");
            MessageActivity.open(HomeActivity.this);
            return;
        }

        String route = intent.getStringExtra("route");
        if (!TextUtils.isEmpty(route)) {
            intent.removeExtra("route");
            Router.getInstance().route(this, route);
        } else {
            String action = intent.getStringExtra("action");
            if (null != action && action.length() > 0) {
                intent.removeExtra("action");
                if (action.equals("logout")) {
                    logout();
                }
            } else {
                String uri = intent.getStringExtra("out_uri");
                // The out_uri is used only for registered accounts. For a visitor the extra is
                // left in the intent and nothing happens; for others, the route query parameter of
                // the parsed URI is sent to the router when it is non-empty.
                if (null != uri && !AppInstances.getAccount().isVisitor()) {
                    intent.removeExtra("out_uri");
                    Uri uri1 = Uri.parse(uri);
                    if (null != uri1) {
                        route = uri1.getQueryParameter("route");
                        if (null != route && route.length() > 0) {
                            Router.getInstance().route(this, route);
                        }
                    }
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing home screen, and the action
     * extra is then read by handleIntent, which calls logout.
     */
    public static void openForLogout(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "logout");
        context.startActivity(intent);
    }

    /**
     * The nine keyframes are spread evenly across 4000 ms, so each step takes 500 ms: the image
     * swings to -20° and back twice in the first two seconds, then rests for two seconds, and this
     * repeats forever. The pivot is set to x = 0 and y = 105 px. The animation is started in
     * onResume and cancelled in onPause.
     */
    private void setupInviteAnimation() {
        float[] keyFrames = {0, -20, 0, -20, 0,  0, 0, 0, 0};
        rotationAnimator = ObjectAnimator.ofFloat(inviteImage, "rotation", keyFrames);
        inviteImage.setPivotX(0);
        inviteImage.setPivotY(105);
        rotationAnimator.setDuration(4000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * The visitor flag is always cleared. The steps that destroy all activities, log the account
     * out and open the landing page run only for a visitor account, so for a registered account
     * this method only resets the flag.
     */
    private void logout() {
        SharedPreferences sharedPreferences = AppInstances.getAppSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("has_enter_as_visitor", false);
        editor.apply();

        if (AppInstances.getAccount().isVisitor()) {
            EventBus.getDefault().post(new EventMessage(BaseEventType.kDestroyAllActivities));
            AppInstances.getAccount().logout();

            Intent intent = new Intent(this, LandingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRuleClick() {
        StatisticsUtil.onEvent(this, "Main_Page", "点击积分规则");
        WebViewActivity.open(this, WebUrl.kExperienceRule.url());
    }

    @Override
    public void onQueryFinished(boolean success, boolean hasMore, String message) {
        if (success) {
            refreshLevelProgress();
        }
    }

    @Override
    public void onExperienceGot(long experience) {
        refreshExperience();
        if (experience > 0) {
            ExperienceGetAlert.show(this, experience);
        }
    }

    void openLevelDetail(LevelItem levelItem) {
        LevelDetailActivity.start(this, levelItem.getLevel());
    }

    /**
     * Positions are given in a design space 750 units wide and scaled to the screen width, and
     * each icon is centred on its point using the drawable's unscaled size. For example, on a 1080
     * px screen the scale is 1.44, so level 1 sits at (679, 273); with a 120×120 icon its margins
     * are left 619 and top 213. The three arrays hold seven entries, so the list must not hold
     * more than seven levels.
     */
    void buildLevelViews(ArrayList<LevelItem> levels) {
        int levelCount = levels.size();
        int[] originXArray = {472, 170, 554, 236, 466, 528, 216};
        int[] originYArray = {190, 566, 884, 1180, 1532, 2042, 2424};
        int[] iconIds = {R.drawable.icon_level_1, R.drawable.icon_level_2, R.drawable.icon_level_3,
                R.drawable.icon_level_4, R.drawable.icon_level_5, R.drawable.icon_level_6,
                R.drawable.icon_level_7};

        final float scale = ScreenUtil.getScreenWidth(this) / 750f;
        for (int i = 0; i < levelCount; i++) {
            final LevelItem levelItem = levels.get(i);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            int x = (int)(originXArray[i] * scale);
            int y = (int)(originYArray[i] * scale);
            Drawable icon = getResources().getDrawable(iconIds[i]);
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = x - width / 2;
            layoutParams.topMargin = y - height / 2;
            layout.setLayoutParams(layoutParams);

            // Turning clipping off lets the children draw beyond the bounds of their wrap-content
            // layout.
            layout.setClipChildren(false);
            layout.setClipToPadding(false);

            InteractImageView iconView = new InteractImageView(this);
            iconView.setInteractType(2);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            iconView.setImageDrawable(icon);
            layout.addView(iconView);

            TextView levelProgress = new TextView(this);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.topMargin = ScreenUtil.dpToPx(8, this);
            textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            levelProgress.setLayoutParams(textLayoutParams);
            levelProgress.setTextColor(Color.WHITE);
            levelProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            levelProgress.setTypeface(null, Typeface.BOLD);
            // The key is the level number, which is what refreshLevelProgress looks up.
            levelViews.put(levelItem.getLevel(), levelProgress);
            layout.addView(levelProgress);

            levelContainer.addView(layout);

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLevelDetail(levelItem);
                    StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL0-6");
                    // A general level-click event is logged for every icon first. Then level
                    // numbers 1–7 log events labelled 0–6, one lower than the level number.
                    switch (levelItem.getLevel()) {
                        case 1: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL0");
                        }
                        break;

                        case 2: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL1");
                        }
                        break;

                        case 3: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL2");
                        }
                        break;

                        case 4: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL3");
                        }
                        break;

                        case 5: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL4");
                        }
                        break;

                        case 6: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL5");
                        }
                        break;

                        case 7: {
                            StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击LEVEL6");
                        }
                        break;
                    }
                }
            });
        }
    }

    /**
     * Registered users, and visitors whose value is 0, see the bare number in large white text.
     * Only a visitor with a positive value sees smaller red text with the unclaimed suffix; for
     * example, a visitor with 30 sees "30" followed by that string.
     */
    void refreshExperience() {
        AchievementManager manager = AchievementManager.instance();
        if (!AppInstances.getAccount().isVisitor() || manager.getExperience().getValue() == 0) {
            countView.setTextSize(20);
            countView.setTextColor(getResources().getColor(R.color.white));
            String text = Long.toString(manager.getExperience().getValue());
            countView.setText(text);
        } else {
            countView.setTextSize(15);
            countView.setTextColor(getResources().getColor(R.color.color_red));

            String text = manager.getExperience().getValue() + getString(R.string.read_unclaimed);
            countView.setText(text);
        }
    }

    /**
     * Each label is found by level number, so buildLevelViews must have run first; otherwise the
     * lookup returns null. The text is read/total, for example 3/12.
     */
    void refreshLevelProgress() {
        int count = levels.size();
        for (int i = 0; i < count; i++) {
            int key = levels.get(i).getLevel();
            TextView textView = levelViews.get(key);
            long totalCount = levelManager.getTotalCount(key);
            textView.setText(String.format("%d/%d", levelManager.getReadCount(key), totalCount));
        }
    }

    void openUserDetail() {
        ReadUserDetailActivity.open(this, AppInstances.getAccount().getUserId());
    }

    void openMessages() {
        MessageActivity.open(HomeActivity.this);
    }

    /**
     * Not gated by redirectIfVisitor, and it uses the account captured in initData rather than
     * fetching the current one.
     */
    void openAchievements() {
        CommodityListActivity.launch(this, userAccount.getUserId());
    }

    /**
     * Opens phone-number entry for a visitor and returns true, so callers skip their own action;
     * for a registered account it does nothing and returns false.
     */
    boolean redirectIfVisitor() {
        boolean isVisitor = AppInstances.getAccount().isVisitor();
        if (isVisitor) {
            cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity.open(this);
        }
        return isVisitor;
    }

    void showExperienceAlert() {
        ExperienceAlertView.show(this, AchievementManager.instance().getExperience(), this, countView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void getViews() {
        nameView = (TextView)findViewById(R.id.tvName);
        countView = (TextView)findViewById(R.id.tvCount);
        unreadCountView = (RedPointNumberView)findViewById(R.id.tvUnReadCount);
        avatarView = (ImageView)findViewById(R.id.imvAvatar);
        messageView = (InteractImageView) findViewById(R.id.imvMsg);
        achievementView = (InteractImageView)findViewById(R.id.imvAchievement);
        backgroundView = (ImageView)findViewById(R.id.imvBg);
        levelContainer = (FrameLayout)findViewById(R.id.vgLevelContainer);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        audioPlayView = (ProductAudioPlayView) findViewById(R.id.vgPlay);
        inviteStub = (ViewStub)findViewById(R.id.viewStub);
    }

    /**
     * A visitor gets the guest name and a 2dp padding, and no avatar is loaded. A registered user
     * gets zero padding and their avatar, with a default image as the placeholder.
     */
    void refreshUserInfo() {
        if (AppInstances.getAccount().isVisitor()) {
            nameView.setText(getString(R.string.guest));
        } else {
            nameView.setText(userAccount.getName());
        }

        String avatar = userAccount.getAvatarUrl();
        int padding = ScreenUtil.dpToPx(2, this);
        if (AppInstances.getAccount().isVisitor()) {
            avatarView.setPadding(padding, padding, padding, padding);
        } else {
            avatarView.setPadding(0, 0, 0, 0);
            AppInstances.getImageLoader().loadAvatar(avatar, avatarView, R.drawable.default_avatar, -1, padding);
        }
    }
    @Override
    protected boolean initData() {
        // The account is captured once here, and refreshUserInfo and openAchievements read it
        // later.
        userAccount = AppInstances.getAccount();
        levels = new ArrayList<>();
        // Levels are numbered from 1, so index i holds level i + 1.
        for (int i = 0; i < 7; i++) {
            LevelItem item = new LevelItem();
            item.setLevel(i + 1);
            levels.add(item);
        }
        levelManager = new LevelManager();

        UserManager.instance().refresh();

        activityUrl = AppInstances.getAppConfig().getActivityUrl();
        return true;
    }

    @Override
    protected void initViews() {
        // The saved audio state is restored only when the account has a non-zero user id.
        if (AppInstances.getAccount().getUserId() != 0) {
            AudioPlayManager.instance().restore();
        }

        Drawable drawable = DrawableUtil.getDrawable(this, R.drawable.bg_home);
        if (null != drawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The height keeps the drawable's aspect ratio at full screen width. Dividing as
            // floats first avoids integer truncation: a 750×3000 drawable on a 1080 px screen
            // gives 3000 / 750 × 1080 = 4320.
            height = (int)((float)height / width * ScreenUtil.getScreenWidth(this));
            backgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            backgroundView.setImageDrawable(drawable);
        }

        buildLevelViews(levels);
        unreadCountView.setData(AppInstances.getMessageManager().getTotalUnreadCount());
        messageView.setInteractType(2);
        achievementView.setInteractType(2);

        // The stub is inflated only when there is an activity URL, which leaves inviteView null
        // otherwise; registerListeners checks for that.
        if (!TextUtils.isEmpty(activityUrl)) {
            inviteView = inviteStub.inflate();
            inviteImage = (ImageView)inviteView.findViewById(R.id.ivInvitation);
            setupInviteAnimation();
        }
    }

    @Override
    public void onExperienceUpdate() {
        refreshExperience();
    }

    @Override
    public void onCoverClick() {
        StatisticsUtil.onEvent(this, "Ears_Playlist", "点击进入绘本详情页");
        DalteNixDetailActivity.open(this, AudioPlayManager.instance().getCurrentProduct().getBookId());
    }

    @Override
    public void onRootClick() {
        ProductPlayListActivity.open(this);
    }

    @Override
    public void onPlayIconClick() {
        StatisticsUtil.onEvent(this, "Ears_Playlist", "点击首页播放按钮");
        AudioPlayManager.instance().play(true);
        audioPlayView.setPlayState(AudioPlayManager.instance().getPlayState());
    }

    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static HomeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        classroomManager = new ClassroomManager(this);
        Intent intent = getIntent();
        if (null != intent) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        UserManager.instance().unregister(this);
        AchievementManager.instance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Updates the unread badge and the floating player by event type; other event types are
        // left to the base class.
        if (event.getType() == MessageEventType.kTotalUnreadMsgCountUpdate) {
            unreadCountView.setData(AppInstances.getMessageManager().getTotalUnreadCount());
        }
        else if (event.getType() == AudioPlayManager.EventType.kChangeCurrentPlay) {
            //首页播放器
            refreshAudioPlayer();
        }
        else if (event.getType() == AudioPlayManager.EventType.kPreparingState) {
            //播放准备动画
            audioPlayView.showPreparing();
        }
        else if (event.getType() == AudioPlayManager.EventType.kPlayingState) {
            //播放动画
            audioPlayView.showPlaying();
        }
    }

    /**
     * When nothing is playing, the player view is hidden and the player service is also stopped.
     */
    private void refreshAudioPlayer() {
         AudioPlayManager manager = AudioPlayManager.instance();
        //浮动的音频播放控制view 显示
        if (manager.hasCurrentPlay()) {
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setData(manager.getCurrentProduct(), manager.getCurrentPosition(), manager.getPlayState());
        } else {
            audioPlayView.setVisibility(View.GONE);
            AudioPlayerService.instance().stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same check on activityUrl as in initViews guards the animator, which exists only
        // when that URL is non-empty.
        if (!TextUtils.isEmpty(activityUrl)) {
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppManager.instance().onHomeReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player view is refreshed every time the screen comes back, so it matches playback
        // that changed elsewhere.
        refreshAudioPlayer();
        if (!TextUtils.isEmpty(activityUrl)) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshUserInfo();
        levelManager.refresh();
        AchievementManager.instance().register(this);
        refreshExperience();
        HomeStartChecker.instance().check();
        classroomManager.check();
    }

    @Override
    protected void registerListeners() {
        if (null != inviteView) {
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is checked again, and visitors are sent to registration instead of
                    // the web page.
                    if (!TextUtils.isEmpty(activityUrl) && !redirectIfVisitor()) {
                        StatisticsUtil.onEvent(HomeActivity.this, "Main_Page",  "点击大赛按钮");
                        WebViewActivity.open(HomeActivity.this, activityUrl);
                    }
                }
            });
        }

        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstances.getAccount().isVisitor()) {
                    StatisticsUtil.onEvent(HomeActivity.this, "Visitor_Version", "主页点击贝壳");
                } else {
                    StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击贝壳");
                }
                // Logging happens for both account types before the visitor check, so a click is
                // counted even when it only redirects.
                if (!redirectIfVisitor()) {
                    showExperienceAlert();
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstances.getAccount().isVisitor()) {
                    StatisticsUtil.onEvent(HomeActivity.this, "Visitor_Version", "主页点击头像");
                } else {
                    StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击头像");
                }
                if (!redirectIfVisitor()) {
                    openUserDetail();
                }
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstances.getAccount().isVisitor()) {
                    StatisticsUtil.onEvent(HomeActivity.this, "Visitor_Version", "主页点击消息");
                } else {
                    StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击消息");
                }
                if (!redirectIfVisitor()) {
                    openMessages();
                }
            }
        });
        achievementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstances.getAccount().isVisitor()) {
                    StatisticsUtil.onEvent(HomeActivity.this, "Visitor_Version", "主页点击成就");
                } else {
                    StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击成就奖杯");
                }
                openAchievements();
            }
        });
        findViewById(R.id.flSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent(HomeActivity.this, "Main_Page", "点击搜索");
                SearchBookAndUserActivity.open(HomeActivity.this);
            }
        });
        // Level query results come to onQueryFinished, which fills in the progress labels.
        levelManager.registerOnQueryFinishListener(this);
        UserManager.instance().register(this);

        // The play view's cover, root and play-icon callbacks go to this activity.
        audioPlayView.setListener(this);
    }
}
