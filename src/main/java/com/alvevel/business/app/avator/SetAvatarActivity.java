/*
 * Lets a subclass pick one local picture, crop it into a temporary file and receive the finished
 * avatar as a bitmap. openPicturePicker opens the picker with request 1000 and a single-item
 * limit. onActivityResult crops the first returned picture into clippedFile, and the crop result,
 * arriving as request 69, is sent back through onActivityResult as request 1001. When the upload
 * callback onFinished2 reports success, the clipped file is decoded and passed to onAvatarReady.
 * clippedFile is set in initData only when the app mode is not locked, so the crop path depends on
 * that.
 */
package com.alvevel.business.app.avator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.network.StringIds;
import account.AvatarUploadTask;
import app.picture.BitmapUtils;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.ImageCropper;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureLoadTask;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.util.mode.AppModeManager;

import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * 设置头像
 */

public abstract class SetAvatarActivity extends BaseActivity implements AvatarUploadTask.UploadCallback {
    /**
     * Cancelled with interruption in onDestroy if it is set.
     */
    private Future pendingTask;
    protected File clippedFile;
    /**
     * Deletes the old cropped output first, so the crop starts with no leftover file from an
     * earlier attempt.
     */
    private void cropPicture(String path) {
        clippedFile.delete();
        ImageCropper.crop(this, Uri.fromFile(new File(path)),
                Uri.fromFile(clippedFile));
    }

    @Override
    protected boolean initData() {

        if (!AppModeManager.getInstance().isLocked()) {
            clippedFile = new File(
                    AppHolder.getInstance().getPathManager().getTempDir()
                            + "temp.clipped");
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picture is used, and only when the returned list is non-null and
        // non-empty; a cancelled pick does nothing.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            ArrayList<PictureLoadTask.PictureItem> pictures = (ArrayList<PictureLoadTask.PictureItem>) data.getSerializableExtra(
                    "pics");
            if (pictures != null && !pictures.isEmpty()) {
                PictureLoadTask.PictureItem picture = pictures.get(0);
                cropPicture(picture.getPath());
            }
        }

        // the crop returned a picture: pass it on as request 1001
        if (69 == requestCode && RESULT_OK == resultCode && ImageCropper.getOutput(data) != null) {
            // Re-entering onActivityResult dispatches virtually, so a subclass override sees the
            // crop result as request 1001.
            onActivityResult(1001, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
    }

    @Override
    public void onFinished2(boolean succ, String reason) {
        XCProgressHUD.dismiss(this);
        if (succ) {
            // Decodes the cropped file through BitmapUtils.decodeScaled with 800 and passes the
            // bitmap to the subclass before the success toast is shown.
            onAvatarReady(BitmapUtils.decodeScaled(clippedFile.getPath(), 800));
            ToastManager.showShort(StringIds.success);
        } else {
            ToastManager.showShort(reason);
        }
    }
    protected abstract void onAvatarReady(Bitmap b);
    /**
     * Hides the keyboard before opening the picker, and allows only one picture with multi-select
     * off.
     */
    protected void openPicturePicker() {
        DeviceUtils.hideKeyboard(this);

        PicSelectOption option = new PicSelectOption();
        option.maxCount = 1;
        option.multiSelect = false;

        SelectLocalPicturesActivity.startSelectForResult(this, option, 1000);
    }
}
