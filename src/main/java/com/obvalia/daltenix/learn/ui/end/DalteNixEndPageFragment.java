/*
 * Shows the last page of a picture-book session in one of three layouts, chosen by
 * refreshPageState from what the PageHost reports: an end page with cover, author, score and
 * recommendations; a publishing page with an optional score; or a perusal view once a record has
 * an id. An overlay (newRoot) sits on top during publishing to show upload progress, upload
 * failure, pages not yet recorded or a lost connection. The host is looked up in onCreateView, and
 * almost every method reads book info, the read record and the active and publishing flags from
 * it. The overlay's state code and counts are saved in onSaveInstanceState and replayed at the end
 * of onCreateView. A network listener registered in onStart reacts to connectivity changes while
 * publishing.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.network.Util;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.ui.AdDialog;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.Singleton;
import com.obvalia.daltenix.learn.ui.common.FlipperBaseFragment;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.daltenix.recommend.RecommendLoader;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.service.ServiceLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import app.router2.Router;
import app.widget.HtmlImageText;

import com.alvevel.reading.R;
import com.obvalia.daltenix.ViewIds;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreateView and set to null again by unbind in onDestroy,
 * which is why callbacks that can fire late check a view for null first.
 */
public class DalteNixEndPageFragment extends FlipperBaseFragment {
    @BindView(R.id.img_bg_top)
    ImageView imgBgTop;
    @BindView(R.id.text_name)
    NameWithVipTextView textName;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.book_detail_share_top)
    TextView bookDetailShareTop;
    @BindView(R.id.bookView)
    BookView bookView;
    @BindView(R.id.vgRecommend)
    VGRecommend vgRecommend;
    @BindView(R.id.text_read)
    AdTextView textRead;
    @BindView(R.id.text_score)
    ScoreTextView textScore;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.text_tip)
    TextView textTip;
    @BindView(R.id.img_tip)
    LottieAnimationView imgTip;
    @BindView(R.id.image_listen_read_vip)
    ImageView imageListenReadVip;
    @BindView(R.id.text_listen_read_vip)
    TextView textListenReadVip;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.img_bg_bottom)
    ImageView imgBgBottom;
    @BindView(R.id.new_root)
    ViewGroup newRoot;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.btn_publish)
    TextView textPublish;
    @BindView(R.id.img_bg_publish)
    ImageView imgBgPublish;
    @BindView(R.id.text_score_desc)
    TextView textScoreDesc;
    @BindView(R.id.img_score)
    PublishScoreView publishScoreView;
    @BindView(R.id.text_no_score_desc)
    TextView textNoScoreDesc;
    @BindView(R.id.text_read_vip)
    TextView textReadVip;
    @BindView(R.id.text_read_breakthrough)
    TextView textReadBreakThrough;
    @BindView(R.id.vg_perusal_end)
    DalteNixEndPerusalView dalteNixEndPerusalView;
    @BindView(R.id.ll_listen_read_vip)
    LinearLayout llListenReadVip;
    /**
     * Created on the first showEndDialog call that gets past its early returns, then reused by
     * later calls.
     */
    private AdDialog endDialog;

    /**
     * Set in onCreateView from a sibling or parent fragment; most methods dereference it without a
     * null check, so they rely on that lookup having succeeded.
     */
    private PageHost host;
    /**
     * Created in onCreate and cancelled in onDestroy, so a recommendation load still running when
     * the fragment is destroyed is cancelled.
     */
    private RecommendLoader pageController;
    private Unbinder unbinder;
    /**
     * Written only by the recommendation callback in bindBookInfo, and read by updateReadVipViews
     * to decide whether the extra promotion views are shown.
     */
    private boolean hasListenVip;
    private boolean hasReportedPage = false;
    /**
     * successCount, totalCount and isEnd hold the latest arguments of updateProgress, so
     * onSaveInstanceState can store them for the progress overlay to be rebuilt.
     */
    private int successCount;
    private int totalCount;
    private boolean isEnd;

    /**
     * Overlay state code: -1 none yet, 0 upload progress, 1 network checked, 2 pages not yet
     * recorded, 3 upload failed, 4 upload succeeded; only 0 to 3 are replayed after recreation.
     */
    private int pageState = -1;
    private int unCompleteCount;
    private int failCount;

    /**
     * Leaves pageState alone, so it keeps whatever value its caller set; checkNetworkState sets 1
     * before calling it.
     */
    private void showNoNetwork() {
        ReportUtils.reportTagged(getContext(), "录绘本网络问题页面", "进入录绘本网络问题页面");
        newRoot.setVisibility(View.VISIBLE);
        textTip.setVisibility(View.VISIBLE);
        textTip.setText(StringResources.upload_no_network);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.pic_no_network, imgTip);
        textPublish.setVisibility(View.VISIBLE);
        textPublish.setText(StringResources.refresh);
        host.setUploading(false);
    }

    /**
     * Storing failCount with state 3 lets onCreateView redraw this same message after recreation.
     */
    private void showUploadFail(int failCount) {
        // 上传有失败的
        this.pageState = 3;
        this.failCount = failCount;
        newRoot.setVisibility(View.VISIBLE);
        textTip.setText(getResources().getString(StringResources.tip_num_fail, failCount));
        // Stops the upload animation that showUploadProgress started before the static failure
        // image replaces it.
        imgTip.cancelAnimation();
        imgTip.setVisibility(View.VISIBLE);
        textPublish.setVisibility(View.VISIBLE);
        textPublish.setText(StringResources.pic_republic);
        textPublish.setEnabled(true);
        host.setUploading(false);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.pic_upload_fail, imgTip);

        ReportUtils.reportTagged(getContext(), "绘本录音上传失败", "进入绘本录音上传失败页面");
    }

    /**
     * State 4 falls to the default case in the restore switch, so a recreated fragment shows no
     * overlay after a successful upload.
     */
    private void showUploadSuccess() {
        // 上传成功
        hideNewRoot();
        host.setUploading(true);
        pageState = 4;
    }

    /**
     * With publishing or an uploaded record, every promotion view is hidden. Otherwise an active
     * host shows the two HTML buttons only when hasListenVip is set, and an inactive host always
     * shows the read button and shows the listen promotion row only when hasListenVip is set.
     */
    private void updateReadVipViews() {
        if (host.isPublishing() || hasUploadedRecord()) {
            llListenReadVip.setVisibility(View.GONE);
            textRead.setVisibility(View.GONE);
            textReadVip.setVisibility(View.GONE);
            textReadBreakThrough.setVisibility(View.GONE);
            return;
        }

        if (host.isActive()) {
            llListenReadVip.setVisibility(View.GONE);
            textRead.setVisibility(View.GONE);
            if (!hasListenVip) {
                textReadBreakThrough.setVisibility(View.GONE);
                textReadVip.setVisibility(View.GONE);
            } else {
                textReadBreakThrough.setVisibility(View.VISIBLE);
                textReadVip.setVisibility(View.VISIBLE);
            }
        } else {
            textReadBreakThrough.setVisibility(View.GONE);
            textReadVip.setVisibility(View.GONE);
            if (!hasListenVip) {
                llListenReadVip.setVisibility(View.GONE);
            } else {
                llListenReadVip.setVisibility(View.VISIBLE);
            }
            textRead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is read back into the inherited position field in onCreateView.
     */
    public static DalteNixEndPageFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        DalteNixEndPageFragment fragment = new DalteNixEndPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the aspect ratio of the top background so that, in portrait, enough height below it is
     * left for the rest of the page; landscape always uses a fixed wide ratio.
     */
    private void adjustTopBackground() {
        if (DisplayUtils.isPortrait(getActivity())) {
            ((ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams()).dimensionRatio = "375:367";

            // Both sizes go through DisplayUtils.convertPixels, and the thresholds below (330,
            // 550, 650) are compared against these converted values.
            int screenWidth = (int) DisplayUtils.convertPixels(DisplayUtils.getScreenWidth(getActivity()), getActivity());
            int screenHeight = (int) DisplayUtils.convertPixels(DisplayUtils.getScreenHeight(getActivity()), getActivity());
            int minTopHeight;
            if (DisplayUtils.isTablet(getActivity())) {
                minTopHeight = 550;
            } else {
                minTopHeight = 330;
            }

            // Multiplying before dividing keeps integer precision. For example, a width of 375 and
            // a height of 812 give 812 - 367 = 445, which is not below 330, so the ratio stays
            // "375:367".
            if (screenHeight - screenWidth * 367 / 375 < minTopHeight) {
                ((ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams()).dimensionRatio = String.format("%d:%d", screenWidth, screenHeight - minTopHeight);
            } else if (screenWidth > 650) {
                // For a width of 910 and a height of 1300 on a phone, the first test gives 1300 -
                // 890 = 410, which is not below 330, so this branch runs: (910 - 650) / 650 = 0.4,
                // / 2.5 = 0.16, + 1 = 1.16, and 367 / 1.16 truncates to 316, giving "375:316"; a
                // smaller screen such as 375 by 667 takes the first branch instead, since 667 -
                // 367 = 300 is below 330, and gets "375:337".
                float ratio = ((screenWidth - 650) * 1.0f / 650) / 2.5f + 1;
                if (!DisplayUtils.isTablet(getActivity())) {
                    ((ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams()).dimensionRatio = String.format("%d:%d", 375, (int) (367 / ratio));
                }
            }
        } else {
            ((ConstraintLayout.LayoutParams) imgBgTop.getLayoutParams()).dimensionRatio = "1024:270";
        }
    }

    /**
     * Fills the end page from host.getBookInfo() and starts an asynchronous recommendation load,
     * whose callback picks the call-to-action buttons and then calls updateReadVipViews.
     */
    private void bindBookInfo() {
        ReportUtils.reportTagged(getContext(), "录绘本环节结束页", "进入录绘本环节结束页");
        imgBgTop.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(getActivity(), DrawableIds.daltenix_end_page_bg));

        Product product = host.getBookInfo();
        Book2 book = product.getBook();
        textName.setText(product.getAuthor() == null ? " " : product.getAuthor().name());

        final FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // Because && binds tighter than ||, the VIP icon shows when logging is enabled for the
        // channel and either the host is active with a valid FlowerInfo, or the host is inactive
        // and in read mode.
        if (ChannelConfigLocator.getService().isLogEnabled() &&
                (host.isActive() && flowerInfo != null && flowerInfo.isValid() || !host.isActive() && host.isReadMode())) {
            textName.setVipIconState(true, false);
        } else {
            textName.setVipIconState(false, false);
        }

        bookView.setBookCover(book.getTinyCover());
        imgShare.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(getActivity(), DrawableIds.icon_share_right));
        if (host.getBookInfo().getBook() != null) {
            tvLevel.setText(host.getBookInfo().getBook().getDifficultyLetter());
        }

        updateCollectIcon(product);

        if (product.getAuthor() != null) {
            AppHolder.getInstance().getImageLoader().displayCircleWithBorder(product.getAuthor().avatarStr(), imgAvatar, DrawableIds.default_avatar,
                    Color.rgb(166, 226, 248), DisplayUtils.dpToPx(2F, getContext()));
        }

        // The avatar becomes a link only on an inactive host with a non-empty route; the click
        // does nothing once the activity is destroyed.
        if (!host.isActive() && !TextUtils.isEmpty(host.getRoute())) {
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseActivity.isDestroy(getActivity())) {
                        return;
                    }
                    ReportUtils.reportTagged(getActivity(), "Book_Read", "听绘本+结束页外教头像点击");
                    Router.getInstance().open(getActivity(), host.getRoute());
                }
            });
        }

        // A score of zero or below hides the score view with INVISIBLE, so the space it takes in
        // the layout is kept.
        if (host.getBookInfo().getScore() > 0) {
            textScore.setScore(host.getBookInfo().getScore());
            textScore.setVisibility(View.VISIBLE);
        } else {
            textScore.setVisibility(View.INVISIBLE);
        }

        // Load recommendations
        pageController.loadRecommend(host.isActive(), host.getBookInfo().getBookId(), host.getBookInfo().getProductId(), host.getBookInfo().getScore(),
                new RecommendLoader.RecommendCallback() {
                    @Override
                    public void onLoaded(List<Book2> books, String titleImage, String title, String route, String readBountDesc, String breakThroughRoute) {
                        // Recommended books
                        vgRecommend.setRecommendBooks(host.isActive(), books, DisplayUtils.isPortrait(getActivity()));

                        // CTA button
                        if (host.isActive()) {
                            // With no bounty text, the active page shows only the share button;
                            // with bounty text, it fills two HTML buttons, each opening its own
                            // route.
                            if (TextUtils.isEmpty(readBountDesc)) {
                                textRead.bindShareButton(title, route);
                                hasListenVip = false;
                            } else {
                                HtmlImageText.setHtmlText(textReadVip, title);
                                HtmlImageText.setHtmlText(textReadBreakThrough, readBountDesc);
                                textReadVip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ReportUtils.reportTaggedDefault("Book_Record", "引流按钮");
                                        Router.getInstance().open(getActivity(), route);
                                    }
                                });

                                textReadBreakThrough.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Router.getInstance().open(getActivity(), breakThroughRoute);
                                        ReportUtils.reportTagged(getActivity(), "Book_Record", "结束页点击闯关赛");
                                        // Besides opening the route, this posts EnterBreakThrough
                                        // on the default EventBus for any subscribers.
                                        EventMessage eventMessage = new EventMessage(ProductController.ProductEventType.EnterBreakThrough);
                                        EventBus.getDefault().post(eventMessage);
                                    }
                                });
                                hasListenVip = true;
                            }
                        } else {
                            // All three values stay 0 when the host or its read record is missing,
                            // and bindReadButton receives those zeros.
                            PageLaunchParams pageLaunchParams = null;
                            int recordLevel = 0;
                            long taskResultId = 0;
                            int taskId = 0;
                            if (host != null && (pageLaunchParams = host.getReadRecord()) != null) {
                                recordLevel = pageLaunchParams.recordLevel;
                                taskResultId = pageLaunchParams.taskResultId;
                                taskId = pageLaunchParams.taskId;
                            }
                            textRead.bindReadButton(book, recordLevel, taskResultId, taskId);

                            // The listen promotion row is armed only when both titleImage and
                            // title are present; otherwise hasListenVip stays false and
                            // updateReadVipViews keeps the row hidden.
                            if (!TextUtils.isEmpty(titleImage) && !TextUtils.isEmpty(title)) {
                                // The bitmap arrives asynchronously and may land after the views
                                // were unbound, hence the null check on imageListenReadVip.
                                AppHolder.getInstance().getImageLoader().loadBitmap(titleImage, (success, bitmap, url) -> {
                                    if (success && bitmap != null && imageListenReadVip != null) {
                                        imageListenReadVip.setImageBitmap(bitmap);
                                    }
                                });
                                HtmlImageText.setHtmlText(textListenReadVip, title);
                                llListenReadVip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ReportUtils.reportTagged(getActivity(), "Book_Read", "听绘本结束页-引流按钮");
                                        Router.getInstance().open(getActivity(), route);
                                    }
                                });
                                hasListenVip = true;
                            } else {
                                hasListenVip = false;
                            }
                        }
                        updateReadVipViews();
                    }
                });
    }

    /**
     * Fills the publishing score view from the host's score, rank and title; refreshPageState
     * calls it only when the score is above the configured minimum and the title is non-empty.
     */
    private void bindPublishScore() {
        int score = host.getBookInfo().getScore();
        int rank = host.getBookInfo().getRank();
        String title = host.getBookInfo().getTitle();
        publishScoreView.setScore(score, rank);
        textScoreDesc.setText(title);
    }

    /**
     * Also runs from the asynchronous collect callback, which can arrive after the views were
     * unbound.
     */
    private void updateCollectIcon(Product product) {
        if (null == imgCollect) {
            // View 已被销毁
            return;
        }
        imgCollect.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(getActivity(),
                product.isCollected() ? DrawableIds.icon_collected : DrawableIds.icon_collect));
    }

    /**
     * 录绘本网络环境发生改变监听
     */
    private NetworkReceiver.NetworkListener networkListener = new NetworkReceiver.NetworkListener() {
        @Override
        public void onNetworkChanged(boolean isConnect, int type, int subType) {
            if (!isConnect) {
                if (host.isPublishing() && (pageState == -1 || pageState == 1)) {
                    checkNetworkState();
                }
            } else {
                if (host.isPublishing()) {
                    host.onPublished();
                    textPublish.setEnabled(true);
                }
            }
        }
    };

    /**
     * A non-zero recordId is what switches refreshPageState to the perusal view and suppresses
     * share tips and the end dialog.
     */
    private boolean hasUploadedRecord() {
        return host != null && host.getReadRecord() != null && host.getReadRecord().recordId != 0;
    }

    /**
     * The dismiss event is posted even when the tip view is already gone.
     */
    public void hideShareTips() {
        if (null != bookDetailShareTop) {
            bookDetailShareTop.setVisibility(View.INVISIBLE);
        }
        EventMessage eventMessage = new EventMessage(DictionaryEvent.KEventDismissShareTips);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * from_module is "2" when the record has a positive id or came from a recording and "1"
     * otherwise; nothing is reported without a read record.
     */
    public void reportListenPageEnter() {
        PageLaunchParams pageLaunchParams = host.getReadRecord();
        if (null == pageLaunchParams) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (pageLaunchParams.recordId > 0 || pageLaunchParams.fromRecord) {
            map.put("from_module", "2");
        } else {
            map.put("from_module", "1");
        }
        ReportUtils.reportWithParams(getActivity(), "绘本_英文绘本_结束页_听_v0", "页面进入", map);
    }

    /**
     * Unlike the listen report, only a positive recordId gives from_module "2" here; fromRecord is
     * not consulted.
     */
    public void reportReadPageEnter() {
        PageLaunchParams pageLaunchParams = host.getReadRecord();
        if (null == pageLaunchParams) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (pageLaunchParams.recordId > 0) {
            map.put("from_module", "2");
        } else {
            map.put("from_module", "1");
        }
        ReportUtils.reportWithParams(getActivity(), "绘本_英文绘本_结束页_录_v0", "页面进入", map);
    }

    /**
     * State 2 and the count are kept so that onCreateView can show this overlay again after
     * recreation.
     */
    public void showUnCompleteRecord(int unCompleteCount) {
        // 有没录完的绘本
        this.pageState = 2;
        this.unCompleteCount = unCompleteCount;
        newRoot.setVisibility(View.VISIBLE);
        AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.pic_upload_no_complete, imgTip);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        textPublish.setVisibility(View.VISIBLE);
        textPublish.setText(StringResources.back_to_check);
        textPublish.setEnabled(true);
        host.setUploading(false);
        textTip.setVisibility(View.VISIBLE);
        textTip.setText(getResources().getString(StringResources.record_not_complete, unCompleteCount));
    }

    /**
     * pageState becomes 1 in both branches, so a recreated fragment repeats the check instead of
     * restoring an old message. When connected, the overlay is hidden and the publish button
     * re-enabled.
     */
    public void checkNetworkState() {
        // 检测网络，断网时显示断网提示页
        pageState = 1;
        if (!Util.isNetWorkConnected(getContext())) {
            showNoNetwork();
            host.setUploading(false);
        } else {
            newRoot.setVisibility(View.GONE);
            textPublish.setEnabled(true);
        }
    }

    /**
     * Nothing is shown without a host, once a record has an id, or for a user whose FlowerInfo is
     * valid. Otherwise the dialog picks the READ_END or LISTEN_END scene from host.isActive() and
     * shows only if that scene allows it and the dialog is not already visible.
     */
    public void showEndDialog() {
        if (null == host) {
            return;
        }
        if (hasUploadedRecord()) {
            return;
        }
        final FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (flowerInfo != null && flowerInfo.isValid()) {
            return;
        }
        if (null == endDialog) {
            endDialog = new AdDialog(getActivity(), host.getPromptConfig());
        }
        if (host.isActive()) {
            if (null != endDialog && endDialog.shouldShow(AdDialog.AdScene.READ_END)) {
                if (!endDialog.isShown()) {
                    endDialog.show(AdDialog.AdScene.READ_END);
                }
            }
        } else {
            if (null != endDialog && endDialog.shouldShow(AdDialog.AdScene.LISTEN_END)) {
                if (!endDialog.isShown()) {
                    endDialog.show(AdDialog.AdScene.LISTEN_END);
                }
            }
        }
    }

    /**
     * The perusal view is told of the new orientation only in the case where refreshPageState
     * makes it visible: not publishing and a record with an id.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != dalteNixEndPerusalView) {
            if (!host.isPublishing()) {
                if (hasUploadedRecord()) {
                    dalteNixEndPerusalView.applyOrientation(newConfig.orientation);
                }
            }
        }
    }

    /**
     * 展示上传状况
     * @param successCount 已成功上传的记录数目
     * @param totalCount 需要上传的记录总数
     * @param end 上传是否是已结束的状态
     */
    public void showUploadProgress(int successCount, int totalCount, boolean end) {
        pageState = 0;
        newRoot.setVisibility(View.VISIBLE);
        textTip.setText(StringResources.upload_tip);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        textPublish.setVisibility(View.GONE);
        host.setUploading(false);
        imgTip.setAnimation("uploading.json");
        imgTip.playAnimation();
        updateProgress(successCount, totalCount, end);
        if (!hasReportedUpload) {
            hasReportedUpload = true;
            ReportUtils.reportTagged(getContext(), "录音上传等待页", "进入录音上传等待页");
        }
    }

    /**
     * Set on the first progress display of an upload round and cleared by updateProgress when the
     * round ends.
     */
    private boolean hasReportedUpload = false;

    public void showShareTip(String tip) {
        // Tips are never shown on the perusal page. A null bookDetailShareTop is left alone.
        if (null != bookDetailShareTop && !TextUtils.isEmpty(tip) && !hasUploadedRecord()) {
            bookDetailShareTop.setVisibility(View.VISIBLE);
            bookDetailShareTop.setText(tip);
        } else if (null != bookDetailShareTop) {
            bookDetailShareTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early when the views are unbound (imgBgBottom null), the activity is destroyed, or
     * the product or its book is missing. Otherwise it picks one of three layouts: publishing, end
     * page, or perusal view when a record has an id.
     */
    public void refreshPageState() {
        if (null == imgBgBottom) {
            return;
        }

        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }

        Product product = host.getBookInfo();
        if (null == product || null == product.getBook()) {
            return;
        }

        updateReadVipViews();

        if (host.isPublishing()) {
            // 正在发布的状态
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
            dalteNixEndPerusalView.setVisibility(View.GONE);

            // A score only counts here when it is above ScoreRankConfig's minimum score; for
            // example, with a minimum of 60, a score of 60 still takes the no-score branch.
            if (null != host.getBookInfo() &&
                    host.getBookInfo().getScore() > (ScoreRankConfig.getInstance().getMinScore())
                    && !TextUtils.isEmpty(host.getBookInfo().getTitle())) {
                // 有评分，展示评分信息
                publishScoreView.setVisibility(View.VISIBLE);
                textScoreDesc.setVisibility(View.VISIBLE);
                textNoScoreDesc.setVisibility(View.GONE);
                Bitmap publishScoreBg = AppHolder.getInstance().getImageLoader().getBitmap(getActivity(),
                        DisplayUtils.isPortrait(getActivity()) ? DrawableIds.reading_publish_score_bg : DrawableIds.reading_publish_score_bg_land);
                imgBgPublish.setImageBitmap(publishScoreBg);
                bindPublishScore();
            } else {
                Bitmap scoreBg = AppHolder.getInstance().getImageLoader().getBitmap(getActivity(), DisplayUtils.isPortrait(getActivity()) ? DrawableIds.reading_publish_bg : DrawableIds.reading_publish_bg_land);

                imgBgPublish.setImageBitmap(scoreBg);
                textNoScoreDesc.setText(StringResources.publish_voice);
                textNoScoreDesc.setVisibility(View.VISIBLE);
                textScoreDesc.setVisibility(View.GONE);
                publishScoreView.setVisibility(View.GONE);
            }

            // The publishing-page view is reported only when a record with an id exists.
            if (hasUploadedRecord()) {
                ReportUtils.reportTagged(getContext(), "每日学_绘本学习", "录绘本_发布页_页面浏览");
            }

        } else {
            // The read-page report fires here only while the fragment is marked visible to the
            // user; setUserVisibleHint covers the moment it becomes visible.
            if (getUserVisibleHint()) {
                reportReadPageEnter();
            }
            if (!hasUploadedRecord()) {
                // 正在读绘本或听绘本的结束页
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

                // Every refresh that reaches this branch rebinds the book and starts a new
                // recommendation load.
                bindBookInfo();

                dalteNixEndPerusalView.setVisibility(View.GONE);
            } else {
                // 绘本鉴赏页的状态
                imgShare.setVisibility(View.GONE);
                imgCollect.setVisibility(View.GONE);
                bookView.setVisibility(View.GONE);
                vgRecommend.setVisibility(View.GONE);

                imgBgBottom.setVisibility(View.GONE);
                imgBgTop.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
                textName.setVisibility(View.GONE);
                imgAvatar.setVisibility(View.GONE);

                publishScoreView.setVisibility(View.GONE);
                textScoreDesc.setVisibility(View.GONE);
                textNoScoreDesc.setVisibility(View.GONE);
                imgBgPublish.setImageBitmap(null);

                // bindData gets the host's read record and product directly; this branch is only
                // reached when that record exists with a non-zero id.
                dalteNixEndPerusalView.setVisibility(View.VISIBLE);
                dalteNixEndPerusalView.bindData(host.getReadRecord(), host.getBookInfo());

                ReportUtils.reportTagged(getContext(), "每日学_绘本学习", "录绘本_奖励页_页面浏览");
            }
        }
    }

    /**
     * Refreshes the layout first, then overwrites the no-score text with the page count prefixed,
     * e.g. 3 gives "3" followed by the tip string. That text is visible only in the publishing
     * layout without a score.
     */
    public void showPageNotRecord(int pages) {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }

        refreshPageState();

        textNoScoreDesc.setTextColor(getResources().getColor(ColorRes2.bg_ff6600));
        textNoScoreDesc.setText(pages + getResources().getString(StringResources.page_not_record_tips));
    }

    /**
     * Asks PlaylistApi for the opposite of the current collected state; the success toast chooses
     * its text from product.isCollected() at callback time, not from the collected argument.
     */
    @OnClick(R.id.img_collect)
    public void clickCollect() {
        final Product product = host.getBookInfo();
        if (null == product) {
            return;
        }
        boolean isCollected = !product.isCollected();

        PlaylistApi.setProduct(getActivity(), product, isCollected, new PlaylistApi.CollectCallback() {
            @Override
            public void onSuccess(boolean collected) {
                if (null != product && product.isCollected()) {
                    ToastHelper.showLong(StringResources.add_to_favorites_success);
                } else {
                    ToastHelper.showLong(StringResources.remove_from_favorites_success);
                }
                updateCollectIcon(product);
            }

            @Override
            public void onFail(String message) {
                ToastHelper.showShort(message);
            }
        });
    }

    @OnClick(R.id.img_share)
    public void clickShare() {
        if (null != host) {
            host.shareBook(getActivity());
        }
    }

    /**
     * The loader exists before the view, so bindBookInfo can use it during onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageController = new RecommendLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is fixed by the orientation at inflation time; onConfigurationChanged does
        // not re-inflate it.
        View view = inflater.inflate(
                DisplayUtils.isPortrait(getActivity()) ? LayoutRes2.fragment_read_daltenix_end_page : LayoutRes2.fragment_read_daltenix_end_page_land, container, false);

        if (null != getArguments()) {
            position = getArguments().getInt("position");
        }

        unbinder = ButterKnife.bind(this, view);

        // Requires a parent fragment. Among its children, the last PageHost in the list wins, and
        // the parent itself is used only when no child matches.
        List<Fragment> fragments = getParentFragment().getChildFragmentManager().getFragments();

        // Try to retrieve through interface first
        for (Fragment pbFragment : fragments) {
            if (pbFragment instanceof PageHost) {
                host = (PageHost) pbFragment;
            }
        }
        // If not, then get parent fragment
        if (null == host) {
            if (getParentFragment() instanceof PageHost) {
                host = (PageHost) getParentFragment();
            }
        }

        Logger2.log("cccc:size=" + fragments.size());
        Logger2.log("cccc:" + host);

        // The cover's listen mask forwards to the host, so the host must be set before a click
        // reaches it.
        bookView.setMaskWithClick(DrawableIds.icon_listen, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.playListen();
            }
        });

        // On a tablet in portrait, a width of 1200 gives side padding of 150 on the
        // recommendations and a cover width of 400.
        if (DisplayUtils.isTablet(getActivity()) && DisplayUtils.isPortrait(getActivity())) {
            int width = DisplayUtils.getWidth(getActivity());
            vgRecommend.setPadding(width / 8, 0, width / 8, 0);
            bookView.setWidth(width / 3);
        }

        // The layout is refreshed before the saved overlay state is replayed, so the replay draws
        // the overlay over the chosen layout.
        refreshPageState();
        adjustTopBackground();

        // Each case redraws its overlay with the counts saved in onSaveInstanceState; -1 and 4
        // leave the page without an overlay.
        if (null != savedInstanceState) {
            pageState = savedInstanceState.getInt("state");
            if (-1 != pageState) {
                switch (pageState) {
                    case 0:
                        showUploadProgress(savedInstanceState.getInt("successCount"), savedInstanceState.getInt("totalCount"), savedInstanceState.getBoolean("end"));
                        break;
                    case 1:
                        checkNetworkState();
                        break;
                    case 2:
                        showUnCompleteRecord(savedInstanceState.getInt("unCompleteCount"));
                        break;
                    case 3:
                        showUploadFail(savedInstanceState.getInt("failCount"));
                        break;
                    default:
                        break;
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the loader and unbinding here mean later callbacks must cope with null views,
        // as the image and collect callbacks do.
        pageController.cancel();
        if (null != unbinder) {
            unbinder.unbind();
        }
        NetworkReceiver.removeListener(networkListener);
    }

    /**
     * The publish-page report is sent once per fragment instance, while the end-page entry report
     * is sent on every resume with m_from and the book id, or an empty id when there is no read
     * record.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!hasReportedPage) {
            ReportUtils.reportTagged(getActivity(), "Book_Record", "绘本发布页页面");
            hasReportedPage = true;
        }


        Map<String, String> map = new HashMap<>();
        map.put("m_from", "" + Singleton.getInstance().value);
        map.put("m_book_id", "" + (host.getReadRecord() == null ? "" : host.getReadRecord().bookId));
        if (host.isActive()) {
            ReportUtils.reportWithParams(getActivity(), "english_bookread_end", "页面进入", map);
        } else {
            ReportUtils.reportWithParams(getActivity(), "english_booklisten_end", "页面进入", map);
        }
    }

    /**
     * These keys match the ones read back in onCreateView's restore switch.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("state", pageState);
        outState.putInt("successCount", successCount);
        outState.putInt("totalCount", totalCount);
        outState.putBoolean("end", isEnd);
        outState.putInt("unCompleteCount", unCompleteCount);
        outState.putInt("failCount", failCount);
    }

    @Override
    public void onStart() {
        super.onStart();

        NetworkReceiver.addListener(networkListener);
    }

    /**
     * When the page becomes visible, an active host reports the read page only while not
     * publishing, and an inactive host always reports the listen page; nothing happens before the
     * host is known.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (host == null) {
                return;
            }

            if (host.isActive()) {
                if (!host.isPublishing()) {
                    reportReadPageEnter();
                }
            } else {
                reportListenPageEnter();
            }
        }
    }

    /**
     * The same host call runs whatever label the overlay gave this button: refresh, republish or
     * back to check.
     */
    @OnClick(R.id.btn_publish)
    public void subclick() {
        host.submitRecord();
    }

    /**
     * Progress is a truncated percentage; 3 of 4 gives 0.75 * 100 = 75 and "75%". With totalCount
     * 0 and successCount 0 the quotient is NaN, which casts to 0. When end is true, equal counts
     * show success, and otherwise the difference, e.g. 4 - 3 = 1, is passed to showUploadFail.
     */
    public void updateProgress(int successCount, int totalCount, boolean end) {
        this.successCount = successCount;
        this.totalCount = totalCount;
        this.isEnd = end;

        int progress = (int) (successCount / (totalCount * 1f) * 100);
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");

        if (end) {
            // 上传状况已结束
            hasReportedUpload = false;
            if (successCount == totalCount) {
                showUploadSuccess();
            } else {
                showUploadFail(totalCount - successCount);
            }
        }
    }

    /**
     * Dereferences newRoot without a check, so it must only run while the views are bound.
     */
    public void hideNewRoot() {
        newRoot.setVisibility(View.GONE);
    }

    /**
     * Plays the tip animation of the end page again; nothing once the views are unbound.
     */
    public void playAnimation() {
        if (imgTip != null) {
            imgTip.playAnimation();
        }
    }

    /**
     * Implemented by a sibling or parent fragment. It supplies the product, read record and mode
     * flags this page renders from, and receives its actions: submit, share, listen, upload state
     * and publish.
     */
    public interface PageHost {
        void submitRecord();
        boolean isReadMode();
        boolean isPublishing();
        void shareBook(Activity activity);
        void setUploading(boolean uploading);
        String getRoute();
        boolean isActive();
        void onPublished();
        void playListen();
        String getPromptConfig();
        PageLaunchParams getReadRecord();
        Product getBookInfo();
    }
}
