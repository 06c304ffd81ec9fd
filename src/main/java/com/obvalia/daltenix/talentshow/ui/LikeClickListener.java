/*
 * Like toggle for a ranking row, choosing like or unlike from the product's current state; its
 * callbacks read product and holder back from this listener.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.view.View;

import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ProductLikeManager;

class LikeClickListener implements View.OnClickListener {
    final Product product;
    final EnrollRankAdapter.RankViewHolder holder;

    LikeClickListener(EnrollRankAdapter adapter, Product product, EnrollRankAdapter.RankViewHolder holder) {
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The state is read at click time, so a second tap after a like success sends an unlike.
        if (product.isLiked()) {
            ProductLikeManager.getInstance().unlike(product, new UnlikeCallback(this));
        } else {
            ProductLikeManager.getInstance().like(product, new LikeSuccessCallback(this));
        }
    }
}
