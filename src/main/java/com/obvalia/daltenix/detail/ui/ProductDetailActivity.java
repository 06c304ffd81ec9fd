/*
 * Shows one product's detail screen: a header bound to the product's data, with a comment list
 * below it that supports posting, replying, deleting and share reporting. initData reads the
 * product id, starts the detail request and creates the comment model; initViews then builds the
 * header and the adapter and starts the comment query. refreshHeaderData pushes product data and
 * the comment count into the header. It is called when the detail arrives, when the views are
 * built and on each list update, so whichever of these finishes last completes the binding. Local
 * comment changes are applied to the model and then announced on the EventBus, while incoming bus
 * events close the page, update play counts and favourites, or start an achievement check.
 */
package com.obvalia.daltenix.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.web.WebBridge;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.BlurBuilder;
import com.obvalia.network.NetworkTask;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.SharePlatform;
import com.obvalia.daltenix.comment.CommentApi;
import com.obvalia.daltenix.productcomment.CommentEventType;
import com.obvalia.daltenix.productcomment.ProductCommentListModel;
import com.obvalia.daltenix.productcomment.ProductDetailLoader;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.image.ImageService.ImageLoadCallback;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import comment.model.Comment;

import app.player.model.PlayerStatus;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeView;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作品详情页，包括头部信息和评论列表。
 */
@GuestDia(reportEvent = "Recording_Page", reportContent = "优秀作品弹窗")
public class ProductDetailActivity extends DetailActivity implements WebBridge.ShareCallback,
        ShareManager.BeforeShareListener {

    private long productId;
    private Product productInfo;
    private ProductCommentListModel commentModel;
    private View headerView;
    /**
     * Set when the achievement check answers while the activity is stopped; onStart then shows the
     * result and clears the flag.
     */
    private boolean achievementPending;
    private ProductDetailHeader headerController;
    /**
     * Second value delivered by the detail request, passed along with productInfo to the header on
     * every bind.
     */
    private PlayerStatus commentSheetData;
    private FlexibleLayout rootLayout;
    private View titleBar;
    private ImageView headerImage;
    /**
     * True means the title bar is currently transparent. The scroll listener flips it only when
     * the header crosses its threshold, so the background is repainted once per crossing rather
     * than on every scroll event.
     */
    private boolean titleOpaque = true;

    /**
     * false paints the title bar translucent black, and true makes it transparent.
     */
    private void updateTitleBackground(boolean status) {
        if (!status) {
            titleBar.setBackgroundColor(Color.parseColor("#4d000000"));
        } else {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /*
     * check if there is achievement
     */
    private void checkAchievement() {
        // The checker is looked up by service path and may be absent, in which case nothing
        // happens. Its reset callback either shows the result now or, if the activity is stopped,
        // defers it to onStart through achievementPending.
        final ExchangeView checker = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
        if (checker != null) {
            checker.onResult(0, 0, new ActionRouter() {
                @Override
                public boolean canHandle(String s) {
                    return true;
                }

                @Override
                public void reset() {
                    if (!isStoped()) {
                        checker.onEnter(ProductDetailActivity.this);
                    } else {
                        achievementPending = true;
                    }
                }
            });
        }
    }

    /**
     * Handles the action sheet for one comment. The sheet built in showCommentMenu has a single
     * item with id 1 (delete), so any other index is ignored.
     */
    class DeleteCommentListener implements XCEditSheet.ItemSelectListener {
        private final ProductDetailActivity activity;
        private final Comment comment;

        DeleteCommentListener(ProductDetailActivity activity, Comment comment) {
            this.activity = activity;
            this.comment = comment;
        }

        @Override
        public void onItemSelected(int index) {
            if (1 == index) {
                // Deleting another user's comment, which the product owner may do, gets its own
                // analytics report.
                if (comment.getUid() != AppHolder.getInstance().getAccount().getUid()) {
                    ReportUtils.reportTagged(activity, "Detail_Page", "删除他人评论");
                }

                activity.deleteComment(activity.dalteNixId,
                        activity.getDalteNixId(), comment.getCid(), new DeleteCommentCallback(this));
            }
        }

        /**
         * On success the comment is removed locally and the change is broadcast; on failure the
         * server's reason is shown as a toast and the list stays unchanged.
         */
        class DeleteCommentCallback implements CommentApi.SimpleCallback {
            final DeleteCommentListener listener;

            DeleteCommentCallback(DeleteCommentListener listener) {
                this.listener = listener;
            }

            @Override
            public void onSuccess() {
                listener.activity.removeCommentItem(comment);
            }

            @Override
            public void onFailure(String reason) {
                ToastManager.showLong(reason);
            }
        }
    }

    /*
     * show comment menu
     */
    private void showCommentMenu(Comment comment) {
        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<XCEditSheet.EditSheetItem>();
        items.add(new XCEditSheet.EditSheetItem(1, getString(StringResources.delete)));
        XCEditSheet.show(this, null, items, new DeleteCommentListener(this, comment));
    }

    /*
     * load product information
     */
    private void loadProductData() {
        // Results are stored and bound only while the activity still exists, but the page-enter
        // report with the book id is sent either way. That report reads product.getBook(), so the
        // book must be non-null even after destruction.
        ProductDetailLoader.loadProductDetail(this.productId, new ProductDetailLoader.DetailCallback() {
            @Override
            public void onSuccess(Product product, PlayerStatus data) {
                if (!BaseActivity.isDestroy(ProductDetailActivity.this)) {
                    commentSheetData = data;
                    productInfo = product;

                    // Binding order: header data first, then the collect state, then the blurred
                    // cover, which loads asynchronously.
                    refreshHeaderData();
                    headerController.bindCollect(productInfo);
                    loadBlurredHeader(productInfo.getBook().getCoverUrl());
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("book_id", String.valueOf(product.getBook().getId()));
                ReportUtils.reportWithParams(ProductDetailActivity.this, "Detail_Page", "页面进入", hashMap);
            }

            @Override
            public void onFailure(String message) {
                ToastManager.showLong(message);
            }
        });
    }

    /*
     * notify comment updated
     */
    private void notifyCommentListUpdated() {
        // No event is posted until the product detail has loaded, because listeners receive the
        // product as the event data.
        if (productInfo == null) {
            return;
        }
        EventMessage eventMessage = new EventMessage(CommentEventType.kUpdateCommentList);
        eventMessage.setData(productInfo);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    public static void startFromContext(Context context, long productId) {
        // Does nothing when the context does not resolve to an Activity. Otherwise it opens the
        // detail route with the id, so an id of 42 gives /daltenix/product/detail/42.
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        Router.getInstance().open(activity, String.format("/daltenix/product/detail/%d", productId));
    }

    /**
     * 进入作品详情页
     *
     * @param activity Activity
     * @param productId 作品 id
     */
    public static void launch(Activity activity, long productId) {
        // initData reads the product_id extra; a missing or zero id makes initData return false.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        activity.startActivity(intent);
    }

    private void loadBlurredHeader(String coverUrl) {
        // The cover is preloaded first. It is then blurred off the main thread on the network
        // executor, with downsampling by 2 and radius 12, and the result is posted back to the UI
        // thread through headerView.
        AppHolder.getInstance().getImageService().preload(coverUrl, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap image, String localPath) {
                if (success && image != null) {
                    NetworkTask.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            BlurBuilder blur = BlurBuilder.create(ProductDetailActivity.this);
                            blur.setBitmap(image);
                            blur.setBlurType(BlurBuilder.BlurType.FAST_BLUR);
                            blur.setDownSample(2);
                            blur.setRadius(12);
                            final Bitmap bitmap = blur.build();
                            // The views are touched only if getViews has already assigned them.
                            if (headerView != null && headerImage != null) {
                                headerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // set header size based on cover size
                                        ViewGroup.LayoutParams params = headerView.getLayoutParams();
                                        // The header height keeps the cover's aspect ratio at the
                                        // header's measured width. For example, a 600x400 cover on
                                        // a 1080px-wide header gives 400 / 600 * 1080 = 720px; the
                                        // float cast keeps the ratio from truncating to 0.
                                        params.height = (int) ((float) image.getHeight()
                                                / image.getWidth() * headerView.getMeasuredWidth());
                                        headerView.setLayoutParams(params);
                                        headerImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void refreshHeaderData() {
        // Copies the model's comment count into productInfo through setReadTime before binding, so
        // the bound product carries the current count.
        if (productInfo != null && commentModel != null) {
            productInfo.setReadTime(commentModel.getCommentCount());
        }

        // Together with the check above, this lets refreshHeaderData run from the detail callback,
        // from initViews or from a list update, in any order, without a null dereference.
        if (headerController != null && productInfo != null) {
            headerController.bindData(productInfo, commentSheetData);
        }
    }

    protected void deleteComment(int srcType, long srcId, long commentId, CommentApi.SimpleCallback callback) {
        CommentApi.deleteComment(srcType, this.getDalteNixId(), commentId, callback);
    }

    protected void removeCommentItem(Comment comment) {
        // The count and the list are updated before the event is posted, so listeners see the new
        // state.
        commentModel.decrementCount();
        commentModel.removeItem(comment);
        notifyCommentListUpdated();
    }

    @Override
    public void onBeforeShare() {
        ReportUtils.reportDefaultShareTap("Detail_Page");
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel channel) {
        ReportUtils.reportTagged(this, "Share_Event", "作品详情页点击分享");
        ReportUtils.reportChannelShareTap(channel, "Detail_Page");
    }

    @Override
    public void onListUpdate() {
        super.onListUpdate();
        this.refreshHeaderData();
    }

    @Override
    protected long getDalteNixId() {
        return productId;
    }

    @Override
    protected void addReply(Comment comment) {
        // Analytics separates a reply from a new text comment (sendType 1) or a new voice comment
        // (sendType 2); the model update below runs in every case.
        if (null != this.replyTarget) {
            ReportUtils.reportTagged(this, "Detail_Page", "回复成功");
        } else if (1 == this.sendType) {
            ReportUtils.reportTagged(this, "Detail_Page", "文字评论成功");
        } else if (2 == this.sendType) {
            ReportUtils.reportTagged(this, "Detail_Page", "语音评论成功");
        }
        this.commentModel.incrementCount();
        this.commentModel.addItem(comment);
        this.notifyCommentListUpdated();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_product_detail;
    }

    @Override
    protected void getViews() {
        super.getViews();
        this.rootLayout = (FlexibleLayout) findViewById(ViewIds.rootView);
        this.headerImage = (ImageView) findViewById(ViewIds.headerimg);
        this.headerView = findViewById(ViewIds.header);
        titleBar = findViewById(ViewIds.rl_title);
        this.setSmartPadding(titleBar);
    }

    @Override
    protected void submitComment(int srcType, long srcId, Comment replyTarget, String mediaId, int duration,
                                 String text, CommentApi.ReplyCallback callback) {
        CommentApi.addComment(srcType, this.getDalteNixId(), this.replyTarget, mediaId, duration, text, callback);
    }

    @Override
    protected boolean initData() {
        // A missing extra yields 0, which aborts setup because initData then returns false.
        this.productId = this.getIntent().getLongExtra("product_id", 0);
        if (0 == this.productId) {
            return false;
        }
        // The detail request starts before commentModel exists. refreshHeaderData tolerates a null
        // list if the response arrives first.
        this.loadProductData();
        this.replyTarget = null;
        this.dalteNixId = 1;
        this.commentModel = new ProductCommentListModel(this.productId, 1);
        this.commentModel.registerOnListUpdateListener(this);
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The root layout takes the blurred header as its content view and the comment list as its
        // header view, and it scrolls only while canScroll returns true.
        this.rootLayout.setContentView(this.headerView);
        this.rootLayout.setHeaderView(this.commentList);
        this.rootLayout.setScrollChecker(new FlexibleLayout.ScrollChecker() {
            @Override
            public boolean canScroll() {
                // True while the list's header row has not scrolled above the list top, which
                // means the list is at its start.
                return headerController.getHeaderView().getTop() >= 0;
            }
        });

        // 添加详情页头部
        this.headerController = new ProductDetailHeader(this);
        // Before this point headerController was null, so earlier calls to refreshHeaderData could
        // only update productInfo and skipped the binding.
        this.refreshHeaderData();

        // 添加列表适配器
        // The list view set itself up when it was inflated.
        this.commentList.getRefreshableView().addHeaderView(this.headerController.getHeaderView());
        CommentListAdapter adapter = new CommentListAdapter(this, this.commentModel);
        this.commentList.startQuery(this.commentModel, adapter);
        // Starts loading comments; the results come back through onListUpdate, which refreshes the
        // header.
        this.commentModel.refresh();
    }

    @Override
    protected void toggleInputMode() {
        super.toggleInputMode();
        // Visibility is read after super has toggled it, so the event is reported when the toggle
        // leaves the record layout hidden.
        if (recordLayout.getVisibility() == View.GONE) {
            ReportUtils.reportTagged(this, "Detail_Page", "点录语音评论");
        }
    }

    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
        if (success) {
            // Only successful shares are reported, with the channel mapped to a platform code.
            ProductController.reportShareStart(productInfo, SharePlatform.getCode(channel));
            ReportUtils.reportTagged(this, "Share_Event", "作品详情页分享成功");
            ReportUtils.reportChannelShareDone(channel, "Detail_Page");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commentModel is null when initData returned false before creating it.
        if (this.commentModel != null) {
            this.commentModel.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        Enum type = (Enum) event.getType();
        if (type == CommentEventType.kDeleteComment) {
            // The event data must be a boxed Long. A matching id means this product was deleted,
            // so the page closes.
            long productId = (long) event.getData();
            if (productId == this.productId) {
                this.finish();
            }
        } else if (event.getType() == ProductController.ProductEventType.ProductShare) {
            // A product share starts the achievement check, whose result may be deferred until
            // onStart.
            this.checkAchievement();
        } else if (type == RendaVelShareActivity.ShareEvent.ShareSuccess) {
            ReportUtils.reportTagged(this, "Share_Event", "作品详情页分享成功");
            ReportUtils.reportTagged(this, "Share_Event", "作品详情页分享成功-站内");
            ReportUtils.reportDefaultShareDone("Detail_Page");
        } else if (type == ProductController.ProductEventType.ProductPlay) {
            ProductController.ProductEvent productEvent = (ProductController.ProductEvent) event.getData();
            // The play count rises by exactly one for each matching event, so 41 becomes 42, and
            // the header is updated directly without a full rebind.
            if (productInfo != null && productEvent.productId == productId) {
                long count = this.productInfo.getPlayCount();
                count++;
                this.productInfo.setPlayCount(count);
                headerController.setPlayCount(this.productInfo.getPlayCount());
            }
        } else if (type == PlaylistApi.CollectEvent.kCollectChange) {
            Product product = (Product) event.getData();
            // Matches on both product id and product type, so an item of another type that shares
            // the id is ignored.
            if (productInfo != null && product != null &&
                    productInfo.getProductId() == product.getProductId() &&
                    productInfo.getProductType() == product.getProductType()) {
                productInfo.setCollected(product.isCollected());
                if (productInfo.isCollected()) {
                    ToastManager.showLong(StringResources.add_to_favorites_success);
                } else {
                    ToastManager.showLong(StringResources.remove_from_favorites_success);
                }
                headerController.bindCollect(productInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Shows an achievement result that was deferred while the activity was stopped, only once.
        // The flag is cleared even if the checker is no longer available.
        if (this.achievementPending) {
            final ExchangeView checker = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (checker != null) {
                checker.onEnter(this);
            }
            this.achievementPending = false;
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        this.commentList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 and 1 are not comments. Position 2 maps to comment index 0, hence position
                // - 2.
                if (position < 2) {
                    return;
                }
                ReportUtils.reportTagged(ProductDetailActivity.this, "Detail_Page", "点回复");
                showReplyTo(commentModel.itemAt(position - 2));
            }
        });

        this.commentList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Without productInfo the owner check below cannot run, so the long press is left
                // unhandled.
                if (productInfo == null || position < 2) {
                    return false;
                }
                Comment comment = commentModel.itemAt(position - 2);
                if (comment == null) {
                    return false;
                }

                long myId = AppHolder.getInstance().getAccount().getUid();
                // The delete menu appears for the comment's author or the product's owner. The
                // method returns true even when no menu is shown, which consumes the long press so
                // that no item click follows it.
                if (comment.getUid() == myId || productInfo.getUid() == myId) {
                    showCommentMenu(comment);
                }
                return true;
            }
        });

        this.headerController.onDetailUpdated(new ProductDetailHeader.ProductDetailHeaderCallback() {

        });

        this.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ReportUtils.reportTagged(ProductDetailActivity.this, "Detail_Page", "点文字评论");
                }
            }
        });

        findViewById(ViewIds.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.commentList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // 44dp is converted to pixels once, when the listener is created.
            int headerOffset = DeviceUtils.dpToPx(44, ProductDetailActivity.this);

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View titleView = headerController.getBackView();
                if (titleView == null) {
                    return;
                }

                int titleTop = titleView.getTop();
                int listViewTop = headerController.getHeaderView().getTop();

                // listViewTop turns negative as the list scrolls up, so headerOffset - listViewTop
                // grows. For example, with headerOffset 132px, titleTop 300 and a header top of
                // -200, 332 > 300 switches the bar to translucent black; scrolling back until the
                // sum is at most 300 restores transparency.
                if (titleOpaque && (headerOffset - listViewTop) > titleTop) {
                    titleOpaque = false;
                    updateTitleBackground(titleOpaque);
                } else if (!titleOpaque && (headerOffset - listViewTop) <= titleTop) {
                    titleOpaque = true;
                    updateTitleBackground(titleOpaque);
                }
            }
        });
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }
}
