/*
 * Hosts a picture-book screen that pairs a ViewPager of page fragments with a WebView panel, both
 * fed by one ProductController created in onCreate. onCreate reads the launch params and starts
 * reading, listening or recording according to params.mode. When the controller reports the first
 * page through onFirstPageLoaded, the pager adapter and the WebView content are built from the
 * controller's learn view. Page changes flow both ways: onPageSelected tells the WebView the new
 * page id, and the WebView's onPageSet callback moves the pager. Requests to the hosting activity
 * go through casts to the nested host interfaces, and share, dictionary and achievement events
 * arrive through listener callbacks and an EventBus subscription held from onCreate to onDestroy.
 */
package com.obvalia.daltenix.learn.ui.click;

import com.alvevel.reading.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.ui.widget.dialog.ProgressForWhite;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.WebViewManager;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.ViewFadeHelper;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.ShareTextApi;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.base.model.SharePlatform;
import com.obvalia.daltenix.learn.ui.common.AudioPlayerController;
import com.obvalia.daltenix.learn.ui.common.DictionaryQueryResultDlg;
import com.obvalia.daltenix.learn.ui.common.PagesProgressView;
import com.obvalia.daltenix.learn.ui.common.DalteNixPageFragment;
import com.obvalia.daltenix.learn.ui.common.WordHighlighter;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.daltenix.learn.ui.end.DalteNixEndPageFragment;
import com.obvalia.daltenix.learn.ui.end.VXShareDlg;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.offline.OfflinePackageManager;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.player.model.Playable;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import app.util.DeviceUtils;
import app.widget.ProgressDialogs;
import analytics.report.JsonMap;
import h.c.a.exchange.model.ExchangeView;
import h.c.a.exchange.model.FlowerInfo;
import app.router2.Router;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Implements several listener and host interfaces so that the controller, the pager, the share
 * manager, the web bridge, the click pages and the end page can all call back into this one
 * object.
 */
public class DalteNixClickListenerFragment
        extends Fragment
        implements ProductPageList.ProductPageListener,
        ViewPager.OnPageChangeListener,
        Observer,
        WebBridge.ShareCallback,
        ShareManager.BeforeShareListener,
        BaseClickPageFragment.ClickPageHost,
        DalteNixEndPageFragment.PageHost {

    /**
     * These views are injected by ButterKnife.bind in onCreateView and set back to null by unbind
     * in onDestroyView, which is why later methods test isUiUsable or check the views for null
     * first.
     */
    @BindView(R.id.imvControl)
    ImageView imgControl;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R.id.progress_view)
    PagesProgressView progressView;
    /**
     * Removed, destroyed and set to null by hand in onDestroyView, ahead of the unbind call.
     */
    @BindView(R.id.wvClickRead)
    ClickListenerWebView wvClickRead;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPageCount)
    TextView tvPageCount;
    @BindView(R.id.imvBack)
    ImageView imvBack;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.clWebViewContainer)
    ConstraintLayout clWebViewContainer;
    @BindView(R.id.vSpace)
    View vSpace;
    @BindView(R.id.vSpace2)
    View vSpace2;
    ViewGroup rootView;
    /**
     * Null until onFirstPageLoaded calls setupViewPager, because building it needs the
     * controller's learn view and the loaded book.
     */
    protected ClickPagerAdapter pagerAdapter;
    /**
     * Assigned from bookPresenter.getProduct() in onFirstPageLoaded; getBookInfo returns it and
     * shareToWeChat reads its ids.
     */
    protected Product book;
    /**
     * Set only through setListener; shareToWeChat returns without sharing while it is null.
     */
    protected Playable listener;
    protected ProductController bookPresenter;
    /**
     * Replaced in onCreate by the serialized launch params. This default instance stays only when
     * no arguments exist or they hold null. Its mode picks the controller start call and decides
     * isReady and isActive.
     */
    private PageLaunchParams params = new PageLaunchParams();
    private ViewFadeHelper viewAnimator;
    private Unbinder unbinder;
    /**
     * Per-instance latch: once shouldShowInterpretTip has counted a showing, later calls on this
     * fragment return true without reading preferences again.
     */
    private boolean interpretTipShown;
    /**
     * Copied from the achievement service's isEnabled in fetchAchievement; when true,
     * finishActivity calls logout after finishing the activity.
     */
    private boolean needsReward = false;
    /**
     * Read by updateToolbar; the ad image is shown or hidden only while this is non-null and has a
     * non-empty picture.
     */
    private AdInfo adInfo;
    /**
     * Created lazily in refreshCurrentPage and reused for every page's highlight update; onDestroy
     * clears its highlight.
     */
    private WordHighlighter dictionaryDlg;
    /**
     * Set when fetchAchievement runs while the fragment is stopped; onStart consumes it and clears
     * it.
     */
    private boolean pendingAchievement;
    /**
     * True from onStop until the next onStart; fetchAchievement uses it to defer the check.
     */
    private boolean inBackground;
    /**
     * Read from the arguments in onCreate and passed to the end page's share tip in showEndPage.
     */
    private String shareRewardText;

    /**
     * Appends the current user id, so each account on the device keeps its own counter; user id 42
     * gives the prefix followed by 42.
     */
    private String interpretTimesKey() {
        return "daltenix_show_interpret_times" + AppHolder.getInstance().getAccount().getUserId();
    }

    /**
     * The two argument keys must match the ones onCreate reads back; the params travel as a
     * Serializable.
     */
    public static DalteNixClickListenerFragment newInstance(PageLaunchParams params, String shareRewardText) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_param", params);
        bundle.putString("sharerewardtext", shareRewardText);
        DalteNixClickListenerFragment fragment = new DalteNixClickListenerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rewrites the existing layout params of the WebView container and two spacers for the current
     * orientation; called from onViewCreated and refreshPages, so a refresh re-applies it.
     */
    private void adjustWebViewLayout() {
        // Portrait: the container is anchored left, right and top to the root, with 20dp side
        // margins and a 98dp top margin. Vertical weights 0.75 and 0.25 give the container three
        // times the share of vSpace, and vSpace2 gets no horizontal weight.
        if (DeviceUtils.isPortrait(getActivity())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clWebViewContainer.getLayoutParams();
            layoutParams.leftToLeft = ViewIds.clRoot;
            layoutParams.rightToRight = ViewIds.clRoot;
            layoutParams.topToTop = ViewIds.clRoot;
            layoutParams.topMargin = DeviceUtils.dpToPx(98, AppContext.getContext());
            layoutParams.leftMargin = DeviceUtils.dpToPx(20, AppContext.getContext());
            layoutParams.rightMargin = DeviceUtils.dpToPx(20, AppContext.getContext());
            layoutParams.verticalWeight = 0.75f;
            layoutParams.horizontalWeight = 1;
            ConstraintLayout.LayoutParams spaceParams = (ConstraintLayout.LayoutParams) vSpace.getLayoutParams();
            spaceParams.verticalWeight = 0.25f;
            spaceParams.topMargin = DeviceUtils.dpToPx(20, AppContext.getContext());
            ConstraintLayout.LayoutParams space2Params = (ConstraintLayout.LayoutParams) vSpace2.getLayoutParams();
            space2Params.horizontalWeight = 0f;
        } else {

            // Landscape: the container keeps its left and top anchors and its 98dp top margin but
            // loses its side margins. It splits the width half and half with vSpace2 (weights 0.5
            // and 0.5), and vSpace gets no vertical weight.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clWebViewContainer.getLayoutParams();
            layoutParams.leftToLeft = ViewIds.clRoot;
            // Landscape unsets this where portrait writes clRoot.
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = ViewIds.clRoot;
            layoutParams.topMargin = DeviceUtils.dpToPx(98, AppContext.getContext());
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.verticalWeight = 1;
            layoutParams.horizontalWeight = 0.5f;
            ConstraintLayout.LayoutParams spaceParams = (ConstraintLayout.LayoutParams) vSpace.getLayoutParams();
            spaceParams.verticalWeight = 0f;
            spaceParams.topMargin = 0;
            ConstraintLayout.LayoutParams space2Params = (ConstraintLayout.LayoutParams) vSpace2.getLayoutParams();
            space2Params.horizontalWeight = 0.5f;
        }


    }

    /**
     * Returns false, and records that in preferences, only while the stored per-user count is
     * below 2 and this instance has not counted yet; showTranslateHint shows the guide only on
     * false. Trace: count 0 becomes 1 and returns false; a later fragment sees 1, stores 2 and
     * returns false; any fragment after that sees 2 and returns true. A second call within one
     * instance hits the latch and returns true.
     */
    private boolean shouldShowInterpretTip() {
        if (interpretTipShown) {
            return true;
        }
        if (AppHolder.getInstance().getSharedPreferences().getInt(interpretTimesKey(), 0) < 2) {
            // apply writes to disk asynchronously, but the in-memory preferences hold the new
            // count at once, so the next read of the key sees it.
            AppHolder.getInstance().getSharedPreferences().edit().putInt(interpretTimesKey(), AppHolder.getInstance().getSharedPreferences().getInt(interpretTimesKey(), 0) + 1).apply();
            interpretTipShown = true;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Per-user key, built the same way as interpretTimesKey.
     */
    private String webViewGuideKey() {
        return "daltenix_show_webview_guide" + AppHolder.getInstance().getAccount().getUserId();
    }

    /**
     * 教学引导简单提示，第一次进入html页面弹出提示
     *
     * @return true你知道 false你不知道
     */
    private boolean consumeWebViewGuideShown() {
        // Reads the flag and then sets it, so only the first call per user returns false. Callers
        // negate the result to tell the WebView whether to show its guide. commit writes
        // synchronously, unlike the apply used for the tip counter.
        boolean shown = AppHolder.getInstance().getSharedPreferences().getBoolean(webViewGuideKey(), false);
        if (!shown) {
            AppHolder.getInstance().getSharedPreferences().edit().putBoolean(webViewGuideKey(), true).commit();
        }
        return shown;
    }

    /**
     * Needs the bound views, so it runs in onCreateView after ButterKnife.bind. It also syncs the
     * playback control icon from the host.
     */
    private void initToolbarIcons() {
        imvBack.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(
                getActivity(),
                DrawableIds.icon_back_blue));
        imgClose.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(
                getActivity(),
                DrawableIds.pic_icon_close));

        refreshControlIcon();
    }

    /**
     * Needs book and the controller's learn view, so it runs only from onFirstPageLoaded. isRecord
     * is true in recording mode (mode 2). An offscreen limit of 2 keeps two pages on each side of
     * the current one alive.
     */
    private void setupViewPager() {
        boolean isRecord = isActive();

        pagerAdapter = new ClickPagerAdapter(getChildFragmentManager(),
                bookPresenter.getLearnView(),
                book.getBook().isNewVersion(), book.getBook().getLevel(), isRecord);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollDurationFactor(2);
        viewPager.setCustomizeScrollDuration(1000);
        viewPager.setCurrentItem(0);
    }

    final void loadLocalFile(String filePath, String args) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!new File(filePath).exists()) {
            return;
        }

        String url = URLDecoder.decode("file://" + filePath + args);
        Logger2.log("cccc:path=" + url);
        if (wvClickRead != null) {
            wvClickRead.loadUrl(url);
        }
    }

    /**
     * Splits the decoded URL at the first '?': the part before it names the offline project and
     * the query is kept for appending to the local file path. Example: page?bookid=7 gives "page"
     * and "?bookid=7". With no '?', or a '?' at index 0, the query is empty.
     */
    private void loadUrlWithQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String temp = URLDecoder.decode(url);
        int pos = temp.indexOf("?");
        String query = pos > 0 ? temp.substring(pos) : "";
        temp = pos > 0 ? temp.substring(0, pos) : temp;

        // Results come back through UrlLoadCallback, which loads the reported local path and
        // repeats the lookup once after an update finishes.
        OfflinePackageManager.getProject(temp, new UrlLoadCallback(this, temp, query));
    }

    /**
     * Back and close both forward to the host's finish request. The pager reports to this
     * fragment. The control button toggles playback and then redraws its icon from the host's new
     * state.
     */
    private void bindListeners() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.log("cccc:onClick:imvBack");
                // isUiUsable drops clicks that arrive after the activity is destroyed or the views
                // are unbound.
                if (isUiUsable() && getActivity() instanceof ReaderControlHost) {
                    ((ReaderControlHost) getActivity()).onFinishRequested();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUiUsable() && getActivity() instanceof ReaderControlHost) {
                    ((ReaderControlHost) getActivity()).onFinishRequested();
                }
            }
        });

        viewPager.addOnPageChangeListener(this);
        imgControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DalteNixClickListenerFragment.this.getActivity() instanceof ReaderControlHost) {
                    ((ReaderControlHost) DalteNixClickListenerFragment.this.getActivity()).togglePlayback();
                    refreshControlIcon();

                }
            }
        });
    }

    /**
     * Picks the exit analytics tag. In recording mode an event is logged only if the controller
     * reports the work as unpublished; otherwise the tag depends on whether listening finished.
     */
    private void trackExitEvent(Activity activity) {
        if (isActive()) {
            if (!bookPresenter.isPublished()) {
                ReportUtils.reportTagged(activity, "Book_Record", "未发布退出");
            }
        } else {
            if (bookPresenter.isListened()) {
                ReportUtils.reportTagged(activity, "Book_Read", "全部听完退出");
            } else {
                ReportUtils.reportTagged(activity, "Book_Read", "未听完退出");
            }
        }
    }

    /**
     * Requests a guide card for a fixed scene. A card whose WType equals "6", ignoring case, opens
     * the reward dialog instead of the achievement view. Every other outcome, including a null
     * card or an error, enters the achievement view when one was passed.
     */
    private void checkAchievement(final ExchangeView rewardView) {
        AdRequester.requestGuideCardForScene("picbook_cw_bookpage", 1, new AdRequester.AdCallback() {
            @Override
            public void onLoaded(AdInfo info) {
                if (info != null) {
                    if (TextUtils.isEmpty(info.getWType()) || !info.getWType().equalsIgnoreCase("6")) {
                        if (rewardView != null) {
                            rewardView.onEnter(getActivity());
                        }
                    } else {
                        showRewardDialog(info);
                    }

                } else if (rewardView != null) {
                    rewardView.onEnter(getActivity());
                }
            }

            @Override
            public void onError() {
                if (rewardView != null) {
                    rewardView.onEnter(getActivity());
                }
            }
        });
    }

    /**
     * Hosts that do not implement ReaderControlHost leave the icon untouched.
     */
    private void refreshControlIcon() {
        if (getActivity() instanceof ReaderControlHost) {
            imgControl.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(
                    getActivity(),
                    ((ReaderControlHost) getActivity()).getControlIconRes()));
        }
    }

    /**
     * Null and empty text both end up as an empty title.
     */
    private void setTitleText(String text) {
        if (!isUiUsable()) {
            return;
        }
        if (text == null || text.length() == 0) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(text);
        }
    }

    /**
     * 共读页面html，使用webview实现
     * js和android交互
     */
    private void setupWebView() {
        // Nothing is sent to the WebView until the controller has a learn view; the title falls
        // back to empty when book info is missing.
        if (bookPresenter.getLearnView() == null) {
            return;
        }
        String title = "";
        if (bookPresenter.getLearnView().getBookInfo() != null) {
            title = bookPresenter.getLearnView().getBookInfo().getTitle();
        }

        // consumeWebViewGuideShown marks the guide as seen as a side effect, so only the first
        // call per user, here or in onChanged, asks the WebView to show it.
        wvClickRead.notifyBookInfoChanged(bookPresenter.getLearnView().getItems(),
                title, !consumeWebViewGuideShown(), bookPresenter.getLearnView().isConfirm());

        // onPageSet turns a page id from the web page into a pager index. An id of -1, or an id
        // the adapter does not know, exits the reader. It casts without an instanceof check, so
        // the host must implement ReaderActivityHost.
        wvClickRead.setCallback(new ClickListenerWebView.PageCallback() {
            @Override
            public void onPageSet(long pageId) {
                if (pagerAdapter != null) {
                    if (pageId == -1) {
                        ((ReaderActivityHost) getActivity()).exitReader();
                        return;
                    }
                    int index = pagerAdapter.indexOfPageId(pageId);
                    if (viewPager != null) {
                        if (index > -1) {
                            viewPager.setCurrentItem(index);
                        } else {
                            ((ReaderActivityHost) getActivity()).exitReader();
                        }
                    }
                }
            }

            @Override
            public void onResourceReady() {
                if (getActivity() instanceof ReaderActivityHost) {
                    ((ReaderActivityHost) getActivity()).showAchievementDialog();
                    ((ReaderActivityHost) getActivity()).refreshAudioState();
                }
            }
        });
    }

    /**
     * Builds a router path to a dialog. The picture and target route are URL-encoded so that their
     * own '/', '?' and '&' do not break the outer query. A missing picture or route skips the
     * dialog. The callback map logs show, close and buy before running the default behaviour.
     */
    private void showRewardDialog(AdInfo info) {
        if (TextUtils.isEmpty(info.getWindowPic()) || TextUtils.isEmpty(info.getWindowRoute())) {
            return;
        }
        String encodePic = URLEncoder.encode(info.getWindowPic());
        String encodeRouter = URLEncoder.encode(info.getWindowRoute());
        String routeNew = "/util/dialog?needblurbackground=1&gtype=" + info.getGType() + "&rationew=1&dialogbg=" + encodePic + "&router=" + encodeRouter;
        JsonMap map = new JsonMap();
        map.put("callback", new ActionCallback() {
            @Override
            public void onShow() {
                ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗展现");
                ActionCallback.super.onShow();
            }

            @Override
            public void onClose() {
                ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗关闭按钮点击");
                ActionCallback.super.onClose();
            }

            @Override
            public void onBuy() {
                ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗购买按钮点击");
                ActionCallback.super.onBuy();
            }
        });
        Router.getInstance().open(getActivity(), routeNew, map);
    }

    /**
     * Maps the pager's current index to the controller's page list; returns null once the views
     * are unbound.
     */
    protected PageItem currentPageItem() {
        if (viewPager == null) {
            return null;
        }
        int index = viewPager.getCurrentItem();
        return bookPresenter.getPage(index);
    }

    /**
     * Compares the settled index with the one saved when dragging began; equal indexes log
     * nothing. Resetting to -1 means each drag logs at most once, and settles not started by a
     * drag, such as setCurrentItem calls, log nothing.
     */
    private void trackPageSwipe() {
        if (lastScrollPosition != -1) {
            if (viewPager.getCurrentItem() > lastScrollPosition) {
                if (!isActive()) {
                    ReportUtils.reportTagged(getActivity(), "Book_Read", "向后翻页");
                } else {
                    ReportUtils.reportTagged(getActivity(), "Book_Record", "向后翻页");
                }
            } else if (viewPager.getCurrentItem() < lastScrollPosition) {
                if (!isActive()) {
                    ReportUtils.reportTagged(getActivity(), "Book_Read", "向前翻页");
                } else {
                    ReportUtils.reportTagged(getActivity(), "Book_Record", "向前翻页");
                }
            }
            lastScrollPosition = -1;
        }
    }

    /**
     * Triggered by the product-share event. The router it passes accepts any route and re-runs
     * fetchAchievement on reset.
     */
    private void checkProfileAchievement() {
        final ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
        if (exchangeView != null) {
            exchangeView.onResult(0, 0, new ActionRouter() {
                @Override
                public void reset() {
                    fetchAchievement();
                }

                @Override
                public boolean canHandle(String route) {
                    return true;
                }
            });
        }
    }

    /**
     * Linear scan over the controller's pages that returns the official evaluation of the first
     * page with a matching id, or null if none matches.
     */
    @Override
    public RecordScore findPageById(long pageId) {
        int count = bookPresenter.getPageCount();
        for (int i = 0; i < count; i++) {
            PageItem pageItem = bookPresenter.getPage(i);
            if (pageItem.getPageId() == pageId) {
                return pageItem.getOfficialEvaluation();
            }
        }
        return null;
    }

    /**
     * Skipped on the end page. Otherwise it takes the fragment for the current index from the
     * adapter and, if it is a click page, has it update highlighting with the shared
     * WordHighlighter, creating that on first use.
     */
    protected void refreshCurrentPage(boolean fromSelected) {
        if (!isUiUsable()) {
            return;
        }

        if (isInEndPage()) {
            return;
        }

        if (isUiUsable()) {
            ClickPagerAdapter adapter = pagerAdapter;
            Fragment fragment = adapter.instantiatePage(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BaseClickPageFragment) {
                if (dictionaryDlg == null) {
                    dictionaryDlg = new WordHighlighter();
                }
                ((BaseClickPageFragment) fragment).updateHighlight(dictionaryDlg, fromSelected);
            }
        }
    }

    public ViewFadeHelper getViewAnimator() {
        return viewAnimator;
    }

    /**
     * If a dictionary result dialog was open, dismissing it uses up this back action. Otherwise a
     * confirmation dialog is shown, and only a confirmed answer forwards onBack to the host.
     */
    public void confirmLeave(Activity activity) {
        if (activity == null) {
            return;
        }

        if (DictionaryQueryResultDlg.dismissExisting(activity)) {
            return;
        }

        SDAlertDlg dialog = SDAlertDlg.showAlert(
                getString(StringResources.read_leave_confirm),
                activity,
                new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            if (DalteNixClickListenerFragment.this.getActivity() instanceof ReaderControlHost) {
                                ((ReaderControlHost) DalteNixClickListenerFragment.this.getActivity()).onBack();
                            }
                        }
                    }
                });
        dialog.setConfirmText(getString(StringResources.leave));
    }

    /**
     * Refreshes pager data and re-applies the orientation layout.
     */
    public void refreshPages() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        adjustWebViewLayout();
    }

    @Override
    public boolean isReadMode() {
        return bookPresenter.isReady();
    }

    /**
     * True only in listening mode (mode 1), the mode onCreate starts with startListening.
     */
    @Override
    public boolean isReady() {
        return params.mode == 1;
    }

    /**
     * True when the adapter reports the current index as its last position; goToNextPage then
     * exits instead of advancing.
     */
    protected boolean isCurrentPageDone() {
        if (!isUiUsable()) {
            return false;
        }

        return pagerAdapter != null && pagerAdapter.isLastPosition(viewPager.getCurrentItem());
    }

    /**
     * Delegated to the host; false when there is no activity or it does not implement
     * ReaderActivityHost.
     */
    protected boolean isInEndPage() {
        return getActivity() != null && getActivity() instanceof ReaderActivityHost
                && ((ReaderActivityHost) getActivity()).isEndPageShowing();
    }

    @Override
    public Book2 getBookInfo2() {
        return bookPresenter.getLearnView().getBookInfo();
    }

    public void playCurrentPageAudio() {
        // Passes the current page id and that page's record to the WebView; nothing is sent while
        // the WebView or the current page is missing.
        if (wvClickRead != null && currentPageItem() != null) {
            wvClickRead.notifyAudioEnded(currentPageItem().getPageId(), currentPageItem().getRecord());
        }
    }

    public void stopCurrentPageAudio() {
        if (wvClickRead != null && currentPageItem() != null) {
            wvClickRead.notifyAudioStarted(currentPageItem().getPageId(), currentPageItem().getRecord());
        }
    }

    /**
     * Refreshes the pager's data before a share starts, skipped once the UI is unusable.
     */
    @Override
    public void onBeforeShare() {
        if (!isUiUsable()) {
            return;
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs the default share tap under the record or read tag, by launch mode.
     */
    public void onShareClicked() {
        if (!isActive()) {
            ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享");
            ReportUtils.reportDefaultShareTap("Book_Read");
        } else {
            ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接去分享");
            ReportUtils.reportDefaultShareTap("Book_Record");
        }
    }

    /**
     * Inverse of the host's listen-complete flag; false when the host does not implement
     * ListenCompletionHost.
     */
    @Override
    public boolean isPublishing() {
        if (getActivity() instanceof ListenCompletionHost) {
            return !((ListenCompletionHost) getActivity()).isListenComplete();
        }
        return false;
    }

    /**
     * Runs only when the launch has node id 0. In the foreground it starts checkAchievement; while
     * stopped it leaves a flag for onStart. When the service exists, needsReward is refreshed
     * either way.
     */
    public void fetchAchievement() {
        if (!isUiUsable()) {
            return;
        }

        if (params.nodeId == 0) {
            ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (!inBackground) {
                checkAchievement(exchangeView);
            } else {
                pendingAchievement = true;
            }
            if (exchangeView != null) {
                needsReward = exchangeView.isEnabled();
            }
        }
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel shareChannel) {
        if (!isActive()) {
            ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享");
            ReportUtils.reportChannelShareTap(shareChannel, "Book_Read");
        } else if (isActive()) {
            ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接去分享");
            ReportUtils.reportChannelShareTap(shareChannel, "Book_Record");
        }
    }

    /**
     * Called by the profile service observed in onCreate. It clears the learn view's confirm flag
     * and resends the page list so the WebView receives the new confirm state.
     */
    @Override
    public void onChanged(Object o) {
        if (!isUiUsable()) {
            return;
        }
        Logger2.log("cccc:onProfileUpdate:pay success");
        if (wvClickRead != null && bookPresenter.getLearnView() != null) {
            bookPresenter.getLearnView().setConfirm(false);

            String title = "";
            if (bookPresenter.getLearnView().getBookInfo() != null) {
                title = bookPresenter.getLearnView().getBookInfo().getTitle();
            }

            wvClickRead.notifyBookInfoChanged(bookPresenter.getLearnView().getItems(),
                    title, !consumeWebViewGuideShown(), bookPresenter.getLearnView().isConfirm());
        }
    }

    /**
     * Same scan as findPageById but returns the page's own evaluation.
     */
    @Override
    public RecordScore getPageById(long pageId) {
        int count = bookPresenter.getPageCount();
        for (int i = 0; i < count; i++) {
            PageItem pageItem = bookPresenter.getPage(i);
            if (pageItem.getPageId() == pageId) {
                return pageItem.getEvaluation();
            }
        }
        return null;
    }

    /**
     * Logs the dialog display under a tag for mode 0, 1 or 2 (other modes log nothing), then opens
     * the share dialog. onConfirm and onCancel each log by mode and then share through a different
     * channel constant, with this fragment as the share callback.
     */
    @Override
    public void shareBook(final Activity activity) {
        switch (params.mode) {
            case 0: {
                ReportUtils.reportTagged(activity, "Learn_Pic", "展示分享弹框");
            }
            break;
            case 1: {
                ReportUtils.reportTagged(activity, "Book_Read", "展示分享弹框");
            }
            break;
            case 2: {
                ReportUtils.reportTagged(activity, "Book_Record", "展示分享弹框");
            }
            break;
        }

        if (isActive()) {
            ReportUtils.reportTagged(activity, "Book_Record", "点击分享");
        } else {
            ReportUtils.reportTagged(activity, "Book_Read", "点击分享");
            ReportUtils.reportTagged(activity, "Share_Event", "听绘本页作品右侧分享按钮");
        }

        VXShareDlg.show(activity, new VXShareDlg.ShareCallback() {
            @Override
            public void onConfirm() {
                switch (params.mode) {
                    case 0: {
                        ReportUtils.reportTagged(activity, "Learn_Pic", "分享弹框点击朋友圈分享");
                        ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
                    }
                    break;
                    case 1: {
                        ReportUtils.reportTagged(activity, "Book_Read", "分享弹框点击朋友圈分享");
                        ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
                    }
                    break;
                    case 2: {
                        ReportUtils.reportTagged(activity, "Book_Record", "分享弹框点击朋友圈分享");
                    }
                    break;
                }
                shareToWeChat(activity, ShareConfig.ShareChannel.kWeiXinCircle, DalteNixClickListenerFragment.this);
            }

            @Override
            public void onCancel() {
                switch (params.mode) {
                    case 0: {
                        ReportUtils.reportTagged(activity, "Learn_Pic", "分享弹框点击好友分享");
                        ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
                    }
                    break;
                    case 1: {
                        ReportUtils.reportTagged(activity, "Book_Read", "分享弹框点击好友分享");
                        ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
                    }
                    break;
                    case 2: {
                        ReportUtils.reportTagged(activity, "Book_Record", "分享弹框点击好友分享");
                    }
                    break;
                }
                shareToWeChat(activity, ShareConfig.ShareChannel.kWeiXin, DalteNixClickListenerFragment.this);
            }
        });
    }

    /**
     * Must be set before sharing, because shareToWeChat returns at once while it is null.
     */
    public void setListener(Playable listener) {
        this.listener = listener;
    }

    /**
     * Dismisses the loading dialog shown in onCreate and shows the error text.
     */
    @Override
    public void onLoadError(String msg) {
        if (!isUiUsable()) {
            return;
        }

        ProgressDialogs.dismissProgress(getActivity(), ViewIds.id_progress_for_white);
        ToastManager.showShort(msg);
    }

    /**
     * The order matters: book must be set before setupViewPager reads its version and level, and
     * the pager must exist before the WebView's page callbacks look up ids. The product id from
     * the loaded book overwrites the one in params.
     */
    @Override
    public void onFirstPageLoaded() {
        if (!isUiUsable()) {
            return;
        }

        ProgressDialogs.dismissProgress(getActivity(), ViewIds.id_progress_for_white);
        book = bookPresenter.getProduct();
        params.productId = book.getProductId();
        setupViewPager();
        setupWebView();

        setTitleText(book.getBook().getTitle());


        if (getActivity() instanceof ReaderActivityHost) {
            ((ReaderActivityHost) getActivity()).onBookLoaded();
            if (wvClickRead.isResourceReady()) {
                ((ReaderActivityHost) getActivity()).refreshAudioState();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A drag start saves the index for trackPageSwipe and the idle state logs the direction; every
     * state is then forwarded to the host.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            lastScrollPosition = viewPager.getCurrentItem();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            trackPageSwipe();
        }

        if (getActivity() instanceof ReaderActivityHost) {
            ((ReaderActivityHost) getActivity()).onPageScrollStateChanged(state);
        }
    }

    /**
     * Id of the page last sent to the WebView; starts at 0 and is passed as the previous id on the
     * next selection.
     */
    private long currentPageId;

    /**
     * The WebView receives the new id and the old currentPageId before the field is updated, so
     * the old value must be read first. Afterwards the interpret guide on the current fragment is
     * dismissed.
     */
    @Override
    public void onPageSelected(int position) {
        if (getActivity() instanceof ReaderActivityHost) {
            PageItem pageItem = pagerAdapter.getPageData(position);
            wvClickRead.notifyPageSet(pageItem.getPageId(), currentPageId);
            currentPageId = pageItem.getPageId();
            Logger2.log("cccc:onPageSelected:position=" + position);
            ((ReaderActivityHost) getActivity()).onPageSelected(position);
        }


        if (pagerAdapter != null && viewPager != null) {
            Fragment fragment = pagerAdapter.instantiatePage(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof DalteNixPageFragment) {
                ((DalteNixPageFragment) fragment).dismissInterpretGuide();
            }
        }
    }

    /**
     * Returns early when there is no listener or the activity is destroyed. Otherwise it fetches
     * share text for the book and product and shares the product with an image; the flag after
     * book is true only in listening mode. A failed request shows a toast.
     */
    protected void shareToWeChat(final Activity activity, final ShareConfig.ShareChannel channel, final WebBridge.ShareCallback callback) {
        if (listener == null) {
            return;
        }

        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        final ShareManager shareManager = new ShareManager(activity);
        final String tip = getString(StringResources.share_circle_tip);

        ShareTextApi.requestShareText(book.getBookId(), book.getProductId(),
                2,
                21, new ShareTextApi.ShareCallback() {
                    @Override
                    public void onSuccess(final ShareTextApi.ShareInfo info) {
                        if (params.mode == 1) {
                            DalteNixShare.shareReadingProductWithImage(shareManager, tip, book,
                                    true, false, info.title, info.description, info.url, callback,
                                    DalteNixClickListenerFragment.this, channel);
                        } else {
                            DalteNixShare.shareReadingProductWithImage(shareManager, tip, book,
                                    false, false, info.title, info.description, info.url, callback,
                                    DalteNixClickListenerFragment.this,
                                    channel);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastManager.showShort("网络错误");
                    }
                });
    }

    /**
     * In recording mode, a host reporting the work as complete opens the finished product in the
     * listener activity instead of rewinding; otherwise the pager returns to page 0. Outside
     * recording mode it also asks the host to replay and resets the controller's listen-started
     * flag.
     */
    @Override
    public void playListen() {
        if (isActive()) {
            if (getActivity() instanceof ListenCompletionHost) {
                if (((ListenCompletionHost) getActivity()).isListenComplete()) {
                    ReportUtils.reportTagged(getActivity(), "Book_Record", "重听完成作品按钮点击");
                    DalteNixListenerActivity.openProduct(getActivity(), params.productId, params.productType);
                    return;
                }
            }
            viewPager.setCurrentItem(0);
        } else {
            ReportUtils.reportTagged(getActivity(), "Book_Read", "点击再听一次");
            viewPager.setCurrentItem(0);

            if (getActivity() instanceof ReaderActivityHost) {
                ((ReaderActivityHost) getActivity()).onReplayRequested();
            }

            bookPresenter.setListenStarted(false);
        }
    }

    /**
     * shouldShowInterpretTip is evaluated first, so a showing is counted in preferences even when
     * the UI is unusable or the current page is not a DalteNixPageFragment.
     */
    public void showTranslateHint() {
        if (!shouldShowInterpretTip() && isUiUsable()) {
            ClickPagerAdapter adapter = pagerAdapter;
            if (adapter != null && viewPager != null) {
                Fragment fragment = adapter.instantiatePage(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof DalteNixPageFragment) {
                    ((DalteNixPageFragment) fragment).showInterpretGuide();
                    String name = isActive() ? "Book_Record" : "Book_Read";
                    ReportUtils.reportTagged(getActivity(), name, "展示翻译提示");
                }
            }
        }
    }

    /**
     * The end page is the adapter's last item: with 12 items it sits at index 11. It gets the
     * share reward text as a tip before its dialog is shown.
     */
    public void showEndPage() {
        int pos = pagerAdapter.getCount();
        Fragment fragment = pagerAdapter.instantiatePage(viewPager, pos - 1);
        if (fragment != null && fragment instanceof DalteNixEndPageFragment) {
            DalteNixEndPageFragment page = (DalteNixEndPageFragment) fragment;
            page.showShareTip(shareRewardText);
            page.showEndDialog();
        }
    }


    /**
     * On the last position it asks the host to exit; otherwise it smooth-scrolls one page forward.
     */
    public void goToNextPage() {
        if (isCurrentPageDone()) {
            if (getActivity() != null && getActivity() instanceof ReaderActivityHost) {
                ((ReaderActivityHost) getActivity()).exitReader();
            }
        } else {
            int nCurrentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(nCurrentItem + 1, true);
        }
    }

    @Override
    public String getPromptConfig() {
        return params.pkgDlgRoute;
    }

    @Override
    public void setUploading(boolean val) {

    }

    /**
     * Refreshes the end page, found as the adapter's last item; does nothing when the UI is
     * unusable or there is no adapter.
     */
    public void finishEndPage() {
        if (!isUiUsable()) {
            return;
        }

        ClickPagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            return;
        }

        int pos = adapter.getCount();
        Fragment fragment = pagerAdapter.instantiatePage(viewPager, pos - 1);
        if (fragment != null && fragment instanceof DalteNixEndPageFragment) {
            DalteNixEndPageFragment page = (DalteNixEndPageFragment) fragment;
            page.refreshPageState();
        }
    }

    /**
     * Returns the live params object, not a copy, so a caller's changes are seen by this fragment.
     */
    @Override
    public PageLaunchParams getReadRecord() {
        return params;
    }

    @Override
    public void onPublished() {

    }

    /**
     * On the end page it hides the count, title, back button and progress, shows close, and shows
     * the ad image only when it has a picture and params has no node id. On a content page it
     * reverses this and writes "current/total".
     */
    protected void updateToolbar(boolean animate) {
        if (!isUiUsable()) {
            return;
        }

        int index = viewPager.getCurrentItem();
        if (isInEndPage()) {
            viewAnimator.setVisibleAnimated(tvPageCount, false, animate);
            viewAnimator.setVisibleAnimated(tvTitle, false, animate);
            viewAnimator.setVisibleAnimated(imvBack, false, animate);
            viewAnimator.setVisibleAnimated(imgClose, true, animate);
            viewAnimator.setVisibleAnimated(progressView, false, animate);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPic()) && !params.hasNodeId()) {
                viewAnimator.setVisibleAnimated(imgAd, true, animate);
            }
        } else {
            if (currentPageItem() == null) {
                return;
            }

            viewAnimator.setVisibleAnimated(tvTitle, true, animate);
            viewAnimator.setVisibleAnimated(imvBack, true, animate);
            viewAnimator.setVisibleAnimated(viewPager, true, animate);
            viewAnimator.setVisibleAnimated(imgClose, false, animate);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPic())) {
                viewAnimator.setVisibleAnimated(imgAd, false, animate);
            }

            Book2 bookInfo = bookPresenter.getLearnView().getBookInfo();
            // With book info missing or reporting no pages, the total falls back to the adapter
            // count. Example: index 2 of 12 shows "3/12". If the total is still 0, the count view
            // is hidden.
            int pageCount = bookInfo == null ? 0 : bookInfo.getPageCount();
            if (pageCount <= 0) {
                pageCount = pagerAdapter.getCount();
            }
            tvPageCount.setText(String.format("%d/%d", index + 1, pageCount));
            viewAnimator.setVisibleAnimated(tvPageCount, pageCount > 0, animate);

            // The first argument is one-based, matching the page count text.
            progressView.setProgress(viewPager.getCurrentItem() + 1,
                    bookPresenter.getCurrentIndex());
            progressView.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes2.gray_bg));

            viewAnimator.setVisibleAnimated(progressView, true, animate);
        }
    }

    /**
     * A failed share does nothing. A successful one hides the end page's share tips, reports the
     * share with the channel's platform code, and logs by mode.
     */
    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
        if (success) {
            int pos = pagerAdapter.getCount();
            Fragment fragment = pagerAdapter.instantiatePage(viewPager, pos - 1);
            if (fragment != null && fragment instanceof DalteNixEndPageFragment) {
                DalteNixEndPageFragment page = (DalteNixEndPageFragment) fragment;
                page.hideShareTips();
            }

            ProductController.reportShareStart(bookPresenter.getLearnView().getProductInfo(),
                    SharePlatform.getCode(channel));

            if (!isActive()) {
                ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功");
                ReportUtils.reportChannelShareDone(channel, "Book_Read");
            } else {
                ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功");
                ReportUtils.reportChannelShareDone(channel, "Book_Record");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are already bound here because onCreateView runs before this callback.
        wvClickRead.setWebViewHelper(WebViewManager.getInstance().createPlugin(getActivity(), wvClickRead));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Loading starts before any view exists; results come back through the controller listener
        // callbacks, which check isUiUsable before touching views.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            params = (PageLaunchParams) getArguments().getSerializable("extra_param");
            shareRewardText = getArguments().getString("sharerewardtext");
        }
        if (params == null) {
            params = new PageLaunchParams();
        }

        viewAnimator = new ViewFadeHelper();

        bookPresenter = new ProductController(getActivity());
        bookPresenter.setListener(this);
        // Mode 1 starts listening and mode 2 recording, both by book id; mode 0 starts reading by
        // product id and type; any other mode starts nothing.
        switch (params.mode) {
            case 1: {
                bookPresenter.startListening(params.bookId, params.recommendLocation);
            }
            break;
            case 2: {
                bookPresenter.startRecording(params.bookId, params.recommendLocation);
            }
            break;
            case 0: {
                bookPresenter.startReading(params.productId, params.productType,
                        params.recommendLocation);
            }
            break;
            default:
                break;
        }

        // Dismissed by onFirstPageLoaded or onLoadError.
        ProgressDialogs.showProgress(getActivity(), ViewIds.id_progress_for_white,
                activity -> new ProgressForWhite(activity), getString(StringResources.loading));

        ((ReaderActivityHost) getActivity()).bindBookPresenter(bookPresenter);

        // The fragment is both lifecycle owner and observer, so profile changes arrive in
        // onChanged.
        FlowerInfo flowerService = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (flowerService != null) {
            flowerService.observe(this, this);
        }
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        inBackground = false;

        // Replays a check deferred by fetchAchievement by entering the achievement view directly,
        // without the guide-card request that checkAchievement makes.
        if (pendingAchievement) {
            ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (exchangeView != null) {
                exchangeView.onEnter(getActivity());
            }
            pendingAchievement = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the host gets this fragment and before icons and listeners are
        // set up.
        rootView = (ViewGroup) inflater.inflate(LayoutRes2.fragment_daltenix_click_listen, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (getActivity() instanceof ReaderActivityHost) {
            ((ReaderActivityHost) getActivity()).attachReader(this);
        }
        initToolbarIcons();
        bindListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params != null) {
            // Appends "?bookid=" and the book id before the offline lookup: url "page" with book
            // id 7 becomes "page?bookid=7".
            String url = URLDecoder.decode(params.url);
            if (!TextUtils.isEmpty(url)) {
                url = url + "?bookid=" + params.bookId;
                Logger2.log("cccc:onViewCreated lastUrl=" + url);
                loadUrlWithQuery(url);
            }

        }
        // Applied after inflation so that the layout params exist.
        adjustWebViewLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared highlighter, then unregisters from EventBus, which was registered in
        // onCreate.
        if (dictionaryDlg != null) {
            dictionaryDlg.clearHighlight();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its container and destroyed before unbinding.
        // AudioPlayerController callbacks are switched off only while destroyWebView runs.
        if (wvClickRead != null) {
            Logger2.log("ffff:onDestroy");
            clWebViewContainer.removeView(wvClickRead);
            AudioPlayerController.setSuppressCallbacks(true);
            wvClickRead.destroyWebView();
            AudioPlayerController.setSuppressCallbacks(false);
            wvClickRead.destroy();
            wvClickRead = null;
        }

        if (unbinder != null) {
            // Unbinding nulls the bound views, so isUiUsable returns false afterwards.
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whether the activity is being destroyed.
        wvClickRead.onPauseWebView(BaseActivity.isDestroy(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        wvClickRead.onResumeWebView();
    }

    @Override
    public void submitRecord() {

    }

    /**
     * EventBus calls this on the main thread. A product-share event starts the achievement check,
     * an in-app share success is logged by mode, a show-dictionary event logs translation use, and
     * a dismiss event does nothing.
     */
    public void onEventMainThread(EventMessage msg) {
        Enum type = (Enum) msg.getType();
        if (msg.getType() == ProductController.ProductEventType.ProductShare) {
            checkProfileAchievement();
        } else if (type == RendaVelShareActivity.ShareEvent.ShareSuccess) {
            if (!isActive()) {
                ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功");
                ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功-站内");
                ReportUtils.reportDefaultShareDone("Book_Read");
            } else if (isActive()) {
                ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功");
                ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功-站内");
                ReportUtils.reportDefaultShareDone("Book_Record");
            }
        } else if (type == DictionaryEvent.KEventDismissDictionaryDlg) {

        } else if (type == DictionaryEvent.KEventShowDictionaryDlg) {
            if (!isActive()) {
                ReportUtils.reportTagged(getActivity(), "Book_Read", "翻译功能使用");
            } else {
                ReportUtils.reportTagged(getActivity(), "Book_Record", "翻译功能使用");
            }
        }
    }

    /**
     * -1 means no drag is pending; set by onPageScrollStateChanged and reset by trackPageSwipe.
     */
    private int lastScrollPosition = -1;

    /**
     * Controls are shown only on a content page that maps to a controller page, never on the end
     * page.
     */
    protected boolean shouldShowControls() {
        if (currentPageItem() == null) {
            return false;
        }

        return !isInEndPage();
    }

    @Override
    public Product getBookInfo() {

        return book;
    }

    @Override
    public String getRoute() {

        return bookPresenter.getText();
    }

    @Override
    public boolean isActive() {
        // True only in recording mode (mode 2); most analytics branches in this class split on it.
        return params.mode == 2;
    }

    public boolean isUiUsable() {
        // viewPager stands in for all bound views, because unbind nulls it together with the rest.
        return !BaseActivity.isDestroy(getActivity()) && getContext() != null && viewPager != null;
    }

    /**
     * Logs the exit event, finishes the activity and, only when needsReward was set, logs out
     * through the capability locator.
     */
    protected void finishActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        trackExitEvent(activity);

        activity.finish();
        if (needsReward) {
            CapabilityLocator.getInstance().logout();
        }
    }

    /**
     * onCreate and the WebView callbacks cast to this without checking, so the hosting activity
     * must implement it.
     */
    public interface ReaderActivityHost {
        void exitReader();

        void onReplayRequested();

        boolean isEndPageShowing();

        void showAchievementDialog();

        void onBookLoaded();

        void refreshAudioState();

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);

        void attachReader(DalteNixClickListenerFragment fragment);

        void bindBookPresenter(ProductController controller);
    }

    /**
     * Used only behind instanceof checks; hosts without it leave the toolbar buttons and the leave
     * confirmation inert.
     */
    public interface ReaderControlHost {
        int getControlIconRes();

        void onFinishRequested();

        void onBack();

        void togglePlayback();
    }

    /**
     * Used only behind instanceof checks, by isPublishing and playListen.
     */
    public interface ListenCompletionHost {
        boolean isListenComplete();
    }
}
