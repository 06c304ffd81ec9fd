/*
 * Shows the closing page of a picture book inside a parent fragment that serves as its PageHost.
 * It picks one of two layouts. When the host says the user can leave directly, it shows a publish
 * panel with an optional score. Otherwise it shows a full end page with cover, author, level,
 * score, recommendations, and collect and share buttons. onCreateView binds the views, takes the
 * parent as host and calls refreshViews, which the parent may call again later; bindPageData fills
 * the full page and starts a RecommendLoader whose callback configures the read buttons. The
 * hasBreakThrough flag, written by that callback, decides through updateReadButtons which read
 * buttons appear, and onDestroy cancels the loader and unbinds the views.
 */
package com.alvevel.reading.product.ui.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.TextViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.util.ActivityUtil;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.Book;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.product.model.DalteNixProduct;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.PublishScoreConfig;
import com.alvevel.reading.product.model.RecommendLoader;
import com.alvevel.reading.product.ui.pages.widgets.AdTextView;
import com.alvevel.reading.product.ui.pages.widgets.PublishScoreView;
import com.alvevel.reading.product.ui.pages.widgets.ScoreTextView;
import com.alvevel.reading.product.ui.pages.widgets.VGRecommend;
import com.alvevel.reading.productaudioplay.model.PlayListOperator;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.ui.widgets.NameWithVipTextView;
import app.router2.Router;
import com.obvalia.stat.EventReporter;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import java.util.List;

/**
 * End page of a picture book. It must be a child of a fragment that implements PageHost, because
 * onCreateView casts the parent. clickShare further requires that parent to be a
 * DalteNixFragment.
 */
public class DalteNixEndPageFragment extends Fragment {
    /**
     * The views below are injected by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroy. That is why refreshViews and updateCollectIcon check a view for null
     * before using the others.
     */
    @BindView(R.id.img_bg_top)
    ImageView imgBgTop;
    @BindView(R.id.img_bg_bottom)
    ImageView imgBgBottom;
    @BindView(R.id.img_publish_bg)
    ImageView imgBgPublish;
    @BindView(R.id.img_bg_head)
    ImageView imgAvatar;
    @BindView(R.id.tv_book_detail_share_top)
    TextView book_detail_share_top;
    @BindView(R.id.tvBookName)
    NameWithVipTextView textName;
    @BindView(R.id.tv_named_level)
    TextView tvLevel;
    @BindView(R.id.vg_recommend)
    VGRecommend vgRecommend;
    @BindView(R.id.read)
    AdTextView textRead;
    @BindView(R.id.read_vip)
    TextView textReadVip;
    @BindView(R.id.read_break_through)
    TextView textReadBreakThrough;
    @BindView(R.id.read_collect)
    ImageView imgCollect;
    @BindView(R.id.read_share)
    ImageView imgShare;
    @BindView(R.id.time)
    ScoreTextView textScore;
    @BindView(R.id.desc)
    TextView textNoScoreDesc;
    @BindView(R.id.score_desc)
    TextView textScoreDesc;
    @BindView(R.id.score_view)
    PublishScoreView publishScoreView;
    @BindView(R.id.bookview)
    BookView bookView;

    /**
     * The parent fragment, cast in onCreateView. It is null before then, so refreshViews and the
     * click handlers rely on onCreateView having run first.
     */
    private PageHost host;
    /**
     * Created in onCreate, so it already exists when onCreateView triggers the first load through
     * refreshViews and bindPageData; it is cancelled in onDestroy.
     */
    private RecommendLoader recommendLoader;
    private Unbinder unbinder;
    /**
     * True when the last record-mode recommendation result carried a non-empty result string. It
     * makes updateReadButtons show the VIP and break-through pair instead of the single read
     * button, and it stays false until the first load returns.
     */
    private boolean hasBreakThrough;
    /**
     * Makes onResume report the page-show event once per fragment instance rather than on every
     * resume.
     */
    private boolean hasReportedPageShow = false;

    /**
     * Everything the page shows is read from the host on each refresh rather than cached here, so
     * changes in the host appear on the next refreshViews call.
     */
    public interface PageHost {
        DalteNixProduct getProduct();

        boolean isRecordMode();

        boolean canLeaveDirectly();

        DalteNixParams getParams();

        void onListenClicked();

        String getBookId();

        boolean isBookUnlocked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendLoader = new RecommendLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is chosen from the orientation at creation time. refreshViews and
        // adjustTopImageRatio check the orientation again to pick matching drawables and ratios.
        View view = inflater.inflate(AndroidPlatformUtil.isPortrait(getActivity())
                        ? R.layout.fragment_read_daltenix_end_page
                        : R.layout.fragment_read_daltenix_end_page_land,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the parent fragment does not implement PageHost.
        host = ((PageHost) getParentFragment());
        // The listen overlay on the cover only tracks the click and forwards it to the host.
        bookView.setMaskWithListener(R.drawable.icon_listen, new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                host.onListenClicked();
            }
        });
        // On a tablet in portrait, recommendations get w/8 padding on each side and the cover gets
        // w/3 width. For w = 1536 px that is 192 px of padding and a 512 px wide cover.
        if (AndroidPlatformUtil.isPad(getActivity()) && AndroidPlatformUtil.isPortrait(getActivity())) {
            int w = AndroidPlatformUtil.getScreenWidth(getActivity());
            vgRecommend.setPadding(w / 8, 0, w / 8, 0);
            bookView.setWidth(w / 3);
        }

        // Both calls read bound views, so they must come after ButterKnife.bind.
        refreshViews();
        //根据屏幕尺寸调整顶部图片宽高比
        adjustTopImageRatio();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasReportedPageShow) {
            EventReporter.reportEvent(getActivity(), "Book_Record", "绘本发布页页面");
            hasReportedPageShow = true;
        }
    }

    /**
     * In portrait, dw holds the device height and dh the device width, both converted to dp.
     * restDisplayHeight is the height kept free below the image: 550 on pads, 330 otherwise.
     * Landscape always uses 1024:270.
     */
    private void adjustTopImageRatio() {
        if (AndroidPlatformUtil.isPortrait(getActivity())) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams();
            lp.dimensionRatio = "375:367";

            int dw = (int) AndroidPlatformUtil.pxToDp(AndroidPlatformUtil.getDeviceHeight(getActivity()), getActivity());
            int dh = (int) AndroidPlatformUtil.pxToDp(AndroidPlatformUtil.getDeviceWidth(getActivity()), getActivity());

            int restDisplayHeight = AndroidPlatformUtil.isPad(getActivity()) ? 550 : 330;

            // If the default 375:367 image would leave less than restDisplayHeight below it, the
            // image is shrunk to fill exactly the rest. Example: dw 640 and dh 360 give
            // 360*367/375 = 352 in integer math, 640-352 = 288 < 330, so the ratio becomes
            // 360:310.
            if (dw - (dh * 367 / 375) < restDisplayHeight) {
                lp.dimensionRatio = String.format("%d:%d", dh, dw - restDisplayHeight);
            } else if (dw > 650) {
                float a = 1 + (dw - 650) * 1.0f / 650f / 2.5f;
                if (!AndroidPlatformUtil.isPad(getActivity())) {
                    lp.dimensionRatio = String.format("%d:%d", 375, (int) (367f / a));
                }
            }
        } else {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams();
            lp.dimensionRatio = "1024:270";
        }
    }

    /**
     * Hides the tip bubble when it is bound, and always posts the dismiss event. EventBus
     * subscribers are therefore notified even when this fragment has no view.
     */
    public void hideShareTips() {
        if (book_detail_share_top != null) {
            book_detail_share_top.setVisibility(View.INVISIBLE);
        }
        Event Khe = new Event(DictionaryEvent.KEventDismissShareTips);
        de.greenrobot.event.EventBus.getDefault().post(Khe);
    }

    /**
     * Null or empty tips hide the bubble with INVISIBLE, which keeps its space in the layout.
     */
    public void showShareTips(String tips) {
        if (book_detail_share_top != null) {
            if (!TextUtils.isEmpty(tips)) {
                book_detail_share_top.setVisibility(View.VISIBLE);
                book_detail_share_top.setText(tips);
            } else {
                book_detail_share_top.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes first, then overwrites the no-score text with the bg_ff6600 color and num placed
     * before the tip string. For example, num 3 gives "3" followed by the string. The text is only
     * visible in publish mode without a score, since refreshViews sets it GONE otherwise.
     */
    public void showNotRecordTips(int num) {
        if (!ActivityUtil.isDestroy(getActivity())) {
            refreshViews();
            textNoScoreDesc.setTextColor(getResources().getColor(R.color.bg_ff6600));
            textNoScoreDesc.setText(num + getResources().getString(R.string.page_not_record_tips));
        }
    }

    /**
     * Re-applies all visibility from the host's current state, so it can be called repeatedly. It
     * returns without changes when views are unbound (imgBgBottom null), when the activity is
     * destroyed, or when there is no product or book.
     */
    public void refreshViews() {
        if (imgBgBottom == null || ActivityUtil.isDestroy(getActivity())) {
            return;
        }
        DalteNixProduct product = this.host.getProduct();
        if (product == null || product.getBook() == null) {
            return;
        }
        // Uses the hasBreakThrough value from the previous load. bindPageData's callback runs
        // updateReadButtons again once the new load returns.
        updateReadButtons();
        // Publish mode hides every end-page element, and imgBgPublish carries the background
        // instead.
        if (host.canLeaveDirectly()) {
            imgShare.setVisibility(View.GONE);
            imgCollect.setVisibility(View.GONE);
            bookView.setVisibility(View.GONE);
            vgRecommend.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            imgAvatar.setVisibility(View.GONE);
            imgBgTop.setVisibility(View.GONE);
            imgBgBottom.setVisibility(View.GONE);
            textScore.setVisibility(View.GONE);
            tvLevel.setVisibility(View.GONE);
            // The score panel appears only when the score is strictly above the configured minimum
            // and a description exists. A score equal to the minimum falls through to the plain
            // publish text.
            if (host.getProduct() != null
                    && host.getProduct().getScore() > PublishScoreConfig.getInstance().getMinScore()
                    && !TextUtils.isEmpty(host.getProduct().getScoreDesc())) {
                publishScoreView.setVisibility(View.VISIBLE);
                textScoreDesc.setVisibility(View.VISIBLE);
                textNoScoreDesc.setVisibility(View.GONE);
                Bitmap bg = AccountModel.getImageLoader().loadResourceBitmap(getActivity(), AndroidPlatformUtil.isPortrait(getActivity())?R.drawable.reading_publish_score_bg:R.drawable.reading_publish_score_bg_land);
                imgBgPublish.setImageBitmap(bg);
                updatePublishScore();
            } else {
                Bitmap bg = AccountModel.getImageLoader().loadResourceBitmap(getActivity(), AndroidPlatformUtil.isPortrait(getActivity())?R.drawable.reading_publish_bg:R.drawable.reading_publish_bg_land);
                imgBgPublish.setImageBitmap(bg);
                textNoScoreDesc.setText(R.string.publish_voice);
                textNoScoreDesc.setVisibility(View.VISIBLE);
                textScoreDesc.setVisibility(View.GONE);
                publishScoreView.setVisibility(View.GONE);
            }
        } else {
            // On the full end page, the publish panel is hidden and its bitmap cleared.
            // bindPageData then fills the content and starts a new recommendation load each time
            // this branch runs.
            imgShare.setVisibility(View.VISIBLE);
            imgCollect.setVisibility(View.VISIBLE);
            bookView.setVisibility(View.VISIBLE);
            vgRecommend.setVisibility(View.VISIBLE);
            imgBgBottom.setVisibility(View.VISIBLE);
            imgBgTop.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.VISIBLE);
            textName.setVisibility(View.VISIBLE);
            imgAvatar.setVisibility(View.VISIBLE);
            publishScoreView.setVisibility(View.GONE);
            textScoreDesc.setVisibility(View.GONE);
            textNoScoreDesc.setVisibility(View.GONE);
            imgBgPublish.setImageBitmap(null);
            bindPageData();
        }
    }

    /**
     * In publish mode all three buttons are hidden. Otherwise either the single read button or the
     * VIP plus break-through pair is shown, never both.
     */
    private void updateReadButtons() {
        if (host.canLeaveDirectly()) {
            textRead.setVisibility(View.GONE);
            textReadVip.setVisibility(View.GONE);
            textReadBreakThrough.setVisibility(View.GONE);
        } else {
            if (!hasBreakThrough) {
                textRead.setVisibility(View.VISIBLE);
                textReadBreakThrough.setVisibility(View.GONE);
                textReadVip.setVisibility(View.GONE);
            } else {
                textReadBreakThrough.setVisibility(View.VISIBLE);
                textReadVip.setVisibility(View.VISIBLE);
                textRead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached only from the score branch of refreshViews, which has already checked that the
     * product is not null.
     */
    private void updatePublishScore() {
        int score = host.getProduct().getScore();
        int starCount = host.getProduct().getStarCount();
        String scoreDesc = host.getProduct().getScoreDesc();
        publishScoreView.setScore(score, starCount);
        textScoreDesc.setText(scoreDesc);
    }

    private void bindPageData() {
        // Assumes refreshViews has checked that the product and book exist. A missing author shows
        // a single space as the name and leaves the avatar unloaded.
        Bitmap bg = AccountModel.getImageLoader().loadResourceBitmap(getActivity(), R.drawable.daltenix_end_page_bg);
        imgBgTop.setImageBitmap(bg);
        DalteNixProduct product = host.getProduct();
        Book book = product.getBook();
        textName.setText(product.getAuthor() == null ? " " : product.getAuthor().name());
        // The VIP badge shows only when the VIP config is enabled. In record mode it then needs
        // the current user to be VIP; outside record mode it needs the host to report the book
        // unlocked.
        if (AccountModel.getVipConfig().isEnabled() && (
                (host.isRecordMode() && UserProfileManager.getInstance().isVip())
                        || (!host.isRecordMode() && host.isBookUnlocked())
        )) {
            textName.setIsVIP(true, false);
        } else {
            textName.setIsVIP(false, false);
        }
        bookView.setBookCover(book.getCover());
        imgShare.setImageBitmap(AccountModel.getImageLoader().loadResourceBitmap(getActivity(), R.drawable.icon_share_right));
        if (host.getProduct().getBook() != null) {
            tvLevel.setText(host.getProduct().getBook().getLevelText());
        }
        updateCollectIcon(product);
        if (product.getAuthor() != null) {
            AccountModel.getImageLoader().loadAvatar(product.getAuthor().avatarStr(), imgAvatar, R.drawable.default_avatar);
        }
        // A tap on the avatar opens host.getBookId() through the Router. The listener is set only
        // outside record mode and only when that id is non-empty.
        if (!host.isRecordMode() && !TextUtils.isEmpty(host.getBookId())) {
            this.imgAvatar.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (ActivityUtil.isDestroy(getActivity())) {
                        return;
                    }
                    EventReporter.reportEvent(getActivity(), "Book_Read", "听绘本+结束页外教头像点击");
                    Router.getInstance().openUrl(getActivity(), host.getBookId());
                }
            });
        }
        // A score of 0 or less makes the score view INVISIBLE, so its space is kept.
        if (host.getProduct().getScore() > 0) {
            this.textScore.setScore(host.getProduct().getScore());
            this.textScore.setVisibility(View.VISIBLE);
        } else {
            this.textScore.setVisibility(View.INVISIBLE);
        }
        // The callback first fills the recommendations, then sets up the read actions for the
        // current mode, and finally applies them through updateReadButtons.
        recommendLoader.load(host.isRecordMode(), host.getProduct().getProductId(), new RecommendLoader.RecommendCallback() {
            @Override
            public void onLoaded(List<Book> bookList, String textUpgrade, String upgradePic, String result, String discountPic) {
                vgRecommend.showRecommend(host.isRecordMode(), bookList, AndroidPlatformUtil.isPortrait(getActivity()));
                final DalteNixParams params;
                if (host.isRecordMode()) {
                    if (TextUtils.isEmpty(result)) {
                        //显示升级数据
                        textRead.setUpgradeAction(textUpgrade, upgradePic);
                        hasBreakThrough = false;
                    } else {
                        // A non-empty result switches to the two-button layout. textReadVip shows
                        // textUpgrade and opens upgradePic as a router URL; textReadBreakThrough
                        // shows result and opens discountPic.
                        TextViewUtil.setText(textReadVip, textUpgrade);
                        TextViewUtil.setText(textReadBreakThrough, result);
                        textReadVip.setOnClickListener(new View.OnClickListener() {
                            @AutoClick
                            @Override
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                Router.getInstance().openUrl(getActivity(), upgradePic);
                            }
                        });
                        textReadBreakThrough.setOnClickListener(new View.OnClickListener() {
                            @AutoClick
                            @Override
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                Router.getInstance().openUrl(getActivity(), discountPic);
                                EventReporter.reportEvent(getActivity(), "Book_Record", "结束页点击闯关赛");
                            }
                        });
                        hasBreakThrough = true;
                    }
                } else {
                    // Outside record mode, reading resumes from the host's saved sentence, audio
                    // position and page. Each defaults to 0 when the parent is not a PageHost or
                    // its params are null.
                    int sentenceIndex = 0;
                    long audioPosition = 0;
                    int page = 0;
                    if (getParentFragment() instanceof DalteNixEndPageFragment.PageHost) {
                        params = ((PageHost) getParentFragment()).getParams();
                        if (params != null) {
                            sentenceIndex = params.sentenceIndex;
                            audioPosition = params.audioPosition;
                            page = params.page;
                        }
                    }
                    textRead.setReadDalteNixAction(book, sentenceIndex, audioPosition, page);
                    hasBreakThrough = false;
                }
                // Applies the hasBreakThrough value that was just set.
                updateReadButtons();
            }
        });
    }

    @OnClick(R.id.read_collect)
    public void clickCollect() {
        // Requests the opposite of the current collected state. On success, the toast and the
        // redrawn icon both follow the product's collected flag as read at that point. A failure
        // shows the error text and leaves the icon unchanged.
        final DalteNixProduct product = host.getProduct();
        if (product != null) {
            PlayListOperator.updateCollectState(product, !product.isCollected(), new PlayListOperator.Callback() {
                @Override
                public void onSuccess(boolean shouldDismissPage) {
                    if (product != null && product.isCollected()) {
                        ToastUtil.showResMessage(R.string.add_to_favorites_success);
                    } else {
                        ToastUtil.showResMessage(R.string.remove_from_favorites_success);
                    }
                    updateCollectIcon(product);
                }

                @Override
                public void onFailure(String err) {
                    ToastUtil.showMessage(err);
                }
            });
        }
    }

    @OnClick(R.id.read_share)
    public void clickShare() {
        ((DalteNixFragment) this.getParentFragment()).share(getActivity());
    }

    /**
     * The null check covers calls that arrive after the views are unbound. The product itself must
     * not be null.
     */
    private void updateCollectIcon(DalteNixProduct product) {
        if (imgCollect != null) {
            imgCollect.setImageBitmap(AccountModel.getImageLoader().loadResourceBitmap(getActivity(), product.isCollected() ? R.drawable.icon_collected : R.drawable.icon_collect));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending recommendation load before the views are unbound.
        recommendLoader.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
