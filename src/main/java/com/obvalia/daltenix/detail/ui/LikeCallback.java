/*
 * Completes a like sent from LikeClickListener: on success it reports an analytics tag, switches
 * the row's like button on with animation and shows the product's like count; a failure leaves the
 * button as it was.
 */
package com.obvalia.daltenix.detail.ui;

import com.obvalia.daltenix.base.model.ProductLikeManager;

import app.analytics.ReportUtils;

class LikeCallback implements ProductLikeManager.LikeCallback {
    final LikeClickListener listener;

    LikeCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        ReportUtils.reportTagged(listener.context, "Picbook_Page", "给其他人点赞");
        listener.viewHolder.likeButton.setLikedWithAnim(true);
        listener.viewHolder.likeButton.setText(Long.toString(listener.product.getLikeCount()));
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
