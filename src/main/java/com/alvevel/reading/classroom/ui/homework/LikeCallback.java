/*
 * Handles the result of a like request from LikeClickListener; on success it animates that row's
 * like button into the liked state, and onFailure changes nothing.
 */
package com.alvevel.reading.classroom.ui.homework;

import com.obvalia.daltenix.base.model.ProductLikeManager;

class LikeCallback implements ProductLikeManager.LikeCallback {
    final LikeClickListener listener;

    LikeCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.holder.likeButton.setLikedWithAnim(true);
    }

    @Override
    public void onFailure(String error) {
    }
}
