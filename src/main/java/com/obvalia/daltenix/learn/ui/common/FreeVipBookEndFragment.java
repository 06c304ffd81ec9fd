/*
 * Shows the end page after a free or trial reading run and drives its three actions: close,
 * upgrade to VIP, and share. onCreateView builds the views and binds their listeners, then starts
 * two async loads: a guide-card config whose picture dialog showLimitUpWindow can later enqueue,
 * and a floating icon ad. Sharing first requests share text for the book and sends it to the
 * kWeiXin channel, falling back to a web-page share built from the book cover. A successful share
 * triggers an invite, and its result is shown by showVipGuild, which may also post an unlock
 * event. The code casts the parent fragment to DalteNixEndPageFragment.PageHost and to
 * BaseClickPageFragment.ClickPageHost, so the parent is expected to implement both.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.advertise.model.AdvertiseResourceModel;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListener;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.business.widget.dialogs.PictureDialog;
import com.alvevel.business.widget.dialogs.model.PictureDialogModel;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.action.VipBookInviter;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.ShareTextRequest;
import com.obvalia.daltenix.base.ui.ReadingVipGuildDlg2;
import com.obvalia.daltenix.learn.ui.click.BaseClickPageFragment;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.end.DalteNixEndPageFragment;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.AdaptiveToast;

import org.json.JSONObject;

import app.image.ImageService;
import ad.cache.AdListCallback;
import ad.cache.AdManager;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.net.BaseUrlLocator;
import app.router2.Router;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.analytics.event.EventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeVipBookEndFragment extends FlipperBaseFragment implements WebBridge.ShareCallback {

    /**
     * Makes the guide-card callback take effect at most once per fragment instance, even if it is
     * invoked again.
     */
    private boolean requestFetched = false;

    private ImageView closeButton;
    private TextView adVideoButton;
    private TextView upgradeButton;
    private TextView shareButton;
    private ImageView advImage;
    private String shareContent;
    private ReadingVipGuildDlg2 vipGuildDlg;
    /**
     * setUserVisibleHint can run many times, so this flag limits the exposure events to the first
     * time the page becomes visible.
     */
    private boolean exposureReported;

    /**
     * Set to true once a guide card with a picture has been stored in limitDialogData. Reset to
     * false by showLimitUpWindow.
     */
    private boolean limitDialogShown = false;
    private PictureDialogModel limitDialogData;

    private String pageName = "Trial_reading_finish_page";

    /**
     * Uses only the first ad and its first resource; an empty or null list leaves advImage
     * untouched. Load failures are ignored.
     */
    private void loadLimitIcon() {
        AdManager.getInstance().loadSingleAd("restrict_read_icon_ad", new AdListCallback() {
            @Override
            public void onAdsLoaded(List<AdvertiseBaseModel> ads) {
                if (ads != null && ads.size() > 0) {
                    final AdvertiseBaseModel adModel = ads.get(0);
                    if (adModel.mAdResourceModelList != null && adModel.mAdResourceModelList.size() > 0) {
                        AdvertiseResourceModel resourceModel = adModel.mAdResourceModelList.get(0);
                        AppHolder.getInstance().getImageLoader().displayScaledWithCallback(resourceModel.url, advImage, new ImageService.ImageLoadCallback() {
                            @Override
                            public void onResult(boolean success, Bitmap bitmap, String s) {
                                // The show event and the ad plan SHOW report fire only when a
                                // bitmap actually arrived, not when the load merely finished.
                                if (bitmap != null) {
                                    ReportUtils.reportTagged(getContext(), "绘本非VIP限制阅读页", "show_limit_fubiao");
                                    AdManager.getInstance().reportAdPlan(EventType.SHOW, "21,1,2", adModel.planId);
                                }
                            }
                        });
                        // The click listener is attached right away, independent of whether the
                        // image later loads.
                        advImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.getInstance().open(getActivity(), adModel.jumpto);
                                ReportUtils.reportTagged(getContext(), "绘本非VIP限制阅读页", "click_limit_fubiao");
                                AdManager.getInstance().reportAdPlan(EventType.CLICK, "21,1,2", adModel.planId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Fetches the guide-card config and, when it has a picture, keeps it as limitDialogData for
     * showLimitUpWindow. Errors leave the state unchanged.
     */
    private void loadNonVipLimitConfig() {
        AdRequester.requestGuideCard("picbook_bookpage_limit_nonvip", new AdRequester.AdCallback() {
            @Override
            public void onLoaded(AdInfo adInfo) {
                if (requestFetched) {
                    return;
                }
                requestFetched = true;
                // requestFetched is set before this check, so an empty result still consumes the
                // single allowed callback.
                if (null == adInfo || TextUtils.isEmpty(adInfo.getPic())){
                    return;
                }
                limitDialogShown = true;
                limitDialogData = new PictureDialogModel();
                limitDialogData.gtype = adInfo.getGType();
                limitDialogData.pictureUrl = adInfo.getPic();
                limitDialogData.jumpUrl = adInfo.getRoute();
                limitDialogData.mIsBlurredStatusBar = false;
                // Only warms the image cache; the load result is not used.
                AppHolder.getInstance().getImageLoader().preload(adInfo.getPic(), new ImageService.ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String s) {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * True between a successful guide-card load and the next showLimitUpWindow call.
     */
    public boolean isLimitDialogShown() {
        return limitDialogShown;
    }

    /**
     * Created lazily and reused, so repeated invite results update the same dialog instead of
     * stacking new ones.
     */
    private ReadingVipGuildDlg2 getVipGuildDlg(@NonNull Context context) {
        if (vipGuildDlg == null) {
            vipGuildDlg = new ReadingVipGuildDlg2(context);
        }
        return vipGuildDlg;
    }

    /**
     * Maps the launch mode to a config key: 0 → explain, 2 → record, anything else → listen. For
     * example, mode 1 reads "listen_upgrade_route".
     */
    private String getUpgradeRoute(PageLaunchParams launchParams) {
        String upgradeRoute;
        if (launchParams.mode == 0) {
            upgradeRoute = AppConfig.getInstance().getString("explain_upgrade_route");
        } else if (launchParams.mode == 2) {
            upgradeRoute = AppConfig.getInstance().getString("record_upgrade_route");
        } else {
            upgradeRoute = AppConfig.getInstance().getString("listen_upgrade_route");
        }
        return upgradeRoute;
    }

    private void showVipGuild(String title, String btnText, String subTile, boolean hasUnlock) {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        // The unlock event carries the book id and is posted before the dialog checks below. It is
        // posted even when no dialog follows, but only if the host has read params.
        if (hasUnlock) {
            DalteNixEndPageFragment.PageHost host = (DalteNixEndPageFragment.PageHost) getParentFragment();
            PageLaunchParams params = host.getReadRecord();
            if (null != params) {
                EventMessage message = new EventMessage(ProductController.ProductEventType.DaltenixUnlock);
                message.setData(params.bookId);
                de.greenrobot.event.EventBus.getDefault().post(message);
            }
        }
        // The dialog needs all three texts. If any is missing, only the subtitle is shown as a
        // toast, and only when it is non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(btnText) || TextUtils.isEmpty(subTile)) {
            if (!TextUtils.isEmpty(subTile)) {
                AdaptiveToast.create(getActivity(), subTile, 0).show();
            }
            return;
        }
        final ReadingVipGuildDlg2 guildDlg = getVipGuildDlg(getContext());
        guildDlg.setBigTitle(title);
        guildDlg.setSubTitle(subTile);
        guildDlg.setBtnText(btnText);
        // The dialog button shares again. It uses the stored share text when present, otherwise
        // the web-page share, and then dismisses the dialog.
        guildDlg.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareContent)) {
                    shareToWeChat(shareContent, FreeVipBookEndFragment.this);
                } else {
                    shareBook();
                }
                guildDlg.dismiss();
            }
        });
        guildDlg.attachToActivity(getActivity());
    }

    /**
     * Both arguments are read back in initViews. Passing them through the Bundle lets them survive
     * fragment re-creation.
     */
    public static FreeVipBookEndFragment newInstance(String shareContent, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("text_share_content", shareContent);
        bundle.putInt("position", position);
        FreeVipBookEndFragment fragment = new FreeVipBookEndFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null closeButton means initViews has not run. The parent must be a ClickPageHost that
     * returns a book.
     */
    private void shareBook() {
        if (getActivity() == null || closeButton == null || getParentFragment() == null
                || !(getParentFragment() instanceof BaseClickPageFragment.ClickPageHost)) {
            return;
        }
        BaseClickPageFragment.ClickPageHost host = (BaseClickPageFragment.ClickPageHost) getParentFragment();
        final Book2 book2 = host.getBookInfo2();
        if (book2 == null) {
            return;
        }

        // The progress HUD stays up while the cover loads. If the activity is destroyed by then,
        // the callback returns without dismissing it or sharing.
        XCProgressHUD.show(getActivity());
        AppHolder.getInstance().getImageLoader().preload(book2.getTinyCover(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean isSuccess, Bitmap bitmap, String s) {
                if (BaseActivity.isDestroy(getActivity())) {
                    return;
                }
                XCProgressHUD.dismiss(getActivity());
                Bitmap shareImg;
                // A failed or empty cover load falls back to the app logo, so the share always has
                // an image.
                if (isSuccess && bitmap != null) {
                    shareImg = bitmap;
                } else {
                    shareImg = AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(AppContext.getContext(), DrawableIds.img_app_logo);
                }

                String title = AppHolder.getInstance().getAccount().getNickname() + "送你一本星河VIP绘本「" + book2.getTitle() + "」免费阅读，快来领取吧";
                String content = "带宝贝畅读「星河绘本」学英语，牛津阅读树、大猫分级等经典原版读物应有尽有";

                // The %d specifiers require getBookId() and getUserId() to return integer types;
                // otherwise String.format throws.
                String redeemUrl = String.format(BaseUrlLocator.getService().getWebHost() +
                        "/daltenix/picture/vip-book-share.html?bookid=%d&uid=%d", book2.getBookId(), AppHolder.getInstance().getAccount().getUserId());

                AppHolder.getInstance().getShareManager().shareWebPage(ShareConfig.ShareChannel.kWeiXin,
                        getActivity(),
                        title,
                        content,
                        redeemUrl,
                        shareImg,
                        null,
                        true,
                        null,
                        null);
            }
        });
    }

    /**
     * Passes this fragment as the callback, so onShareResult receives the outcome.
     */
    private void shareToWeChat(String content, WebBridge.ShareCallback callback) {
        AppHolder.getInstance().getShareManager().shareText(ShareConfig.ShareChannel.kWeiXin,
                getActivity(),
                content,
                callback);
    }

    /**
     * Returns null when there is no parent. A parent of another type throws ClassCastException.
     */
    private PageLaunchParams getEndPageInfo() {
        DalteNixEndPageFragment.PageHost pageHost = (DalteNixEndPageFragment.PageHost) getParentFragment();
        if (pageHost != null) {
            return pageHost.getReadRecord();
        }
        return null;
    }

    /**
     * Reads the arguments, finds the views, and styles them. It then binds the listeners before
     * starting the async loads, which touch advImage and state that the listeners read.
     */
    public void initViews(View containerView) {
        if (getArguments() != null) {
            shareContent = getArguments().getString("text_share_content");
            // position is not declared in this class; it is inherited from FlipperBaseFragment.
            position = getArguments().getInt("position");
        }
        closeButton = containerView.findViewById(ViewIds.imvClose);
        ImageView bgView = containerView.findViewById(ViewIds.imvBg);
        adVideoButton = containerView.findViewById(ViewIds.tvAdVideoButton);
        upgradeButton = containerView.findViewById(ViewIds.tvUpgrade);
        shareButton = containerView.findViewById(ViewIds.tvShare);
        advImage = containerView.findViewById(ViewIds.advImg);

        shareButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        closeButton.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(getActivity(), DrawableIds.icon_close_black));
        bgView.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(getActivity(), DrawableIds.icon_free_vipbook_end_bg));
        // The ad-video button is always hidden on this page.
        adVideoButton.setVisibility(View.GONE);

        // The cast assumes the upgrade button sits in a LinearLayout. The 60dp top margin is
        // converted to pixels for the current display.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) upgradeButton.getLayoutParams();
        params.topMargin = DisplayUtils.dpToPx(60.f, getContext());
        upgradeButton.setLayoutParams(params);

        bindClickListeners();
        loadNonVipLimitConfig();

        // Unlike getEndPageInfo, this cast runs without a null check, so the parent must be a
        // PageHost when the view is created.
        DalteNixEndPageFragment.PageHost pageHost = (DalteNixEndPageFragment.PageHost) getParentFragment();
        PageLaunchParams mLaunchParams = pageHost.getReadRecord();
        // Sharing is only offered in mode 1
        if (mLaunchParams == null || mLaunchParams.mode != 1) {
            shareButton.setVisibility(View.GONE);
        }

        loadLimitIcon();
    }


    /**
     * Relies on initViews having found the three buttons; calling it earlier throws
     * NullPointerException.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.isDestroy(getActivity())) {
                    return;
                }
                // Only modes 0 and 2 have close analytics; other modes report nothing here.
                if (getEndPageInfo() != null) {
                    if (getEndPageInfo().mode == 0) {
                        ReportUtils.reportTaggedDefault("绘本页", "名师讲解试听结束页面_关闭按钮_点击");
                    } else if (getEndPageInfo().mode == 2) {
                        ReportUtils.reportTaggedDefault("绘本页", "录绘本试录结束页面_关闭按钮_点击");
                    }
                }
                // Only a DalteNixFragment parent gets the leave confirmation. Any other parent
                // closes the activity directly.
                if (getParentFragment() instanceof DalteNixFragment
                        && !BaseActivity.isDestroy(getActivity())) {
                    ((DalteNixFragment)getParentFragment()).confirmLeave(getActivity(), true);
                } else {
                    getActivity().finish();
                }
            }
        });

        // Reports the click with book and mode details, then opens a mode-specific upgrade route,
        // or a configured fallback route when none is available.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDestroy(getActivity())) {
                    if (getEndPageInfo() != null) {
                        if (getEndPageInfo().mode == 0) {
                            ReportUtils.reportTaggedDefault("绘本页", "名师讲解试听结束页面_升级vipbtn_点击");
                        } else if (getEndPageInfo().mode == 2) {
                            ReportUtils.reportTaggedDefault("绘本页", "录绘本试录结束页面_升级vipbtn_点击");
                        }
                    }
                    DalteNixEndPageFragment.PageHost pageHost = (DalteNixEndPageFragment.PageHost) getParentFragment();
                    PageLaunchParams mLaunchParams = pageHost.getReadRecord();

                    // Analytics parameters: book_id, ele_jump_page (the upgrade route), and
                    // from_func, which is "1", "3" or "2" for mode 0, 2 or other.
                    Map<String, String> map = new HashMap<>();
                    String upgradeRoute = "";
                    if (mLaunchParams != null) {
                        // This second cast assumes the same parent also implements ClickPageHost.
                        Book2 book2 = ((BaseClickPageFragment.ClickPageHost)(getParentFragment())).getBookInfo2();
                        if (book2 != null) {
                            map.put("book_id", String.valueOf(book2.getBookId()));
                        }
                        map.put("ele_jump_page", getUpgradeRoute(getEndPageInfo()));
                        if (mLaunchParams.mode == 0) {
                            map.put("from_func", "1");
                            upgradeRoute = AppConfig.getInstance().getString("explain_upgrade_route");
                        } else if (mLaunchParams.mode == 2) {
                            map.put("from_func", "3");
                            upgradeRoute = AppConfig.getInstance().getString("record_upgrade_route");
                        } else {
                            map.put("from_func", "2");
                            upgradeRoute = AppConfig.getInstance().getString("listen_upgrade_route");
                        }
                    }

                    ReportUtils.reportWithParams(getActivity(), "绘本_老英文绘本_学习_VIP卡点页", "升级畅读VIP按钮_click", map);

                    // An empty route can come from null launch params or an unset config key.
                    // Either way, it falls back to "free_vip_activity", with a built-in default.
                    if (!TextUtils.isEmpty(upgradeRoute)) {
                        Router.getInstance().open(getActivity(), upgradeRoute);
                    } else {
                        Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("free_vip_activity", "/web?url=https%3A%2F%2Ftest.readingapp.example%2Fklian%2Fweb%2Fdist%2Fm%2Freading%2Fzhongshen.html"));
                    }
                }
                // These two reports fire on every click, including when the activity is already
                // destroyed.
                ReportUtils.reportTagged(getActivity(), "Book_Record", "VIP绘本第四页直接升级VIP点击");
                ReportUtils.reportTagged(getActivity(), "VIP_Pic", "绘本页开通会员");
            }
        });

        // Requests share text for the current book. A non-empty text is shared directly; otherwise
        // the web-page share is used.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XCProgressHUD.show(getActivity());
                if (getParentFragment() instanceof BaseClickPageFragment.ClickPageHost) {
                    BaseClickPageFragment.ClickPageHost host =
                            (BaseClickPageFragment.ClickPageHost) getParentFragment();
                    Book2 book2 = host.getBookInfo2();
                    if (book2 == null) {
                        XCProgressHUD.dismiss(getActivity());
                        return;
                    }
                    // The final listener runs after the request finishes, whether it succeeded or
                    // failed.
                    ShareTextRequest.request(
                            11, book2.getBookId(), 0, 0,
                            new HttpTask.TaskFinishListener() {
                                @Override
                                public void onTaskFinish(HttpTask httpTask) {
                                    if (BaseActivity.isDestroy(getActivity())) {
                                        return;
                                    }
                                    XCProgressHUD.dismiss(getActivity());
                                    HttpClient.HttpResult result = httpTask.response;
                                    // On failure the HUD is dismissed, but nothing is shared and
                                    // no share events are reported.
                                    if (result != null && result.success) {
                                        // A missing "ent" object or "text" field yields an empty
                                        // string, which routes to shareBook.
                                        JSONObject jsonObject = result.data.optJSONObject("ent");
                                        String content = jsonObject == null ? "" : jsonObject.optString("text");
                                        // Stored so the guide dialog button reuses the same text
                                        // for a second share.
                                        shareContent = content;
                                        if (!TextUtils.isEmpty(shareContent)) {
                                            shareToWeChat(content, FreeVipBookEndFragment.this);
                                        } else {
                                            shareBook();
                                        }

                                        ReportUtils.reportTagged(getActivity(), "Book_Record", "VIP绘本第四页分享给好友按钮点击");
                                        ReportUtils.reportTagged(getActivity(), "VIP_Pic", "绘本页赠送好友免费读");
                                        ReportUtils.reportTagged(getActivity(), "Share_Event", "VIP读绘本试读页邀请好友免费读按钮");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The flag is cleared before the checks, so isLimitDialogShown returns false afterwards
     * whether or not a dialog is enqueued. limitDialogData is kept, so a later call can enqueue
     * the same dialog again.
     */
    public void showLimitUpWindow() {
        limitDialogShown = false;
        if (null == limitDialogData) {
            return;
        }
        if (null == getActivity()) {
            return;
        }

        // Only the picture click is reported; the other dialog events are ignored.
        BaseDialog dlg = new PictureDialog();
        dlg.setDlgListener(new DialogListener() {
            @Override
            public void onDialogReady() {

            }

            @Override
            public void onDialogHidden(BaseDialog dialog) {

            }

            @Override
            public void onCloseClicked(BaseDialog dialog) {

            }

            @Override
            public void onDialogDetached() {

            }

            @Override
            public void onPictureClicked(BaseDialog dialog) {
                ReportUtils.reportTagged(getContext(), "绘本非VIP限制阅读页", "clcik_limit_upwindow");
            }
        });
        // The show event is reported right after the dialog is queued, not when DialogManager
        // actually displays it.
        DialogManager.getInstance().enqueueDialog(dlg, getActivity(), limitDialogData, null);
        ReportUtils.reportTagged(getContext(), "绘本非VIP限制阅读页", "show_limit_upwindow");
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel chanel) {
    }

    /**
     * Runs only on a successful share with a book available. The invite result is passed straight
     * to showVipGuild; failures and the share-start event are ignored.
     */
    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel chanel) {
        if (success) {
            if (getActivity() == null) {
                return;
            }
            Book2 book2 = null;
            if (getParentFragment() instanceof BaseClickPageFragment.ClickPageHost) {
                BaseClickPageFragment.ClickPageHost host = (BaseClickPageFragment.ClickPageHost) getParentFragment();
                book2 = host.getBookInfo2();
            }
            if (book2 == null) {
                return;
            }
            VipBookInviter.sendInvite(book2.getBookId(), new VipBookInviter.InviteCallback() {
                @Override
                public void onInviteResult(String title, String btnText, String subTile, boolean hasUnlock) {
                    showVipGuild(title, btnText, subTile, hasUnlock);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs synchronously here, so the parent fragment and its read record must
        // already be in place.
        View view = inflater.inflate(LayoutRes2.free_vip_book_end_page, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The exposure events fire once per instance, on the first visible hint. Mode-specific events
     * exist only for modes 0 and 2.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!exposureReported) {
            if (isVisibleToUser) {
                ReportUtils.reportTagged(getActivity(), "Share_Event", "VIP读绘本试读结束页");
                ReportUtils.reportTagged(getActivity(), "绘本页", "听绘本转VIP页面访问");
                exposureReported = true;
                if (getEndPageInfo() != null) {
                    if (getEndPageInfo().mode == 0) {
                        ReportUtils.reportTaggedDefault("绘本页", "名师讲解试听结束页面_曝光");
                    } else if (getEndPageInfo().mode == 2) {
                        ReportUtils.reportTaggedDefault("绘本页", "录绘本试录结束页面_曝光");
                    }
                }
            }
        }

        // Unlike the events above, "页面进入" is reported every time the page becomes visible, with
        // the same parameter mapping as the upgrade click.
        if (isVisibleToUser && getEndPageInfo() != null) {
            BaseClickPageFragment.ClickPageHost host = (BaseClickPageFragment.ClickPageHost) getParentFragment();
            Book2 book2 = host.getBookInfo2();
            if (book2 != null) {
                Map<String, String> map = new HashMap<>();
                map.put("book_id", String.valueOf(book2.getBookId()));
                map.put("ele_jump_page", getUpgradeRoute(getEndPageInfo()));
                if (getEndPageInfo().mode == 0) {
                    map.put("from_func", "1");
                } else if (getEndPageInfo().mode == 2) {
                    map.put("from_func", "3");
                } else {
                    map.put("from_func", "2");
                }
                ReportUtils.reportWithParams(getActivity(), "绘本_老英文绘本_学习_VIP卡点页", "页面进入", map);
            }
        }
    }
}
