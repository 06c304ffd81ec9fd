/*
 * Shows the detail screen for one picture book and sends its buttons to listening, reading,
 * explanation, favourites, sharing and VIP prompts. The host activity pushes loaded data through
 * onBookDataLoaded, which binds the cover, the explanation entry, the tags and the bottom VIP or
 * ad strip. It pushes page events through onPageEventReceived, which patches play counts and
 * listen or record marks in place without a reload. Flags set by clicks, VIP changes or activity
 * results, such as needRefresh and needAchievementCheck, are consumed later in onResume and
 * onStart. Book-dependent helpers expect the views from onCreateView and a bookData from the first
 * load. Most share paths end in shareCallback, which can chain into an invite and a VIP guide
 * dialog.
 */
package com.obvalia.daltenix.detail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.advertise.view.AdvertiseVipBottomView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.ShareViewModel;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.InteractImageView;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.business.widget.dialog.OvalPicDialogModel;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.ShareTextApi;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.DalteNixApi;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.action.VipBookInviter;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ShareTextRequest;
import com.obvalia.daltenix.base.model.SharePlatform;
import com.obvalia.daltenix.base.ui.AdDialog;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.base.ui.DalteNixUnLockAlert;
import com.obvalia.daltenix.base.ui.ReadingVipGuildDlg2;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.AdaptiveToast;
import com.obvalia.utils.toast.ToastManager;

import ad.cache.AdEventTracker;
import ad.cache.AdManager;
import app.net.BaseUrlLocator;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.ExchangeView;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import apm.log.ApmLogger;
import app.router2.Router;
import app.image.ImageService.ImageLoadCallback;
import app.widget.HtmlImageText;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.chat.message.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three callback roles: the share listener (onShareStart and onShareResult), the host
 * activity's page listener (data load, title change, page events), and a lifecycle Observer that
 * onCreate registers on the profile info.
 */
public class BookDetailFragment extends Fragment implements WebBridge.ShareCallback,
        DalteNixDetailActivity.DetailPageListener,
        Observer {
    private BookView bookView;
    private TextView levelText;
    private TextView playNumText;
    private ImageButton listenButton;
    private ImageButton otherButton;
    private TextView otherText;
    private LinearLayout otherLayout;
    private DalteNixContainer tagContainer;

    private TextView shareTopText;
    private ImageView shareTopLabel;
    private TextView symbolText;
    private LinearLayout explainLayout;
    private TextView explainText;
    private TextView titleText;
    private ImageButton explainButton;
    private InteractImageView collectButton;
    private View listenLayout;
    private TextView listenText;
    private View readLayout;
    private TextView readText;
    private ImageButton readButton;
    private View vipActionView;
    private TextView bottomActionText;
    private TextView vipPromptText;
    private ImageView vipIconView;
    /**
     * Wraps rootLayout; applyConstraints rebuilds the tag container and description preview
     * positions through it on tablets.
     */
    private TransitionConstraints constraintHelper;
    /**
     * Set by bindTags when a book has no tags, or has neither keywords nor an introduction.
     * applyConstraints reads them so that a constraint rebuild keeps those views invisible.
     */
    private boolean tagsEmpty, descEmpty;
    /**
     * Panel holding the title, watch count, keywords and introduction; it is animated against the
     * cover by expandAnimator and collapseAnimator.
     */
    private BookDetailPopView popView;
    private ConstraintLayout rootLayout;
    /**
     * Both animator sets are built in the runnable posted from onCreateView once the views are
     * measured, and are null until that runnable runs.
     */
    private AnimatorSet expandAnimator;
    private AnimatorSet collapseAnimator;
    private TextView simpleDescriptText;
    private View bottomView;
    /**
     * Taken from data.help on each load. While it is true, which is also the default before any
     * load, canRequestHelp returns false and the friend-help entry stays off.
     */
    private boolean isLocked = true;

    /**
     * When true, showVipShareDialog fetches share text and shows the VIP share dialog. It is set
     * from data.shareBook on each load and from !vipBook in showVipGuild.
     */
    private boolean needVipShare = false;

    /**
     * True only when all four pay-VIP strings of the last load were non-empty; updateAdVisibility
     * requires it before showing the strip.
     */
    private boolean adEnabled;
    private String adTitle;
    private String unlockRoute;
    /**
     * Recreated on every data load with the latest pkgWindow1 route. It is null until the first
     * load, hence the null checks before each show.
     */
    private AdDialog vipGuideManager;
    private String teacherRoute;
    private String pkgDlgRoute;
    private InteractImageView shareButton;
    private int scene;
    private long date;
    private int recommendLocation;
    /**
     * False until the first onBookDataLoaded. Later loads skip rebinding the book, the explanation
     * and the favourite button, and only copy the explanation lock status.
     */
    private boolean initialized;
    private int fromSource;
    /**
     * Main book product from the first load; explainData below is its explanation product. Later
     * loads do not replace them, and events patch their fields in place.
     */
    private Product bookData;
    private Product explainData;
    private String upgradeVipRoute;
    private String shareRewardText;
    /**
     * Marks the shown data as possibly stale; onResume then reloads the detail through the host
     * activity and clears the flag.
     */
    private boolean needRefresh;
    /**
     * Text fetched in showVipShareDialog. While it is empty, share actions fall back to
     * shareBookCover (a web page share with the cover); once it is non-empty they share this text
     * instead.
     */
    private String shareText = "";
    private long bookId;
    /**
     * Set when the achievement check answered while the screen was gone; onStart then opens the
     * check UI and clears it.
     */
    private boolean needAchievementCheck;
    /**
     * Route opened by cover and listen clicks. It is set from data.readRoute on each load and
     * replaced by a KEventUpdateRouter event.
     */
    private String explainRoute;
    /**
     * Shared result handler for the cover and text shares. On success it asks VipBookInviter to
     * send an invite for bookId, and the answer feeds showVipGuild; a failed share does nothing.
     */
    private WebBridge.ShareCallback shareCallback = new WebBridge.ShareCallback() {
        @Override
        public void onShareResult(boolean ret, ShareConfig.ShareChannel shareType) {
            Logger2.info("onShareReturn success " + ret + " mType " + shareType);
            if (ret) {
                VipBookInviter.sendInvite(bookId, new VipBookInviter.InviteCallback() {

                    @Override
                    public void onInviteResult(String title,
                                               String rightBtnText, String routeHint, boolean vipBook) {
                        BookDetailFragment.this.showVipGuild(title, rightBtnText, routeHint, vipBook);
                    }
                });
            }
        }

        @Override
        public void onShareStart(ShareConfig.ShareChannel shareType) {
        }
    };

    /**
     * Created in onCreate. Its share info result launches the share card screen, and it is
     * requested from share dialog item 8.
     */
    private ShareViewModel shareViewModel;

    /**
     * Requires bookData; rebinds the cover views from its current book, for example after an event
     * increments the play count.
     */
    private void refreshBook() {
        bindBook(bookData.getBook());
    }

    /**
     * Pushes the cover, level, play count and voice symbol into the views, and mirrors the pinned
     * and recommended flags as the listen and read button selection. The play count text is the
     * count followed by the times suffix, for example 42 plus the suffix, shown both in the header
     * and in popView.
     */
    private void bindBook(Book2 book) {
        bookView.setBookCover(book.getTinyCover());
        BookView.BookHintConfig config = new BookView.BookHintConfig(book);
        config.showHint = false;
        bookView.setBookHintConfig(config);
        bookView.setShowLevelTextLevel(true);

        String levelNum = book.getDifficultyLevel().getName();
        levelText.setText(levelNum);

        levelText.getPaint().setFakeBoldText(true);

        playNumText.setText(book.getPlayCount()
                + getResources().getString(StringResources.picture_detail_times));
        popView.setWatchTimes(book.getPlayCount()
                + getResources().getString(StringResources.picture_detail_times));
        // Voice type 2 and voice type 1 each choose one symbol string; any other value hides the
        // symbol view.
        if (book.getVoiceType() == 2) {
            symbolText.setText(StringResources.picture_detail_symbol_a);
        } else if (book.getVoiceType() == 1) {
            symbolText.setText(StringResources.picture_detail_symbol_e);
        } else {
            symbolText.setVisibility(View.GONE);
        }
        listenButton.setSelected(book.isPinned());
        readButton.setSelected(book.isRecommended());
    }

    /**
     * Picks the listen icon. Unlocked books get the with-courseware selector and other books the
     * plain big listen selector, each with a tablet variant. A null book is treated like a locked
     * one.
     */
    private void updateListenButton(Book2 book) {
        if (book != null && book.isUnlocked()) {
            if (isPadDevice()) {
                listenButton.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), DrawableIds.daltenix_selector_listen_with_coursewear_pad));
            } else {
                listenButton.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.daltenix_selector_listen_with_coursewear));
            }
        } else {
            if (isPadDevice()) {
                listenButton.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.selector_listen_big_pad));
            } else {
                listenButton.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.selector_listen_big));
            }
        }
    }

    /**
     * 更新广告view的可见性
     */
    private void updateAdVisibility() {
        // In keep-screen-on mode the strip is left as it is. Otherwise the strip is only shown
        // when it is currently GONE and only hidden when it is VISIBLE, so repeated calls after
        // each load or rotation do not set it up twice.
        if (AppModeManager.getInstance().isKeepScreenOn()) {
            return;
        }
        if (vipActionView == null || adView == null || getActivity() == null) return;

        // Minimum portrait side in dp. For example, a 1080 px side at density 3 is 360 dp, which
        // is not above 380, so the strip stays hidden; a 1536 px side at density 2 is 768 dp,
        // which qualifies.
        int adMinWidth = 380;
        if (ChannelConfigLocator.getService().isLogEnabled()
                && adEnabled
                && DeviceUtils.pxToDp(
                DeviceUtils.getPortraitSide(getActivity()), getActivity()) > adMinWidth) {
            if (vipActionView.getVisibility() == View.GONE) {
                // With new ads enabled, the old strip turns INVISIBLE so that it keeps its layout
                // space, while adView loads the picture ad and gets its click handler. The legacy
                // path fills the strip with adTitle and the bundled VIP icon instead.
                if (AdManager.getInstance().isNewAdEnabled()) {
                    vipActionView.setVisibility(View.INVISIBLE);
                    adView.setPictureData("daltenix_detail_ad");
                    bindAdClick();
                } else {
                    vipActionView.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(vipPromptText, adTitle);
                    vipIconView.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmapWithDensity(getActivity(), DrawableIds.icon_read_user_vip));
                    // 绘本详情页Vip广告显示
                    ReportUtils.reportJz(getActivity(), "Ai_page", "");
                }
            }
        } else if (vipActionView.getVisibility() == View.VISIBLE) {
            // Both views are hidden together because either one may be the one in use.
            vipActionView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Shares plain text on the kWeiXin channel; the callback receives both the start and the
     * result.
     */
    private void shareToWeChat(String text, WebBridge.ShareCallback callback) {
        AppHolder.getInstance().getShareSheet().shareText(
                ShareConfig.ShareChannel.kWeiXin, getActivity(), text, callback);
    }

    /**
     * Preloads the cover, then shares a web page whose URL fills its two %d placeholders with the
     * book id and the user's uid; the result goes to shareCallback. Returns without action if no
     * book is loaded.
     */
    private void shareBookCover() {
        if (bookData == null) {
            return;
        }

        Book2 book = bookData.getBook();
        if (book == null) {
            return;
        }

        XCProgressHUD.show(getActivity());
        AppHolder.getInstance().getImageService().preload(
                book.getTinyCover(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean result, Bitmap bitmap, String imagePath) {
                        // The load callback can arrive after the screen is gone; returning first
                        // avoids touching a destroyed activity, and in that case the HUD is not
                        // dismissed.
                        if (isActivityGone()) {
                            return;
                        }

                        XCProgressHUD.dismiss(getActivity());
                        // A failed cover load falls back to the bundled app logo so that the
                        // shared page still has a thumbnail.
                        if (null == bitmap) {
                            bitmap = AppHolder.getInstance().getImageService().loadBitmapWithDensity(
                                    AppContext.getContext(), DrawableIds.img_app_logo);
                        }

                        String title = AppHolder.getInstance().getAccount().getNickname() + "送你一本小书虫VIP绘本「"
                                + book.getTitle() + "";
                        String content = "带宝贝畅读「小书虫绘本」学英语，牛津阅读树、大猫分级等经典原版读物应有尽有";
                        String url = String.format(
                                BaseUrlLocator.getService().getWebHost()
                                        + "/daltenix/picture/vip-book-share.html?bookid=%d&uid=%d",
                                book.getBookId(), AppHolder.getInstance().getAccount().getUid()
                        );

                        AppHolder.getInstance().getShareSheet().shareWebPage(
                                ShareConfig.ShareChannel.kWeiXin, getActivity(),
                                title, content, url, bitmap, null, true, null, shareCallback
                        );
                    }
                }
        );
    }

    /**
     * True when the user is not VIP, the last load's help flag is false and the book is a VIP
     * book. It dereferences bookData, so it expects a completed load.
     */
    private boolean canRequestHelp() {
        return !isVipUser()
                && !isLocked
                && bookData.getBook().isVip();
    }

    /**
     * Shows the collect icon that matches bookData's collected state and wires a toggle. Each
     * click asks PlaylistApi for the opposite of the current state. On success the toast text is
     * chosen from bookData's state at that moment, and bindFavorite runs again to refresh the icon
     * and the listener.
     */
    private void bindFavorite() {
        int iconId = DrawableIds.icon_collect;
        if (bookData.isCollected()) {
            iconId = DrawableIds.icon_collected;
        }
        collectButton.setImageResource(iconId);
        collectButton.setVisibility(View.VISIBLE);

        final PlaylistApi.CollectCallback collectcallback = new PlaylistApi.CollectCallback() {
            @Override
            public void onSuccess(boolean isAdd) {
                if (bookData.isCollected()) {
                    ToastManager.showLong(StringResources.add_to_favorites_success);
                } else {
                    ToastManager.showLong(StringResources.remove_from_favorites_success);
                }

                bindFavorite();
            }

            @Override
            public void onFail(String msg) {
                // A failed toggle only shows and logs the message; the icon keeps its previous
                // state.
                ToastManager.showMessage(msg);
                ApmLogger.logEvent("", "", msg);
            }
        };

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdd = !bookData.isCollected();
                PlaylistApi.setProduct(
                        ContextUtils.unwrap(v.getContext()), bookData, isAdd, collectcallback);
            }
        });
    }

    /**
     * Decides the extra action slot, then fills the tags and the description preview. The
     * help-read entry takes priority over the hot-book pass-game entry, and any other book hides
     * the slot. It is re-run on every load, so the slot follows the latest help flag and VIP
     * state.
     */
    private void bindTags(Book2 book2) {

        if (canRequestHelp()) {
            otherLayout.setVisibility(View.VISIBLE);
            otherText.setText(StringResources.helpandread);
            otherButton.setImageResource(DrawableIds.icon_vip_help);

        } else if (book2.isHot()) {
            //上报老绘本详情页的点击数量
            Map<String, String> map = new HashMap<String, String>();
            map.put("book_id", String.valueOf(bookId));
            map.put("func_type", String.valueOf(4));
            ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                    "", map);
            otherLayout.setVisibility(View.VISIBLE);
            // Both branches show the same pass-game label; the button is selected when the book is
            // saved or owned.
            if (book2.isSaved()) {
                otherText.setText(StringResources.read_product_header_pass_game);
                otherButton.setSelected(true);
            } else {
                otherText.setText(StringResources.read_product_header_pass_game);
                if (book2.isOwned()) {
                    otherButton.setSelected(true);
                } else {
                    otherButton.setSelected(false);
                }
            }
        } else {
            otherLayout.setVisibility(View.GONE);
        }


        // Null or empty tags hide the container but keep its space, and the flag keeps it hidden
        // across constraint rebuilds.
        if (book2.getTags() != null && book2.getTags().size() > 0) {
            tagContainer.setTags(book2.getTags());
        } else {
            tagContainer.setVisibility(View.INVISIBLE);
            tagsEmpty = true;
        }

        // The preview shows when there are keywords or a non-empty introduction; popView only
        // receives the parts that are non-null.
        if (((book2.getWords() != null && book2.getWords().size() > 0) || (book2.getIntroduction() != null && !"".equals(book2.getIntroduction())))) {
            simpleDescriptText.setVisibility(View.VISIBLE);
            if (book2.getWords() != null) {
                popView.setKeyWords(book2.getWords());
            }
            if (book2.getIntroduction() != null) {
                popView.setDescriptContent(book2.getIntroduction());
            }
        } else {
            simpleDescriptText.setVisibility(View.INVISIBLE);
            descEmpty = true;
        }
    }

    /**
     * Portrait uses larger sizes than landscape: for example, action labels are 24 dp against 20
     * dp and the title is 28 dp against 24 dp. The tag container takes its own size value, 16 or
     * 12.
     */
    private void updateTextSizes() {
        if (DeviceUtils.isPortrait(getContext())) {
            explainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            listenText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            readText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            otherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

            tagContainer.setTextSize(16);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            playNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            symbolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            explainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            listenText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            readText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            otherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            tagContainer.setTextSize(12);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            playNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            symbolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    /**
     * Tablet only: swaps in the larger action icons, then sizes the text and rebuilds the
     * constraints. It runs from onCreateView, before any data arrives.
     */
    private void applyPadLayout() {
        if (isPadDevice()) {
            explainButton.setImageResource(DrawableIds.selector_explain_big_pad);
            listenButton.setImageResource(DrawableIds.selector_listen_big_pad);
            readButton.setImageResource(DrawableIds.selector_read_big_pad);
            otherButton.setImageResource(DrawableIds.selector_chuanguan_big_pad);

            updateTextSizes();
            applyConstraints();
        }
    }

    /**
     * On tablets, clears and rebuilds the tag container and preview constraints for the current
     * orientation, then resizes the text. On every device it then re-hides whichever of the two
     * views bindTags found empty. Called on creation and on each configuration change.
     */
    private void applyConstraints() {
        if (isPadDevice()) {
            if (DeviceUtils.isPortrait(getContext())) {
                // Portrait layout: the tags reach right to the label root with a 14 dp top margin.
                // The preview sits below the action group, is aligned to the tags' right edge and
                // is drawn at 0.10 alpha. Both wrap their content.
                TransitionConstraints.ConstraintBuilder builder = constraintHelper.beginBuilder();
                builder.clear(ViewIds.tagContainer);
                builder.clear(ViewIds.tv_simpleDescript);
                builder.bottomToTop(ViewIds.tagContainer, 0);
                builder.leftToLeft(ViewIds.tagContainer, 0);
                builder.rightToRight(ViewIds.tagContainer, ViewIds.labelRoot);
                builder.setTopMargin(ViewIds.tagContainer, DeviceUtils.dpToPx(14.0F, getContext()));
                builder.bottomToTop(ViewIds.tv_simpleDescript, 0);
                builder.leftToLeft(ViewIds.tv_simpleDescript, 0);
                builder.topToBottom(ViewIds.tv_simpleDescript, ViewIds.vgAction);
                builder.rightToRight(ViewIds.tv_simpleDescript, ViewIds.tagContainer);
                builder.setAlpha(ViewIds.tv_simpleDescript, 0.10f);

                builder.setWidth(ViewIds.tv_simpleDescript, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setHeight(ViewIds.tv_simpleDescript, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setWidth(ViewIds.tagContainer, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setHeight(ViewIds.tagContainer, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.apply();
            } else {
                // Landscape layout: the tags sit to the right of the cover and the preview to its
                // left, both aligned to the top of bottomView with 15 dp top margins.
                TransitionConstraints.ConstraintBuilder builder = constraintHelper.beginBuilder();
                builder.clear(ViewIds.tagContainer);
                builder.clear(ViewIds.tv_simpleDescript);
                builder.bottomToTop(ViewIds.tagContainer, 0);
                builder.leftToRight(ViewIds.tagContainer, ViewIds.bookView);
                builder.topToTop(ViewIds.tagContainer, ViewIds.bottomView);

                builder.leftToLeft(ViewIds.tv_simpleDescript, 0);
                builder.rightToLeft(ViewIds.tv_simpleDescript, ViewIds.bookView);
                builder.topToTop(ViewIds.tv_simpleDescript, ViewIds.bottomView);

                builder.setWidth(ViewIds.tv_simpleDescript, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setHeight(ViewIds.tv_simpleDescript, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setWidth(ViewIds.tagContainer, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                builder.setHeight(ViewIds.tagContainer, ConstraintLayout.LayoutParams.WRAP_CONTENT);

                builder.setTopMargin(ViewIds.tagContainer, DeviceUtils.dpToPx(15.0F, getContext()));
                builder.setTopMargin(ViewIds.tv_simpleDescript, DeviceUtils.dpToPx(15.0F, getContext()));
                builder.apply();
            }
            updateTextSizes();
        }

        // Reapplied after every rebuild so that empty tags or an empty description stay invisible
        // in either layout.
        if (tagsEmpty) {
            tagContainer.setVisibility(View.INVISIBLE);
        }

        if (descEmpty) {
            simpleDescriptText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Guard for asynchronous callbacks: true when the activity is destroyed, the fragment is
     * detached or there is no context.
     */
    private boolean isActivityGone() {
        return BaseActivity.isDestroy(getActivity()) || isDetached() || getContext() == null;
    }

    /**
     * Looks up the achievement service by route and asks it to check. When the service answers
     * through reset, the check UI opens now if the screen is alive, or is deferred to onStart
     * through needAchievementCheck. If the service is absent, nothing happens.
     */
    private void checkAchievement() {
        // check achievement
        final ExchangeView exchange = (ExchangeView) ((ServiceLocator.getService("/profile/achievement/check")));
        if (null != exchange) {
            exchange.onResult(0, 0, new ActionRouter() {
                @Override
                public void reset() {
                    if (!isActivityGone()) {
                        exchange.onEnter(getActivity());
                    } else {
                        needAchievementCheck = true;
                    }
                }

                @Override
                public boolean canHandle(String route) {
                    // Accepts every route, so the service may always hand its result back here.
                    return true;
                }
            });
        }
    }

    /**
     * The explain button's selected state mirrors whether the explanation book is marked; this
     * requires explainData to be set.
     */
    private void refreshExplainState() {
        if (explainData.getBook().isMarked()) {
            explainButton.setSelected(true);
        } else {
            explainButton.setSelected(false);
        }
    }


    /**
     * When needVipShare is set, starts the share-text request and returns true so that the caller
     * skips its default action; otherwise it returns false. The dialog only appears later, and
     * only if the request succeeds.
     */
    private boolean showVipShareDialog() {
        if (needVipShare) {
            XCProgressHUD.show(getActivity());
            ShareTextRequest.request(11, bookData.getBookId(), 0, 0, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    // When the activity is destroyed, both the HUD dismissal and the dialog are
                    // skipped.
                    if (BaseActivity.isDestroy(getActivity())) {
                        return;
                    }
                    XCProgressHUD.dismiss(getActivity());
                    HttpClient.HttpResult result = task.response;
                    if (result != null && result.success) {
                        // Missing data leaves shareText empty, so the hide handler later shares
                        // the cover instead of text.
                        JSONObject object = result.data.optJSONObject("");
                        String text = object != null ? object.optString("text") : "";
                        shareText = text;

                        OvalPicDialogModel model = new OvalPicDialogModel();
                        model.title = getResources().getString(StringResources.share_friend);
                        model.leftTextColor = "";
                        model.leftBgColor = "";
                        model.rightText = getResources().getString(StringResources.vip_upgrade);
                        model.rightTextColor = "";
                        model.rightBgColor = "";
                        model.closeVisible = true;
                        model.picRes = DrawableIds.picture_book_vip_tip;
                        ReportUtils.reportJz(getActivity(), "Share_Event", "");
                        ReportUtils.reportJz(getActivity(), "", "录绘本转VIP弹窗次数");
                        // Queued through DialogManager rather than shown directly. Detaching the
                        // dialog may chain into the READ_NO_VIP guide, tapping its picture opens
                        // the upgrade route, and hiding it triggers the share.
                        DialogManager.getInstance().enqueueDialog(new OvalPicDialog(), getActivity(), model, new DialogListenerAdapter() {
                            @Override
                            public void onDialogDetached() {
                                super.onDialogDetached();

                                if (vipGuideManager != null
                                        && vipGuideManager.shouldShow(AdDialog.AdScene.READ_NO_VIP)
                                        && !vipGuideManager.isShown()) {
                                    vipGuideManager.show(AdDialog.AdScene.READ_NO_VIP);
                                }
                            }

                            @Override
                            public void onPictureClicked(BaseDialog dialog) {
                                super.onPictureClicked(dialog);
                                // 绘本详情页点击读VIP弹框的升级VIP按钮
                                ReportUtils.reportJz(getActivity(), "Picbook_Page", "点击读VIP弹框的升级VIP");
                                if (bookData.getBook() != null && bookData.getBook().isVip()) {
                                    ReportUtils.reportJz(getActivity(), "", "");
                                }
                                // Uses the upgrade route from the last load when it has one;
                                // otherwise it uses the route from app config, or the built-in
                                // default.
                                if (!TextUtils.isEmpty(upgradeVipRoute)) {
                                    Router.getInstance().open(getActivity(), upgradeVipRoute);
                                } else {
                                    Router.getInstance().open(getActivity(), AppConfig.getInstance().getStringOrDefault("free_vip_activity",
                                            "/web?url=https%3A%2F%2Ftest.reading.example%2Fklian%2Fweb%2Fdist%2Fm%2Freading%2Fzhongshen.html"));
                                }
                            }

                            @Override
                            public void onDialogHidden(BaseDialog dialog) {
                                super.onDialogHidden(dialog);
                                // An empty shareText leads to the cover web page share; otherwise
                                // the fetched text is shared. In both cases shareCallback handles
                                // the result.
                                if (TextUtils.isEmpty(shareText)) {
                                    BookDetailFragment.this.shareBookCover();
                                    // 绘本详情页点击读VIP弹框的分享好友
                                    ReportUtils.reportJz(getActivity(), "Picbook_Page", "点击读VIP弹框的分享好友");
                                    if (bookData.getBook() != null && bookData.getBook().isVip()) {
                                        ReportUtils.reportJz(getActivity(), "", "弹窗赠送好友");
                                    }
                                } else {
                                    BookDetailFragment.this.shareToWeChat(shareText, shareCallback);
                                }
                                ReportUtils.reportJz(getActivity(), "Share_Event", "VIP录绘本赠送好友免费读按钮");
                            }
                        });
                    }
                }
            });
            return true;
        }
        return false;
    }

    private boolean canShowTeacherExplain() {
        return true;
    }

    private boolean canShowListen() {
        return true;
    }


    /**
     * Created once on first use and then reused, so it stays bound to the context of the first
     * call.
     */
    private ReadingVipGuildDlg2 vipGuildDlg;

    private ReadingVipGuildDlg2 getVipGuildDlg(@NonNull Context context) {
        if (vipGuildDlg == null) {
            vipGuildDlg = new ReadingVipGuildDlg2(context);
        }
        return vipGuildDlg;
    }

    /**
     * Called from the invite answer. It records whether a VIP share is still needed (true only for
     * non-VIP books). If title, button text and subtitle are all non-empty it shows the guide
     * dialog; if only the subtitle is present it shows a toast; with nothing it shows nothing.
     */
    private void showVipGuild(String bigTitle, String btnText, String subTitle, final boolean vipBook) {
        if (isActivityGone()) {
            return;
        }

        this.needVipShare = !vipBook;

        // 如果三个字段全部有值，则弹出分享开通VIP的弹窗，否则提示toast
        if (!TextUtils.isEmpty(bigTitle) && !TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(subTitle)) {
            final ReadingVipGuildDlg2 dlg = getVipGuildDlg(getContext());
            dlg.setBigTitle(bigTitle);
            dlg.setSubTitle(subTitle);
            dlg.setBtnText(btnText);
            dlg.setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button shares text when there is some, otherwise the cover. The share
                    // result returns to shareCallback, which can lead back to this dialog.
                    if (!TextUtils.isEmpty(shareText)) {
                        shareToWeChat(shareText, shareCallback);
                    } else {
                        shareBookCover();
                    }

                    dlg.dismiss();
                }
            });
            dlg.attachToActivity(getActivity());
        } else {
            if (!TextUtils.isEmpty(subTitle)) {
                AdaptiveToast.create(getActivity(), subTitle, 0).show();
            }
        }
    }

    /**
     * Queries the profile service on every call, and a missing service counts as non-VIP. The
     * isVipUser field below is a separate cached copy used by onChanged.
     */
    private boolean isVipUser() {
        FlowerInfo info = (FlowerInfo) ServiceLocator.getService("/profile/user");
        return info != null && info.isValid();
    }

    /**
     * Stores the book id under "bookid", which onCreate reads back. The chained setters below are
     * not kept in the arguments.
     */
    public static BookDetailFragment newInstance(long bookId) {

        BookDetailFragment fragment = new BookDetailFragment();
        Bundle args = new Bundle();
        args.putLong("bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Last known VIP state. It is initialised in onCreate and only changed from false to true in
     * onChanged, so gaining VIP triggers a single refresh.
     */
    private boolean isVipUser;

    /**
     * Wires the cover, listen and read buttons, and ignores clicks until a book is loaded. Cover
     * and listen clicks both open explainRoute with the same kind of parameter map, so a
     * KEventUpdateRouter event changes where both go. Each click reports its own function type:
     * cover 5, listen 2, read 3.
     */
    private void bindCoverClicks() {
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookData != null && bookData.getBook() != null) {
                    ReportUtils.reportJz(getActivity(), "Picbook_Page", "点击绘本封面");
                    if (bookData.getBook().isVip()) {
                        ReportUtils.reportJz(getActivity(), "", "点击绘本封面");
                    }

                    JsonMap map = new JsonMap();
                    map.put("recommendlocation", recommendLocation);
                    map.put("upgradeVipRoute", upgradeVipRoute);
                    map.put("sharerewardtext", shareRewardText);
                    map.put("date", date);
                    map.put("scene", scene);
                    map.put("pkg_dlg_route", pkgDlgRoute);

                    // A null or empty explainRoute skips navigation, but the click is still
                    // reported.
                    if (!TextUtils.isEmpty(explainRoute)) {
                        Router.getInstance().openWithParams(getActivity(), explainRoute, map);
                    }

                    //上报老绘本详情页的点击数量
                    Map<String, String> reportMap = new HashMap<String, String>();
                    reportMap.put("book_id", String.valueOf(bookId));
                    reportMap.put("func_type", String.valueOf(5));
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", reportMap);
                }
            }
        });

        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookData != null && bookData.getBook() != null) {
                    Map<String, String> bookIdMap = new HashMap<>();
                    bookIdMap.put("m_book_id", "" + bookData.getBook().getBookId());
                    bookIdMap.put("m_from", "" + fromSource);
                    ReportUtils.reportKv(getActivity(), "english_book",
                            "绘本详情页_听绘本按钮_点击", bookIdMap);

                    ReportUtils.reportJz(getActivity(), "Picbook_Page", "");

                    if (bookData.getBook().isVip()) {
                        ReportUtils.reportJz(getActivity(), "", "");
                    }

                    if (bookData.getBook() == null
                            || !bookData.getBook().isUnlocked()) {
                        ReportUtils.reportJz(getActivity(), "Picbook_Page", "");
                    }

                    JsonMap map = new JsonMap();
                    map.put("recommendlocation", recommendLocation);
                    map.put("upgradeVipRoute", upgradeVipRoute);
                    map.put("date", date);
                    map.put("scene", scene);
                    map.put("pkg_dlg_route", pkgDlgRoute);
                    map.put("sharerewardtext", shareRewardText);

                    if (!TextUtils.isEmpty(explainRoute)) {
                        Router.getInstance().openWithParams(getActivity(), explainRoute, map);
                    }

                    //上报老绘本详情页的点击数量
                    Map<String, String> reportParams = new HashMap<String, String>();
                    reportParams.put("book_id", String.valueOf(bookId));
                    reportParams.put("func_type", String.valueOf(2));
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", reportParams);
                }
            }
        });

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookData != null && bookData.getBook() != null) {
                    if (bookData.getBook().isVip()) {
                        ReportUtils.reportJz(getActivity(), "", "");
                    }
                    Map<String, String> bookIdMap = new HashMap<>();
                    bookIdMap.put("m_book_id", "" + bookData.getBook().getBookId());
                    bookIdMap.put("m_from", "" + fromSource);
                    ReportUtils.reportKv(getActivity(), "english_book",
                            "绘本详情页_录绘本按钮_点击", bookIdMap);

                    ReportUtils.reportJz(getActivity(), "Picbook_Page", "");
                    if (!canShowTeacherExplain()) {
                        if (showVipShareDialog()) {
                            return;
                        }
                    }
                    // Launches the reading screen with the same page context the routes receive,
                    // except for the share reward text.
                    DalteNixReadingActivity.launchWithRoute(
                            getActivity(), bookData.getBookId(),
                            scene, date, recommendLocation, upgradeVipRoute, pkgDlgRoute);
                    //上报老绘本详情页的点击数量
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("book_id", String.valueOf(bookId));
                    map.put("func_type", String.valueOf(3));
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", map);
                }
            }
        });

    }

    /**
     * Wires the explanation, extra action and share buttons.
     */
    private void bindActionClicks() {
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the explanation book has a lock status. A locked
                // explanation for which canShowListen is false shows the unlock alert, and
                // dismissing it may chain into the TEACHER_EXPLAIN guide. Any other case opens the
                // listener screen for the explanation product.
                if (explainData != null && explainData.getBook() != null && explainData.getBook().getLockStatus() != null) {
                    ReportUtils.reportJz(getActivity(), "Learn_Pic", "");
                    if (explainData.getBook().isLocked() && !canShowListen()) {
                        ReportUtils.reportJz(getActivity(), "Picbook_Page", "解锁讲解版弹出");
                        DalteNixUnLockAlert.show(getActivity(), explainData.getBook().getTinyCover(),
                                explainData.getPlayCount(),
                                unlockRoute,
                                null,
                                new DalteNixUnLockAlert.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (vipGuideManager != null
                                                && vipGuideManager.shouldShow(AdDialog.AdScene.TEACHER_EXPLAIN)
                                                && !vipGuideManager.isShown()) {
                                            vipGuideManager.show(AdDialog.AdScene.TEACHER_EXPLAIN);
                                        }
                                    }
                                });
                    } else {
                        DalteNixListenerActivity.openProduct(getActivity(), explainData.getProductId(), 2);
                    }
                    //上报老绘本详情页的点击数量
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("book_id", String.valueOf(bookId));
                    map.put("func_type", String.valueOf(1));
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", map);
                }
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help-read branch: shares a help page for this book and user to the kWeiXinCircle
                // channel with the cover as thumbnail, which is null if the load failed, and shows
                // a toast on success. needRefresh is cleared here.
                if (canRequestHelp()) {
                    ReportUtils.reportJz(getActivity(), "Friends_Help_Read_VIP", "绘本详情页点击好友助力免费读");
                    AppHolder.getInstance().getImageService().preload(
                            bookData.getBook().getTinyCover(), new ImageLoadCallback() {
                                @Override
                                public void onResult(boolean result,
                                                     Bitmap bitmap, String imagePath) {
                                    if (isActivityGone()) {
                                        return;
                                    }
                                    if (!result) {
                                        bitmap =
                                                null;
                                    }
                                    String title =
                                            "宝贝想读这本VIP绘本，请为Ta助力！";
                                    String content =
                                            "点一下，帮宝贝免费读VIP绘本，牛津阅读树、大猫分级等经典原版读物应有尽有";
                                    String target = BaseUrlLocator.getService().getWebHost()
                                            + "/daltenix/picture/share/help.html?bookid=%d&uid=%d";
                                    String url =
                                            String.format(target, bookData.getBookId(),
                                                    AppHolder.getInstance().getAccount().getUid());
                                    AppHolder.getInstance().getShareSheet().shareWebPage(
                                            ShareConfig.ShareChannel.kWeiXinCircle,
                                            getActivity(),
                                            title,
                                            content,
                                            url,
                                            bitmap,
                                            null,
                                            true, null,
                                            new WebBridge.ShareCallback() {
                                                @Override
                                                public void onShareResult(boolean resultable, ShareConfig.ShareChannel shareType) {
                                                    if (resultable) {
                                                        ToastManager.showShort(StringResources.helpsucceed);
                                                    }
                                                }

                                                @Override
                                                public void onShareStart(ShareConfig.ShareChannel shareType) {

                                                }
                                            });
                                }
                            });
                    needRefresh = false;
                } else {
                    //上报老绘本详情页的点击数量
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("book_id", String.valueOf(bookId));
                    map.put("func_type", String.valueOf(4));
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", map);
                    ReportUtils.reportJz(getActivity(), "Picbook_Page", "");
                    // Opening the pass-game route marks the page stale, so coming back reloads the
                    // details in onResume.
                    needRefresh = true;
                    Router.getInstance().open(getActivity(), bookData.getBook().getPassGameRoute());

                    Map<String, String> bookIdMap = new HashMap<>();
                    bookIdMap.put("m_book_id", "" + bookId);
                    bookIdMap.put("m_from", "" + fromSource);
                    ReportUtils.reportJz(getActivity(), "english_book",
                            "");
                }
            }
        });

        // Requests share info for the book and product, and only a result with a picture opens the
        // share image dialog. Dialog item 8 goes down the share card path through shareViewModel
        // (see onCreate); every other item goes to ShareManager.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绘本详情页作品右侧分享按钮
                ReportUtils.reportJz(getActivity(), "Share_Event", "绘本详情页作品右侧分享按钮");
                if (bookData != null && bookData.getBook() != null) {
                    //上报老绘本详情页的点击数量
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("book_id", bookData.getBook().getBookId());
                    ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                            "", map);
                    final ShareManager share = new ShareManager(getActivity());
                    share.setTrackKey("绘本_英文绘本_老绘本详情页");
                    getString(StringResources.share_circle_tip);
                    getString(StringResources.share_title_picture_book_detail, bookData.getBook().getTitle());
                    getString(StringResources.share_content_picture_book);
                    ShareTextApi.requestShareText(bookData.getBookId(), bookData.getProductId(), 1, 0, new ShareTextApi.ShareCallback() {
                        @Override
                        public void onSuccess(ShareTextApi.ShareInfo shareInfo) {
                            if (shareInfo.picture == null) return;

                            ReportUtils.reportJzDefault("绘本_英文绘本_老绘本详情页",
                                    "");
                            DalteNixShare.createShareImage(getActivity(), share, "", shareInfo.picture.url, false, new WebBridge.ShareCallback() {
                                @Override
                                public void onShareStart(ShareConfig.ShareChannel shareType) {
                                    if (shareType == ShareConfig.ShareChannel.kWeiXin) {
                                        ReportUtils.reportJz(getActivity(), "Share_Event", "绘本详情页分享弹框点击好友分享");
                                    } else if (shareType == ShareConfig.ShareChannel.kWeiXinCircle) {
                                        ReportUtils.reportJz(getActivity(), "Share_Event", "");
                                    }
                                }

                                @Override
                                public void onShareResult(boolean result, ShareConfig.ShareChannel shareType) {
                                    if (result) {
                                        ReportUtils.reportJz(getActivity(), "Share_Event", "绘本详情页分享成功");
                                        ToastManager.showMessage("");
                                    }
                                }
                            }, new ShareDlg.OnShareItemClickListener() {
                                @Override
                                public void onShareItemClick(int id, boolean isGhShare) {
                                    // Item 8 sends the scene and book id to shareViewModel. The
                                    // observer set up in onCreate launches the card screen when
                                    // the answer arrives, and JSON errors are only printed.
                                    if (id == 8) {
                                        ShareCardTracker.trackAllShare("picture_book");
                                        JSONObject params = new JSONObject();
                                        try {
                                            params.put("scene", "picture_book");
                                            params.put("book_id", bookId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        shareViewModel.requestShareInfo(params);
                                    } else {
                                        share.onShareItemClick(id, isGhShare);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            // A failed share info request shows a toast and logs the message; no
                            // dialog opens.
                            ToastManager.showMessage("");
                            ApmLogger.logEvent("", "", msg);
                        }
                    });
                }
            }
        });

    }

    /**
     * Picture ad view used when new ads are enabled; it is hidden together with vipActionView.
     */
    private AdvertiseVipBottomView adView;

    /**
     * Opens the ad's route. If Router cannot open it, it falls back to the capability launcher
     * with request code 4002, and an OK result for that code in onActivityResult marks the page
     * for reload.
     */
    private void bindAdClick() {
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绘本详情页Vip广告点击
                ReportUtils.reportJz(getActivity(), "Ai_page", "");
                ReportUtils.reportJz(getActivity(), "Piclist_Page", "vip绘本升级vip按钮点击");
                String adRouter = adView.getAdRouter();
                if (!Router.getInstance().open(getActivity(), adRouter)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("channel", 27);
                        jsonObject.put("request_code", 4002);
                        CapabilityLocator.getInstance().launch(getActivity(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindExplain(final Product product) {
        // A product id of 0 means there is no explanation, so the whole explanation slot is
        // hidden. In either case the button state is refreshed, which needs explainData to be set
        // first.
        if (product.getProductId() == 0) {
            explainLayout.setVisibility(View.GONE);
        } else {
            ReportUtils.reportJz(getActivity(), "Learn_Pic", "讲解按钮-进入页面");
            explainLayout.setVisibility(View.VISIBLE);
            //上报老绘本详情页的点击数量
            Map<String, String> map = new HashMap<String, String>();
            map.put("book_id", String.valueOf(bookId));
            map.put("func_type", String.valueOf(1));
            ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                    "", map);
        }
        refreshExplainState();
    }

    @Override
    public void onTitleChanged(String message) {
        // Shows a message reported by the host as a toast, logs it, and makes the listen and read
        // slots visible.
        if (isActivityGone()) {
            return;
        }
        ToastManager.showMessage(message);
        //把听读写变成可见
        listenLayout.setVisibility(View.VISIBLE);
        readLayout.setVisibility(View.VISIBLE);
        ApmLogger.logEvent("", "", message);
    }

    /**
     * Chainable setter for the report source used in the listen and read click reports. Unlike
     * scene, date and recommendation location, it is not written to the saved state.
     */
    public BookDetailFragment setFrom(int from) {
        this.fromSource = from;
        return this;
    }

    /**
     * Saved in onSaveInstanceState and restored in onCreate, as are scene and date.
     */
    public BookDetailFragment setRecommendLocation(int location) {
        this.recommendLocation = location;
        return this;
    }

    public BookDetailFragment setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public BookDetailFragment setDate(long date) {
        this.date = date;
        return this;
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel shareType) {
        // Reports each share tap made through this fragment's own share listener role.
        ReportUtils.reportJz(getActivity(), "Share_Event", "");
        ReportUtils.reportShareTap(shareType, "Picbook_Page");
    }

    @Override
    public void onShareResult(boolean ret, ShareConfig.ShareChannel shareType) {
        // Only a successful share on a live screen counts. It hides the share tip and reports the
        // book with the platform code taken from the channel.
        if (ret) {
            if (isActivityGone()) {
                return;
            }

            if (shareTopText != null) {
                shareTopText.setVisibility(View.INVISIBLE);
            }
            new DalteNixApi().reportShare(bookData.getBook(), SharePlatform.getCode(shareType));
            ReportUtils.reportJz(getActivity(), "Share_Event", "绘本详情页分享成功");
            ReportUtils.reportShareSuccess(shareType, "Picbook_Page");
        }
    }

    /**
     * Runs on profile info changes. Only a switch from non-VIP to VIP marks the page for reload;
     * losing VIP changes nothing here.
     */
    @Override
    public void onChanged(Object data) {
        // 监听vip is valid 变化，需要刷新
        FlowerInfo info = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (info != null && info.isValid() && !isVipUser) {
            needRefresh = true;
            isVipUser = true;
        }
    }

    @Override
    public void onPageEventReceived(EventMessage data) {
        // Applies host events to the loaded data without a reload, and expects both bookData and
        // explainData to be set.
        if (isActivityGone()) {
            return;
        }
        Enum type = (Enum) data.getType();
        if (type == ProductController.ProductEventType.ProductPlay) {
            // A play of this book adds one to the stored count and rebinds; for example, 41
            // becomes 42.
            if (((ProductController.ProductEvent) data.getData()).productName == bookId) {
                int playCount = bookData.getBook().getPlayCount() + 1;
                bookData.getBook().setPlayCount(playCount);
                refreshBook();
            }
        } else if (data.getType() == DalteNixApi.ShareType.BookShare) {
            // A book share event runs the achievement check, which may open its UI now or in
            // onStart.
            checkAchievement();
        } else if (type == ProductController.ProductEventType.ProductListenFinish) {
            ProductController.ProductEvent e = (ProductController.ProductEvent) data.getData();
            // The event flag separates the two cases: false with the main book id marks the book
            // as listened (pinned), true with the explanation product id marks the explanation.
            if (e.productName == bookData.getBook().getBookId() && !e.flag) {
                bookData.getBook().setPinned(true);
                bookData.getBook().markReadBubbleShown();
                bindBook(bookData.getBook());
                listenButton.setSelected(true);
            }

            if (e.productId == explainData.getProductId() && e.flag) {
                explainData.getBook().setMarked(true);
                explainData.getBook().markReadBubbleShown();
                // This rebinds the shared cover views with the explanation book's data, then
                // updates the explain button state.
                bindBook(explainData.getBook());
                refreshExplainState();
            }
        } else if (type == ProductController.ProductEventType.ProductPublishFinish) {
            // A finished publish of this book marks it recommended and selects the read button.
            if (((ProductController.ProductEvent) data.getData()).productName == bookData.getBook().getBookId()) {
                bookData.getBook().setRecommended(true);
                bookData.getBook().markRecordBubbleShown();
                bindBook(bookData.getBook());
                readButton.setSelected(true);
            }
        } else if (type == ProductController.ProductEventType.EnterBreakThrough) {
            // Entering the pass game only defers a reload until the page resumes.
            needRefresh = true;
        }
    }


    public boolean isPadDevice() {
        // Tablet check that chooses the pad icons, the pad constraints and the pad listen
        // selectors.
        return DeviceUtils.isTablet(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4002 is the request code passed by both VIP fallback launches; an OK result makes the
        // page reload on resume.
        if (requestCode == 4002 && resultCode == Activity.RESULT_OK) {
            needRefresh = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A non-null vipPromptText means the views exist. The ad strip is then re-evaluated and
        // the constraints rebuilt for the new configuration.
        if (vipPromptText != null) {
            updateAdVisibility();
        }
        int orientation = newConfig.orientation;
        applyConstraints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        // Launches the share card screen with the book id and the result JSON, but only when there
        // is info and the context is an Activity.
        shareViewModel.getShareInfo().observe(this, shareInfoResult -> {
            if (shareInfoResult.getInfo() != null) {
                JSONObject json = new JSONObject();
                try {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        json.put("book_id", bookId);
                        json.put("result", shareInfoResult.getInfo());
                        ShareEntry entry = new ShareEntry(MessageType.kReadingShareCardMsg, json.toString());
                        CardClassShareActivity.launch((Activity) context, entry, false, "picture_book");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered here and unregistered in onDestroy; EventBus delivers events to
        // onEventMainThread on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);

        if (getArguments() != null) {
            bookId = getArguments().getLong("bookid");
        }

        // Only scene, date and recommendation location come back, matching the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            scene = savedInstanceState.getInt("scene");
            date = savedInstanceState.getLong("date");
            recommendLocation = savedInstanceState.getInt("recommendlocation");
        }

        FlowerInfo info = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // Observes the profile info for this fragment's lifecycle and caches the VIP state that
        // onChanged compares against.
        if (info != null) {
            info.observe(this, this);
            isVipUser = info.isValid();
        }

        ReportUtils.reportJz(getActivity(), "", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up all views and applies the tablet layout before any data arrives; book-dependent
        // binding waits for onBookDataLoaded.
        final View view = inflater.inflate(LayoutRes2.fragment_read_book_detail, container, false);

        rootLayout = view.findViewById(ViewIds.root);

        bookView = view.findViewById(ViewIds.bookView);
        levelText = view.findViewById(ViewIds.tv_level);
        playNumText = view.findViewById(ViewIds.tv_playnum);
        symbolText = view.findViewById(ViewIds.tv_symbol);
        listenButton = view.findViewById(ViewIds.ibListenProduct);
        otherButton = view.findViewById(ViewIds.ibOther);
        otherText = view.findViewById(ViewIds.txOther);
        explainText = view.findViewById(ViewIds.txExplain);
        listenText = view.findViewById(ViewIds.txListenProduct);
        readText = view.findViewById(ViewIds.txReadProduct);
        shareTopText = view.findViewById(ViewIds.book_detail_share_top);
        shareTopLabel = view.findViewById(ViewIds.book_detail_share_top_label);
        otherLayout = view.findViewById(ViewIds.vgLinearOther);
        listenLayout = view.findViewById(ViewIds.vgListenProduct);
        readLayout = view.findViewById(ViewIds.vgReadProduct);
        readButton = view.findViewById(ViewIds.ibReadProduct);
        adView = view.findViewById(ViewIds.advertiseBottomView);
        vipActionView = view.findViewById(ViewIds.vgVipAction);
        bottomActionText = view.findViewById(ViewIds.tvBottomAction);
        vipPromptText = view.findViewById(ViewIds.tvVipPrompt);
        vipIconView = view.findViewById(ViewIds.imvBottomVip);
        collectButton = view.findViewById(ViewIds.iv_collect);
        shareButton = view.findViewById(ViewIds.iv_share);
        // In full-screen mode the share button is hidden.
        if (AppModeManager.getInstance().isFullScreen()) {
            shareButton.setVisibility(View.GONE);
        }
        titleText = view.findViewById(ViewIds.tv_title);
        explainLayout = view.findViewById(ViewIds.vgexplain);
        tagContainer = view.findViewById(ViewIds.tagContainer);
        explainButton = view.findViewById(ViewIds.ibexplain);
        simpleDescriptText = view.findViewById(ViewIds.tv_simpleDescript);
        popView = view.findViewById(ViewIds.popView);
        bottomView = view.findViewById(ViewIds.bottomView);

        // Must be created before applyPadLayout, which rebuilds constraints through it.
        constraintHelper = new TransitionConstraints(rootLayout);

        applyPadLayout();

        // A tap on the panel's description label runs expandAnimator, which slides the panel away
        // and brings the cover back.
        popView.setOnSimpleDescripLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportJz(getContext(), "Picbook_Page", "");
                expandAnimator.start();
            }
        });

        // Posted so that it runs after layout, when measured heights are known. The panel travels
        // by its height minus bottomView's height; for example, 600 px and 120 px give 480 px. The
        // cover starts half its height above its place, for example at -200 for 400 px.
        popView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(popView, "translationY",
                        0, popView.getMeasuredHeight() - bottomView.getMeasuredHeight());
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        popView.setVisibility(View.INVISIBLE);
                        levelText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        bookView.setVisibility(View.VISIBLE);
                        levelText.setVisibility(View.VISIBLE);
                        popView.fadeOutContent();
                    }
                });
                // The panel fades to half alpha as it slides down, while the cover fades in from
                // transparent.
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(popView, "alpha", 1f, 0.5f);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(bookView, "translationY", -bookView.getMeasuredHeight() / 2, 0);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(bookView, "alpha", 0f, 1f);
                expandAnimator = new AnimatorSet();
                expandAnimator.play(anim1).with(anim2).with(anim3).with(anim4);


                // Collapse reverses the motion with an overshoot over 500 ms, bringing the panel
                // back up while the cover slides up and fades out.
                ObjectAnimator anim5 = ObjectAnimator.ofFloat(popView, "translationY",
                        popView.getMeasuredHeight() - bottomView.getMeasuredHeight(), 0);
                anim5.setInterpolator(new OvershootInterpolator());
                anim5.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bookView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        popView.setVisibility(View.VISIBLE);
                        levelText.setVisibility(View.INVISIBLE);
                    }
                });
                // Holds the panel's alpha at 1, so it is fully opaque again after the 0.5 left by
                // the expand animation.
                ObjectAnimator anim6 = ObjectAnimator.ofFloat(popView, "alpha", 1f, 1f);
                ObjectAnimator anim7 = ObjectAnimator.ofFloat(bookView, "translationY", 0, -bookView.getMeasuredHeight() / 2);
                ObjectAnimator anim8 = ObjectAnimator.ofFloat(bookView, "alpha", 1f, 0f);
                // The panel content is hidden while the cover moves and fades back in only after
                // the cover is hidden.
                anim8.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bookView.setVisibility(View.INVISIBLE);
                        popView.fadeInContent();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        popView.hideContent();
                    }
                });
                collapseAnimator = new AnimatorSet();
                collapseAnimator.setDuration(500);
                collapseAnimator.play(anim5).with(anim8).with(anim7).with(anim6);
            }
        });

        // A tap on the short description opens the full panel through collapseAnimator.
        simpleDescriptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportJz(getContext(), "Picbook_Page", "绘本详情页_点击打开简介");
                collapseAnimator.start();
            }
        });

        collectButton.setInteractType(2);
        shareButton.setInteractType(2);
        bindCoverClicks();
        bindActionClicks();

        //上报老绘本详情页的点击数量
        Map<String, String> map = new HashMap<String, String>();
        // The same map is reported twice, first with function type 2 and then with 3, overwriting
        // the value between the calls.
        map.put("book_id", String.valueOf(bookId));
        map.put("func_type", String.valueOf(2));
        ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                "", map);
        map.put("func_type", String.valueOf(3));
        ReportUtils.reportKv(getActivity(), "绘本_英文绘本_老绘本详情页",
                "", map);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach this fragment after it is
        // destroyed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus main-thread callback that handles dismissing the share tip, replacing the explain
     * route and showing the package dialog.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == DictionaryEvent.KEventDismissShareTips) {
            if (shareTopText != null) {
                shareTopText.setVisibility(View.INVISIBLE);
            }
        } else if (event.getType() == DictionaryEvent.KEventUpdateRouter) {
            // Only string data replaces the route; other payloads are ignored.
            if (event.getData() != null && event.getData() instanceof String) {
                explainRoute = (String) event.getData();
            }
        } else if (event.getType() == DictionaryEvent.KEventShowPkgDlg) {
            // The LISTEN_NO_VIP guide shows only after a load has created the manager, and only
            // when it should show and is not already shown.
            if (vipGuideManager != null
                    && vipGuideManager.shouldShow(AdDialog.AdScene.LISTEN_NO_VIP)
                    && !vipGuideManager.isShown()) {
                vipGuideManager.show(AdDialog.AdScene.LISTEN_NO_VIP);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload goes through the host, which must be a DalteNixDetailActivity; results come
        // back through onBookDataLoaded.
        if (needRefresh) {
            DalteNixApi.loadDetail(bookId, (DalteNixDetailActivity) getActivity());
            needRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putInt("scene", scene);
        outState.putLong("date", date);
        outState.putInt("recommendlocation", recommendLocation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the achievement UI that checkAchievement had to defer because the screen was gone.
        if (needAchievementCheck) {
            ExchangeView exchange = (ExchangeView) ((ServiceLocator.getService("/profile/achievement/check")));
            if (null != exchange) {
                exchange.onEnter(getActivity());
            }
            needAchievementCheck = false;
        }
    }

    @Override
    public void onBookDataLoaded(DalteNixApi.DetailData data) {
        // Main binding entry, called on every detail load. It copies the flags and routes from the
        // load, binds the book only on the first load, then re-binds the tags, the ad strip and
        // the listen icon every time.
        if (isActivityGone()) {
            return;
        }

        Product product = data.product;
        Product explain = data.explain;
        String payVipTips = data.payVipTips;
        this.needVipShare = data.shareBook;
        String payVipText = data.payVipText;
        String payVipRoute = data.payVipRoute;
        String payVipIcon = data.payVipIcon;

        // The help flag is kept as isLocked and drives canRequestHelp in bindTags and in the extra
        // action click.
        isLocked = data.help;
        shareRewardText = data.shareRewardText;
        unlockRoute = data.explainUnlockRoute;

        shareTopText.setVisibility(View.INVISIBLE);
        shareTopLabel.setVisibility(View.INVISIBLE);
        titleText.setText(product.getBook().getTitle());
        popView.setTitle(product.getBook().getTitle());

        // The first load binds the book, the explanation and the favourite button. Later loads
        // only copy the explanation lock status, and only when both the old and the new
        // explanation have a book and the new one has a status.
        if (!initialized) {
            bookData = product;
            refreshBook();
            explainData = explain;
            bindExplain(explain);

            listenLayout.setVisibility(View.VISIBLE);
            readLayout.setVisibility(View.VISIBLE);

            bindFavorite();

            initialized = true;
        } else {
            if (explainData != null && explainData.getBook() != null
                    && explain != null && explain.getBook() != null
                    && explain.getBook().getLockStatus() != null) {
                explainData.getBook().setLockStatus(explain.getBook().getLockStatus());
                refreshExplainState();
            }
        }
        this.upgradeVipRoute = data.upgradeVipRoute;

        this.teacherRoute = data.pkgWindow1;
        // A new guide manager is built on each load so that it uses the latest pkgWindow1 route.
        this.vipGuideManager = new AdDialog(getActivity(), teacherRoute);
        this.pkgDlgRoute = data.pkgWindow2;
        explainRoute = data.readRoute;


        bindTags(product.getBook());

        this.adTitle = payVipTips;
        // For example, an empty payVipIcon alone makes adEnabled false, and the strip stays
        // hidden.
        this.adEnabled = !(TextUtils.isEmpty(payVipTips)
                || TextUtils.isEmpty(payVipText)
                || TextUtils.isEmpty(payVipRoute)
                || TextUtils.isEmpty(payVipIcon));

        updateAdVisibility();

        // An empty pay text leaves the label as it was.
        if (!TextUtils.isEmpty(payVipText)) {
            bottomActionText.setText(payVipText);
        }

        // Legacy strip path: reports a show on every load and installs a click that opens
        // payVipRoute, falling back to the capability launch with request code 4002.
        if (!AdManager.getInstance().isNewAdEnabled()) {
            Map<String, Long> map = new HashMap<>();
            map.put("", 0L);
            AdEventTracker.reportShow(
                    "",
                    "2_PBD_advertisement_lowstrip_area",
                    "",
                    map);

            vipActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Long> map = new HashMap<>();
                    map.put("", 0L);
                    AdEventTracker.reportClick(
                            "",
                            "2_PBD_advertisement_lowstrip_area",
                            "",
                            map);
                    ReportUtils.reportJz(getActivity(), "Ai_page", "");
                    ReportUtils.reportJz(getActivity(), "Piclist_Page", "vip绘本升级vip按钮点击");

                    if (!Router.getInstance().open(getActivity(), payVipRoute)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("channel", 27);
                            jsonObject.put("request_code", 4002);
                            CapabilityLocator.getInstance().launch(getActivity(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Loads payVipIcon into the strip icon. On failure, and only if the screen is alive, it
        // falls back to the bundled VIP icon.
        AppHolder.getInstance().getImageService().displayScaledWithCallback(payVipIcon,
                vipIconView, new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean result, Bitmap bitmap, String imagePath) {
                        if (!result) {
                            if (isActivityGone()) {
                                return;
                            }
                            vipIconView.setImageBitmap(AppHolder.getInstance().getImageService().
                                    loadBitmapWithDensity(getActivity(), DrawableIds.icon_read_user_vip));
                        }
                    }
                });

        // The listen icon follows bookData's unlocked state, which exists once the first load has
        // set it.
        if (bookData != null) {
            updateListenButton(bookData.getBook());
        }
    }

}
