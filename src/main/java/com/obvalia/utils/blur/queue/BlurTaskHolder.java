package com.obvalia.utils.blur.queue;

import com.obvalia.utils.dialog.base.BYDialogFragment;

/**
 * A dialog waiting in BlurQueue: when its turn comes it is built, which shows it. The dialog's
 * fragment tells the queue when it is gone (BaseDialogFragment.onDestroy calls finishCurrent).
 */
public class BlurTaskHolder implements Runnable {
    private final BYDialogFragment.Builder builder;

    public BlurTaskHolder(BYDialogFragment.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.build();
    }
}
