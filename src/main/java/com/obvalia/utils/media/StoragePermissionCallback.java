package com.obvalia.utils.media;

import androidx.annotation.NonNull;

import com.obvalia.utils.StorageManager;

/**
 * Handles a storage request started from StoragePermissionClickListener, using the click
 * listener's state.
 */
class StoragePermissionCallback implements PermissionHelper.PermissionResultCallback {

  final StoragePermissionClickListener clickListener;

  StoragePermissionCallback(StoragePermissionClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    // With no grant listener, the rationale is left untouched and StorageManager is not notified.
    if (this.clickListener.grantListener == null) {
      return;
    }
    // Decided by re-checking, not from grantResults, so a partial grant counts as denied.
    if (this.clickListener.helper.hasStoragePermission(this.clickListener.activity)) {
      if (this.clickListener.rationale != null) {
        this.clickListener.rationale.dismiss();
      }
      // The listener runs before StorageManager is notified.
      this.clickListener.grantListener.onResult(true);
      StorageManager.getInstance().onStoragePermissionGranted(this.clickListener.activity);
    } else {
      if (this.clickListener.rationale != null) {
        this.clickListener.rationale.showRationale(true, true);
      }
      this.clickListener.grantListener.onResult(false);
    }
  }
}
