/*
 * Runs home-screen startup work and the prompts shown from the home page. Construction refreshes
 * profile and config singletons, requests growth-experience setup for logged-out users, and then
 * calls onEnter, which counts logins and may show VipFreshPromptDlg at most once per instance.
 * Separate entry points handle app resume, the expired and near-expiry VIP renewal dialogs, fixed
 * ID arrays for navigation and features, and an initial list of home Section objects.
 */
package com.alvevel.reading.app.startup;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.picture.UserInfo2;
import app.analytics.ReportUtils;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.daltenix.ad.AdRequester.AdCallback;
import app.net.ApiClient;
import app.daltenix.section.DailyStudySection;
import app.daltenix.section.EntrySection;
import app.daltenix.section.ExperienceSection;
import app.daltenix.section.DalteNixSection;
import app.daltenix.section.PublisherSection;
import app.daltenix.section.Section;
import app.course.model.Chapter;
import app.course.model.ImageInfo;
import app.course.model.LessonNode;
import app.course.model.LinkInfo;
import app.course.model.MenuItem2;
import app.core2.AppContextHolder;

import cn.cydevex.splash.SplashManager;
import com.alvevel.reading.app.advert.ClipboardHandler;
import com.alvevel.reading.app.advert.HomeAnimationManager;
import com.alvevel.reading.app.home.ui.VipRenewDlg;
import com.alvevel.reading.app.reciteword.ReciteWordFeatures;
import com.alvevel.reading.app.setting.onlineservice.OnlineService;
import com.alvevel.reading.app.setting.onlineservice.OnlineService.OnlineServiceCallback;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.alvevel.reading.dialog.RatingPromptHelper;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.obvalia.daltenix.difficulty.DifficultyManager;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.utils.DateUtils2;

import app.core.AppGlobals;
import app.guide.HomePageSwitch;
import app.image.ImageService.ImageLoadCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页启动初始化帮助类
 * 负责处理首页启动时的SDK初始化、数据加载等逻辑
 */
public class HomeStartupHelper {
    /**
     * Host activity; dialogs, reports and the clipboard post all run against it, including from
     * asynchronous callbacks.
     */
    FragmentActivity activity;
    /**
     * Created in initSdks during construction, so it is set before onAppResume can use it.
     */
    private ClipboardHandler pageController;
    /**
     * Set when checkExpiredVip starts its requests and not cleared anywhere here, so each instance
     * runs that check at most once.
     */
    private boolean vipCheckRunning = false;

    /**
     * autoLoad gates onEnter; loaded makes the onEnter work run at most once per instance.
     */
    private boolean autoLoad = true;
    private boolean loaded = false;

    /**
     * autoLoad is assigned before initSdks because initSdks ends with onEnter; passing false
     * defers the login count and coupon check until setAutoLoad(true) and a later onEnter call.
     */
    public HomeStartupHelper(FragmentActivity activity, boolean autoLoad) {
        this.activity = activity;
        this.autoLoad = autoLoad;
        initSdks();
        initViews();
    }

    /**
     * 初始化各种SDK和管理器
     * 包括剪贴板处理器、用户资料、难度管理器、难度排行配置等
     */
    private void initSdks() {
        pageController = new ClipboardHandler(activity);

        UserProfileManager.getInstance().refreshProfile();
        DifficultyManager.getInstance().release();
        ParentControlManager.refreshStatus();
        ScoreRankConfig.getInstance().fetchConfig();
        HomeAnimationManager.getInstance().fetchAnimationConfig(AppContextHolder.getApplication());
        // 是否是新的首页
        HomePageSwitch.isNewHomePage(true);
        initGrowthExperience();
        onEnter();
    }

    /**
     * 初始化成长体验记录
     * 如果用户未登录则调用初始化接口
     */
    private void initGrowthExperience() {
        // Logged-in users return at once; others get a request with an empty JSONObject and a null
        // callback, so nothing here reacts to the response.
        if (AppGlobals.getLoginManager().isLogin()) {
            return;
        }
        ApiClient.request("/base/growthsystem/experience/initadd", new JSONObject(), null);
    }

    /**
     * 首页进入时的处理
     * 记录登录、检查VIP新鲜度提示等
     */
    public void onEnter() {
        // First call with autoLoad true: recordLogin and checkVipFreshPrompt run and loaded
        // becomes true; every later call does nothing, even after toggling autoLoad.
        if (autoLoad && !loaded) {
            recordLogin();
            checkVipFreshPrompt();
            loaded = true;
        }
    }

    /**
     * 应用恢复时的处理
     * 清除缓存、请求启动页、检查剪贴板等
     */
    public void onAppResume() {
        AppGlobals.getStorageManager().clearCache();
        SplashManager.getInstance().requestSplash();
        // post queues the clipboard check on the UI thread's message queue, so it runs after the
        // current resume work instead of inside it.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                pageController.checkClipboard();
            }
        });
    }

    /**
     * 检查VIP过期状态
     * 查询过期VIP和即将过期VIP的引导卡片，并显示相应弹框
     */
    public void checkExpiredVip() {
        // Any of the three guards returns without requests: no profile, a check already started on
        // this instance, or a logged-out user.
        if (UserProfileManager.getInstance().getProfile() == null) {
            return;
        }
        if (vipCheckRunning) {
            return;
        }
        if (!AppGlobals.getUserInfo().isLoggedIn()) {
            return;
        }
        vipCheckRunning = true;
        final long expireTime = UserProfileManager.getInstance().getProfile().getVipInfo().getExpireTime();
        // The stored value is the expiry for which this dialog last showed for this uid,
        // defaulting to 0; e.g. stored 1000 with expiry 1000 skips, while an expiry moved to 2000
        // requests the card again.
        if (AppGlobals.getPrefs().getLong("has_expire_ut" + AppGlobals.getLoginManager().getUid(), 0) != expireTime) {
            // The expired and near-expiry checks use separate keys and run independently, so both
            // dialogs can appear from one call.
            AdRequester.requestGuideCard("daltenix_index_expired_vip", new AdCallback() {
                @Override
                public void onLoaded(AdInfo ad) {
                    // Needs both a picture and a route; the marker is written only after the
                    // preloaded bitmap is shown, so a failed preload leaves the prompt eligible
                    // for a later instance.
                    if (!TextUtils.isEmpty(ad.getPic()) && !TextUtils.isEmpty(ad.getRoute())) {
                        AppGlobals.getLogger().preload(ad.getPic(), new ImageLoadCallback() {
                            @Override
                            public void onResult(boolean success, Bitmap bitmap, String url) {
                                if (success && bitmap != null) {
                                    VipRenewDlg.show(activity, bitmap, ad.getRoute());
                                    AppGlobals.getPrefs().edit().putLong("has_expire_ut" + AppGlobals.getLoginManager().getUid(), expireTime).apply();
                                    ReportUtils.reportTagged(activity, "Main_Page", "会员卡已经过期弹框出现");
                                }
                            }
                        });
                    }
                }

                // Errors write no marker, so the prompt stays eligible.
                @Override
                public void onError() {

                }
            });
        }

        // Same flow as above with the near_expire_ut key prefix and a different guide-card slot.
        if (AppGlobals.getPrefs().getLong("near_expire_ut" + AppGlobals.getLoginManager().getUid(), 0) != expireTime) {
            AdRequester.requestGuideCard("daltenix_index_expire_vip", new AdCallback() {
                @Override
                public void onLoaded(AdInfo ad) {
                    if (!TextUtils.isEmpty(ad.getPic()) && !TextUtils.isEmpty(ad.getRoute())) {
                        AppGlobals.getLogger().preload(ad.getPic(), new ImageLoadCallback() {
                            @Override
                            public void onResult(boolean success, Bitmap bitmap, String url) {
                                if (success && bitmap != null) {
                                    VipRenewDlg.show(activity, bitmap, ad.getRoute());
                                    AppGlobals.getPrefs().edit().putLong("near_expire_ut" + AppGlobals.getLoginManager().getUid(), expireTime).apply();
                                    ReportUtils.reportTagged(activity, "Main_Page", "会员卡即将过期弹框出现");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // do nothing
                }
            });
        }
    }

    /**
     * 获取导航栏项目ID数组
     * @return JSONArray 包含所有导航项目ID
     */
    public JSONArray getNavItems() {
        // IDs 1 to 8 in order, plus 9 only when ReciteWordFeatures.isEnabled(), so the array holds
        // 8 or 9 entries.
        JSONArray items = new JSONArray();
        items.put(1);
        items.put(2);
        items.put(3);
        items.put(4);
        items.put(5);
        items.put(6);
        items.put(7);
        items.put(8);
        if (ReciteWordFeatures.isEnabled()) {
            items.put(9);
        }
        return items;
    }

    /**
     * 构建首页数据项
     * 创建经验等级、每日学习、入口、出版社、绘本等卡片数据
     * @return ArrayList<Section> 首页卡片数据列表
     */
    public ArrayList<Section> buildHomeItems() {
        // Returns five sections in fixed order (experience, daily study, entry, publisher,
        // DalteNix), each built with null; when this list backs a DelegateAdapter, positions index
        // it directly, so this order is row order.
        ArrayList<Section> cards = new ArrayList<>();
        // 经验等级
        ExperienceSection experience = new ExperienceSection(null);
        // 每日学习
        DailyStudySection dailySection = new DailyStudySection(null);
        dailySection.cards.add(new LessonNode());
        dailySection.cards.add(new LessonNode());
        dailySection.cards.add(new LessonNode());
        dailySection.cards.add(new LessonNode());
        // 入口的卡片
        EntrySection entrySection = new EntrySection(null);
        // Only the text is set on each entry, and entries keep the order they are added below.
        MenuItem2 menuItem = new MenuItem2();
        menuItem.setText("绘本馆");
        MenuItem2 item2 = new MenuItem2();
        item2.setText("AI课");
        MenuItem2 item3 = new MenuItem2();
        item3.setText("商城");
        MenuItem2 item4 = new MenuItem2();
        item4.setText("班级");
        entrySection.entries.add(menuItem);
        entrySection.entries.add(item2);
        entrySection.entries.add(item3);
        entrySection.entries.add(item4);
        // 出版社
        PublisherSection publisherSection = new PublisherSection(null);
        // Each ImageInfo gets only a width and height; all four share height 107.
        ImageInfo info = new ImageInfo();
        info.setWidth(268f);
        info.setHeight(107f);
        ImageInfo info1 = new ImageInfo();
        info1.setWidth(252f);
        info1.setHeight(107f);
        ImageInfo info2 = new ImageInfo();
        info2.setWidth(299f);
        info2.setHeight(107f);
        ImageInfo info3 = new ImageInfo();
        info3.setWidth(299f);
        info3.setHeight(107f);;
        publisherSection.items.add(info);
        publisherSection.items.add(info1);
        publisherSection.items.add(info2);
        publisherSection.items.add(info3);
        // 绘本
        DalteNixSection dalteNixSection = new DalteNixSection(null);
        dalteNixSection.items.add(new LinkInfo());
        dalteNixSection.items.add(new LinkInfo());
        dalteNixSection.items.add(new LinkInfo());
        dalteNixSection.items.add(new LinkInfo());
        cards.add(experience);
        cards.add(dailySection);
        cards.add(entrySection);
        cards.add(publisherSection);
        cards.add(dalteNixSection);
        return cards;
    }

    /**
     * 检查VIP新鲜度提示
     * 如果今天还没有提示过则显示VIP新鲜度提示弹框
     */
    public void checkVipFreshPrompt() {
        if (!AppGlobals.getUserInfo().isLoggedIn()) {
            return;
        }

        // Logged-out users return before any request is made.
        VipApi.fetchNewUserCoupon("", new VipApi.NewUserCouponCallback() {
            @Override
            public void onCoupon(String publisher, String topRoute, String bottomRoute) {
                // isWithinFreshPromptInterval stores the current time whenever it returns false,
                // so the check itself marks the prompt as shown before the dialog is created.
                if (!isWithinFreshPromptInterval(publisher)) {
                    VipFreshPromptDlg.show(activity, publisher, bottomRoute, topRoute);
                }
            }
        });
    }

    /**
     * 将ExperienceSection转换为Chapter显示模型
     * 复制各种字段和状态信息
     * @param cardData 等级卡片数据
     * @return Chapter 显示模型
     */
    public Chapter toDisplayModel(ExperienceSection cardData) {
        Chapter chapter = new Chapter();
        chapter.exp = cardData.getExp();
        chapter.confirmStatus = cardData.getConfirmStatus();
        chapter.lvUpStatus = cardData.getLvUpStatus();
        chapter.nextLvUpExp = cardData.getNextLvUpExp();
        chapter.readFinishStatus = cardData.getReadFinishStatus();
        chapter.levelTitle = cardData.getLevelTitle();
        chapter.nextLevelTitle = cardData.getNextLevelTitle();
        chapter.buttonRoute = cardData.getButtonRoute();
        chapter.lvCardRoute = cardData.getLvCardRoute();
        chapter.studyCnt = cardData.getStudyCnt();
        chapter.unstudyStatus = cardData.getUnstudyStatus();
        cardData.getInitLvSign();
        chapter.lvUpFailed = cardData.isLvUpFailed();
        return chapter;
    }

    /**
     * 获取功能ID数组
     * 根据会员状态和配置返回可用的功能项ID
     * @param isMember 是否会员
     * @return JSONArray 功能项ID数组
     */
    public JSONArray getFeatureIds(boolean isMember) {
        // isMember true with the recite feature on gives [1,2,6,8,9]; false with it off gives
        // [1,2,8].
        JSONArray featureIds = new JSONArray();
        featureIds.put(1);
        featureIds.put(2);
        if (isMember) {
            featureIds.put(6);
        }
        featureIds.put(8);
        if (ReciteWordFeatures.isEnabled()) {
            featureIds.put(9);
        }
        return featureIds;
    }

    /**
     * 获取简化版功能ID数组
     * @return JSONArray 简化功能ID数组
     */
    public JSONArray getSimpleIds() {
        JSONArray featureIds = new JSONArray();
        featureIds.put(8);
        return featureIds;
    }

    /**
     * 获取限制版功能ID数组
     * @return JSONArray 限制功能ID数组
     */
    public JSONArray getLimitedIds() {
        JSONArray featureIds = new JSONArray();
        featureIds.put(1);
        featureIds.put(5);
        featureIds.put(6);
        return featureIds;
    }

    /**
     * 检查是否在新鲜度提示时间间隔内, 每天一次
     * @param publisher 出版方
     * @return boolean 是否在间隔内
     */
    private boolean isWithinFreshPromptInterval(String publisher) {
        // One key shared by every user on the device, unlike the per-uid VIP keys; a missing value
        // reads as 0.
        String storeKey = "fresh_prompt_time";
        long lastTime = AppGlobals.getPrefs().getLong(storeKey, 0);
        long now = System.currentTimeMillis();
        // When isSameDay treats now and the stored time as one day, it returns true without
        // writing; otherwise it stores now and returns false, so the first call on a new day
        // returns false and later ones that day return true.
        if (DateUtils2.isSameDay(now, lastTime)) {
            return true;
        }
        AppGlobals.getPrefs().edit().putLong(storeKey, now).apply();
        return false;
    }

    /**
     * 设置是否自动加载
     * @param autoLoad 是否自动加载
     */
    public void setAutoLoad(boolean autoLoad) {
        // Has effect only through a later onEnter call, and only if that work has not already run
        // on this instance.
        this.autoLoad = autoLoad;
    }

    /**
     * 记录用户登录次数
     * 检查是否达到特定登录次数并触发相应反馈
     */
    public void recordLogin() {
        // The counter persists in preferences and grows by one per onEnter run; apply writes it
        // asynchronously.
        int loginTime = AppGlobals.getPrefs().getInt("login_times", 0);
        loginTime += 1;
        AppGlobals.getPrefs().edit().putInt("login_times", loginTime).apply();
        // Exact matches only: going from 49 to 50 requests the rating prompt, 51 does not, and no
        // count past 100 ever does.
        if (loginTime == 20 || loginTime == 50 || loginTime == 100) {
            OnlineService.fetchOnlineService(new OnlineServiceCallback() {
                @Override
                public void onSuccess(UserInfo2 wechat) {
                    RatingPromptHelper.postRatingPrompt(500L, wechat);
                }

                // A failed fetch is ignored; that milestone is already counted, so its prompt is
                // not retried.
                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {

    }
}
