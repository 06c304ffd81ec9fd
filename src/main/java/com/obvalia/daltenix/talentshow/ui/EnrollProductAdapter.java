/*
 * Binds each Product into a selectable enrollment row showing its book's cover, title and level
 * badge, plus the product's like count, score and publish date. Rows are recycled through a holder
 * kept as the view's tag. The single current selection lives in the ProductShowItem callback: rows
 * read getSelectedProductId to draw the check icon and send icon clicks to toggleSelection.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;
import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.productshow.ProductShowItem;

public class EnrollProductAdapter extends BaseListAdapter<Product> {

    /**
     * Kept under its own type so rows can ask for the selected product id and report selection
     * toggles.
     */
    private final ProductShowItem selectCallback;

    public EnrollProductAdapter(Context context, ProductShowItem selectCallback) {
        super(context, selectCallback);
        this.selectCallback = selectCallback;
    }

    @Override
    protected View newView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when none is handed in for reuse; its child views are found once
        // and cached in the holder tag, so later binds skip findViewById.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(LayoutIds.view_item_enroll_product, viewGroup, false);
            ProductViewHolder holder = new ProductViewHolder();

            holder.coverImage = view.findViewById(ViewIds.imvCover);
            holder.levelText = view.findViewById(ViewIds.tvLevel);
            holder.titleText = view.findViewById(ViewIds.tvTitle);
            holder.dateText = view.findViewById(ViewIds.tvDate);
            holder.likeText = view.findViewById(ViewIds.tvLike);
            holder.scoreText = view.findViewById(ViewIds.tvScore);
            holder.selectIcon = view.findViewById(ViewIds.ivSelectIcon);

            view.setTag(holder);
        }

        final ProductViewHolder holder = (ProductViewHolder) view.getTag();
        final Product product = (Product) getItem(position);
        final Book2 book = product.getBook();

        // Title, level text and badge background are cleared first because a recycled row may
        // still show the previous product's book; with no book they stay empty.
        holder.titleText.setText(null);
        holder.levelText.setText(null);
        holder.levelText.setBackgroundDrawable(null);
        if (null != book) {
            holder.titleText.setText(book.getTitle());
            BookLevel level = book.getBookLevel();

            if (null != level) {
                holder.levelText.setText(level.getName());

                // mutate gives this row its own drawable state, so setColor tints only this badge
                // and not other views loaded from bg_collection_level.
                GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(context, DrawableIds.bg_collection_level).mutate();
                background.setColor(BookLevel.getLevelColorOf(context, level));
                holder.levelText.setBackgroundDrawable(background);
            }

            final int roundCornerInPx = DeviceUtils.dpToPx(4, context);
            AppHolder.getInstance().getImageLoader().displayRounded(book.getTinyCover(), holder.coverImage, roundCornerInPx);

        }

        holder.likeText.setText(Long.toString(product.getLikeCount()));
        holder.scoreText.setText(String.format(context.getString(StringResources.server_points), String.valueOf(product.getScore())));
        // The 1000L factor keeps the math in long, so a stored 1,700,000,000 becomes
        // 1,700,000,000,000 instead of overflowing as an int product would.
        holder.dateText.setText(TimeFormatter.formatDateTime(product.getPublishTime() * 1000L));

        // Selected only when this product's id equals the callback's selected id; other rows are
        // set unselected, so a recycled row drops a stale check.
        holder.selectIcon.setSelected(product.getProductId() == selectCallback.getSelectedProductId());

        // Listeners are replaced on every bind so they capture this position's book and product;
        // the cover opens book detail only when a book exists.
        holder.coverImage.setOnClickListener(v -> {
            if (null != book) {
                DalteNixDetailActivity.startDetail(context, book.getBookId());
            }
        });
        view.setOnClickListener(v -> ProductDetailActivity.startFromContext(context, product.getProductId()));
        // The icon is flipped at once from the selection state before the toggle, then
        // toggleSelection updates the stored selection.
        holder.selectIcon.setOnClickListener(v -> {
            if (product.getProductId() == selectCallback.getSelectedProductId()) {
                holder.selectIcon.setSelected(false);
            } else {
                holder.selectIcon.setSelected(true);
            }
            selectCallback.toggleSelection(product);

        });
        return view;
    }

    private class ProductViewHolder {
        private ImageView coverImage;
        private TextView levelText;
        private TextView titleText;
        private TextView dateText;
        private TextView likeText;
        private TextView scoreText;
        private ImageView selectIcon;
    }
}
