/*
 * Receives the tiny picture for one animation slot and decides how that slot's animator starts.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.growth.commodity.CommodityItem;
import app.image.ImageService.ImageLoadCallback;

class AnimationLoadCallback implements ImageLoadCallback {

    final AnimViewGroup group;
    final boolean bitmapNeeded;
    final CommodityItem item;
    final ImageView childView;
    final Animator animator;
    final int index;

    AnimationLoadCallback(
            AnimViewGroup group,
            boolean bitmapNeeded,
            CommodityItem item,
            ImageView childView,
            Animator animator,
            int index
    ) {
        this.group = group;
        this.bitmapNeeded = bitmapNeeded;
        this.item = item;
        this.childView = childView;
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onResult( boolean success, Bitmap bmp, String url ) {
        // A failed or empty load skips this round and requeues the slot.
        if ( !success || bmp == null ) {
            group.scheduleTask( index );
            return;
        }

        // Direction 1 with the random flag set, or direction 2 with it clear, routes the bitmap
        // through the provider first; every other case starts the animator at once.
        if ( ( bitmapNeeded && item.getDirection() == 1 ) ||
                ( !bitmapNeeded && item.getDirection() == 2 ) ) {
            group.provider.processBitmap( bmp, new BitmapLoadCallback( this ) );
        } else {
            animator.start();
        }
    }
}
