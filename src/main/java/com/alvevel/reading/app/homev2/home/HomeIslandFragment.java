/*
 * Runs the home screen of the reading app as a scrolling map of tappable "islands", with a header
 * that shows the user's avatar, name, experience count and VIP badge. Each island is a
 * LottieNameView. layoutIslands places each one from a rectangle measured on a fixed design
 * canvas, scaled to the device's short or long side. HomeAnimationManager decides whether the
 * islands play Lottie animations, which are configured once per instance by applyPhoneAnimations
 * or applyPadAnimations, or show static bitmaps from loadIslandImages. The fragment is also a
 * listener for profile, reward, comment-state, login and ad callbacks, and each of these refreshes
 * parts of the header or reloads home data. Shared flags such as animationsConfigured, isResumed,
 * adLoaded and pendingStudyRoute tie the lifecycle callbacks, the async loaders and the click
 * handlers together.
 */
package com.alvevel.reading.app.homev2.home;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.splash.SplashManager;
import cn.cydevex.ui.widget.ObservableScrollView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.guest.v2.GuestModeFilterKt;
import com.alvevel.network.detection.ClipboardUtil;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.InteractImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.RedPointNumberView;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.base.BaseLazyFragment;
import com.alvevel.reading.app.homepage2.HomeGuideState;
import com.alvevel.reading.app.home.ui.AnimViewGroup;
import com.alvevel.reading.app.home.ui.BargainDlg;
import com.alvevel.reading.app.home.ui.LottieInteractImageView;
import com.alvevel.reading.app.home.ui.LottieNameView;
import com.alvevel.reading.app.home.ui.VipRenewDlg;
import com.alvevel.reading.app.homepage.data.HomePageRequestType;
import com.alvevel.reading.app.homepage.data.v4.HPV4Result;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy;
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData;
import com.alvevel.reading.app.homepage.data.v4.parser.HPV4CardParser;
import com.alvevel.reading.app.homepage.ui.BaseHomeFragment;
import com.alvevel.reading.app.advert.BannerItem;
import com.alvevel.reading.app.advert.ClipboardHandler;
import com.alvevel.reading.app.advert.HomeAnimationManager;
import com.alvevel.reading.app.advert.HomeIconAdLoader;
import com.alvevel.reading.app.advert.PerusalAddrFetcher;
import com.alvevel.reading.app.advert.ResultCallback;
import com.alvevel.reading.app.ad.popup.HomePageViewModel;
import com.alvevel.reading.app.cardreport.HomepageTracker;
import com.alvevel.reading.app.reciteword.ReciteWordActivity;
import com.alvevel.reading.app.setting.PrivacyPolicyDialog;
import com.alvevel.reading.app.setting.SettingsEntryView;
import com.alvevel.reading.app.setting.onlineservice.OnlineService;
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.alvevel.reading.dialog.RatingPromptHelper;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.achievement.ui.ExperienceAlertView;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.util.common.alert.CommentDlg;
import com.alvevel.reading.util.common.alert.GuideCardReporter;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.ui.guide.HomeGuideLocationManager;
import com.rendavel.tvcast.R2;
import com.obvalia.login.view.LoginPrivacyStore;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.FeatureFlags;
import com.obvalia.daltenix.DalteNixConfig;
import com.obvalia.daltenix.DalteNixSyncManager;
import com.obvalia.daltenix.difficulty.DifficultyManager;
import com.obvalia.daltenix.guide.PerusalStayDialog;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.daltenix.search.ui.SearchActivity;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.TimeUtil;

import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import ad.cache.AdStateViewModel;
import h.c.a.exchange.model.ExchangeEvent;
import app.daltenix.DalteNixHomeManager;
import app.daltenix.section.HomeData;
import app.daltenix.section.WordSection;
import app.net.ApiClient;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.daltenix.ugc.DalteNixManager;
import app.growth.commodity.RandomSellManager;
import account.AccountService;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;
import com.alvevel.reading.profile.user.ReadUserProfile;

import app.image.ImageService;
import app.util.DeviceUtils;
import lib.core.app.config.remote.ClassIslandSwitch;
import app.guide.UpdateManager;
import app.core.AppController;
import app.core.AppGlobals;
import app.weburl.HelpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页岛屿 Fragment
 */
public class HomeIslandFragment extends BaseHomeFragment
        implements AchievementManager.RewardTypeCallback,
        AchievementManager.CommentStateCallback, UserProfileManager.ProfileListener,
        ExperienceAlertView.OnRuleClickListener, AccountService.ChangeListener, AdRequester.AdCallback {

    /**
     * Header avatar. For guests updateProfile only gives it a 2dp padding. For everyone else it is
     * loaded as a circle with a 2dp border.
     */
    @BindView(R2.id.imv_avatar)
    ImageView imvAvatar;
    @BindView(R2.id.tv_name)
    NameWithVipTextView tvName;
    /**
     * Experience total from AchievementManager. updateExpCount turns it red and adds an
     * "unclaimed" suffix when a guest has a non-zero total.
     */
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.tvUnReadCount)
    RedPointNumberView tvUnReadCount;

    /**
     * layoutRetryTask is first posted on this container, so the first layout attempt runs after
     * the container's pending layout pass.
     */
    @BindView(R2.id.vg_container)
    View vgContainer;

    @BindView(R2.id.vg_message)
    RecyclerView vgMessage;
    /**
     * Overlay group set up by layoutRetryTask and used as the scroll listener. showAnimTask and
     * hideAnimTask, posted on it with a one-second delay, start and stop its cycle.
     */
    @BindView(R2.id.vgAnim)
    AnimViewGroup vgAnim;

    /**
     * Full-map background animation. layoutIslands sets its height from the last island's bottom
     * edge. A null check on it serves as the "views are bound" guard in startAnimations and
     * clearAnimations.
     */
    @BindView(R2.id.imgbackground)
    LottieInteractImageView imgbackground;
    @BindView(R2.id.imgCartoon)
    LottieNameView imgCartoon;
    /**
     * Unlike the annotated fields, this view is looked up in initListener through rootView. Every
     * method that lists it (layout, animation and click setup) can only run after that lookup.
     */
    LottieNameView imgCnStudy;
    @BindView(R2.id.imgDalteNix)
    LottieNameView imgDalteNix;
    @BindView(R2.id.imgSong)
    LottieNameView imgSong;
    @BindView(R2.id.imgPerusal)
    LottieNameView imgPerusal;
    @BindView(R2.id.imgMerryGoRound)
    LottieNameView imgMerryGoRound;
    @BindView(R2.id.imgShop)
    LottieNameView imgShop;
    @BindView(R2.id.imgAchieve)
    LottieNameView imgAchieve;
    @BindView(R2.id.imgRecite)
    LottieNameView imgRecite;
    @BindView(R2.id.imvMessage)
    InteractImageView imvMessage;
    @BindView(R2.id.imvSearch)
    InteractImageView imvSearch;
    /**
     * Its height, minus a 55dp strip, gives the height vgAnim is set up with. layoutRetryTask
     * reposts itself on this view until the height is non-zero.
     */
    @BindView(R2.id.scrollView)
    ObservableScrollView mScrollView;

    @BindView(R2.id.imgDalteNixChina)
    LottieNameView imgDalteNixChina;
    @BindView(R2.id.imgChildrenSong)
    LottieNameView imgChildrenSong;
    @BindView(R2.id.imgChineseRecogniseWord)
    LottieNameView imgChineseRecogniseWord;
    @BindView(R2.id.imgCrazy)
    LottieNameView imgCrazy;
    @BindView(R2.id.imgTina)
    LottieNameView imgTina;
    @BindView(R2.id.imgMath)
    LottieNameView imgMath;
    @BindView(R2.id.imgEn1v1)
    LottieNameView imgEn1v1;
    @BindView(R2.id.imgDuXieSuYang)
    LottieNameView imgDuXieSuYang;

    @BindView(R2.id.v_profile)
    View vgProfile;
    @BindView(R2.id.banner)
    HomeAutoRollRecycler banner;
    @BindView(R2.id.imvV)
    ImageView imvV;
    @BindView(R2.id.ivVip)
    ImageView ivVip;
    @BindView(R2.id.viewStub)
    ViewStub mViewStub;

    /**
     * True between onFragmentVisible and onPause. layoutRetryTask and updateAnimLayout schedule
     * the vgAnim show cycle only while it is set.
     */
    private boolean isResumed;

    /**
     * Word section from the homepage load in onFragmentVisible. goToReciteWord opens the word game
     * only when this holds a word book with at least one word.
     */
    private WordSection reciteWordInfo;

    private boolean perusalWaiting;
    /**
     * Makes checkVipExpiry issue its guide-card requests at most once per fragment instance, the
     * first time a VIP profile is present.
     */
    private boolean vipChecked;

    private HttpTask listLoader;

    /**
     * Taken from RandomSellManager in initListener before any layout is requested, so
     * layoutRetryTask always hands vgAnim a non-null manager.
     */
    private RandomSellManager randomSellManager;
    private ClipboardHandler clipboardHandler;

    /**
     * While this is non-null, loadHomeData returns without fetching anything.
     */
    private View guideView;

    /**
     * Passed to AdManager.loadAds by loadAdvertise. It is set only by observeLoginChange.
     */
    private AdStateViewModel adStateViewModel;
    /**
     * Set once the home icon ads load successfully. Failures leave it unchanged.
     */
    private boolean hasHomeList;

    /**
     * Created in observeCardData. The perusal and Chinese-study island taps call requestData on
     * it, and the card result comes back through the observer registered there.
     */
    private HomePageViewModel homeViewModel;

    /**
     * Parser passed with every card request, so both island taps parse cards the same way.
     */
    private final com.alvevel.reading.app.homepage.data.v4.HPV4CardParser cardDataSource = new com.alvevel.reading.app.homepage.data.v4.HPV4CardParser(new HPV4CardParser());

    /**
     * Selects which card route handleHomeCards opens. gotoPerusal sets it, so the next card result
     * opens the first HPDataStudy route and clears the flag. The imgCnStudy tap leaves it false,
     * so the first HPDataCNStudy route opens instead.
     */
    private boolean pendingStudyRoute = false;

    /**
     * Posted by scheduleShowAnim one second after a layout or visibility change. It starts the
     * vgAnim cycle.
     */
    private final Runnable showAnimTask = new Runnable() {
        @Override
        public void run() {
            vgAnim.startCycle(false);
        }
    };

    /**
     * Posted by scheduleHideAnim. It stops every vgAnim child animation.
     */
    private final Runnable hideAnimTask = new Runnable() {
        @Override
        public void run() {
            vgAnim.stopAll();
        }
    };
    /**
     * Makes the clipboard report in onFragmentVisible run only the first time the fragment becomes
     * visible.
     */
    private boolean welcomeShown = false;

    /**
     * Makes checkLoginGuide consult the privacy store only on its first call. The flag is set even
     * when no dialog was shown.
     */
    private boolean loginPromptShown = false;
    /**
     * Full vgAnim setup. It waits for the scroll view to be measured, then gives vgAnim the
     * visible height and the background height. For example, a 1920 px scroll view with 55dp
     * converting to 165 px gives 1755.
     */
    private final Runnable layoutRetryTask = new Runnable() {
        @Override
        public void run() {
            // A detached fragment has no context for dpToPx, so the retry chain ends here.
            if (getActivity() == null) {
                return;
            }
            // A zero height means the scroll view has not been laid out yet. The task tries again
            // in two seconds rather than set up vgAnim with a zero or negative height.
            if (mScrollView.getHeight() == 0) {
                mScrollView.postDelayed(layoutRetryTask, 2000L);
                return;
            }
            int h = mScrollView.getHeight()
                    - DeviceUtils.dpToPx(55F, getActivity());
            vgAnim.setup(
                    h,
                    imgbackground.getLayoutParams().height,
                    randomSellManager);
            // vgAnim follows scroll offsets from here on, so it must already be set up by the
            // previous call.
            mScrollView.setScrollViewListener(vgAnim);
            // Setup can finish while the fragment is hidden. In that case the show cycle waits for
            // the next updateAnimLayout call made while visible.
            if (isResumed) {
                scheduleShowAnim();
            }
        }
    };

    /**
     * Empty until PerusalAddrFetcher returns. prepareGotoPerusal fetches only while it is null or
     * empty.
     */
    private String perusalUrl = "";
    /**
     * Set by applyPhoneAnimations or applyPadAnimations. Once true, resumeAnimations does not
     * reconfigure, and loadIslandImages and loadPerusalImage stop replacing backgrounds with
     * static bitmaps.
     */
    private boolean animationsConfigured = false;
    /**
     * Read when the perusal address arrives. If it is set, the progress HUD is dismissed and
     * gotoPerusal runs at once.
     */
    private boolean perusalPending = false;
    /**
     * Read once in loadLazyData. onProfileUpdated uses it to choose between loadAdvertise (which
     * loads home data afterwards) and a direct loadHomeData.
     */
    private boolean adEnabled = false;
    private boolean showAdOnResume = true;
    /**
     * Makes loadAdvertise run once. It is set on failure as well as success, so a failed ad load
     * is not retried by later profile updates.
     */
    private boolean adLoaded = false;

    /**
     * Pauses the background, keeping its frame, but stops each island.
     */
    private void stopAnimations() {
        imgbackground.pauseAnimation();
        imgDalteNix.stopAnimation();
        imgCartoon.stopAnimation();
        imgCnStudy.stopAnimation();
        imgSong.stopAnimation();
        imgPerusal.stopAnimation();
        imgMerryGoRound.stopAnimation();
        imgShop.stopAnimation();
        imgAchieve.stopAnimation();
        imgRecite.stopAnimation();
        imgDalteNixChina.stopAnimation();
        imgChildrenSong.stopAnimation();
        imgChineseRecogniseWord.stopAnimation();
        imgCrazy.stopAnimation();

        imgTina.stopAnimation();
        imgEn1v1.stopAnimation();
        imgMath.stopAnimation();
        imgDuXieSuYang.stopAnimation();
    }

    /**
     * Used by onStop when animations are on. It drops island backgrounds so no static bitmaps stay
     * attached while stopped, then schedules the vgAnim hide.
     */
    private void clearIslandBackgrounds() {
        stopAnimations();
        imgDalteNix.setBackground(null);
        imgCartoon.setBackground(null);
        imgCnStudy.setBackground(null);
        imgSong.setBackground(null);
        imgPerusal.setBackground(null);
        imgMerryGoRound.setBackground(null);
        imgShop.setBackground(null);
        imgAchieve.setBackground(null);
        imgRecite.setBackground(null);
        imgDalteNixChina.setBackground(null);
        imgChildrenSong.setBackground(null);
        imgChineseRecogniseWord.setBackground(null);
        imgCrazy.setBackground(null);

        imgTina.setBackground(null);
        imgEn1v1.setBackground(null);
        imgMath.setBackground(null);
        imgDuXieSuYang.setBackground(null);

        scheduleHideAnim();
    }

    /**
     * Run from onStart. It forces a full vgAnim setup, then resumes or replaces the island
     * animations.
     */
    private void refreshIslands() {
        refreshAnimLayout();
        startAnimations();
    }

    /**
     * A null background means views are not bound yet, so nothing can be resumed.
     */
    private void startAnimations() {
        if (imgbackground == null) {
            return;
        }
        // Animated mode clears the achievement island's bitmap first so it does not cover its
        // animation. Static mode loads bitmaps (only before animations were configured) and stops
        // every Lottie view.
        if (HomeAnimationManager.getInstance().shouldShowAnimation()) {
            resetAchieveBackground();
            imgbackground.resumeAnimation();
            imgDalteNix.resumeAnimation();
            imgMerryGoRound.resumeAnimation();
            imgShop.resumeAnimation();
            imgAchieve.resumeAnimation();
            imgCartoon.resumeAnimation();
            imgCnStudy.resumeAnimation();
            imgSong.resumeAnimation();
            imgPerusal.resumeAnimation();
            imgRecite.resumeAnimation();
            imgDalteNixChina.resumeAnimation();
            imgChildrenSong.resumeAnimation();
            imgChineseRecogniseWord.resumeAnimation();
            imgCrazy.resumeAnimation();

            imgTina.resumeAnimation();
            imgEn1v1.resumeAnimation();
            imgMath.resumeAnimation();
            imgDuXieSuYang.resumeAnimation();

            // Even in animated mode vgAnim is scheduled to hide, cancelling any pending show. Its
            // show comes later from layoutRetryTask or updateAnimLayout.
            scheduleHideAnim();
        } else {
            loadIslandImages();
            stopAnimations();
        }
    }

    /**
     * loadPerusalImage returns at once once animations are configured. In that state this only
     * clears the achievement background.
     */
    private void resetAchieveBackground() {
        imgAchieve.setBackgroundDrawable(null);
        loadPerusalImage();
    }

    /**
     * Forcing makes updateAnimLayout always post the full layoutRetryTask instead of just
     * refilling vgAnim.
     */
    private void refreshAnimLayout() {
        updateAnimLayout(true);
    }

    /**
     * Differs from startAnimations: it configures the Lottie files on first use, plays the
     * background, and leaves each island paused. It runs during setup, after screen configuration
     * changes and on each animation-toggle event.
     */
    private void resumeAnimations() {
        if (HomeAnimationManager.getInstance().shouldShowAnimation()) {
            // The phone or tablet asset set is chosen only once. The tablet portrait or landscape
            // choice made inside applyPadAnimations is kept after later rotations.
            if (!animationsConfigured) {
                if (isTabletLayout()) {
                    applyPadAnimations();
                } else {
                    applyPhoneAnimations();
                }
            }
            resetAchieveBackground();
            imgbackground.playAnimation();
            imgDalteNix.pauseAnimation();
            imgMerryGoRound.pauseAnimation();
            imgShop.pauseAnimation();
            imgAchieve.pauseAnimation();
            imgCartoon.pauseAnimation();
            imgCnStudy.pauseAnimation();
            imgSong.pauseAnimation();
            imgPerusal.pauseAnimation();
            imgRecite.pauseAnimation();
            imgDalteNixChina.pauseAnimation();
            imgChildrenSong.pauseAnimation();
            imgChineseRecogniseWord.pauseAnimation();
            imgCrazy.pauseAnimation();
            imgTina.pauseAnimation();
            imgEn1v1.pauseAnimation();
            imgMath.pauseAnimation();
            imgDuXieSuYang.pauseAnimation();
            scheduleHideAnim();
        } else {
            loadIslandImages();
            stopAnimations();
        }
    }

    /**
     * Static fallback used when animations are off. Nothing is loaded once animation assets have
     * been configured, so a Lottie setup is never overwritten. Images are picked by tablet
     * portrait, tablet landscape or phone, and ClassIslandSwitch selects the merry-go-round image.
     */
    private void loadIslandImages() {
        if (!animationsConfigured) {
            if (isTabletLayout()) {
                if (DeviceUtils.isPortrait(getActivity())) {
                    imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231110)));
                    if (ClassIslandSwitch.isEnabled()) {
                        imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230896)));
                    } else {
                        imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231035)));
                    }
                    imgCnStudy.setBackgroundDrawable(new BitmapDrawable(getResources(), AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232097)));
                    imgCartoon.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232085)));
                    imgSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231155)));
                    imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230869)));
                    imgShop.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231152)));
                    // Both tablet branches make the recite island visible here, while the phone
                    // branch relies on layoutIslands for that.
                    imgRecite.setVisibility(View.VISIBLE);
                    imgRecite.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231118)));
                    imgDalteNixChina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231106)));
                    imgChildrenSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232089)));
                    imgChineseRecogniseWord.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232093)));
                    imgCrazy.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232106)));
                    imgTina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232122)));
                    imgEn1v1.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232114)));
                    imgMath.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232118)));
                    imgDuXieSuYang.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232110)));

                    // The perusal island has its own orientation-aware loader, which comment-state
                    // callbacks also use.
                    loadPerusalImage();
                } else {
                    imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231109)));
                    if (ClassIslandSwitch.isEnabled()) {
                        imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230895)));
                    } else {
                        imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231034)));
                    }
                    imgCnStudy.setBackgroundDrawable(new BitmapDrawable(getResources(), AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232097)));
                    imgCartoon.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232085)));
                    imgSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231155)));
                    imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230868)));
                    imgShop.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231151)));
                    imgRecite.setVisibility(View.VISIBLE);
                    imgRecite.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231117)));
                    imgDalteNixChina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231106)));
                    imgChildrenSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232089)));
                    imgChineseRecogniseWord.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232093)));
                    imgCrazy.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232105)));
                    imgTina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232122)));
                    imgEn1v1.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232114)));
                    imgMath.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232118)));
                    imgDuXieSuYang.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232110)));

                    loadPerusalImage();
                }
            } else {
                imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231108)));
                imgCrazy.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232104)));
                imgTina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232121)));
                imgEn1v1.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232113)));
                imgMath.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232117)));
                if (ClassIslandSwitch.isEnabled()) {
                    imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230894)));
                } else {
                    imgMerryGoRound.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231033)));
                }
                imgCnStudy.setBackgroundDrawable(new BitmapDrawable(getResources(), AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232099)));
                imgCartoon.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232087)));
                imgSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231154)));
                imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131230870)));
                imgShop.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231150)));
                imgRecite.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231111)));
                imgDalteNixChina.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231104)));
                imgChildrenSong.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232091)));
                imgChineseRecogniseWord.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232095)));
                imgDuXieSuYang.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131232109)));

                loadPerusalImage();
            }
            // Each island's name image except imgRecite is reset to 0 after the static bitmaps are
            // applied.
            imgDalteNix.setNameImage(0);
            imgMerryGoRound.setNameImage(0);
            imgCnStudy.setNameImage(0);
            imgCartoon.setNameImage(0);
            imgSong.setNameImage(0);
            imgAchieve.setNameImage(0);
            imgShop.setNameImage(0);
            imgPerusal.setNameImage(0);
            imgDalteNixChina.setNameImage(0);
            imgChildrenSong.setNameImage(0);
            imgChineseRecogniseWord.setNameImage(0);
            imgCrazy.setNameImage(0);
            imgTina.setNameImage(0);
            imgEn1v1.setNameImage(0);
            imgMath.setNameImage(0);

            imgDuXieSuYang.setNameImage(0);
        }
    }

    /**
     * The same guard as loadIslandImages keeps this from replacing a configured Lottie view on
     * comment-state callbacks.
     */
    private void loadPerusalImage() {
        if (animationsConfigured) {
            return;
        }
        if (isTabletLayout()) {
            if (DeviceUtils.isPortrait(getActivity())) {
                imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231096)));
            } else {
                imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231095)));
            }
        } else {
            imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppGlobals.getImageLoader().loadBitmapWithDensity(getActivity(), 2131231094)));
        }
    }

    /**
     * Builds a BargainDlg style from guide-card fields. A wType of "4" maps to style type 0 and
     * anything else to 1. onLoaded calls this only for a wType that parses to 4, so type 0 is what
     * is shown from there.
     */
    private void showBargainDialog(
            final String route,
            final String image,
            String infoText,
            String infoColor,
            String btnText,
            String btnColor,
            String wType,
            final String gtype
    ) {
        BargainDlg.StyleConfig config = new BargainDlg.StyleConfig();
        config.imageUrl = image;
        config.confirmText = btnText;
        config.tipText = infoText;
        config.tipColor = infoColor;
        config.confirmBgColor = btnColor;
        if ("4".equals(wType)) {
            config.type = 0;
        } else {
            config.type = 1;
        }
        // The first listener reports the card with action 2 and opens its route. The second only
        // reports action 1. The route is skipped if the fragment has lost its activity.
        BargainDlg.show(getActivity(), config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                GuideCardReporter.reportGuideClick(gtype, 2);
                Router.getInstance().open(getActivity(), route);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideCardReporter.reportGuideClick(gtype, 1);
            }
        });
    }

    /**
     * Opens the detail page of the logged-in id, including for guests.
     */
    private void openUserDetail() {
        ReadUserDetailActivity.openUserDetail(getActivity(), AppGlobals.getLoginManager().getId());
    }

    /**
     * Removing the pending hide first means the later of two quick calls decides the final state.
     * The show then runs one second later.
     */
    private void scheduleShowAnim() {
        vgAnim.removeCallbacks(hideAnimTask);
        vgAnim.postDelayed(showAnimTask, 1000L);
    }

    /**
     * The mirror of scheduleShowAnim, so a hide request cancels a show that has not started yet.
     */
    private void scheduleHideAnim() {
        vgAnim.removeCallbacks(showAnimTask);
        vgAnim.postDelayed(hideAnimTask, 1000L);
    }

    /**
     * Consumes a one-shot preference flag set around login. It acts only while DalteNixManager is
     * not enabled, and clears the flag before registering the callback.
     */
    private void handleLoginCallback() {
        if (AppGlobals.getPrefs().getBoolean("login_callback_from_login", false) &&
                !DalteNixManager.getInstance().isEnabled()) {
            AppHolder.getInstance().getPrefs().edit().putBoolean("login_callback_from_login", false).apply();
            DalteNixManager.getInstance().setCallback(new DalteNixManager.ResultCallback() {
            });
        }
    }

    /**
     * Counts setups of this fragment in preferences. Only the 20th, 50th and 100th counts trigger
     * the online-service fetch. For example, a stored 19 becomes 20 and fires it, while 21 does
     * nothing. On success a rating prompt is posted after 500 ms, and failures are ignored.
     */
    private void countLoginTimes() {
        int i = AppGlobals.getPrefs().getInt("login_times", 0) + 1;
        AppGlobals.getPrefs().edit().putInt("login_times", i).apply();
        if (i == 20 || i == 50 || i == 100) {
            OnlineService.fetchOnlineService(new OnlineService.OnlineServiceCallback() {
                @Override
                public void onSuccess(UserInfo2 info) {
                    RatingPromptHelper.postRatingPrompt(500L, info);
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * The guest check decides both the label (the guest string or the nickname) and whether an
     * avatar image is loaded at all.
     */
    private void updateProfile() {
        if (AppGlobals.getLoginManager().isGuest()) {
            tvName.setText(getString(R.string.guest));
        } else {
            tvName.setText(AppGlobals.getLoginManager().getNickname());
        }
        // The name view is re-measured, since the text length changes its width.
        tvName.requestLayout();
        String imageUrl = AppGlobals.getLoginManager().getAvatarUrl();
        // The 2dp value is both the guest padding and the border width of the loaded circle
        // avatar, so both states have the same inset.
        int border = DeviceUtils.dpToPx(2F, getActivity());
        if (AppGlobals.getLoginManager().isGuest()) {
            imvAvatar.setPadding(border, border, border, border);
        } else {
            imvAvatar.setPadding(0, 0, 0, 0);
            AppGlobals.getImageLoader().displayCircleWithBorder(imageUrl, imvAvatar, com.rendavel.tvcast.R.drawable.default_avatar, -1, border);
        }
    }

    /**
     * The red guest state applies only to a non-zero total. A guest with zero experience sees the
     * same white plain number as a logged-in user.
     */
    private void updateExpCount() {
        AchievementManager achievementManager = AchievementManager.getInstance();
        if (AppGlobals.getLoginManager().isGuest() && achievementManager.getExpInfo().getTotal() != 0L) {
            tvCount.setTextColor(getResources().getColor(com.rendavel.tvcast.R.color.color_red));
            String prompt = formatCount(achievementManager.getExpInfo().getTotal()) + getString(R.string.read_unclaimed);
            tvCount.setText(prompt);
        } else {
            tvCount.setTextColor(getResources().getColor(com.rendavel.tvcast.R.color.white));
            String prompt = formatCount(achievementManager.getExpInfo().getTotal());
            tvCount.setText(prompt);
        }
    }

    /**
     * Chooses between a full setup and a cheap refill. Setup is posted when vgAnim is not ready or
     * the caller forces it. Otherwise the children are refilled from the random sell list (the
     * update event passes false) and the show cycle is scheduled if visible.
     */
    private void updateAnimLayout(boolean force) {
        if (vgAnim == null) {
            return;
        }
        if (!vgAnim.isReady() || force) {
            vgContainer.post(layoutRetryTask);
        } else {
            vgAnim.fillChildren();
            if (isResumed) {
                scheduleShowAnim();
            }
        }
    }

    /**
     * Shows at most one "expired" and one "near expiry" VIP dialog for each expiry timestamp. It
     * needs a loaded profile, a VIP user and a first call on this fragment. A stored timestamp per
     * user id records which expiry time each dialog was last shown for.
     */
    private void checkVipExpiry() {
        if (UserProfileManager.getInstance().getProfile() == null) {
            return;
        }
        if (vipChecked) {
            return;
        }
        if (!AppGlobals.getUserInfo().isVip()) {
            return;
        }
        vipChecked = true;
        // Final so both async callbacks can store it. A renewal changes this value, so the dialogs
        // can appear again for the new expiry time.
        final long expireTime = UserProfileManager.getInstance().getProfile().getVipInfo().getExpireTime();
        long stored = AppGlobals.getPrefs().getLong("has_expire_ut" + AppGlobals.getLoginManager().getId(), 0L);
        if (stored != expireTime) {
            // Guide card for an already expired membership. It is used only if it has both a
            // picture and a route.
            AdRequester.requestGuideCard("daltenix_index_expired_vip", new AdRequester.AdCallback() {
                @Override
                public void onLoaded(final AdInfo info) {
                    if (!TextUtils.isEmpty(info.getPic()) && !TextUtils.isEmpty(info.getRoute())) {
                        AppGlobals.getImageLoader().preload(info.getPic(), new ImageService.ImageLoadCallback() {
                            @Override
                            public void onResult(boolean success, Bitmap bitmap, String path) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (success && bitmap != null) {
                                    VipRenewDlg.show(getActivity(), bitmap, info.getRoute());
                                    // The timestamp is stored only after the dialog has been shown
                                    // with a loaded bitmap. A failed image load lets the next
                                    // fragment instance try again.
                                    AppGlobals.getPrefs().edit().putLong("has_expire_ut" + AppGlobals.getLoginManager().getId(), expireTime).apply();
                                    ReportUtils.reportTagged(getActivity(), "Main_Page", "会员卡已经过期弹框出现");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
        // The same key check, with a separate preference key, for the near-expiry card. Both
        // requests can go out on the same call.
        stored = AppGlobals.getPrefs().getLong("near_expire_ut" + AppGlobals.getLoginManager().getId(), 0L);
        if (stored != expireTime) {
            // The second card fetch mirrors the first one. It stores the near-expiry key and sends
            // its own report, so the two dialogs are tracked independently.
            AdRequester.requestGuideCard("daltenix_index_expire_vip", new AdRequester.AdCallback() {
                @Override
                public void onLoaded(final AdInfo info) {
                    if (!TextUtils.isEmpty(info.getPic()) && !TextUtils.isEmpty(info.getRoute())) {
                        AppGlobals.getImageLoader().preload(info.getPic(), new ImageService.ImageLoadCallback() {
                            @Override
                            public void onResult(boolean success, Bitmap bitmap, String path) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (success && bitmap != null) {
                                    VipRenewDlg.show(getActivity(), bitmap, info.getRoute());
                                    AppGlobals.getPrefs().edit().putLong("near_expire_ut" + AppGlobals.getLoginManager().getId(), expireTime).apply();
                                    ReportUtils.reportTagged(getActivity(), "Main_Page", "会员卡即将过期弹框出现");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Called from onViewRelease. It cancels the background animation, calls playAnimation and then
     * clearAnimation on every island, and leaves everything else to view teardown.
     */
    private void clearAnimations() {
        if (imgbackground == null) {
            return;
        }
        imgbackground.cancelAnimation();

        imgDalteNix.playAnimation();
        imgCartoon.playAnimation();
        imgCnStudy.playAnimation();
        imgSong.playAnimation();
        imgPerusal.playAnimation();
        imgMerryGoRound.playAnimation();
        imgShop.playAnimation();
        imgAchieve.playAnimation();
        imgRecite.playAnimation();
        imgDalteNixChina.playAnimation();
        imgChildrenSong.playAnimation();
        imgChineseRecogniseWord.playAnimation();
        imgCrazy.playAnimation();

        imgTina.playAnimation();
        imgEn1v1.playAnimation();
        imgMath.playAnimation();
        imgDuXieSuYang.playAnimation();

        imgbackground.clearAnimation();
        imgDalteNix.clearAnimation();
        imgCartoon.clearAnimation();
        imgCnStudy.clearAnimation();
        imgSong.clearAnimation();
        imgPerusal.clearAnimation();
        imgMerryGoRound.clearAnimation();
        imgShop.clearAnimation();
        imgAchieve.clearAnimation();
        imgRecite.clearAnimation();
        imgDalteNixChina.clearAnimation();
        imgChildrenSong.clearAnimation();
        imgChineseRecogniseWord.clearAnimation();
        imgCrazy.clearAnimation();

        imgTina.clearAnimation();
        imgEn1v1.clearAnimation();
        imgMath.clearAnimation();
        imgDuXieSuYang.clearAnimation();
    }

    /**
     * Turns a design-canvas left, top, width and height into a RectF. For example, (74, 119.5,
     * 285, 209.5) gives right 359 and bottom 329, so width() and height() return the original
     * size.
     */
    private RectF createRect(float left, float top, float width, float height) {
        RectF rectF = new RectF(0, 0, width, height);
        rectF.offset(left, top);
        return rectF;
    }

    /**
     * Shows the privacy policy dialog on first call, when the store asks for it. The dialog cannot
     * be dismissed by tapping outside or pressing back.
     */
    private void checkLoginGuide() {
        if (getActivity() == null) {
            return;
        }
        if (!loginPromptShown) {
            if (LoginPrivacyStore.shouldShowPrivacy(getActivity())) {
                SettingsEntryView view = new SettingsEntryView();
                view.mIsCancelOutside = false;
                view.mIsCancelableBack = false;
                PrivacyPolicyDialog.show(getActivity(), view);
            }
        }
        loginPromptShown = true;
    }

    /**
     * Guests are skipped. For logged-in users an empty JSON body is posted with a null callback,
     * so the response is ignored.
     */
    private void initGrowthExperience() {
        if (AppGlobals.getLoginManager().isGuest()) {
            return;
        }
        ApiClient.request("/base/growthsystem/experience/initadd", new JSONObject(), null);
    }

    /**
     * Home data loads after the ad pool has finished loading, whether or not loading succeeded.
     */
    private void loadAdvertise() {
        if (adLoaded) {
            return;
        }
        AdManager.getInstance().loadAds(false, adStateViewModel, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> adPool) {
                adLoaded = true;
                loadHomeData();
            }

            @Override
            public void onLoadFailed() {
                adLoaded = true;
                loadHomeData();
            }
        });
    }

    /**
     * Plain decimal text, for example 1234 becomes "1234". No grouping or abbreviation is applied.
     */
    private String formatCount(long cnt) {
        return String.valueOf(cnt);
    }

    /**
     * Fetches the home icon ads. Success and failure both dismiss the progress HUD and clear
     * listLoader, and only success marks hasHomeList.
     */
    private void loadHomeData() {
        if (guideView != null) {
            return;
        }
        HomeIconAdLoader.fetchDalteNixAds(new HomeIconAdLoader.AdLoadListener() {
            @Override
            public void onFailure(String msg) {
                if (getActivity() == null) {
                    return;
                }
                XCProgressHUD.dismiss(getActivity());
                listLoader = null;
            }

            @Override
            public void onSuccess(ArrayList<BannerItem> adList) {
                if (getActivity() == null) {
                    return;
                }
                hasHomeList = true;
                XCProgressHUD.dismiss(getActivity());
                listLoader = null;
            }
        });
    }

    /**
     * VIP-only check for a new-user coupon. A callback is skipped when the fragment has detached,
     * and a dialog shows at most once per calendar day through hasShownFreshPromptToday.
     */
    private void showVipFreshPrompt() {
        if (!AppGlobals.getUserInfo().isVip()) {
            return;
        }
        VipApi.fetchNewUserCoupon("", new VipApi.NewUserCouponCallback() {
            @Override
            public void onCoupon(String couponId, String route, String image) {
                if (getActivity() == null) {
                    return;
                }
                if (!hasShownFreshPromptToday(couponId)) {
                    VipFreshPromptDlg.show(getActivity(), couponId, image, route);
                }
            }
        });
    }

    /**
     * Height of the island area, scaled from the design size.
     */
    private int getIslandHeight() {
        // Height of the island area scaled from the design canvas. Tablets use the landscape side,
        // with ratio 879/768 in portrait and 480/768 in landscape; phones use the short side with
        // 1640/1125. For example, a 1080 px phone side gives 1080 * 1640 / 1125 = 1574, and a 2048
        // px tablet side in landscape gives 1280.
        int screenB = 0;
        if (isTabletLayout()) {
            screenB = DeviceUtils.getLandscapeSide(getActivity());
        } else {
            screenB = DeviceUtils.getShortSide(getActivity());
        }
        if (isTabletLayout()) {
            return (int) ((DeviceUtils.isPortrait(getActivity()) ? screenB * 879 : screenB * 480f) / 768f);
        }
        return (int) (screenB * 1640 / 1125f);
    }

    /**
     * Returned as BaseLazyFragment so callers need only the lazy-fragment type.
     */
    public static BaseLazyFragment newInstance() {
        return new HomeIslandFragment();
    }

    /**
     * Prefetches the perusal address once, while perusalUrl is still empty. On error the HUD is
     * dismissed. On success the URL is stored before the activity check, so it is kept even if the
     * fragment has detached.
     */
    private void prepareGotoPerusal() {
        if (perusalUrl == null || perusalUrl.equals("")) {
            PerusalAddrFetcher.fetchPerusalAddr(new ResultCallback<String>() {
                @Override
                public void onError(String error) {
                    if (getActivity() == null) {
                        return;
                    }
                    XCProgressHUD.dismiss(getActivity());
                    perusalWaiting = true;
                }

                @Override
                public void onSuccess(String url) {
                    perusalUrl = url;
                    if (getActivity() == null) {
                        return;
                    }
                    if (perusalPending) {
                        XCProgressHUD.dismiss(getActivity());
                        gotoPerusal();
                        perusalPending = false;
                        perusalWaiting = false;
                    }
                }
            });
        }
    }

    /**
     * The daily gate for the fresh VIP prompt. The first call on a new day records the current
     * time and returns false, and later calls that day return true. With no stored time the
     * default 0 is never the same day as now, so the first call returns false.
     */
    private boolean hasShownFreshPromptToday(String refresh) {
        long last = AppGlobals.getPrefs().getLong("fresh_prompt_time", 0L);
        long now = System.currentTimeMillis();
        if (TimeUtil.isSameDay(now, last)) {
            return true;
        }
        AppGlobals.getPrefs().edit().putLong("fresh_prompt_time", now).apply();
        return false;
    }

    /**
     * The observer is tied to this fragment's lifecycle. It reacts only to HPRequestCard results
     * and passes only the first HPDataCards entry to handleHomeCards.
     */
    private void observeCardData() {
        homeViewModel = ViewModelProviders.of(this).get(HomePageViewModel.class);
        homeViewModel.getLiveData().observe(this, new Observer<HPV4Result>() {
            @Override
            public void onChanged(@Nullable HPV4Result result) {
                if (HomePageRequestType.HPRequestCard == result.getRequestType()) {
                    if (result.getV4Data() == null) {
                        return;
                    }
                    List<HPV4BaseData> hpData = result.getV4Data().getHpData();
                    if (hpData == null) {
                        return;
                    }
                    for (HPV4BaseData data : hpData) {
                        if (data instanceof HPDataCards) {
                            HPDataCards cards = (HPDataCards) data;
                            handleHomeCards(cards);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * With the new ad flow enabled, this reloads home icon data each time the shared ad state
     * turns true.
     */
    private void observeLoginChange() {
        if (!AdManager.getInstance().isNewAdEnabled()) {
            return;
        }
        // Scoped to the activity, so the state is shared with everything observing it there. This
        // only happens when the new ad flow is enabled; otherwise adStateViewModel stays null.
        adStateViewModel = ViewModelProviders.of(getActivity()).get(AdStateViewModel.class);
        adStateViewModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                Log.i("tag5", "home change");
                if (visible != null && visible) {
                    loadHomeData();
                }
            }
        });
    }

    /**
     * Hides the unread badge and sets up the search icon. Tablets then get a larger header: name
     * capped at 200dp wide, profile area 80dp tall, VIP badge 32x30dp, avatar 64dp and search icon
     * 32dp.
     */
    private void initViewSizes() {
        tvUnReadCount.setVisibility(View.GONE);
        AppGlobals.getImageLoader().displayResourceScaled(2131232321, imvSearch);
        imvSearch.setInteractType(2);
        if (!isTabletLayout()) {
            return;
        }

        tvName.setMaxWidth(DeviceUtils.dpToPx(200F, getContext()));

        ViewGroup.LayoutParams pfp = vgProfile.getLayoutParams();
        pfp.height = DeviceUtils.dpToPx(80F, getContext());
        vgProfile.setLayoutParams(pfp);

        ViewGroup.LayoutParams lvip = ivVip.getLayoutParams();
        lvip.width = DeviceUtils.dpToPx(32F, getContext());
        lvip.height = DeviceUtils.dpToPx(30F, getContext());
        ivVip.setLayoutParams(lvip);

        ViewGroup.LayoutParams lp = imvAvatar.getLayoutParams();
        lp.height = DeviceUtils.dpToPx(64F, getContext());
        lp.width = DeviceUtils.dpToPx(64F, getContext());
        imvAvatar.setLayoutParams(lp);

        ViewGroup.LayoutParams lps = imvSearch.getLayoutParams();
        lps.height = DeviceUtils.dpToPx(32F, getContext());
        lps.width = DeviceUtils.dpToPx(32F, getContext());
        imvSearch.setLayoutParams(lps);

        // The name is 24dp on tablets.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
    }

    /**
     * Phone asset set. The flag is set first, so static-bitmap loading stops at once. Later calls
     * win: imgShop ends with the new shop animation and no name image, and imgRecite gets an
     * animation but no name image.
     */
    private void applyPhoneAnimations() {
        animationsConfigured = true;
        imgbackground.setAnimation("bg_home.json");
        imgDalteNix.setAnimation("daltenix.json");
        imgDalteNix.setNameImage(R.drawable.picture_book_name);
        imgMerryGoRound.setAnimation("growup.json");
        // ClassIslandSwitch replaces the merry-go-round name image with the class-island one. The
        // island click handler applies the same switch.
        if (ClassIslandSwitch.isEnabled()) {
            imgMerryGoRound.setNameImage(2131231449);
        } else {
            imgMerryGoRound.setNameImage(R.drawable.grow_name);
        }
        imgShop.setAnimation("bg_home_shop.json");
        imgShop.setNameImage(2131233546);
        imgSong.setAnimation("song.json");
        imgSong.setNameImage(2131233551);
        imgCartoon.setAnimation("album.json");
        imgCartoon.setNameImage(2131232088);
        imgCnStudy.setAnimation("cn_study_phone.json");
        imgCnStudy.setNameImage(2131232100);
        imgAchieve.setAnimation("achieve.json");
        imgAchieve.setNameImage(2131230810);
        imgPerusal.setAnimation("perusal.json");
        imgPerusal.setNameImage(R.drawable.perusal_name);
        imgRecite.setAnimation("recite.json");
        imgShop.setNameImage(0);
        imgShop.setAnimation("bg_home_shop_new.json");
        imgDalteNixChina.setAnimation("daltenix_china.json");
        imgDalteNixChina.setNameImage(2131231105);
        imgChildrenSong.setAnimation("home_islands_children_song_phone.json");
        imgChildrenSong.setNameImage(2131232092);
        imgChineseRecogniseWord.setAnimation("home_islands_chinese_recognise_phone.json");
        imgChineseRecogniseWord.setNameImage(2131232096);
        imgCrazy.setAnimation("crazy.json");
        imgCrazy.setNameImage(2131232101);
        imgTina.setAnimation("tina.json");
        imgTina.setNameImage(2131232119);
        imgEn1v1.setAnimation("en1v1.json");
        imgEn1v1.setNameImage(2131232111);
        imgMath.setAnimation("math.json");
        imgMath.setNameImage(2131232115);
        imgDuXieSuYang.setAnimation("duxiesuyang.json");
        imgDuXieSuYang.setNameImage(2131232107);
    }

    /**
     * Tablet asset set. The guess-word island takes its portrait or landscape file from the
     * orientation at the time of this single call, since resumeAnimations calls it only while
     * animationsConfigured is false.
     */
    private void applyPadAnimations() {
        animationsConfigured = true;
        imgbackground.setAnimation("bg_home.json");
        imgDalteNix.setAnimation("daltenix_paid.json");
        imgDalteNix.setNameImage(R.drawable.picture_book_name_paid);
        imgMerryGoRound.setAnimation("growup_paid.json");
        if (ClassIslandSwitch.isEnabled()) {
            imgMerryGoRound.setNameImage(2131231450);
        } else {
            imgMerryGoRound.setNameImage(R.drawable.grow_name_paid);
        }
        imgShop.setAnimation("bg_home_shop_paid.json");
        imgShop.setNameImage(2131233547);
        imgSong.setAnimation("song_pad.json");
        imgSong.setNameImage(2131233552);
        imgCartoon.setAnimation("album_pad.json");
        imgCartoon.setNameImage(2131232086);
        imgCnStudy.setAnimation("cn_study_pad.json");
        imgCnStudy.setNameImage(2131232098);
        imgAchieve.setAnimation("achieve_pad.json");
        imgAchieve.setNameImage(2131230811);
        imgPerusal.setAnimation("perusal_paid.json");
        imgPerusal.setNameImage(R.drawable.perusal_name_paid);
        // Only this island has orientation-specific tablet assets, because its tablet layouts
        // differ between orientations.
        if (DeviceUtils.isPortrait(getActivity())) {
            imgCrazy.setAnimation("crazy_pad_port.json");
            imgCrazy.setNameImage(2131232103);
        } else {
            imgCrazy.setAnimation("crazy_pad.json");
            imgCrazy.setNameImage(2131232102);
        }
        imgTina.setAnimation("tina_pad.json");
        imgTina.setNameImage(2131232120);
        imgEn1v1.setAnimation("en1v1_pad.json");
        imgEn1v1.setNameImage(2131232112);
        imgMath.setAnimation("math_pad.json");
        imgMath.setNameImage(2131232116);

        imgRecite.setAnimation("recite_pad.json");
        // As on phones, the shop name image set earlier is cleared and its animation replaced. The
        // later assignment wins.
        imgShop.setNameImage(0);
        imgShop.setAnimation("bg_home_shop_pad_new.json");
        imgDalteNixChina.setAnimation("daltenix_china_pad.json");
        imgDalteNixChina.setNameImage(2131231107);
        imgChildrenSong.setAnimation("home_islands_children_song_pad.json");
        imgChildrenSong.setNameImage(2131232090);
        imgChineseRecogniseWord.setAnimation("home_islands_chinese_recognise_pad.json");
        imgChineseRecogniseWord.setNameImage(2131232094);
        imgDuXieSuYang.setAnimation("duxiesuyang_pad.json");
        imgDuXieSuYang.setNameImage(2131232108);
    }

    /**
     * Opens the first card that matches the current mode and returns, so at most one route opens
     * per result. A result with no matching card leaves pendingStudyRoute unchanged for the next
     * one.
     */
    private void handleHomeCards(HPDataCards cards) {
        if (cards == null || cards.getHpCards() == null) {
            return;
        }
        for (HPV4BaseData data : cards.getHpCards()) {
            if (data instanceof HPDataCNStudy && !pendingStudyRoute) {
                Router.getInstance().open(getActivity(), ((HPDataCNStudy) data).getRoute1());
                return;
            } else if (data instanceof HPDataStudy && pendingStudyRoute) {
                pendingStudyRoute = false;
                Router.getInstance().open(getActivity(), ((HPDataStudy) data).getRoute1());
                return;
            }
        }
    }

    /**
     * Order of steps: header numbers and V badge first, then the one-shot privacy check and VIP
     * checks, then either the ad pool followed by home data or home data directly. Config update
     * and an idle-time sync are scheduled last.
     */
    @Override
    public void onProfileUpdated() {
        if (getActivity() == null) {
            return;
        }
        updateExpCount();
        ReadUserProfile info = UserProfileManager.getInstance().getProfile();
        // Only profile VIP type 3 shows the V mark. Any other type, or no profile, hides it.
        if (info != null && info.vipType() == 3) {
            imvV.setVisibility(View.VISIBLE);
            imvV.setImageResource(R.drawable.icon_v);
        } else {
            imvV.setVisibility(View.GONE);
        }
        checkLoginGuide();
        checkVipExpiry();
        updateVipIcon();
        if (adEnabled) {
            loadAdvertise();
        } else {
            loadHomeData();
        }
        DalteNixConfig.updateConfig();
        DalteNixSyncManager.getInstance().scheduleSyncOnIdle(getActivity());
    }

    /**
     * Refreshes the experience count, then asks AchievementManager to show any pending rewards on
     * this activity.
     */
    @Override
    public void onRewardType(int rewardType) {
        if (getActivity() == null) {
            return;
        }
        updateExpCount();
        AchievementManager.getInstance().showPendingRewards(getActivity(), true);
    }

    /**
     * Places one island from rates relative to the design canvas. Width is screenB * rateWidth,
     * height is width times the height-to-width ratio, top is rateTop times getIslandHeight, and
     * left is rateLeft times the landscape side. For example, a phone rect (0, 530, 171, 168.5) on
     * a 375x546 canvas with a 1080 px side gives width 492, height 484 and top 1527.
     */
    public void layoutIsland(View view, float rateWidth, float rateHeight, float rateLeft, float rateTop) {
        int screenB = 0;
        if (isTabletLayout()) {
            screenB = DeviceUtils.getLandscapeSide(getActivity());
        } else {
            screenB = DeviceUtils.getShortSide(getActivity());
        }
        int height = getIslandHeight();
        int width = (int) (screenB * rateWidth);
        int l, t;
        if (isTabletLayout()) {
            if (DeviceUtils.isPortrait(getActivity())) {
                // The two tablet branches compute the same values. Left scales by the landscape
                // side whatever the orientation, and top by the orientation-dependent island
                // height.
                t = (int) (rateTop * height);

                l = (int) (rateLeft * DeviceUtils.getLandscapeSide(getActivity()));
                view.getLayoutParams().width = width;
                view.getLayoutParams().height = (int) (width * rateHeight);
                ((ViewGroup.MarginLayoutParams) (view.getLayoutParams())).leftMargin = l;
            } else {

                l = (int) (rateLeft * DeviceUtils.getLandscapeSide(getActivity()));
                t = (int) (rateTop * height);
                view.getLayoutParams().width = width;
                view.getLayoutParams().height = (int) (width * rateHeight);
                ((ViewGroup.MarginLayoutParams) (view.getLayoutParams())).leftMargin = l;
            }
        } else {
            l = (int) (rateLeft * DeviceUtils.getLandscapeSide(getActivity()));
            t = (int) (rateTop * height);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = (int) (width * rateHeight);
            // a left offset past the screen edge pins the island to the right side
            if (l == 0 || l < screenB) {
                ((ViewGroup.MarginLayoutParams) (view.getLayoutParams())).leftMargin = l;
            } else {
                ((ViewGroup.MarginLayoutParams) (view.getLayoutParams())).leftMargin = screenB - width;
            }
        }

        ((ViewGroup.MarginLayoutParams) (view.getLayoutParams())).topMargin = t;
    }

    /**
     * Applies per-device rectangles to every island. Each view in lotties must have a map entry,
     * or the loop gets a null rect. The last array entry sets the background height, so its
     * position in the array matters.
     */
    public void layoutIslands() {
        View[] lotties = new View[]{
                imgDalteNix, imgRecite, imgDalteNixChina, imgPerusal, imgSong, imgShop, imgCartoon, imgMerryGoRound, imgAchieve,
                imgChildrenSong, imgChineseRecogniseWord, imgCnStudy, imgCrazy, imgTina, imgEn1v1, imgMath, imgDuXieSuYang
        };
        // The design canvas each rect is measured on: 768x879 for tablet portrait, 1024x630 for
        // tablet landscape, 375x546 for phones.
        float screenW = 0, screenH = 0;
        Map<View, RectF> data = new HashMap<>();
        if (isTabletLayout()) {
            if (DeviceUtils.isPortrait(getActivity())) {
                data.put(imgCrazy, createRect(74f, 119.5f, 285f, 209.5f));

                data.put(imgDalteNix, createRect(391.5f, 0f, 312.5f, 230f));
                data.put(imgPerusal, createRect(64f, 339.5f, 295f, 213f));
                data.put(imgTina, createRect(409f, 255f, 285f, 209.5f));
                data.put(imgEn1v1, createRect(74f, 580f, 285f, 200f));
                data.put(imgMath, createRect(415f, 949f, 277f, 220f));
                data.put(imgDalteNixChina, createRect(409f, 719f, 285f, 223f));
                data.put(imgRecite, createRect(74f, 1041f, 285f, 198.5f));
                data.put(imgChineseRecogniseWord, createRect(415f, 1184f, 285f, 190f));
                data.put(imgCnStudy, createRect(74f, 795f, 295f, 197f));
                data.put(imgCartoon, createRect(409f, 1407f, 295.63f, 181.25f));
                data.put(imgChildrenSong, createRect(74f, 1292f, 264f, 200f));
                // Zero-size rects make width 0, and the ratio height()/width() is 0/0, which is
                // NaN. Since 0 * NaN cast to int is 0, these islands end up with zero width and
                // height.
                data.put(imgShop, createRect(74.5f, 0f, 0f, 0f));
                data.put(imgSong, createRect(430f, 475f, 280f, 240f));
                data.put(imgMerryGoRound, createRect(85.50f, 0f, 0f, 0f));
                data.put(imgAchieve, createRect(409f, 0f, 0f, 0f));
                data.put(imgDuXieSuYang, createRect(74, 1510, 256, 188));
                screenH = 879f;
                screenW = 768f;
            } else {
                data.put(imgDalteNix, createRect(361f, 38.5f, 312.5f, 230f));
                data.put(imgPerusal, createRect(46f, 86.5f, 285f, 175f));
                data.put(imgCnStudy, createRect(705f, 800f, 264f, 206f));
                data.put(imgDalteNixChina, createRect(375f, 299f, 285f, 223f));
                data.put(imgCrazy, createRect(697f, 334f, 285f, 209.5f));
                data.put(imgChildrenSong, createRect(47f, 604f, 295f, 197f));
                data.put(imgCartoon, createRect(375f, 555f, 295f, 181f));
                data.put(imgTina, createRect(707f, 93f, 285f, 209.5f));
                data.put(imgEn1v1, createRect(40f, 351f, 285f, 200f));
                data.put(imgMath, createRect(40f, 820f, 277f, 220f));
                data.put(imgRecite, createRect(375f, 765f, 295f, 213f));
                data.put(imgSong, createRect(705f, 570f, 260f, 223f));
                data.put(imgChineseRecogniseWord, createRect(40f, 1045f, 285f, 190f));
                data.put(imgDuXieSuYang, createRect(375, 1000, 285, 209f));
                data.put(imgMerryGoRound, createRect(0, 0, 0f, 0f));
                data.put(imgAchieve, createRect(0f, 0f, 0f, 0f));
                data.put(imgShop, createRect(0f, 0f, 0f, 0f));
                screenH = 630f;
                screenW = 1024f;

            }
        } else {
            // A left of 10000 puts the island past the right edge in layoutIsland, which then pins
            // it flush right. For example, imgDalteNix is 619 px wide on a 1080 px screen, so
            // its left margin becomes 1080 - 619 = 461.
            data.put(imgDalteNix, createRect(10000, 3.5f, 215f, 184f));
            data.put(imgCrazy, createRect(0, 530f, 171f, 168.5f));
            data.put(imgPerusal, createRect(0f, 340f, 181.5f, 145f));
            data.put(imgTina, createRect(10000, 226f, 204f, 161f));
            data.put(imgDalteNixChina, createRect(10000, 837f, 204f, 169f));
            data.put(imgRecite, createRect(0f, 940f, 181f, 165f));
            data.put(imgChineseRecogniseWord, createRect(10000, 1037f, 204f, 169f));
            data.put(imgEn1v1, createRect(0f, 140f, 185f, 144f));
            data.put(imgMath, createRect(10000, 640f, 182f, 152.5f));
            data.put(imgCnStudy, createRect(0f, 755f, 170f, 150f));
            data.put(imgCartoon, createRect(10000, 1250f, 185f, 148f));
            data.put(imgChildrenSong, createRect(0f, 1165f, 176f, 155f));
            data.put(imgShop, createRect(0f, 0f, 0f, 0f));
            data.put(imgSong, createRect(10000, 422f, 195f, 169f));
            data.put(imgMerryGoRound, createRect(0, 0f, 0, 0));
            data.put(imgAchieve, createRect(10000, 0f, 0f, 0f));
            data.put(imgDuXieSuYang, createRect(0f, 1360f, 178f, 155f));
            screenH = 546f;
            screenW = 375f;
        }

        // Rates are derived here. Left and width are divided by the canvas width, top by the
        // canvas height, and height is passed as a ratio of width.
        for (int i = 0; i < lotties.length; i++) {
            RectF rect = data.get(lotties[i]);
            layoutIsland(lotties[i], rect.width() / screenW, rect.height() / rect.width(), rect.left / screenW, rect.top / screenH);
        }
        // The last island in lotties is imgDuXieSuYang, placed lowest in each layout. On a 1080 px
        // phone it gets height 445 and top 3920, so with 20dp equal to 60 px the background height
        // is 4425.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lotties[lotties.length - 1].getLayoutParams();

        imgbackground.getLayoutParams().height = mp.height + mp.topMargin + DeviceUtils.dpToPx(20F, getActivity());
        // The background height has just changed, so vgAnim is set up again from the new
        // measurements.
        refreshAnimLayout();
        // Both are made visible here although the shop island was just sized to zero.
        imgShop.setVisibility(View.VISIBLE);
        imgRecite.setVisibility(View.VISIBLE);
        ReportUtils.reportTaggedDefault("Main_Page", "疯狂猜词_show");
    }

    /**
     * Maps profile VIP levels 1, 2 and 3 to their badges. Any other level, including 0, shows the
     * non-VIP badge.
     */
    public void updateVipIcon() {
        int vipType = UserProfileManager.getInstance().getVipLevel();
        switch (vipType) {
            case 1: {
                ivVip.setBackground(getContext().getResources().getDrawable(R.drawable.icon_head_vip));
            }
            break;
            case 2: {
                ivVip.setBackground(getContext().getResources().getDrawable(R.drawable.icon_head_cvip));
            }
            break;
            case 3: {
                ivVip.setBackground(getContext().getResources().getDrawable(R.drawable.icon_head_svip));
            }
            break;
            default: {
                ivVip.setBackground(getContext().getResources().getDrawable(R.drawable.icon_head_not_vip));
            }
            break;

        }
    }

    /**
     * Only reloads the perusal bitmap, which does nothing once animations have been configured.
     */
    @Override
    public void onCommentState(boolean data, boolean needRequeue) {
        loadPerusalImage();
    }

    @Override
    public void onRuleClick() {
        if (getActivity() == null) {
            return;
        }
        ReportUtils.reportTagged(getActivity(), "Main_Page", "如何获取贝壳点击");
        String url = HelpUrl.kExperienceRule.getUrl();
        WebViewActivity.open(getActivity(), url);
    }

    public boolean isTabletLayout() {
        return DeviceUtils.isTablet(AppContext.getContext());
    }

    /**
     * A word book with words opens the landscape word game and reports the book rank. Otherwise
     * the recite activity starts and the report is sent with an empty parameter map.
     */
    @OnClick(R2.id.imgRecite)
    public void goToReciteWord() {
        Map<String, String> param = new HashMap<>();
        if (reciteWordInfo != null && reciteWordInfo.summary != null && reciteWordInfo.summary.wordBook.wordCount > 0) {
            Router.getInstance().open(getActivity(), "appoffline://cocos-words/web-mobile/index.html?app_fullscreen=1&app_orientation=h&app_immersive=1&app_hide_status_bar=1");
            param.put("词书类型", reciteWordInfo.summary.wordBook.rank);
        } else {
            ReciteWordActivity.start2(getActivity(), 0);
        }
        ReportUtils.reportWithParams(getActivity(), "旧首页", "记单词岛屿_点击", param);
    }

    /**
     * The flag is set after the card request, and handleHomeCards reads it when the result arrives
     * through the LiveData observer. The next HPDataStudy card route is then opened.
     */
    @OnClick(R2.id.imgPerusal)
    public void gotoPerusal() {
        homeViewModel.requestData(HomePageRequestType.HPRequestCard, 0L, 10, cardDataSource, null, false);
        pendingStudyRoute = true;
    }

    /**
     * Account change callback. Any login state change reloads home icon data.
     */
    @Override
    public void onChanged() {
        loadHomeData();
    }

    /**
     * Guide-card callback for this fragment. A prompt card whose route the router opens needs
     * nothing more. Otherwise a card with a picture shows the bargain dialog for wType 4 or the
     * comment dialog for other types, and a card without a picture shows the comment dialog only
     * for wType 3. A non-numeric wType throws inside the try and is only logged.
     */
    @Override
    public void onLoaded(AdInfo info) {
        if (getActivity() == null) {
            return;
        }
        try {
            if (!info.isPrompt() ||
                    !Router.getInstance().open(getActivity(), info.getRoute())) {
                if (!TextUtils.isEmpty(info.getPic())) {
                    if (!TextUtils.isEmpty(info.getWType()) &&
                            Integer.parseInt(info.getWType()) == 4) {
                        showBargainDialog(info.getRoute(), info.getPic(), info.getText(), info.getTextColor(), info.getButtonText(), info.getButtonTextColor(), info.getWType(), info.getGType());
                    } else {
                        CommentDlg.show(getActivity(), info);
                    }
                } else if (!TextUtils.isEmpty(info.getWType()) &&
                        Integer.parseInt(info.getWType()) == 3) {
                    CommentDlg.show(getActivity(), info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * App initialisation is resumed and the animation config is fetched before the base onCreate
     * runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppController.getInstance().resumeInit();
        HomeAnimationManager.getInstance().fetchAnimationConfig(AppContext.getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes bus events. An experience change updates the count, a random-sell update refills
     * vgAnim without a full setup, a configuration change re-lays the islands, and any of the
     * three animation toggles re-applies the animation mode.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == ExchangeEvent.ExpChanged) {
            updateExpCount();
        } else if (eventMessage.getType() == RandomSellManager.RandomUpdateEvent.kRandomListUpdate) {
            updateAnimLayout(false);
        } else if (eventMessage.getType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            onScreenConfigChange();
        } else if (eventMessage.getType() == HomeAnimationManager.AnimEvent.NOTSHOWANIM
                || eventMessage.getType() == HomeAnimationManager.AnimEvent.SHOWANIM
                || eventMessage.getType() == HomeAnimationManager.AnimEvent.CLOSESHOWANIM) {
            resumeAnimations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super, so tasks that run after this point skip the vgAnim show cycle.
        isResumed = false;
    }

    /**
     * The update check is skipped for one distribution channel. Islands are re-laid and restarted
     * on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!"youxuepai".equals(AppGlobals.getPrefsHolder().getChannel())) {
            UpdateManager.getInstance().checkUpdate();
        }
        refreshIslands();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Views may not be bound yet, so an unbound imgDalteNix ends onStop early.
        if (imgDalteNix == null) {
            return;
        }
        // Backgrounds are cleared only in animated mode. Static mode keeps its bitmaps across stop
        // and start.
        if (HomeAnimationManager.getInstance().shouldShowAnimation()) {
            clearIslandBackgrounds();
        }
    }

    /**
     * Opens the media home on tab 2. The cartoon island opens tab 0 and sends the same report
     * label.
     */
    @OnClick(R2.id.imgSong)
    public void openAlbum() {
        MediaHomeActivity.Companion.start(getActivity(), 2);
        ReportUtils.reportTagged(getActivity(), "NewMain_Page", "磨耳朵点击");
    }

    @OnClick(R2.id.imgChineseRecogniseWord)
    public void openChineseRecogniseWord() {
        Router.getInstance().open(getActivity(), "appoffline://creator-chinese/web-mobile/index.html?app_fullscreen=1&app_orientation=h&app_immersive=1&app_hide_status_bar=1");
    }

    /**
     * The shop route can be overridden in storage, with a built-in web route as the default.
     */
    @OnClick(R2.id.imgShop)
    public void openShop() {
        String route = AppGlobals.getStorageManager().getStringOrDefault("home_shopping_mall_entry", "web?url=https%3a%2f%2fwww.reading-app.example%2fstar_store%2fbuy%2fshopping-list.html%3fapp_fullscreen%3d1%26disable_back_icon%3d1%26utm_source%3dachievement_mall");
        Router.getInstance().open(getActivity(), route);
        ReportUtils.reportTagged(getActivity(), "NewMain_Page", "点击商城小岛");
    }

    /**
     * The route comes from remote config, with a built-in web route as the default.
     */
    @OnClick(R2.id.imvMessage)
    public void openZiPin() {
        Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("OldHomeLand_phonics", "/web?url=https%3A%2F%2Fwww.reading-app.example%2Fphonics%2Fsales%2Fsales%2Findex.html%3Fappid%3DYOUR_WECHAT_APP_ID%26launchid%3D516004075049230%26promoteid%3D1056853774163271680%26app_fullscreen%3D1%26disable_back_icon%3D1%26status_bar_style%3D1%26hide_close_button%3D1%26app_immersive%3D1"));
    }

    /**
     * Undoes setup in reverse: removes both listeners, clears the animations, cancels the vgAnim
     * tasks, stops vgAnim, cancels the pending retry on the scroll view, and stops ad refreshes.
     */
    @Override
    protected void onViewRelease() {
        UserProfileManager.getInstance().removeListener(this);
        AppGlobals.getLoginManager().removeChangeListener(this);
        clearAnimations();
        vgAnim.removeCallbacks(showAnimTask);
        vgAnim.removeCallbacks(hideAnimTask);
        vgAnim.stopAll();
        mScrollView.removeCallbacks(layoutRetryTask);
        AdManager.getInstance().cancelRefresh();
    }

    @Override
    public void onFragmentVisible() {
        // On supported devices the host activity is switched to landscape if it is not already.
        if (MomentsUtils.isDeviceSupported() && getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Set before updateProfile so layout tasks that run from here on can schedule the show
        // cycle.
        isResumed = true;
        updateProfile();
        updateExpCount();
        // clipboardHandler is created in loadLazyData; this posted check dereferences it after the
        // next layout.
        imvAvatar.post(new Runnable() {
            @Override
            public void run() {
                clipboardHandler.checkClipboard();
            }
        });
        AppGlobals.getStorageManager().refresh();
        SplashManager.getInstance().requestSplash();
        ReportUtils.reportTagged(getActivity(), "Main_Page_View", "进入首页");
        ReportUtils.reportTagged(getActivity(), "Ai_page", "首页成就岛展现");
        // With the new ad flow this turns off showAdOnResume. Nothing else in this class reads it.
        if (adEnabled) {
            showAdOnResume = false;
        }
        JSONArray array = new JSONArray();
        array.put(9);
        // Loads the homepage section list for the word section. On success it stores
        // reciteWordInfo for goToReciteWord and reports an exposure with the word book rank.
        DalteNixHomeManager.getInstance().loadHomepage(false, array, new DalteNixHomeManager.Callback2() {
            @Override
            public void onSuccess(HomeData data) {
                if (getActivity() == null) {
                    return;
                }
                reciteWordInfo = data.wordSection;
                Map<String, String> param = new HashMap<>();
                // A missing summary is reported as an empty rank instead of failing.
                param.put("词书类型", reciteWordInfo.summary == null ? "" : reciteWordInfo.summary.wordBook.rank);
                ReportUtils.reportWithParams(getActivity(), "旧首页", "记单词岛屿_曝光", param);
            }

            @Override
            public void onFailure() {
            }
        });
        handleLoginCallback();
        // The clipboard report is posted after the next layout of the profile view, and only on
        // the first visible call.
        if (!welcomeShown) {
            vgProfile.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ClipboardUtil.reportClipboard(getActivity(), "首页");
                }
            });
            welcomeShown = true;
        }
        // The base visibility handling runs only after this fragment's state is updated.
        super.onFragmentVisible();
    }

    @OnClick(R2.id.imgAchieve)
    public void showAchieveActivity() {
        CommodityTopicListActivity.startForUser(getActivity(), AppGlobals.getLoginManager().getId());
        ReportUtils.reportTagged(getActivity(), "Ai_page", "首页成就岛点击");
    }

    @OnClick(R2.id.imgCartoon)
    public void showAlbumActivity() {
        MediaHomeActivity.Companion.start(getActivity(), 0);
        ReportUtils.reportTagged(getActivity(), "NewMain_Page", "磨耳朵点击");
    }

    /**
     * ClassIslandSwitch decides whether this island opens class discovery or the growth home,
     * matching the name image chosen at configuration.
     */
    @OnClick(R2.id.imgMerryGoRound)
    public void showGrowup() {
        if (ClassIslandSwitch.isEnabled()) {
            ClassDiscoverActivity.startFromContext(getActivity());
            ReportUtils.reportTagged(getActivity(), "Class_Event", "点击班级岛");
        } else {
            GrowupHomeActivity.Companion.startHonorHome(getActivity());
            ReportUtils.reportTagged(getActivity(), "NewMain_Page", "成长圈点击");
        }
    }

    /**
     * Both picture-book islands open the same difficulty list. The Chinese island passes
     * language_type 1 and the other passes 0.
     */
    @OnClick(R2.id.imgDalteNixChina)
    public void showDalteNixChinaDetailActivity() {
        Router.getInstance().open(getActivity(), String.format("/daltenix/difficulty/list?language_type=%d", 1));
        ReportUtils.reportTagged(getActivity(), "homepage_v1", "icon_chinesebook_click");
    }

    @OnClick(R2.id.imgDalteNix)
    public void showDalteNixDetailActivity() {
        Router.getInstance().open(getActivity(), String.format("/daltenix/difficulty/list?language_type=%d", 0));
        ReportUtils.reportTagged(getActivity(), "NewMain_Page", "绘本馆点击");
    }

    /**
     * Starts the lazy loaders. The perusal address prefetch comes first, and the clipboard handler
     * is created here before the visible-time check uses it. The new-ad flag is read once and the
     * ad view model reset if enabled. Returning true signals to the base fragment that lazy data
     * was started.
     */
    @Override
    protected boolean loadLazyData() {
        prepareGotoPerusal();
        clipboardHandler = new ClipboardHandler(getActivity());
        adEnabled = AdManager.getInstance().isNewAdEnabled();
        if (adEnabled) {
            AdManager.getInstance().clearViewModel();
            AdManager.getInstance().markFirstLoad();
        }
        UserProfileManager.getInstance().refreshProfile();
        // The comment dialog is added as a lifecycle observer of this fragment.
        getLifecycle().addObserver(new CommentDlg(getActivity()));
        DifficultyManager.getInstance().release();
        ParentControlManager.refreshStatus();
        ScoreRankConfig.getInstance().fetchConfig();
        initGrowthExperience();
        PerusalStayDialog.fetchStayDialogConfig();
        FeatureFlags.initAbTest();
        return true;
    }

    /**
     * Setup order matters. imgCnStudy must be found before layoutIslands and the animation calls
     * use it, and randomSellManager must exist before the posted layoutRetryTask runs.
     * observeCardData creates homeViewModel, which the perusal and Chinese-study taps need.
     */
    @Override
    protected void initListener() {
        imgCnStudy = (LottieNameView) rootView.findViewById(2131297494);
        HomeGuideState.loadGuideState();
        randomSellManager = RandomSellManager.getInstance();
        randomSellManager.loadRandomSells();
        layoutIslands();
        refreshAnimLayout();
        resumeAnimations();
        initViewSizes();
        countLoginTimes();
        showVipFreshPrompt();
        if (!AppModeManager.getInstance().isPadApp()) {
            StatusBarUtil.addStatusBarPadding(getActivity(), vgProfile);
        }
        observeLoginChange();
        observeCardData();
        ReportUtils.reportTaggedDefault("绘本_首页v2", "老首页_展示_实时");
        ivVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest filter wraps the VIP page launch. The lambda only runs when the filter
                // allows it, and returns null as its Unit result.
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        HomepageTracker.logVipIconClick("VipProfileActivity", UserProfileManager.getInstance().isVip());
                        VipProfileActivity.launch(getActivity(), 37);
                        return null;
                    }
                });

            }
        });
    }

    /**
     * Registers this fragment for login and profile changes, which onViewRelease removes. The
     * Chinese-study tap requests cards without setting pendingStudyRoute, so handleHomeCards opens
     * the CN study route.
     */
    @Override
    protected void initClickListeners() {
        AppGlobals.getLoginManager().addChangeListener(this);
        UserProfileManager.getInstance().addListener(this);
        imgCnStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeViewModel.requestData(HomePageRequestType.HPRequestCard, 0L, 10, cardDataSource, null, false);
            }
        });
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobals.getLoginManager().isGuest()) {
                    ReportUtils.reportTagged(getActivity(), "Visitor_Version", "主页点击贝壳");
                } else {
                    ReportUtils.reportTagged(getActivity(), "Main_Page", "点击贝壳");
                }
                // The web page gets a top-right action that opens the experience rule URL.
                WebViewActivity.RightTopCornerClickData data = new WebViewActivity.RightTopCornerClickData(2131232364,
                        HelpUrl.kExperienceRule.getUrl());
                WebViewActivity.open(getActivity(), HelpUrl.kMyShell.getUrl(), data, false);
            }
        });
        imvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobals.getLoginManager().isGuest()) {
                    ReportUtils.reportTagged(getActivity(), "Visitor_Version", "主页点击头像");
                } else {
                    ReportUtils.reportTagged(getActivity(), "Main_Page", "点击头像");
                }
                openUserDetail();
            }
        });
        imvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(getActivity(), "NewMain_Page", "搜索点击");
                SearchActivity.openSearch(getActivity());
            }
        });
        imgCrazy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTaggedDefault("Main_Page", "疯狂猜词_click");
                Router.getInstance().open(getActivity(), "/guessWord/homelist");
            }
        });
        imgTina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTaggedDefault("Main_Page", "绘本领读_click");
                Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("OldHomeLand_readCamp",
                        "/web?url=https%3A%2F%2Fwww.reading-app.example%2Fstore-center%2Freading-camp-trying-buy1%2F%3Futm_source%3D8%26app_fullscreen%3D1%26disable_back_icon%3D1%26status_bar_style%3D1%26hide_close_button%3D1%26app_immersive%3D1"));
            }
        });
        imgEn1v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTaggedDefault("Main_Page", "1v1英语_click");
                Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("OldHomeLand_1v1",
                        "/web?url=https%3A%2F%2Fwww.reading-app.example%2Fpage-builder%2Fview%2F279884%3Fapp_fullscreen%3D1%26disable_back_icon%3D1%26status_bar_style%3D1%26hide_close_button%3D1%26app_immersive%3D1"));
            }
        });
        imgMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTaggedDefault("Main_Page", "数学思维_click");
                Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("OldHomeLand_math",
                        "/web?url=https%3A%2F%2Fwww.reading-app.example%2Fstore-center%2Fsingapore-math-buy%2F%3Fapp_fullscreen%3D1%26disable_back_icon%3D1%26status_bar_style%3D1%26hide_close_button%3D1%26app_immersive%3D1%26channel%3D8095"));
            }
        });
        imgDuXieSuYang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTaggedDefault("Main_Page", "读写素养_click");
                Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("OldHomeLand_ReadAndWrite",
                        "/web?url=https%3A%2F%2Fwww.reading-app.example%2Fmain%2Factivity%2Freferral%2Fchinese-buy-new%2F%3Fchannel%3D130001%26h_src%3D28%26srcreg%3D28_h5%26entrance%3Dhbhaidaoshouye"));
            }
        });
        tvName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipProfileActivity.launch(getActivity(), 37);
            }
        });
        // Only users who have not seen the guide register this listener.
        if (!HomeGuideState.hasSeenGuideFlag()) {
            // hand the recite island's screen rect to the guide once it has been laid out
            imgRecite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    imgRecite.getLocationOnScreen(location);
                    int measuredWidth = imgRecite.getMeasuredWidth();
                    int measuredHeight = imgRecite.getMeasuredHeight();
                    // A zero measurement means the island is not laid out yet. The listener stays
                    // registered until the first non-zero size, then removes itself so the rect is
                    // sent once.
                    if (measuredWidth != 0 && measuredHeight != 0) {
                        RectF rect = new RectF(location[0], location[1], location[0] + measuredWidth, location[1] + measuredHeight);
                        HomeGuideLocationManager.Companion.getInstance().setReciteWordsArea(rect);
                        imgRecite.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        onGuideShown();
                    }
                }
            });
        }
    }

    /**
     * Re-lays islands after a configuration change. A null imgPerusal means views are not bound,
     * so it returns.
     */
    public void onScreenConfigChange() {
        if (imgPerusal == null) {
            return;
        }
        layoutIslands();
        refreshAnimLayout();
        resumeAnimations();
    }

    private void onGuideShown() {

    }

    /**
     * A failed guide-card request is ignored, so no dialog appears.
     */
    @Override
    public void onError() {

    }

    @Override
    protected int getLayoutId() {
        return 2131492975;
    }
}
