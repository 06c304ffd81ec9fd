/*
 * Builds and recycles the grid cells for Product items. newView reuses a view whose tag holds a
 * CellHolder or builds a new one sized to the grid's item width, then binds the product and sets a
 * click that calls onItemClick. Subclasses change isLocked to show the lock mark and onItemClick
 * to change what a click does. By default no cell is locked, and a click opens the product's route
 * through EventRecorder.
 */
package com.alvevel.reading.explain.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.BaseListAdapter;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.explain.model.ExplainData;
import com.alvevel.reading.level.LevelConfig;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.route.EventRecorder;

/**
 * Grid cells of the explanations the user can listen to: the book's cover and title. A click
 * opens the explanation (the product's player).
 */
public class ExplainGridAdapter extends BaseListAdapter<Product> {

    protected final LevelConfig gridMetrics;

    public ExplainGridAdapter(Context context, ExplainData data, LevelConfig gridMetrics) {
        super(context, data);
        this.gridMetrics = gridMetrics;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        // The instanceof test means a recycled view without a CellHolder tag is replaced by a new
        // cell rather than cast.
        if (convertView != null && convertView.getTag() instanceof CellHolder) {
            holder = (CellHolder) convertView.getTag();
        } else {
            holder = new CellHolder(context, gridMetrics.itemWidth);
            convertView = holder.root;
            convertView.setTag(holder);
        }
        final Product product = (Product) getItem(position);
        holder.bind(product, isLocked(product));
        // The listener is set on every bind because a recycled view would otherwise still open the
        // product of its previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(product);
            }
        });
        return convertView;
    }

    /** Whether the cell shows the lock mark. */
    protected boolean isLocked(Product product) {
        return false;
    }

    protected void onItemClick(Product product) {
        // A null product, a product id of 0 or a context that is not an Activity makes the click
        // do nothing.
        if (product == null || product.getProductId() == 0 || !(context instanceof Activity)) {
            return;
        }
        // For example, product id 42 opens the route "/daltenix/product/42".
        EventRecorder.getInstance().open((Activity) context, "/daltenix/product/" + product.getProductId());
    }

    /** One cell: a square cover with the lock mark over its corner, the title below. */
    static class CellHolder {
        final LinearLayout root;
        final ImageView cover;
        final ImageView lockMark;
        final TextView title;

        CellHolder(Context context, int itemWidth) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // AbsListView.LayoutParams are used because the root goes straight to the adapter's
            // list view; its width is fixed to itemWidth and its height wraps the content.
            root.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout coverFrame = new FrameLayout(context);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverFrame.addView(cover, new FrameLayout.LayoutParams(itemWidth, itemWidth));
            lockMark = new ImageView(context);
            lockMark.setImageResource(com.alvevel.reading.R.drawable.hp_ic_lock);
            // The lock mark is added after the cover, so it draws over the cover's top end corner.
            coverFrame.addView(lockMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            root.addView(coverFrame, new LinearLayout.LayoutParams(itemWidth, itemWidth));
            title = new TextView(context);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(Product product, boolean locked) {
            // Visibility is set before the null check, so a recycled cell never keeps a stale lock
            // mark.
            lockMark.setVisibility(locked ? View.VISIBLE : View.GONE);
            if (product == null || product.getBook() == null) {
                // Clearing the title and cover keeps a recycled cell from showing the previous
                // product.
                title.setText(null);
                cover.setImageDrawable(null);
                return;
            }
            title.setText(product.getBook().getTitle());
            AppHolder.getInstance().getImageService().displayDefault(product.getBook().getCoverUrl(), cover);
        }
    }
}
