/*
 * Runs on the UI thread after blurring to size the header to the cover's aspect ratio and show the
 * image it was given. All heights come from the original bitmap's dimensions. The landscape and
 * portrait heights are stored on the activity for onConfigurationChanged.
 */
package com.obvalia.daltenix.detail.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import me.jessyan.autosize.utils.ScreenUtils;

class HeaderImageUpdater implements Runnable {
    final BlurHeaderTask task;
    final Bitmap bitmap;

    HeaderImageUpdater(BlurHeaderTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = task.callback.activity.headerView.getLayoutParams();
        // Height is the cover height divided by its width, times the measured header width. For
        // example, a 400×600 cover in a 1080-pixel-wide header gives 600/400×1080 = 1620.
        lp.height = (int) ((float) task.bitmap.getHeight() /
                task.bitmap.getWidth() *
                task.callback.activity.headerView.getMeasuredWidth());

        // 按封面宽高比算出横屏和竖屏下的头部高度
        int screenSize[] = ScreenUtils.getRawScreenSize(task.callback.activity);
        // The larger raw screen size becomes the landscape width and the smaller becomes the
        // portrait width, in either orientation. On a 1080×2340 screen, a 400×600 cover gives a
        // landscape height of 3510 and a portrait height of 1620.
        if (screenSize[0] > screenSize[1]) {
            task.callback.activity.landscapeHeaderHeight = (int) ((float) task.bitmap.getHeight() /
                    task.bitmap.getWidth() * screenSize[0]);
            task.callback.activity.portraitHeaderHeight = (int) ((float)task.bitmap.getHeight() /
                    task.bitmap.getWidth() * screenSize[1]);
        } else {
            task.callback.activity.landscapeHeaderHeight = (int) ((float) task.bitmap.getHeight() /
                    task.bitmap.getWidth() * screenSize[1]);
            task.callback.activity.portraitHeaderHeight = (int) ((float)task.bitmap.getHeight() /
                    task.bitmap.getWidth() * screenSize[0]);
        }

        // Applies the height computed from the current measured width right away.
        task.callback.activity.headerView.setLayoutParams(lp);
        task.callback.activity.headerImage.setImageBitmap(bitmap);
    }
}
