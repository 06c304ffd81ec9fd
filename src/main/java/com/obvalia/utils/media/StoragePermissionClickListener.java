/*
 * Holds the state of one storage request so the request can start later from a rationale dialog's
 * action, or at once with a null view. Each click calls the helper's package-private
 * requestPermissions with a new StoragePermissionCallback. That callback replaces any callback
 * stored by an earlier request.
 */
package com.obvalia.utils.media;

import android.app.Activity;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {

  final PermissionHelper helper;
  final Activity activity;
  final String[] permissions;
  final PermissionHelper.PermissionGrantListener grantListener;
  final PermissionHelper.RationaleDialog rationale;

  StoragePermissionClickListener(
      PermissionHelper helper,
      Activity activity,
      String[] permissions,
      PermissionHelper.PermissionGrantListener grantListener,
      PermissionHelper.RationaleDialog rationale) {
    this.helper = helper;
    this.activity = activity;
    this.permissions = permissions;
    this.grantListener = grantListener;
    this.rationale = rationale;
  }

  @Override
  public void onClick(View view) {
    helper.requestPermissions(activity, permissions, new StoragePermissionCallback(this));
  }
}
