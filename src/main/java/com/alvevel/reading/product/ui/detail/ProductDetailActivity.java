/*
 * Shows one product's detail page: a header with product info and a blurred cover, a list of its
 * comments, and controls to reply to or delete them. initData reads the product id, starts the
 * detail request and builds the ProductComments source. initViews then attaches the header view
 * and binds that source to the list. Each time the comment list or the detail data changes,
 * updateViews copies the comment total into the product and rebinds the header. EventBus events on
 * the main thread keep play count and favourite state in sync. Achievement popups are postponed
 * while the activity is stopped.
 */
package com.alvevel.reading.product.ui.detail;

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
import android.widget.ListView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.web.WebBridge;
import cn.weldalor.model.comment.Comment;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.utils.comment.CommentOperation;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareCallback;
import com.alvevel.business.util.ImageBlurBuilder;
import com.alvevel.reading.R;
import com.alvevel.reading.book.ShareHelper;
import com.alvevel.reading.book.ui.FlexibleLayout;
import com.alvevel.reading.product.model.ProductComments;
import com.alvevel.reading.product.model.ProductEvent;
import com.alvevel.reading.product.model.ProductInfo;
import com.alvevel.reading.product.model.ProductRepository;
import com.alvevel.reading.productaudioplay.model.PlayListOperator;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.util.ActivityUtil;
import com.obvalia.analytics.Analytics;
import com.obvalia.analytics.share.ShareChannel;
import com.obvalia.network.ThreadPool;
import app.router2.Router;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements WebBridge.OnShareReturnListener, ShareCallback.Listener, AchievementManager.AchievementListener {

    /**
     * Read from the "product_id" extra; 0 means no product was supplied.
     */
    private long productId;
    private UserVipStatus userInfo;
    /**
     * Null until the detail request succeeds, so every use of it is null-checked or reached only
     * after loading.
     */
    private ProductInfo product;
    private ProductHeaderView headerView;
    /**
     * Paged comment data for this product; this activity registers itself as its listener in
     * initData and unregisters in onDestroy.
     */
    private ProductComments commentAdapter;

    private FlexibleLayout rootLayout;
    private ImageView headerImage;
    private View header;
    private View titleBar;
    /**
     * Tracks the title bar's current background so the scroll listener changes it only when the
     * state flips, not on every scroll callback.
     */
    private boolean titleTransparent = true;

    /**
     * Resolves an Activity from the context and opens the page through the router path with the id
     * filled in; if no Activity can be found, nothing opens.
     */
    public static void openDetailByRoute(Context context, long productId) {
        Activity activity = ActivityUtil.getActivity(context);
        if (null != activity) {
            Router.getInstance().open(activity, String.format("/daltenix/product/detail/%d", productId));
        }
    }

    /**
     * Logs the page-entry event, then starts this activity directly with the id under the same
     * "product_id" key that initData reads.
     */
    public static void openDetail(Activity activity, long productId) {
        Analytics.onEvent(activity, "Detail_Page", "页面进入");
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected boolean initData() {
        // A missing extra gives 0, which makes this method return false and skips all loading.
        productId = getIntent().getLongExtra("product_id", 0);
        if (productId != 0) {
            // Starts the asynchronous detail request; its callback fills product and userInfo
            // later and refreshes the header.
            loadProductDetail();
            this.replyTarget = null;
            // Comment paging starts at page 1, and that value is also passed to the comment
            // source.
            this.pageIndex = 1;
            this.commentAdapter = new ProductComments(productId, pageIndex);
            this.commentAdapter.registerListener(this);
            return true;
        }
        return false;
    }

    @Override
    protected void getViews() {
        super.getViews();
        rootLayout = (FlexibleLayout) findViewById(R.id.rootView);
        headerImage = (ImageView) findViewById(R.id.headerimg);
        header = findViewById(R.id.header);
        titleBar = findViewById(R.id.rl_title);
        setSmartPadding(titleBar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The flexible root stretches the header when the list is over-pulled, but only while the
        // product header row's top is at or below 0, meaning the list is scrolled to its very top.
        rootLayout.setContentView(header).setAnchorView(refreshLayout).setFlexCondition(new FlexibleLayout.FlexibleCondition() {
            @Override
            public boolean isFlexAllowed() {
                return headerView.getView().getTop() >= 0;
            }
        });
        headerView = new ProductHeaderView(this);
        // At this point product may still be null; updateViews binds only once both the header
        // view and the product exist.
        updateViews();
        refreshLayout.initListView();
        ((ListView) refreshLayout.getRefreshableView()).addHeaderView(headerView.getView());
        ProductCommentAdapter adapter = new ProductCommentAdapter(this, commentAdapter);
        refreshLayout.bindList(commentAdapter, adapter);
        // Loads the first page of comments; results come back through onListUpdated.
        commentAdapter.refresh();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        ((ListView) refreshLayout.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                // Positions below 2 are treated as header rows, so comment n is at list position n
                // + 2; tapping position 5 replies to comment index 3.
                if (position >= 2) {
                    Analytics.onEvent(ProductDetailActivity.this, "Detail_Page", "点回复");
                    replyComment((Comment) commentAdapter.itemAt(position - 2));
                }
            }
        });
        ((ListView) refreshLayout.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns true only when a comment exists at that position, so the long press is
                // consumed even when the user may not delete it.
                boolean show = false;
                if (product != null && position >= 2) {
                    Comment comment = (Comment) commentAdapter.itemAt(position - 2);
                    if (comment == null) {
                        return false;
                    } else {
                        show = true;
                        long accountId = AccountModel.getAccount().getUserId();
                        // Deletion is offered only to the comment's author or to the product's
                        // owner.
                        if (comment.getUserId() == accountId || product.getOwnerId() == accountId) {
                            showDeleteDialog(comment);
                        }
                    }
                }
                return show;
            }
        });
        headerView.setHeaderListener(new ProductHeaderView.HeaderListener() {
            @Override
            public void onCommentBoxClick() {
                DensityUtil.showSoftInput(commentInput, ProductDetailActivity.this);
            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Analytics.onEvent(ProductDetailActivity.this, "Detail_Page", "点文字评论");
                }
            }
        });
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onBackPressed();
            }
        });
        ((ListView) refreshLayout.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {

            // A 44dp threshold in pixels, used to decide when the content has scrolled far enough
            // under the title bar.
            int headerOffset = DensityUtil.dpToPx(44.0F, ProductDetailActivity.this);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Uses the header's info view as the marker; the scroll logic is skipped while it
                // is null.
                View footerView = headerView.getInfoView();
                if (footerView != null) {
                    int headerTop = footerView.getTop();
                    int topPadding = headerView.getView().getTop();
                    // Switches to the dark bar once the header's upward scroll offset plus the
                    // 44dp threshold is larger than the info view's top. With a threshold of 132px
                    // and a header top of -50, the bar darkens once the info view's top falls
                    // below 182.
                    if (titleTransparent && headerOffset - topPadding > headerTop) {
                        titleTransparent = false;
                        setTitleBarBackground(titleTransparent);
                    } else if (!titleTransparent && headerOffset - topPadding <= headerTop) {
                        titleTransparent = true;
                        setTitleBarBackground(titleTransparent);
                    }
                }
            }
        });

    }

    private void setTitleBarBackground(boolean transparent) {
        if (!transparent) {
            // Semi-transparent black, so the title stays readable over scrolled content.
            titleBar.setBackgroundColor(Color.parseColor("#4d000000"));
        } else {
            titleBar.setBackgroundColor(0x00000000);
        }
    }

    private void showDeleteDialog(final Comment comment) {
        ArrayList<XCEditSheet.Item> items = new ArrayList<>();
        // The sheet has a single delete entry created with 1, and the listener below acts only
        // when it receives 1.
        items.add(new XCEditSheet.Item(1, getString(R.string.delete)));
        XCEditSheet.show(this, null, items, new XCEditSheet.OnEditItemSelectedListener() {
            @Override
            public void onEditItemSelected(int position) {
                if (1 == position) {
                    // Deleting another user's comment (as product owner) is logged as a separate
                    // analytics event.
                    if (comment.getUserId() != AccountModel.getAccount().getUserId()) {
                        Analytics.onEvent(ProductDetailActivity.this, "Detail_Page", "删除他人评论");
                    }
                    // Visitor accounts are sent to phone registration instead of deleting.
                    if (AccountModel.getAccount().isVisitor()) {
                        InputPhoneNumberActivity.startRegister(ProductDetailActivity.this);
                    } else {
                        // On success the comment is removed locally and the count reduced; on
                        // failure only a toast with the error text is shown.
                        deleteComment(pageIndex, getTargetId(), comment.getCommentId(), new CommentOperation.DeleteCallback() {
                            @Override
                            public void onSuccess() {
                                onDeleteSuccess(comment);
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtil.show(error);
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadProductDetail() {
        ProductRepository.loadDetail(productId, new ProductRepository.ProductCallback() {
            @Override
            public void onSuccess(ProductInfo productInfo, UserVipStatus userInfo) {
                // The request may finish after the page is closed; views are not touched once the
                // activity is destroyed.
                if (ActivityChecker.isDestroy(ProductDetailActivity.this)) {
                    return;
                }
                ProductDetailActivity.this.userInfo = userInfo;
                ProductDetailActivity.this.product = productInfo;
                // updateViews runs first so the comment total is copied into the new product
                // before the header binds it.
                updateViews();
                headerView.setProduct(product);
                // The cover URL feeds the blurred background image behind the header.
                loadHeaderImage(product.getDalteNix().getCoverUrl());
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
    }

    private void loadHeaderImage(final String url) {
        AccountModel.getImageLoader().loadImage(url, new ImageLoader.LoadListener() {
            @Override
            public void onLoadComplete(boolean success, final Bitmap bitmap, String imageUrl) {
                // A failed load or null bitmap leaves the header image unchanged.
                if (success && bitmap != null) {
                    ThreadPool.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Blurring runs on the thread pool so the main thread is not blocked;
                            // only the view updates are posted back through header.post.
                            final Bitmap blurMap = ImageBlurBuilder.with(ProductDetailActivity.this).source(bitmap)
                                    .blurType(ImageBlurBuilder.BlurType.FAST_BLUR).scale(2).radius(12).build();
                            if (header != null && headerImage != null) {
                                header.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                                        // The height is taken from the original bitmap's aspect
                                        // ratio, not from the blurred copy. A 600x400 cover on a
                                        // 1080px-wide header gives a rate of 0.667 and a header
                                        // height of 720.
                                        float rate = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                                        layoutParams.height = (int) (header.getMeasuredWidth() * rate);
                                        header.setLayoutParams(layoutParams);
                                        headerImage.setImageBitmap(blurMap);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected long getTargetId() {
        // Comments on this page are attached to the product, so the product id is the target for
        // every comment call.
        return productId;
    }

    @Override
    protected void onDeleteSuccess(Comment deleteComment) {
        // The total is lowered before the comment is removed, then other screens are told through
        // the event bus.
        commentAdapter.decreaseTotal();
        commentAdapter.removeComment(deleteComment);
        notifyCommentListUpdate();
    }

    @Override
    protected void onReplySuccess(Comment newComment) {
        // A reply to an existing comment is logged as a reply; otherwise commentType picks the
        // event, 1 for text and 2 for voice.
        if (replyTarget != null) {
            Analytics.onEvent(this, "Detail_Page", "回复成功");
        } else if (commentType == 1) {
            Analytics.onEvent(this, "Detail_Page", "文字评论成功");
        } else if (commentType == 2) {
            Analytics.onEvent(this, "Detail_Page", "语音评论成功");
        }
        commentAdapter.increaseTotal();
        commentAdapter.addComment(newComment);
        notifyCommentListUpdate();
    }

    @Override
    protected void deleteComment(int type, long targetId, long commentId, CommentOperation.DeleteCallback callback) {
        // The target passed to the request comes from getTargetId, not from the targetId argument.
        CommentOperation.deleteComment(type, getTargetId(), commentId, callback);
    }

    @Override
    protected void submitComment(int type, long targetId, Comment replyTarget, String content, int duration, String audioUrl, CommentOperation.SubmitCallback callback) {
        // The reply target comes from the inherited replyTarget field, not from the argument with
        // the same name.
        CommentOperation.submitComment(type, getTargetId(), this.replyTarget, content, duration, audioUrl, callback);
    }

    @Override
    public void onShareReturn(boolean success, ShareChannel shareInfo) {
        if (success) {
            // Only successful shares are recorded; the channel is mapped to a share type for the
            // product event.
            ProductEvent.onProductShared(product, ShareHelper.toShareType(shareInfo));
            Analytics.onEvent(this, "Share_Event", "作品详情页分享成功");
            Analytics.onShareSuccess(shareInfo, "Detail_Page");
        }
    }

    @Override
    public void onShareClick(ShareChannel shareInfo) {
        Analytics.onEvent(this, "Share_Event", "作品详情页点击分享");
        Analytics.onShareClick(shareInfo, "Detail_Page");
    }

    private void notifyCommentListUpdate() {
        // Nothing is posted until the product has loaded, because the event carries the product as
        // its data.
        if (product != null) {
            Event event = new Event(ProductDetailEvent.kUpdateCommentList);
            event.setData(product);
            EventBus.getDefault().post(event);
        }
    }

    private void updateViews() {
        if (product != null && commentAdapter != null) {
            // Keeps the product's comment count equal to the comment source's total, so adds and
            // deletes show in the header.
            product.setCommentCount(commentAdapter.getTotalCount());
        }
        if (headerView != null && product != null) {
            headerView.bindProduct(product, userInfo);
        }
    }

    @Override
    public void onListUpdated() {
        // Called by ProductComments after every list change; refreshing the header here keeps its
        // comment count current.
        super.onListUpdated();
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentAdapter != null) {
            // Unregistering stops the comment source from calling back into a destroyed activity.
            commentAdapter.unregisterListener(this);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        ProductEvent.Payload payload;
        Enum type = event.getType();
        // This event carries a product id, and the page closes only when that id equals this
        // product's.
        if (type == ProductDetailEvent.kDeleteComment) {
            if (((Long) event.getData()).longValue() == productId) {
                finish();
            }
        } else if (event.getType() == ProductEvent.EventType.ProductShare) {
            // A product share triggers an achievement query; the result arrives in onDelta.
            AchievementManager.getInstance().queryDelta(this);
        } else if (type == RendaVelShareActivity.EventType.ShareSuccess) {
            Analytics.onEvent(this, "Share_Event", "作品详情页分享成功");
            Analytics.onEvent(this, "Share_Event", "作品详情页分享成功-站内");
            Analytics.onInAppShareSuccess("Detail_Page");
        } else if (type == ProductEvent.EventType.ProductPlay) {
            payload = (ProductEvent.Payload) event.getData();
            // Play counts are increased locally by one instead of being reloaded, and only for
            // this product once its details are loaded.
            if (payload.productId == productId && product != null) {
                long playCount = product.getPlayCount() + 1;
                product.setPlayCount(playCount);
                headerView.setPlayCount(product.getPlayCount());
            }
        } else if (type == PlayListOperator.PlayListEvent.kCollectChange) {
            ProductInfo productInfo = (ProductInfo) event.getData();
            // Favourite changes apply only when both id and product type match, since the same id
            // alone is not enough to identify the product.
            if (product != null && productInfo != null && product.getId() == productInfo.getId() && product.getProductType() == productInfo.getProductType()) {
                product.setCollected(productInfo.isCollected());
                if (product.isCollected()) {
                    ToastUtil.showResource(R.string.add_to_favorites_success);
                } else {
                    ToastUtil.showResource(R.string.remove_from_favorites_success);
                }
                headerView.setProduct(product);
            }
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    public void onPageExit() {
        Analytics.onPageExit("Detail_Page");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows an achievement that arrived while the activity was stopped, then clears the flag
        // so it is not shown twice.
        if (pendingAchievement) {
            AchievementManager.getInstance().showAchievement(this);
            pendingAchievement = false;
        }
    }

    /**
     * Set by onDelta while the activity is stopped and consumed in onStart.
     */
    private boolean pendingAchievement;

    @Override
    public void onDelta(int counts) {
        // While visible the achievement is shown at once, whatever the count. While stopped it is
        // remembered only when the count is non-zero, and a later zero count clears it.
        if (!isStoped()) {
            AchievementManager.getInstance().showAchievement(this);
        } else {
            pendingAchievement = counts != 0;
        }
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }

    @Override
    protected void onVoiceCommentClick() {
        super.onVoiceCommentClick();
        // After the inherited handling, the voice-comment click is logged only when voiceButton is
        // GONE.
        if (voiceButton.getVisibility() == View.GONE) {
            Analytics.onEvent(this, "Detail_Page", "点录语音评论");
        }
    }

}
