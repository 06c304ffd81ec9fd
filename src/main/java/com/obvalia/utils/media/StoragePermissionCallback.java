/*
 * Handles the result of a storage request started by StoragePermissionClickListener, reading the
 * helper, activity, rationale and listener from it. It ignores grantResults and checks again
 * through hasStoragePermission. On success it dismisses the rationale, tells the listener and then
 * StorageManager. On failure it shows the rationale again and reports false.
 */
package com.obvalia.utils.media;

import androidx.annotation.NonNull;

import com.obvalia.utils.StorageManager;

class StoragePermissionCallback implements PermissionHelper.PermissionResultCallback {

  final StoragePermissionClickListener clickListener;

  StoragePermissionCallback(StoragePermissionClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    if (this.clickListener.helper.hasStoragePermission(this.clickListener.activity)) {
      if (this.clickListener.rationale != null) {
        this.clickListener.rationale.dismiss();
      }
      // The listener, if any, runs before StorageManager is notified.
      if (this.clickListener.grantListener != null) {
        this.clickListener.grantListener.onResult(true);
      }
      StorageManager.getInstance().onStoragePermissionGranted(this.clickListener.activity);
    } else {
      if (this.clickListener.rationale != null) {
        this.clickListener.rationale.showRationale(true, true);
      }
      if (this.clickListener.grantListener != null) {
        this.clickListener.grantListener.onResult(false);
      }
    }
  }
}
