/*
 * Handles taps on a row's like button: the product's liked flag picks unlike or like through the
 * shared ProductLikeManager, and the callback gets this listener so it can reach the same view
 * holder, product and context after the request ends.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.view.View;

import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ProductLikeManager;

class LikeClickListener implements View.OnClickListener {
    final ProductRankAdapter.ViewHolder viewHolder;
    final Product product;
    final Context context;

    LikeClickListener(final ProductRankAdapter.ViewHolder viewHolder, final Product product, final Context context) {
        this.viewHolder = viewHolder;
        this.product = product;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (product.isLiked()) {
            ProductLikeManager.getInstance().unlike(product, new UnlikeCallback(this));
        } else {
            ProductLikeManager.getInstance().like(product, new LikeCallback(this));
        }
    }
}
