/*
 * Finishes the processed-bitmap step for a slot: a bitmap is shown and the slot's animator
 * started, while a null result requeues the slot for the next round.
 */
package com.alvevel.reading.app.home.ui;

import android.graphics.Bitmap;

import app.growth.commodity.RandomSellManager;

class BitmapLoadCallback implements RandomSellManager.BitmapCallback {

    final AnimationLoadCallback loadCallback;

    BitmapLoadCallback( AnimationLoadCallback loadCallback ) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onBitmapReady( Bitmap bmp ) {
        if ( bmp != null ) {
            loadCallback.childView.setImageBitmap( bmp );
            loadCallback.animator.start();
        } else {
            loadCallback.group.scheduleTask( loadCallback.index );
        }
    }
}
