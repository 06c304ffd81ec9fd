/*
 * Handles the server reply to a photo-add request and decides whether the upload chain goes on. On
 * success, the compressed temp file is copied to the local path for the picture's origin URL and
 * then deleted. On failure, the overlay is hidden, the error is shown and no further queued path
 * is uploaded.
 */
package com.alvevel.reading.user.detailpage;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.picture.PictureInfo;

import java.io.File;

class PhotoAddResultCallback implements HttpTask.TaskFinishListener {
    final PhotoUploadCallback uploadCallback;
    final PictureInfo pictureInfo;

    PhotoAddResultCallback(PhotoUploadCallback uploadCallback, PictureInfo pictureInfo) {
        this.uploadCallback = uploadCallback;
        this.pictureInfo = pictureInfo;
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        if (httpTask.response.success) {
            this.uploadCallback.activity.copyPhotoFile(this.uploadCallback.tempPath, this.pictureInfo.getOriginUrl());
            if (this.uploadCallback.tempPath != null && new File(this.uploadCallback.tempPath).exists()) {
                new File(this.uploadCallback.tempPath).delete();
            }
            // PhotoUploadCallback.onSuccess already removed the uploaded path from this shared
            // list, so a non-empty list means more paths are waiting and uploadPhotos takes the
            // next head.
            if (this.uploadCallback.photos.size() > 0) {
                this.uploadCallback.activity.uploadPhotos(this.uploadCallback.photos);
                return;
            } else {
                XCProgressHUD.dismiss(this.uploadCallback.activity);
                this.uploadCallback.activity.photoList.refresh();
                return;
            }
        } else {
            XCProgressHUD.dismiss(this.uploadCallback.activity);
            ToastManager.showLong(httpTask.response.getErrorMessage());
        }
    }
}
