/*
 * Binds Product items ("works") into list rows: cover, title, level-coloured difficulty tag, time,
 * play count or status, score and a like button. A product id of −100 marks a hint-only
 * placeholder row. Tapping a row opens a reading, detail or routed page depending on the book type
 * and whether it is the viewer's own unfinished work. Likes go through the DalteNixManager and
 * update the button only on success. Owners also get a share button, which first fetches a link,
 * and a long-press sheet that deletes through ProductController.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;

import cn.obvalia.talk.ui.moments.api.NetTaskCallback;

import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.widget.DalteNixLikeButton;
import com.alvevel.reading.share.ShareHelper;
import com.alvevel.reading.offer.data.ProductLink;
import com.alvevel.reading.offer.data.SpecialOfferResponse;
import com.rendavel.tvcast.R;
import com.obvalia.login.InputPhoneNumberActivity;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ProductLikeManager;
import com.obvalia.daltenix.base.model.RouterInfo;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;
import app.core.AppGlobals;
import app.display.RequestHelper;

import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WorkListAdapter extends BaseListAdapter<Product> {
    WorkListAdapter(Context context, DataSource<? extends Product> dataSource) {
        super(context, dataSource);
    }

    /**
     * Shows the progress HUD and requests a share link for the product's id and book id. The HUD
     * is dismissed on every path: failure, success, or a JSON error while building the body. On
     * success, sharing is refused with a toast if the required shareScore exceeds the product's
     * score. For example, shareScore 80 against score 75 shows the limit tip and stops.
     */
    private void shareWork(final Activity activity, final Product product) {
        XCProgressHUD.show(activity);

        final NetTaskCallback<SpecialOfferResponse> callback = new NetTaskCallback<SpecialOfferResponse>() {
            @Override
            public void onFailure(int errorCode, String errMsg) {
                XCProgressHUD.dismiss(activity);
                final String showMsg = errMsg;
                ToastManager.showShort(showMsg);
            }

            @Override
            public void onSuccess(SpecialOfferResponse specialOfferResponse) {
                XCProgressHUD.dismiss(activity);
                if (specialOfferResponse.entity.shareScore > product.getScore()) {
                    ToastManager.showShort(activity.getString(R.string.store_share_limit_tips, specialOfferResponse.entity.shareScore));
                    return;
                }
                ShareHelper.share(activity, specialOfferResponse.entity);
            }
        };

        ProductLink productLink = new ProductLink();
        productLink.productId = product.getProductId();
        productLink.bookId = product.getBookId();

        try {
            // The adapter is passed as the request tag.
            RequestHelper.requestWithTag(this, "/ugc/daltenix/boutique/share/link/get", new JSONObject(JsonUtil.toJson(productLink)), callback);
        } catch (JSONException e) {
            // Without this dismiss, a body that fails to serialise would leave the HUD on screen,
            // since no callback would follow.
            XCProgressHUD.dismiss(activity);
        }
    }

    /**
     * Precondition: dataSource is a DalteNixListModel and context is an Activity, because both
     * are cast without checks. The item leaves the model only after the server confirms the
     * delete.
     */
    final void deleteWork(final Product product) {
        final DalteNixListModel model = (DalteNixListModel) this.dataSource;
        XCProgressHUD.show((Activity)context);
        ProductController.deleteProduct(product, new ProductController.DeleteCallback() {
            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss((Activity)context);
                model.removeItem(product);
            }

            @Override
            public void onError(String error) {
                XCProgressHUD.dismiss((Activity)context);
                ToastManager.showShort(error);
            }
        });
    }

    /**
     * The share view is hidden when the model has sharing turned off, when the product is not
     * published, or when the book type is not 2 or 3.
     */
    private void bindShareButton(final Product product, View shareView) {

        if (dataSource instanceof  DalteNixListModel && !((DalteNixListModel)dataSource).isProductShare()) {
            shareView.setVisibility(View.GONE);
            return;
        }

        if (product.getState() != Product.ProductState.Published) {
            shareView.setVisibility(View.GONE);
            return;
        }

        if (product.getBook().getBookType() != 2
                && product.getBook().getBookType() != 3) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click's own view context is resolved to an Activity, because shareWork needs
                // one for the HUD and the share. If none is found, the tap does nothing and
                // nothing is reported.
                Activity activity = ContextUtils.findActivity(v.getContext());
                if (null == activity) {
                    return;
                }

                shareWork(activity, product);

                Map param = new HashMap<>(1);
                param.put("book_id", product.getBookId());
                ReportUtils.reportWithParams(context, "我的作品", "分享按钮_click", param);
            }
        });
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view;
        WorkViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_work_list, parent, false);
            viewHolder = new WorkViewHolder();
            viewHolder.itemView = view;
            viewHolder.coverView = view.findViewById(R.id.ivCover);
            viewHolder.titleView = view.findViewById(R.id.textTitle);
            viewHolder.timeView = view.findViewById(R.id.textTime);
            viewHolder.statusView = view.findViewById(R.id.textStatus);
            viewHolder.likeButton = view.findViewById(R.id.vgLike);
            viewHolder.shareView = view.findViewById(R.id.vgShare);
            viewHolder.scoreView = view.findViewById(R.id.text_score);
            viewHolder.tagView = view.findViewById(R.id.textDifficultyLevel);
            viewHolder.hintView = view.findViewById(R.id.text_hint);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (WorkViewHolder) view.getTag();
        }

        Product item = (Product) getItem(position);

        // Placeholder row: only the hint shows. Its listeners are cleared so a recycled row keeps
        // no earlier actions, and all other binding is skipped.
        if (item.getProductId() == -100L) {
            viewHolder.hintView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnLongClickListener(null);
            return view;
        }

        // A recycled row may have been a placeholder, so the hint must be hidden again.
        viewHolder.hintView.setVisibility(View.GONE);

        Book2 book = item.getBook();

        if (book != null) {
            viewHolder.titleView.setText(book.getTitle());

            BookLevel bookLevel = book.getBookLevel();

            if (bookLevel != null) {
                // mutate() gives this row its own drawable state, so setting the level colour does
                // not recolour other users of the same drawable.
                GradientDrawable tagDrawable = (GradientDrawable) ContextCompat.getDrawable(this.context, R.drawable.border_rect_cornor).mutate();
                tagDrawable.setColor(BookLevel.getLevelColorOf(this.context, bookLevel));
                viewHolder.tagView.setBackground(tagDrawable);
            }
            String hard = book.getDifficultyLevel().getName();
            if (!TextUtils.isEmpty(hard)) {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setText(hard);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
        }

        // Covers are drawn with a 4dp corner radius.
        int defaultRadius = DeviceUtils.dpToPx(4, context);
        if (null != book)
            AppGlobals.getImageLoader().displayRounded(book.getTinyCover(), viewHolder.coverView, defaultRadius);

        // Published works show the play count with its icon, the publish time and the score.
        // Unpublished works show the creation time and a plain status text with no score.
        if (item.getState() == Product.ProductState.Published) {
            viewHolder.statusView.setText(item.getPlayCountText());

            // The seconds value is widened to long before multiplying by 1000. A current epoch
            // time in seconds times 1000 exceeds int range.
            viewHolder.timeView.setText(TimeFormatter.formatDateTime(((long) item.getPublishTime()) * 1000L));

            // Scores below the configured minimum are left blank. For example, with a minimum of
            // 60, a score of 59 shows "" and 85 shows "85分".
            if (item.getScore() < ScoreRankConfig.getInstance().getMinScore()) {
                viewHolder.scoreView.setText("");
            } else {
                viewHolder.scoreView.setText(String.valueOf(item.getScore()) + "分");
            }

            // 画出并且显示 播放图标
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_book_item_playcount);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            viewHolder.statusView.setCompoundDrawables(drawable, null, null, null);
            // For book types 2 and 3 the play count is INVISIBLE, which keeps its layout space.
            if (item.getBook().getBookType() == 2 ||
                    item.getBook().getBookType() == 3) {
                viewHolder.statusView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.statusView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.timeView.setText(TimeFormatter.formatDateTime(((long) item.getCreateTime()) * 1000L));
            viewHolder.statusView.setCompoundDrawables(null, null, null, null);
            String statusText = context.getResources().getString(R.string.status_unpublished);
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(statusText);
            viewHolder.scoreView.setText("");
        }
        // The like state and count are set here. bindItem then attaches the click behaviour.
        viewHolder.likeButton.setLiked(item.isLiked());
        viewHolder.likeButton.setText(Long.toString(item.getLikeCount()));
        viewHolder.bindItem(context, item);

        return view;
    }

    /**
     * Caches a row's child views, which are set once in newView and reused.
     */
    private class WorkViewHolder {
        View itemView;
        ImageView coverView;
        TextView titleView;
        TextView timeView;
        TextView statusView;
        DalteNixLikeButton likeButton;
        TextView scoreView;
        View shareView;
        TextView hintView;
        TextView tagView;

        void bindItem(final Context context, final Product product) {
            // The empty listener makes the hint view clickable, so taps on it are absorbed there.
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            likeButton.setOnClickListener(new LikeClickListener(this, context, product));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ReportUtils.reportTagged(context, "Profile_Page", "点击绘本作品");

                    // The viewer's own unfinished work reopens the reading activity to continue
                    // it. Any other work opens the detail page. Book type 0 uses these activities
                    // directly, and other types use the router that the model stores for the
                    // product id, doing nothing when no router exists. The casts assume the data
                    // source is a DalteNixListModel and the row's context is an Activity.
                    if (product.getState() == Product.ProductState.Unfinished
                            && product.getUid() == AppGlobals.currentAccount().getId()) {
                        // 继续作品

                        if (product.getBook().getBookType() == 0) {
                            DalteNixReadingActivity.launch(context, product.getBookId());
                        } else {
                            RouterInfo routerInfo = ((DalteNixListModel) (WorkListAdapter.this.dataSource)).getRouter(product.getProductId());
                            if (null != routerInfo) {
                                Router.getInstance().route((Activity)(itemView.getContext()), routerInfo.router);
                            }
                        }
                    } else {
                        // 查看别人或自己创作已发表的作品
                        if (product.getBook().getBookType() == 0) {
                            ProductDetailActivity.startFromContext(context, product.getProductId());
                        } else {
                            RouterInfo routerInfo = ((DalteNixListModel) (WorkListAdapter.this.dataSource)).getRouter(product.getProductId());
                            if (null != routerInfo) {
                                Router.getInstance().route((Activity)(itemView.getContext()), routerInfo.router);
                            }
                        }
                    }
                }
            });

            // Types 2 and 3 hide the like button but keep its space, and type 3 also hides the
            // difficulty tag.
            if (product.getBook().getBookType() != 2
                    && product.getBook().getBookType() != 3) {
                likeButton.setVisibility(View.VISIBLE);
            } else {
                likeButton.setVisibility(View.INVISIBLE);
                if (product.getBook().getBookType() == 3) {
                    tagView.setVisibility(View.INVISIBLE);
                }
            }

            //判断是否是作品的所有者
            //如果是所有人，可以删除作品
            if (product.getUid() == AppGlobals.currentAccount().getId()) {
                itemView.setOnLongClickListener(new DeleteLongClickListener(this, context, product));

                bindShareButton(product, shareView);
            }
        }

        /**
         * Visitor accounts are sent to registration instead of liking. Otherwise the tap likes or
         * unlikes depending on the product's current isLiked state.
         */
        private class LikeClickListener implements View.OnClickListener {
            final WorkViewHolder holder;
            final Context context;
            final Product product;

            LikeClickListener(WorkViewHolder holder, Context context, Product product) {
                this.holder = holder;
                this.context = context;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                if (AppGlobals.currentAccount().isVisitor()) {
                    ReportUtils.reportTagged(context, "Visitor_Version", "用户详情页点赞");
                    InputPhoneNumberActivity.startRegister(context);
                    return;
                }
                if (product.isLiked()) {
                    AppGlobals.getDalteNixManager().unlike(product, new UnlikeCallback(this));
                } else {
                    AppGlobals.getDalteNixManager().like(product, new LikeCallback(this));
                }
            }

            /**
             * A failed unlike is silent and leaves the button unchanged. A successful one animates
             * it off and shows the product's current like count.
             */
            private class UnlikeCallback implements ProductLikeManager.LikeCallback {
                final LikeClickListener listener;

                UnlikeCallback(LikeClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onSuccess() {
                    listener.holder.likeButton.setLikedWithAnim(false);
                    listener.holder.likeButton.setText(Long.toString(listener.product.getLikeCount()));
                }

                @Override
                public void onFailure(String errMsg) {

                }
            }

            /**
             * A failed like shows the server message. A successful one is reported separately for
             * the viewer's own work and for others' work, then animates the button.
             */
            private class LikeCallback implements ProductLikeManager.LikeCallback {

                final LikeClickListener listener;

                LikeCallback(LikeClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onFailure(String errMsg) {
                    final String msg = errMsg;
                    ToastManager.showShort(msg);
                }

                @Override
                public void onSuccess() {
                    if (listener.product.getUid() == AppGlobals.currentAccount().getId()) {
                        ReportUtils.reportTagged(listener.context, "Profile_Page", "赞点击（自己的）");
                    } else {
                        ReportUtils.reportTagged(listener.context, "Profile_Page", "点赞");
                    }
                    listener.holder.likeButton.setLikedWithAnim(true);
                    listener.holder.likeButton.setText(Long.toString(listener.product.getLikeCount()));
                }
            }
        }

        /**
         * Owner-only long press that offers a single "delete" item in an edit sheet. The context
         * is cast to Activity to show the sheet.
         */
        private class DeleteLongClickListener implements View.OnLongClickListener {
            final WorkViewHolder holder;
            final Context context;
            final Product product;

            DeleteLongClickListener(WorkViewHolder holder, Context context, Product product) {
                this.holder = holder;
                this.context = context;
                this.product = product;
            }

            @Override
            public boolean onLongClick(View v) {
                ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
                items.add(new XCEditSheet.EditSheetItem(1, context.getResources().getString(R.string.delete_daltenix)));
                XCEditSheet.show((Activity) context, null, items, new DeleteSheetListener(this));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }

            private class DeleteSheetListener implements XCEditSheet.ItemSelectListener {
                final DeleteLongClickListener listener;

                DeleteSheetListener(DeleteLongClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onItemSelected(int tagId) {
                    switch (tagId) {

                        // Tag 1 is the id given to the delete item above. Deletion shows the HUD
                        // and removes the row only after the server confirms.
                        case 1:
                            deleteWork(listener.product);
                            ReportUtils.reportTagged(listener.context, "Profile_Page", "删除作品（自己的）");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
