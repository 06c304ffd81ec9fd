/*
 * Shows one book or product as a swipeable pager and acts as the host for its page fragments and
 * its end page. onCreate reads the serialized params and starts one of three loads on a
 * ProductEvent chosen by params.mode. It then registers with UserManager and EventBus, and the
 * load result returns through the ProductListener callbacks. The pager is built only in
 * onProductLoaded, so product and pagerAdapter stay null until then, and any method that reads
 * them needs a finished load. Page changes, share results, unlock and dictionary events all feed
 * shared fields such as guidePage, lastPage, sharePending and pendingUnlock, and log analytics
 * labels chosen by record mode.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.web.ShareCallbacks;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.utils.share.ProductShareUtil;
import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareHelper;
import com.alvevel.reading.R;
import com.alvevel.reading.app.setting.model.UserInfoLoader;
import com.alvevel.reading.book.ShareChannelConverter;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.product.model.Interpretation;
import com.alvevel.reading.product.model.PageData;
import com.alvevel.reading.product.model.ProductEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.ProductInfo;
import com.alvevel.reading.product.model.ProductListener;
import com.alvevel.reading.product.model.ShareInfo;
import com.alvevel.reading.product.ui.pages.widgets.PageFragment;
import com.alvevel.reading.product.ui.pages.widgets.PagesProgressView;
import com.alvevel.reading.product.ui.pages.widgets.VXShareDlg;
import com.alvevel.reading.productaudioplay.model.AudioHighlighter;
import com.alvevel.reading.profile.achievement.AchievementInfo;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.util.DelayHelper;
import com.alvevel.reading.util.common.config.GuideLoader;
import com.alvevel.reading.util.model.GuideData;
import com.alvevel.ui.util.LoadingState;
import com.obvalia.model.User;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.social.Share;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

/**
 * Full-screen pager for one picture book or product. The host activity must implement
 * DalteNixHost, because onCreate casts to it without a check. ControlHost and
 * ListenStateProvider are optional; every use of them is guarded by instanceof.
 */
public class DalteNixFragment extends Fragment implements ViewPager.OnPageChangeListener, ShareCallbacks.ShareListener,
        ShareHelper.ShareCallback, ProductListener.DeltaListener, DalteNixEndPageFragment.PageHost,
        PageFragment.PageFragmentHost, AchievementManager.AchievementListener, AchievementManager.DeltaListener, UserManager.UserListener {

    /**
     * Set in onCreateView and released in onDestroyView; ButterKnife's unbind nulls the bound
     * views, which makes isActivityAlive return false afterwards.
     */
    private Unbinder unbinder;
    /**
     * Starts as a default instance, so params is never null even when the fragment has no
     * arguments.
     */
    private DalteNixParams params = new DalteNixParams();
    /**
     * Kept in step with the dictionary show and dismiss events that arrive in onEventMainThread.
     */
    private boolean dictionaryShowing = false;
    /**
     * Set from onAchievementChecked, and only when taskId is 0; finishReading reads it to decide
     * whether to load user info after finishing.
     */
    private boolean sharePending = false;
    /**
     * True from the start of a drag until the pager next reports idle.
     */
    private boolean scrolling = false;
    /**
     * Limits the interpretation hint counter to one increment per fragment instance; once it is
     * set, tryShowInterpretHint keeps returning true.
     */
    private boolean interpretShown;
    /**
     * Pager position where showTranslationHint last showed the guide, or -1 when none is shown.
     */
    private int guidePage = -1;
    /**
     * Created in onCreate; it loads the content and calls back into this fragment through
     * ProductListener.
     */
    protected ProductEvent player;
    /**
     * Null until onProductLoaded assigns it; initPager and shareWithChannel dereference it without
     * a check.
     */
    protected ProductInfo product;
    /**
     * Null until initPager runs. Some callers check it first, but others such as goToPage,
     * stopPageAudio and onShareReturn assume it already exists.
     */
    protected DalteNixPagerAdapter pagerAdapter;
    /**
     * Created lazily by playPageAudio and shared by every page that plays; released in onDestroy.
     */
    private AudioHighlighter audioPlayer;
    /**
     * Despite its name, it is used in updateControlVisibility to show and hide the views around
     * the pager.
     */
    private LoadingState loadingDialog;
    /**
     * A nonzero delta that arrived while the fragment was stopped; onStart shows the achievement
     * and resets this to 0. A delta of 0 received while stopped leaves nothing pending.
     */
    private int pendingDelta;
    /**
     * True between onStop and the next onStart.
     */
    private boolean stopped;
    /**
     * Set through setAchievement; shareWithChannel does nothing while this is null.
     */
    protected AchievementInfo achievement;
    /**
     * Pager position at the start of a drag; -1 means no drag is being tracked, so trackPageFlip
     * logs nothing.
     */
    private int lastPage = -1;
    /**
     * Guide config returned by GuideLoader; null until the load succeeds, and it stays null if the
     * load fails.
     */
    private GuideData adInfo;
    /**
     * Optional argument from the second newInstance; passed to the end page's share tips and may
     * be null.
     */
    private String shareRewardText;
    /**
     * True when the product loaded while still locked; refreshAfterUnlock clears it, so the unlock
     * refresh runs only once.
     */
    private boolean pendingUnlock;

    /**
     * The views below are bound in onCreateView. viewPager being non-null is one of the conditions
     * checked by isActivityAlive.
     */
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R.id.imvBack)
    ImageView imvBack;
    @BindView(R.id.tvPageCount)
    TextView tvPageCount;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgControl)
    ImageView imgControl;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.progressView)
    PagesProgressView progressView;
    @BindView(R.id.imgAd)
    ImageView imgAd;
    ViewGroup rootView;

    /**
     * Stores params under "extra_param" and no reward text, so shareRewardText stays null in
     * onCreate.
     */
    public static DalteNixFragment newInstance(DalteNixParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_param", params);
        DalteNixFragment fragment = new DalteNixFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other factory, plus the reward text under "sharerewardtext" for the end page's
     * share tips.
     */
    public static DalteNixFragment newInstance(DalteNixParams params, String shareRewardText) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_param", params);
        bundle.putString("sharerewardtext", shareRewardText);
        DalteNixFragment fragment = new DalteNixFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Either value can be null when its key is missing, so the null check below guards
            // params.
            params = (DalteNixParams) getArguments().getSerializable("extra_param");
            this.shareRewardText = getArguments().getString("sharerewardtext");
        }

        if (params == null) {
            params = new DalteNixParams();
        }

        loadingDialog = new LoadingState();

        // The listener is set before any load starts so that every load callback reaches this
        // fragment.
        player = new ProductEvent(getActivity());
        player.setListener(this);

        // mode: 0 作品, 1 听绘本, 2 录绘本
        switch (params.mode) {
            // Mode 0 loads by productId and ownerId, mode 1 by bookId, and mode 2 loads the
            // recording variant by bookId. Any other mode starts no load.
            case 0:
                player.loadProduct(params.productId, params.ownerId, params.from);
                break;
            case 1:
                player.loadBook(params.bookId, params.from);
                break;
            case 2:
                player.loadRecordBook(params.bookId, params.from);
                break;
            default:
                break;
        }

        // Dismissed in onProductLoaded or onProductLoadFailed.
        LoadingDialog.show(getActivity());
        ((DalteNixHost) getActivity()).onPlayerCreated(player);
        // Runs before the views exist. showAd in the callback therefore checks isActivityAlive,
        // and onCreateView calls showAd again, so the ad appears whichever finishes first.
        initListenGuide();
        // Both registrations are undone in onDestroy; onEventMainThread is the EventBus handler.
        UserManager.getInstance().register(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_daltenix, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // showAd runs here as well because the guide config may have arrived before the views were
        // bound.
        initImages();
        showAd();
        initClickListeners();
        return rootView;
    }

    /**
     * Called only from onProductLoaded, after product is set; the adapter gets the child fragment
     * manager, the book data, its style and cover, and the record flag.
     */
    private void initPager() {
        final boolean record = isRecordMode();
        pagerAdapter = new DalteNixPagerAdapter(getChildFragmentManager(), player.getBook(),
                product.getBook().getStyle(), product.getBook().getCover(), record);
        // Keeps two pages on each side of the current one attached, so nearby page fragments stay
        // available to lookups by position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollDurationFactor(2);
        viewPager.setCustomizeScrollDuration(1000);
        viewPager.setCurrentItem(0);
    }

    /**
     * Linear search that compares each page's id with bid; returns -1 when no page matches.
     */
    public int indexOfBook(long bid) {
        for (int i = 0; i < player.getBook().getPageCount(); i++) {
            PageData page = (PageData) player.getBook().getPage(i);
            if (page.getId() == bid) {
                return i;
            }
        }
        return -1;
    }

    public void goToPage(int page) {
        // Positions outside 0..count-1 are ignored. With 10 adapter positions, only 0 to 9 move
        // the pager.
        if (page >= 0 && page <= pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * 加载右上角广告位配置
     */
    private void initListenGuide() {
        // The config key depends on record mode.
        GuideLoader.load(isRecordMode() ? "daltenix_recordbook_lead2wx" : "daltenix_curriculum_listen", new
                GuideLoader.Callback() {
            @Override
            public void onSuccess(GuideData info) {
                adInfo = info;
                showAd();
            }

            // On failure adInfo stays null, so imgAd never gets an image or a click listener.
            @Override
            public void onFailure() {

            }
        });
    }

    private void initClickListeners() {
        // The back and close buttons both call the host's onBackClick, and only when the host
        // implements ControlHost.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                if (isActivityAlive() && getActivity() instanceof ControlHost) {
                    ((ControlHost) getActivity()).onBackClick();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                if (isActivityAlive() && getActivity() instanceof ControlHost) {
                    ((ControlHost) getActivity()).onBackClick();
                }
            }
        });

        viewPager.addOnPageChangeListener(this);
        imgControl.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                // After the host handles the click, the icon is reloaded because getControlIcon
                // may now return a different resource.
                if (getActivity() instanceof ControlHost) {
                    ((ControlHost) getActivity()).onControlClick();
                    updateControlImage();
                }
            }
        });
    }

    private void initImages() {
        imvBack.setImageBitmap(AccountModel.getImageLoader().loadBitmap(getActivity(), R.drawable.icon_back_blue));
        imgClose.setImageBitmap(AccountModel.getImageLoader().loadBitmap(getActivity(), R.drawable.icon_close));
        updateControlImage();
    }

    /**
     * When the host is not a ControlHost, imgControl gets no image.
     */
    private void updateControlImage() {
        if (getActivity() instanceof ControlHost) {
            imgControl.setImageBitmap(AccountModel.getImageLoader().loadBitmap(getActivity(), ((ControlHost) getActivity()).getControlIcon()));
        }
    }

    /**
     * Can run twice, once from the guide callback and once from onCreateView; each call that
     * passes the guard loads the image and logs the show event again.
     */
    private void showAd() {
        if (!isActivityAlive() || adInfo == null || TextUtils.isEmpty(adInfo.getImageUrl())) {
            return;
        }
        AccountModel.getImageLoader().loadImage(adInfo.getImageUrl(), imgAd);
        Analytics.onEvent(getContext(), "Book_Record", "展示学习报告按钮");
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                Analytics.onEvent(getContext(), "Book_Record", "点击学习报告按钮");
                Analytics.onEvent(getActivity(), "Book_Record", "点击右上角广告位");
                // Checked at click time because the fragment may have been detached since the
                // listener was set.
                if (isActivityAlive()) {
                    Router.getInstance().open(getActivity(), adInfo.getRoute());
                }
            }
        });
    }

    private void setTitle(String title) {
        if (isActivityAlive()) {
            // A null or empty title shows as empty text.
            if (title == null || title.length() == 0) {
                tvTitle.setText("");
            } else {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * Shows the guide on the current page only when tryShowInterpretHint returns false. It records
     * the position in guidePage so that onPageSelected can hide the guide once the user leaves
     * that page.
     */
    public void showTranslationHint() {
        if (!isActivityAlive() || pagerAdapter == null || viewPager == null) {
            return;
        }

        Fragment page = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
        if (page instanceof DalteNixPageFragment && !tryShowInterpretHint()) {
            guidePage = viewPager.getCurrentItem();
            ((DalteNixPageFragment) page).showGuide();
            String group = isRecordMode() ? "Book_Record" : "Book_Read";
            Analytics.onEvent(getActivity(), group, "展示翻译提示");
        }
    }

    // 返回 true 表示不再展示翻译提示，最多展示两次
    private boolean tryShowInterpretHint() {
        // Trace: a stored count of 0 becomes 1 and returns false, then 1 becomes 2 and returns
        // false, and a stored 2 returns true. This gives at most two hints per user and one per
        // fragment instance.
        if (!interpretShown) {
            int times = AccountModel.getPreferences().getInt(interpretTimesKey(), 0);
            if (times < 2) {
                times++;
                AccountModel.getPreferences().edit().putInt(interpretTimesKey(), times).apply();
                interpretShown = true;
                return false;
            }
        }
        return true;
    }

    private String interpretTimesKey() {
        // The user id is appended, so each account keeps its own counter in the shared
        // preferences.
        return "daltenix_show_interpret_times" + AccountModel.getAccount().getUserId();
    }

    public LoadingState getLoadingDialog() {
        return loadingDialog;
    }

    protected boolean isDictionaryShowing() {
        return dictionaryShowing;
    }

    /**
     * Does nothing before the pager exists.
     */
    public void refreshPages() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The audio player exists only if some page has played audio.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        UserManager.getInstance().unregister(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public boolean isActivityAlive() {
        // viewPager is null before onCreateView and after unbind, so this also returns false
        // whenever the views are gone.
        return !ActivityChecker.isDestroy(getActivity()) && getContext() != null && viewPager  != null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDelta(int delta) {
        // Achievement updates are handled only when taskId is 0. While stopped, the delta is kept
        // so that onStart can show the achievement later.
        if (isActivityAlive() && params.taskId == 0) {
            if (!stopped) {
                AchievementManager.getInstance().showAchievement(getActivity());
            } else {
                pendingDelta = delta;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Shows an achievement that was deferred while the fragment was stopped, then clears it so
        // it is not shown twice.
        if (pendingDelta != 0 && isActivityAlive()) {
            AchievementManager.getInstance().showAchievement(getActivity());
            pendingDelta = 0;
        }
    }

    @Override
    public void onAchievementChecked(boolean isNewMax, boolean hit) {
        if (params.taskId == 0) {
            // Only the new-max flag is kept; the hit flag is not used here.
            sharePending = isNewMax;
        }
    }

    public void confirmLeave(Activity activity) {
        if (activity == null) {
            return;
        }
        // If a dictionary result dialog was open, this call only closes it and asks nothing else.
        if (DictionaryQueryResultDlg.dismiss(activity)) {
            return;
        }

        ConfirmDialog.show(getString(R.string.read_leave_confirm), activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                // onCloseClick is called only after the user confirms, and only when the host
                // implements ControlHost.
                if (confirmed && getActivity() instanceof ControlHost) {
                    ((ControlHost) getActivity()).onCloseClick();
                }
            }
        }).setConfirmText(getString(R.string.leave));
    }

    protected void finishReading(ActivityChecker activityChecker) {
        if (activityChecker == null) {
            return;
        }

        // Logs the leave event before finishing, while the player still holds the published and
        // listened state that the log reads.
        logLeaveEvent(activityChecker);
        activityChecker.finish();

        // After the activity finishes, the user info is loaded and passed to DelayHelper with a
        // 500 ms delay.
        if (sharePending) {
            UserInfoLoader.load(new UserInfoLoader.Callback() {
                @Override
                public void onSuccess(User info) {
                    DelayHelper.showDelayed(500L, info);
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    private void logLeaveEvent(Activity activity) {
        // Record mode logs only when the work is unpublished. Listen mode logs either the
        // all-listened event or the not-finished event.
        if (isRecordMode()) {
            if (!player.isPublished()) {
                Analytics.onEvent(activity, "Book_Record", "未发布退出");
            }
        } else {
            if (player.isAllListened()) {
                Analytics.onEvent(activity, "Book_Read", "全部听完退出");
            } else {
                Analytics.onEvent(activity, "Book_Read", "未听完退出");
            }
        }
    }

    @Override
    public void onShareReturn(boolean success, Share.ShareChannel shareChannel) {
        if (success) {
            // The share tips are hidden on the last adapter position, where the end page is
            // expected; any other fragment type there is skipped.
            final int count = pagerAdapter.getCount();
            Fragment page = pagerAdapter.getFragment(viewPager, count - 1);
            if (page != null && page instanceof DalteNixEndPageFragment) {
                ((DalteNixEndPageFragment) page).hideShareTips();
            }
            // The share report uses the channel as converted by ShareChannelConverter; the
            // analytics events below pick their group by mode.
            ProductEvent.reportShare(player.getBook().getId(), ShareChannelConverter.convert(shareChannel));
            // 分享统计
            if (!isRecordMode()) {
                Analytics.onEvent(getActivity(), "Share_Event", "听完直接分享成功");
                Analytics.onShareSuccess(shareChannel, "Book_Read");
            } else {
                Analytics.onEvent(getActivity(), "Share_Event", "录完直接分享成功");
                Analytics.onShareSuccess(shareChannel, "Book_Record");
            }
        }
    }

    @Override
    public void onShareClick(Share.ShareChannel shareChannel) {
        // Logs the share click with the channel, under the group for the current mode.
        if (!isRecordMode()) {
            Analytics.onEvent(getActivity(), "Share_Event", "听完直接分享");
            Analytics.onShareClick(shareChannel, "Book_Read");
        } else if (isRecordMode()) {
            Analytics.onEvent(getActivity(), "Share_Event", "录完直接去分享");
            Analytics.onShareClick(shareChannel, "Book_Record");
        }
    }

    @Override
    public void onShareStart() {
        // Logs the same events as onShareClick, but without a channel.
        if (!isRecordMode()) {
            Analytics.onEvent(getActivity(), "Share_Event", "听完直接分享");
            Analytics.onShareClick( "Book_Read");
        } else {
            Analytics.onEvent(getActivity(), "Share_Event", "录完直接去分享");
            Analytics.onShareClick( "Book_Record");
        }
    }

    protected void showShareDialog(final Activity activity) {
        // The impression event is logged per mode; mode 0 uses its own group, and unknown modes
        // log nothing here.
        switch (params.mode) {
            case 0:
                Analytics.onEvent(activity, "Learn_Pic", "展示分享弹框");
                break;
            case 1:
                Analytics.onEvent(activity, "Book_Read", "展示分享弹框");
                break;
            case 2:
                Analytics.onEvent(activity, "Book_Record", "展示分享弹框");
                break;
            default:
                break;
        }
        if (isRecordMode()) {
            Analytics.onEvent(activity, "Book_Record", "点击分享");
        } else {
            Analytics.onEvent(activity, "Book_Read", "点击分享");
            Analytics.onEvent(activity, "Share_Event", "听绘本页作品右侧分享按钮");
        }

        // The left button shares through kWeiXin and the right button through kWeiXinCircle. Both
        // pass this fragment as the listener, so onShareReturn handles the result.
        VXShareDlg.show(activity, new VXShareDlg.ShareClickListener() {
            @Override
            public void onLeftClick() {
                switch (params.mode) {
                    case 0:
                        Analytics.onEvent(activity, "Learn_Pic", "分享弹框点击好友分享");
                        Analytics.onEvent(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
                        break;
                    case 1:
                        Analytics.onEvent(activity, "Book_Read", "分享弹框点击好友分享");
                        Analytics.onEvent(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
                        break;
                    case 2:
                        Analytics.onEvent(activity, "Book_Record", "分享弹框点击好友分享");
                        break;
                    default:
                        break;
                }

                shareWithChannel(activity, Share.ShareChannel.kWeiXin, DalteNixFragment.this);
            }

            @Override
            public void onRightClick() {

                switch (params.mode) {
                    case 0:
                        Analytics.onEvent(activity, "Learn_Pic", "分享弹框点击朋友圈分享");
                        Analytics.onEvent(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
                        break;
                    case 1:
                        Analytics.onEvent(activity, "Book_Read", "分享弹框点击朋友圈分享");
                        Analytics.onEvent(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
                        break;
                    case 2:
                        Analytics.onEvent(activity, "Book_Record", "分享弹框点击朋友圈分享");
                        break;
                    default:
                        break;
                }

                shareWithChannel(activity, Share.ShareChannel.kWeiXinCircle, DalteNixFragment.this);
            }
        });
    }

    public void setAchievement(AchievementInfo achievement) {
        this.achievement = achievement;
    }

    protected void shareWithImage(final Activity activity, final ShareInfo shareInfo, final ShareCallbacks.ShareListener shareListener) {
        // The image path builds its ShareHelper from getActivity() inside the load callback, and
        // it always shares to kWeiXinCircle.
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }

        if (shareInfo.hasImage()) {
            AccountModel.getImageLoader().loadImage(shareInfo.getImageUrl(), new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                    if (ActivityChecker.isDestroy(getActivity())) {
                        return;
                    }
                    ShareHelper helper = new ShareHelper(getActivity());
                    helper.setContent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getLink(),
                            success ? bitmap : null, shareInfo.getImageUrl());
                    helper.setShareListener(shareListener);
                    helper.share(Share.ShareChannel.kWeiXinCircle);
                }
            });
        } else {
            // Without an image this falls back to the text share on the same channel, which
            // returns early while achievement is null.
            shareWithChannel(activity, Share.ShareChannel.kWeiXinCircle, shareListener);
        }
    }

    protected void shareWithChannel(final Activity activity, Share.ShareChannel shareChannel, final
    ShareCallbacks.ShareListener shareListener) {
        // Needs the achievement and a loaded product, because the text below reads both.
        if (achievement == null || ActivityChecker.isDestroy(activity)) {
            return;
        }

        ShareHelper helper = new ShareHelper(activity);
        final String title = getString(R.string.share_circle_tip);
        final String desc;
        if (!isRecordMode()) {
            // Listen mode adds the user's nickname only when the user is VIP and the app config is
            // enabled; otherwise it uses the plain template.
            if (UserManager.getInstance().isVip() && AccountModel.getAppConfig().isEnabled()) {
                desc = getString(R.string.share_title_listen_mode_vip, achievement.getDayCount(),
                        AccountModel.getAccount().getNickname(), product.getBook().getLevel(), product.getBook().getTitle());
            } else {
                desc = getString(R.string.share_title_listen_mode, achievement.getDayCount(), product.getBook().getLevel(), product.getBook().getTitle());
            }
        } else {
            // Record mode formats the text directly, filling the two %d slots with the day count
            // and the book count and the %s slot with the book title.
            desc = String.format("第%d天，我家宝贝读了第%d本英文绘本「%s」,他很喜欢，推荐给你",
                    achievement.getDayCount(), achievement.getBookCount(), product.getBook().getTitle());
        }

        final String mid;
        if (!isRecordMode()) {
            mid = "带宝贝来「彩虹书屋」磨耳朵，牛津阅读树、大猫分级等经典原版读物应有尽有";
        } else {
            mid = "带宝贝畅读「彩虹书屋」学英语，牛津阅读树、大猫分级等经典原版读物应有尽有";
        }
        // A null listener falls back to this fragment, so share results still reach onShareReturn.
        final ShareCallbacks.ShareListener listener = shareListener == null ? this : shareListener;
        // Mode 1 passes true and 20. Every other mode passes false, with 19 in record mode and 21
        // otherwise.
        if (params.mode == 1) {
            ProductShareUtil.share(helper, title, product, true, false,
                    desc, mid, listener, DalteNixFragment.this, shareChannel, 20);
        } else {
            ProductShareUtil.share(helper, title, product, false, false,
                    desc, mid, listener, DalteNixFragment.this, shareChannel, isRecordMode() ? 19 : 21);
        }

    }


    //region product listener
    @Override
    public void onProductLoaded() {
        // When the views are already gone, the result is dropped: product stays null and the pager
        // is never built.
        if (isActivityAlive()) {
            LoadingDialog.dismiss(getActivity());
            product = player.getProduct();
            // Copies the loaded id back into params; onReplayClick later opens the listener
            // activity with params.productId.
            params.productId = product.getId();
            // Computed before initPager so that refreshAfterUnlock can tell whether an unlock
            // still needs a refresh.
            pendingUnlock = !player.isUnlocked();
            initPager();
            setTitle(product.getBook().getTitle());

            // The host is told only after the pager and title are set.
            if (getActivity() instanceof DalteNixHost) {
                ((DalteNixHost) getActivity()).onBookLoaded();
            }
        }
    }

    @Override
    public void onProductUpdated() {
        if (isActivityAlive()) {
            // Updates are ignored if the pager has not been built yet.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onProductLoadFailed(String message) {
        if (isActivityAlive()) {
            LoadingDialog.dismiss(getActivity());
            // Shows the loader's message as a toast; the pager stays unbuilt.
            ToastUtil.show(message);
        }
    }

    @Override
    public void onUnlockStateChanged() {
        if (isActivityAlive()) {
            // refreshAfterUnlock refreshes only if the product loaded locked and is now unlocked.
            refreshAfterUnlock();
        }
    }
    //endregion

    //region page callbacks
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The host gets each selection before the guide cleanup below.
        if (getActivity() instanceof DalteNixHost) {
            ((DalteNixHost) getActivity()).onPageSelected(position);
        }

        // guidePage is reset before the cast, so the guide is hidden once, on the page where it
        // was shown.
        if (pagerAdapter != null && viewPager != null && guidePage != -1 && guidePage != position) {
            Fragment page = pagerAdapter.getFragment(viewPager, guidePage);
            guidePage = -1;
            if (page instanceof DalteNixPageFragment) {
                ((DalteNixPageFragment) page).hideGuide();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only a user drag records lastPage. A programmatic setCurrentItem never reaches the
        // dragging state, so it logs no flip.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            lastPage = viewPager.getCurrentItem();
            scrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            trackPageFlip();
            scrolling = false;
        }

        if (getActivity() instanceof DalteNixHost) {
            ((DalteNixHost) getActivity()).onPageScrollState(state);
        }
    }

    /**
     * Compares the current position with the drag's start. Dragging from 3 to 4 logs the
     * later-page event, 4 to 3 logs the earlier-page event, and a cancelled drag back to 3 logs
     * nothing.
     */
    private void trackPageFlip() {
        if (lastPage != -1) {
            if (viewPager.getCurrentItem() > lastPage) {
                if (!isRecordMode()) {
                    Analytics.onEvent(getActivity(), "Book_Read", "向后翻页");
                } else {
                    Analytics.onEvent(getActivity(), "Book_Record", "向后翻页");
                }
            } else if (viewPager.getCurrentItem() < lastPage) {
                if (!isRecordMode()) {
                    Analytics.onEvent(getActivity(), "Book_Read", "向前翻页");
                } else {
                    Analytics.onEvent(getActivity(), "Book_Record", "向前翻页");
                }
            }
            lastPage = -1;
        }
    }
    //endregion

    //region page fragment host
    protected boolean hasCurrentPage() {
        return getCurrentPage() != null && !isCurrentPageLocked();
    }

    protected PageData getCurrentPage() {
        // Returns null before the views are bound and after they are released.
        return viewPager == null ? null : player.getPage(viewPager.getCurrentItem());
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public void nextPage() {
        int n = viewPager.getCurrentItem();
        // Smooth-scrolls to the following position.
        viewPager.setCurrentItem(n+1, true);
    }

    protected boolean isCurrentPageLocked() {
        // The lock is read from the adapter, so this is false before the pager exists.
        return pagerAdapter != null && pagerAdapter.isLocked(viewPager.getCurrentItem());
    }

    protected boolean isNextPageLocked() {
        return isActivityAlive() && pagerAdapter != null && pagerAdapter.isLocked(viewPager.getCurrentItem() + 1);
    }

    protected boolean isScrolling() {
        return scrolling;
    }

    protected void playPageAudio(boolean single) {
        // Locked pages never play; this call also expects pagerAdapter to exist.
        if (!isActivityAlive() || pagerAdapter.isLocked(viewPager.getCurrentItem())) {
            return;
        }

        if (isActivityAlive()) {
            Fragment page = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
            if (page != null && page instanceof PageFragment) {
                // One AudioHighlighter is created on first use and reused by every page, so only
                // one highlighter is ever active.
                if (audioPlayer == null) {
                    audioPlayer = new AudioHighlighter();
                }

                ((PageFragment) page).play(audioPlayer, single);
            }
        }
    }

    /**
     * Picks one of three layouts. A locked page of a still-locked product hides all controls
     * except the pager. A locked page of an unlocked product shows only the close button and the
     * ad. A normal page shows the reading controls and hides close and the ad. With no current
     * page and no lock, nothing changes.
     */
    protected void updateControlVisibility(boolean animate) {
        if (!isActivityAlive()) {
            return;
        }

        int count = viewPager.getCurrentItem();

        if (isCurrentPageLocked() && !player.isUnlocked()) {
            loadingDialog.setVisible(tvPageCount, false, animate);
            loadingDialog.setVisible(imgControl, false, animate);
            loadingDialog.setVisible(tvTitle, false, animate);
            loadingDialog.setVisible(imvBack, false, animate);
            loadingDialog.setVisible(imgAd, false, animate);
            loadingDialog.setVisible(imgClose, false, animate);
            loadingDialog.setVisible(progressView, false, animate);
            loadingDialog.setVisible(viewPager, true, animate);
        } else if (isCurrentPageLocked() && player.isUnlocked()) {
            loadingDialog.setVisible(tvPageCount, false, animate);
            loadingDialog.setVisible(imgControl, false, animate);
            loadingDialog.setVisible(tvTitle, false, animate);
            loadingDialog.setVisible(imvBack, false, animate);
            loadingDialog.setVisible(imgClose, true, animate);
            loadingDialog.setVisible(progressView, false, animate);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
                loadingDialog.setVisible(imgAd, true, animate);
            }
        } else if (getCurrentPage() != null) {
            loadingDialog.setVisible(imgControl, true, animate);
            loadingDialog.setVisible(tvTitle, true, animate);
            loadingDialog.setVisible(imvBack, true, animate);
            loadingDialog.setVisible(viewPager, true, animate);
            loadingDialog.setVisible(imgClose, false, animate);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
                loadingDialog.setVisible(imgAd, false, animate);
            }

            // The book info's page count wins when it is positive. Otherwise the adapter count
            // minus one is used: 13 positions with no book info give 12, and position 4 reads
            // "5/12".
            int pageCount = 0;
            BookInfo bookInfo = player.getBook().getBookInfo();
            if (bookInfo != null) {
                pageCount = bookInfo.getPageCount();
            }
            if (pageCount <= 0) {
                pageCount = (pagerAdapter.getCount() - 1);
            }
            tvPageCount.setText(String.format("%d/%d", count + 1, pageCount));
            // The counter is hidden when no positive page count is found.
            loadingDialog.setVisible(tvPageCount, pageCount > 0, animate);

            progressView.setProgress(viewPager.getCurrentItem() + 1, player.getProgressCount());
            progressView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_bg));
            loadingDialog.setVisible(progressView, true, animate);
        }
    }

    /**
     * The share tips go to the last adapter position. Nothing happens when that position holds no
     * DalteNixEndPageFragment.
     */
    public void showEndPageTitle() {
        int count = pagerAdapter.getCount();
        Fragment page = pagerAdapter.getFragment(viewPager, count - 1);
        if (page != null && page instanceof DalteNixEndPageFragment) {
            ((DalteNixEndPageFragment) page).showShareTips(shareRewardText);
        }
    }

    /**
     * Sends the given count to the end page on the last adapter position, if that fragment is an
     * end page.
     */
    protected void updateEndPageProgress(int count) {
        if (isActivityAlive() && pagerAdapter != null) {
            int pageCount = pagerAdapter.getCount();
            Fragment page = pagerAdapter.getFragment(viewPager, pageCount - 1);
            if (page != null && page instanceof DalteNixEndPageFragment) {
                ((DalteNixEndPageFragment) page).showNotRecordTips(count);
            }
        }
    }

    protected void refreshEndPage() {
        if (isActivityAlive() && pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            Fragment page = pagerAdapter.getFragment(viewPager, count - 1);
            if (page != null && page instanceof DalteNixEndPageFragment) {
                ((DalteNixEndPageFragment) page).refreshViews();
            }
        }
    }

    protected void stopPageAudio() {
        // Expects pagerAdapter and viewPager to exist; a locked current page has no audio to stop.
        if (pagerAdapter.isLocked(viewPager.getCurrentItem())) {
            return;
        }

        Fragment page = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
        if (page != null && page instanceof PageFragment) {
            ((PageFragment) page).stop();
        }
    }
    //endregion

    //region page host
    @Override
    public boolean isRecordMode() {
        // Mode 2 is record mode, as in the switch in onCreate.
        return params.mode == 2;
    }

    @Override
    public Interpretation getPlayRecord(long pid) {
        // Linear search by page id; returns null when no page matches.
        int count = player.getPageCount();
        for (int i =0; i < count; i++) {
            PageData d = player.getPage(i);
            if (d.getId() == pid) {
                return d.getPlayRecord();
            }
        }

        return null;
    }

    @Override
    public Interpretation getListenRecord(long pid) {
        // Same search as getPlayRecord, returning the listen record instead.
        int count = player.getPageCount();
        for (int i =0; i < count; i++) {
            PageData d = player.getPage(i);
            if (d.getId() == pid) {
                return d.getListenRecord();
            }
        }

        return null;
    }

    @Override
    public BookInfo getBookInfo() {
        return player.getBook().getBookInfo();
    }

    @Override
    public ProductInfo getProduct() {
        return product;
    }

    @Override
    public DalteNixParams getParams() {
        return params;
    }

    @Override
    public void onReplayClick() {
        // In record mode, a host that reports listening as finished opens the listener activity.
        // Otherwise the pager goes back to the first page.
        if (isRecordMode()) {
            if (getActivity() instanceof ListenStateProvider && ((ListenStateProvider) getActivity()).isListenFinished()) {
                Analytics.onEvent(getActivity(), "Book_Record", "重听完成作品按钮点击");
                DalteNixListenerActivity.open(getActivity(), params.productId, params.ownerId);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            Analytics.onEvent(getActivity(), "Book_Read", "点击再听一次");
            // Listen mode also clears the player's finished flag so the book can be completed
            // again.
            viewPager.setCurrentItem(0);
            player.setFinished(false);
        }
    }

    @Override
    public boolean isListenUnfinished() {
        // Returns false when the host does not provide a listen state.
        if (getActivity() instanceof ListenStateProvider) {
            return !((ListenStateProvider)getActivity()).isListenFinished();
        }
        return false;
    }
    //endregion

    @Override
    public String getBookId() {
        return player.getBookId();
    }

    @Override
    public boolean isBookUnlocked() {
        return player.isBookUnlocked();
    }

    /**
     * The EventBus handler that runs on the main thread. Share, dictionary and unlock events
     * update state or log analytics labels by mode.
     */
    public void onEventMainThread(Event event) {
        Enum e = event.getType();
        if (event.getType() == ProductEvent.EventType.ProductShare) {
            // The achievement result comes back through onAchievementChecked, which may set
            // sharePending.
            AchievementManager.getInstance().requestAchievement(this);
        } else if (e == RendaVelShareActivity.EventType.ShareSuccess) {
            if (!isRecordMode()) {
                Analytics.onEvent(getActivity(), "Share_Event", "听完直接分享成功");
                Analytics.onEvent(getActivity(), "Share_Event", "听完直接分享成功-站内");
                Analytics.onShareSuccess("Book_Read");
            } else if (isRecordMode()) {
                Analytics.onEvent(getActivity(), "Share_Event", "录完直接分享成功");
                Analytics.onEvent(getActivity(), "Share_Event", "录完直接分享成功-站内");
                Analytics.onShareSuccess("Book_Record");
            }
        } else if (e == DictionaryEvent.KEventDismissDictionaryDlg) {
            dictionaryShowing = false;
        } else if (e == DictionaryEvent.KEventShowDictionaryDlg) {
            if (!isRecordMode()) {
                Analytics.onEvent(getActivity(), "Book_Read", "翻译功能使用");
            } else {
                Analytics.onEvent(getActivity(), "Book_Record", "翻译功能使用");
            }
            dictionaryShowing = true;
        } else if (e == ProductEvent.EventType.DaltenixUnlock) {
            // The event data must be a Long book id; only an id equal to params.bookId unlocks the
            // player.
            long bid = (Long) event.getData();
            if (bid == params.bookId && player != null) {
                player.unlock();
                refreshAfterUnlock();
            }
        }
    }

    private void refreshAfterUnlock() {
        // Runs once, only after a locked load has become unlocked; clearing pendingUnlock first
        // stops a second event from refreshing again.
        if (pagerAdapter != null && pendingUnlock && player.isUnlocked()) {
            pendingUnlock = false;
            pagerAdapter.notifyDataSetChanged();
            // The host callback is posted to the view's message queue, so it runs after this
            // method returns. It rechecks isActivityAlive because the fragment may be gone by
            // then.
            imgControl.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive() && getActivity() instanceof DalteNixHost) {
                        ((DalteNixHost) getActivity()).onLoadingChanged(true);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the required host. onPlayerCreated fires in onCreate after the load starts,
     * and onBookLoaded fires after the pager is built. The page selection and scroll state come
     * straight from the pager, and onLoadingChanged(true) fires after an unlock refresh.
     */
    public static interface DalteNixHost {
        void onPlayerCreated(ProductEvent player);
        void onLoadingChanged(boolean finished);
        void onPageScrollState(int state);
        void onPageSelected(int page);
        void onBookLoaded();
    }

    /**
     * Supplies the control icon and handles the header buttons. Both the back and close buttons
     * call onBackClick, and onCloseClick runs only after confirmLeave is confirmed.
     */
    public static interface ControlHost {
        int getControlIcon();
        void onControlClick();
        void onBackClick();
        void onCloseClick();
    }

    /**
     * Read by onReplayClick and isListenUnfinished to tell whether listening has finished.
     */
    public static interface ListenStateProvider {
        boolean isListenFinished();
    }
}
