/*
 * Handles the result of an unlike request from LikeClickListener; on success it animates that
 * row's like button back to the unliked state, and onFailure changes nothing.
 */
package com.alvevel.reading.classroom.ui.homework;

import com.obvalia.daltenix.base.model.ProductLikeManager;

class UnlikeCallback implements ProductLikeManager.LikeCallback {
    final LikeClickListener listener;

    UnlikeCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.holder.likeButton.setLikedWithAnim(false);

    }

    @Override
    public void onFailure(String error) {
    }
}
