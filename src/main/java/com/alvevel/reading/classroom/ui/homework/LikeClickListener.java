/*
 * Click handler for a card's like button: it reads the product's current liked flag and asks the
 * global like manager to unlike or like the product, passing a callback that animates the same
 * holder's button to the new state.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.view.View;

import com.obvalia.daltenix.base.model.Product;

import app.core.AppGlobals;

class LikeClickListener implements View.OnClickListener{
    final Product product;
    final DalteNixCardAdapter.CardViewHolder holder;

    LikeClickListener(DalteNixCardAdapter adapter, Product product, DalteNixCardAdapter.CardViewHolder holder) {
        this.product = product;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (product.isLiked()) {
            AppGlobals.getDalteNixManager().unlike(product, new UnlikeCallback(this));
        } else {
            AppGlobals.getDalteNixManager().like(product, new LikeCallback(this));
        }
    }
}
