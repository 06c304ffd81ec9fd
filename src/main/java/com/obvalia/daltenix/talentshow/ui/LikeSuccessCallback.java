/*
 * Runs when a like succeeds, animating the row's button to liked and showing the fresh count.
 */
package com.obvalia.daltenix.talentshow.ui;

import com.obvalia.daltenix.base.model.ProductLikeManager;

class LikeSuccessCallback implements ProductLikeManager.LikeCallback {
    final LikeClickListener listener;

    LikeSuccessCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.holder.likeButton.setLikedWithAnim(true);
        // The count is read from the product when the callback fires.
        listener.holder.likeButton.setText(Long.toString(listener.product.getLikeCount()));
    }

    @Override
    public void onFailure(String errMsg) {

    }
}
