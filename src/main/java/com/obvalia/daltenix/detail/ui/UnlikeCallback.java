/*
 * Completes an unlike sent from LikeClickListener: on success it switches the row's like button
 * off with animation and shows the product's like count; no report is sent, and a failure leaves
 * the button unchanged.
 */
package com.obvalia.daltenix.detail.ui;

import com.obvalia.daltenix.base.model.ProductLikeManager;

class UnlikeCallback implements ProductLikeManager.LikeCallback {
    final LikeClickListener listener;

    UnlikeCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.viewHolder.likeButton.setLikedWithAnim(false);
        listener.viewHolder.likeButton.setText(
                Long.toString(listener.product.getLikeCount()));
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
